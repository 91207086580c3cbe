/*
 * Signed POST request for the locale list; it carries only BaseRequest's fields and builds its own
 * GsonRequest, parsed as a LocalesResponse.
 */
package jp.dormelix.ssbp.core.request;

import jp.dormelix.ssbp.core.network.GsonRequest;
import jp.dormelix.ssbp.core.network.SSBPApiService;
import jp.dormelix.ssbp.core.network.SSBPRequest;
import jp.dormelix.ssbp.core.response.LocalesResponse;

public class GetLocalesRequest extends BaseRequest implements SSBPRequest<LocalesResponse> {
    public static final long serialVersionUID = 1L;

    public GetLocalesRequest() {

    }

    @Override
    public GsonRequest.Builder<LocalesResponse> createGsonRequest(String appKey, String secret) {
	// Fills in the key and the digest before setBody(this) hands this same object over as the
	// body.
	setAppKey(appKey);
	makeDigest(secret);
	// method 1 = POST
	return new GsonRequest.Builder<LocalesResponse>()
		.setMethod(1)
		.setEndpoint(SSBPApiService.ENDPOINT_LOCALES)
		.setResponseClazz(LocalesResponse.class).setBody(this);
    }
}

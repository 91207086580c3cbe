/*
 * Signed POST request for the system parameters; it carries only BaseRequest's fields and builds
 * its own GsonRequest, parsed as a SystemParamsResponse.
 */
package jp.dormelix.ssbp.core.request;

import jp.dormelix.ssbp.core.network.GsonRequest;
import jp.dormelix.ssbp.core.network.SSBPApiService;
import jp.dormelix.ssbp.core.network.SSBPRequest;
import jp.dormelix.ssbp.core.response.SystemParamsResponse;

public class SystemParamRequest extends BaseRequest implements SSBPRequest<SystemParamsResponse> {
    public static final long serialVersionUID = 1L;

    public SystemParamRequest() {

    }

    @Override
    public GsonRequest.Builder<SystemParamsResponse> createGsonRequest(String appKey, String secret) {
	// The key and the digest must be set on this object before setBody(this) attaches it as the
	// request body.
	setAppKey(appKey);
	makeDigest(secret);
	// method 1 = POST
	return new GsonRequest.Builder<SystemParamsResponse>()
		.setMethod(1)
		.setEndpoint(SSBPApiService.ENDPOINT_SYSTEM_PARAMS)
		.setResponseClazz(SystemParamsResponse.class).setBody(this);
    }
}

/*
 * Signed request for the UUID list, carrying the caller's uuidListVersion besides the inherited
 * app key, digest and t. createGsonRequest puts the key and digest on this instance. It returns a
 * POST builder for the UUID endpoint that decodes the reply as UuIdResponse.
 */
package jp.dormelix.ssbp.core.request;

import com.google.gson.annotations.SerializedName;

import jp.dormelix.ssbp.core.network.GsonRequest;
import jp.dormelix.ssbp.core.network.SSBPApiService;
import jp.dormelix.ssbp.core.network.SSBPRequest;
import jp.dormelix.ssbp.core.response.UuIdResponse;

public class UuIdRequest extends BaseRequest implements SSBPRequest<UuIdResponse> 
{
	public static final long serialVersionUID = -3557325596345178289L;

	/**
	 * Stays null unless setUuidListVersion is called, since the constructor sets nothing.
	 */
	@SerializedName("uuidListVersion")
	public String uuidListVersion;

	public UuIdRequest() {

	}

	@Override
	public GsonRequest.Builder<UuIdResponse> createGsonRequest(String appKey, String secret) {
		// The key is set before makeDigest because the digest is computed from appKey.
		setAppKey(appKey);
		makeDigest(secret);
		// method 1 = POST
		return new GsonRequest.Builder<UuIdResponse>()
				.setMethod(1)
				.setEndpoint(SSBPApiService.ENDPOINT_UUID)
				.setResponseClazz(UuIdResponse.class).setBody(this);
	}
	
	public String getUuidListVersion() {
		return uuidListVersion;
	}

	public void setUuidListVersion(String uuidListVersion) {
		this.uuidListVersion = uuidListVersion;
	}
}

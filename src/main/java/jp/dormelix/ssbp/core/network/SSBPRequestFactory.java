/*
 * Turns an SSBPRequest into a Volley request: it fills in the stored base URL and routes Volley's
 * success and error callbacks to the given Call.
 */
package jp.dormelix.ssbp.core.network;

import com.android.volley.Request;

public class SSBPRequestFactory {
  public String baseUrl;

  public SSBPRequestFactory() {
  }

  public SSBPRequestFactory(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public <T> Request<T> create(SSBPRequest<T> request, String appKey, String secretKey, Call<T> call) {
    return request.createGsonRequest(appKey, secretKey)
        .setBaseUrl(baseUrl)
        .setResponse(call::success)
        .setError(call::error)
        .build();
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }
}

package jp.dormelix.ssbp.core.network;

/**
 * A request to the SSBP server: builds its GsonRequest, signed with the app key and secret.
 */
public interface SSBPRequest<T> {
    GsonRequest.Builder<T> createGsonRequest(String appKey, String secret);
}

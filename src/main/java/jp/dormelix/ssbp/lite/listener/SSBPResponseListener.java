package jp.dormelix.ssbp.lite.listener;

import jp.dormelix.ssbp.core.model.SSBPError;

/**
 * Receives the result of a call to the SSBP server, or the error that ended it.
 */
public interface SSBPResponseListener<T> {
    void onSuccess(T result);

    void onFailure(SSBPError error);
}

package jp.dormelix.ssbp.core.event;

/**
 * Receives the value of an SSBPManager call; null when the call failed.
 */
public interface SSBPEventResult<T> {
    void onResult(T value);
}

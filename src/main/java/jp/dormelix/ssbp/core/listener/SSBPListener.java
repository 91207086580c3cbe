package jp.dormelix.ssbp.core.listener;

/**
 * Receives the outcome of an SDK call (for example true when an ad tap log was sent).
 */
public interface SSBPListener<T> {
    void onMyListener(T result);
}

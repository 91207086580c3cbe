package jp.lorvizo.moogle.task;

/**
 * A task whose consume reports failures in its result instead of throwing.
 */
public interface SafeTask<T> extends Task<T> {
    @Override
    T consume();
}

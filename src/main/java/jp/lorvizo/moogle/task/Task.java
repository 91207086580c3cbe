package jp.lorvizo.moogle.task;

import jp.lorvizo.moogle.MoogleException;

/**
 * A cancellable unit of native work whose result is read once through consume.
 */
public interface Task<T> {
    void cancel();

    boolean isCancelled();

    T consume() throws MoogleException;
}

/*
 * Adapts a SafeTask<Boolean> to Task by forwarding cancel, isCancelled and consume to it
 * unchanged.
 */
package jp.lorvizo.captive;

import jp.lorvizo.moogle.task.SafeTask;

public class BooleanTask implements Task<Boolean> {

    private SafeTask<Boolean> impl;

    BooleanTask(SafeTask<Boolean> impl) {
        this.impl = impl;
    }

    @Override
    public void cancel() {
        this.impl.cancel();
    }

    @Override
    public boolean isCancelled() {
        return this.impl.isCancelled();
    }

    @Override
    public Boolean consume() {
        return this.impl.consume();
    }

}

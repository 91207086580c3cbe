/*
 * Exposes a native Boolean task through the Task interface. Each method passes the stored handle
 * to a static native function. The handle is freed when the object is finalized.
 */
package jp.lorvizo.moogle.task;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.MoogleException;

/**
 * Wraps a native task handle whose result is a Boolean. The handle is released in finalize.
 */
public class BooleanTask implements Task<Boolean> {

    static {
        // Core.load runs when the class is initialized, before any native method below can be
        // called.
        Core.load();
    }

    private final long pointer;

    protected BooleanTask(final long pointer) {
        this.pointer = pointer;
    }

    @Override
    public void cancel() {
        cancel(pointer);
    }

    @Override
    public boolean isCancelled() {
        return isCancelled(pointer);
    }

    @Override
    public Boolean consume() throws MoogleException {
        return consume(pointer);
    }

    @Override
    protected void finalize() throws Throwable {
        deletePointer(pointer);
        super.finalize();
    }

    private static native void cancel(long pointer);

    private static native boolean isCancelled(long pointer);

    private static native Boolean consume(long pointer) throws MoogleException;

    private static native void deletePointer(long pointer);
}

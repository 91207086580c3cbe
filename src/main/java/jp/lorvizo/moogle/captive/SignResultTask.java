/*
 * Java handle for a sign-in task held in native code and known here only by a long pointer. Each
 * method passes that pointer to a static native method, and consume returns the SignResult built
 * natively. finalize frees the native object once the garbage collector reclaims this handle, so
 * the pointer stays valid while the handle is reachable.
 */
package jp.lorvizo.moogle.captive;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.task.SafeTask;

class SignResultTask implements SafeTask<SignResult> {

    static {
        Core.load();
    }

    private final long pointer;

    SignResultTask(final long pointer) {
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
    public SignResult consume() {
        return consume(pointer);
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the native object before the superclass finalizer runs.
        deletePointer(pointer);
        super.finalize();
    }

    private static native void cancel(long pointer);

    private static native boolean isCancelled(long pointer);

    private static native SignResult consume(long pointer);

    private static native void deletePointer(long pointer);

}

/*
 * Wraps a native manager handle, either created from an ApiManager or fetched as the shared one,
 * and turns each of its four synchronize variants, inquiries included, into a Task<Boolean>
 * through SynchronizeTask. getShared() caches one instance behind sharedLock until reset(). Each
 * instance releases its handle through deletePointer when finalized.
 */
package jp.lorvizo.moogle.managers;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.task.Task;

public class WifiRefManager {
    private static final Object sharedLock = new Object();
    private static WifiRefManager sharedManager;

    private final long pointer;

    /**
     * Receives the ApiManager object itself rather than its handle.
     */
    private static native long createPointer(ApiManager apiManager);
    private static native void deletePointer(long id);
    private static native long synchronize(long pointer);
    private static native long synchronizeIfNeeded(long pointer);
    private static native long synchronizeIfRequired(long pointer);
    private static native long synchronizeInquiries(long pointer);
    private static native long getSharedPointer();

    static {
        Core.load();
    }

    WifiRefManager(long pointer) {
        super();
        this.pointer = pointer;
    }

    public WifiRefManager(ApiManager apiManager) {
        super();
        pointer = createPointer(apiManager);
    }

    public Task<Boolean> synchronize() {
        // The native call returns a task handle that SynchronizeTask wraps; synchronizeIfNeeded
        // and synchronizeIfRequired work the same way with their own native calls.
        return new SynchronizeTask(synchronize(pointer));
    }

    public Task<Boolean> synchronizeIfNeeded() {
        return new SynchronizeTask(synchronizeIfNeeded(pointer));
    }

    public Task<Boolean> synchronizeIfRequired() {
        return new SynchronizeTask(synchronizeIfRequired(pointer));
    }

    public Task<Boolean> synchronizeInquiries() {
        // Same Task<Boolean> wrapping as the other variants, over the handle from the native
        // synchronizeInquiries.
        return new SynchronizeTask(synchronizeInquiries(pointer));
    }

    @Override
    protected void finalize() throws Throwable {
        deletePointer(pointer);
        super.finalize();
    }

    /** singleton manager dispatch **************************************************************/

    public static WifiRefManager getShared() {
        synchronized (sharedLock) {
            WifiRefManager manager = sharedManager;
            if (manager == null) {
                // Created only when nothing is cached; the package-private constructor stores the
                // shared handle as-is.
                manager = new WifiRefManager(getSharedPointer());
                sharedManager = manager;
            }
            return manager;
        }
    }

    public static void reset() {
        synchronized (sharedLock) {
            // Only clears the cache; instances handed out earlier keep working with their handle.
            sharedManager = null;
        }
    }

    /** internal *******************************************************************************/

    long getPointer() {
        return pointer;
    }
}

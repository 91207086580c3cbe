/*
 * Wraps a native manager handle, either created from an ApiManager or fetched as the shared one,
 * and turns each of its three synchronize variants into a Task<Boolean> through SynchronizeTask.
 * getShared() caches one instance behind sharedLock until reset(). Each instance releases its
 * handle through deletePointer when finalized.
 */
package jp.lorvizo.moogle.managers;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.task.Task;

public class UserRefManager {
    private static final Object sharedLock = new Object();
    private static UserRefManager sharedManager;

    private final long pointer;

    /**
     * Receives the ApiManager object itself rather than its handle.
     */
    private static native long createPointer(ApiManager apiManager);
    private static native void deletePointer(long id);
    private static native long synchronize(long pointer);
    private static native long synchronizeIfNeeded(long pointer);
    private static native long synchronizeIfRequired(long pointer);
    private static native long getSharedPointer();

    static {
        Core.load();
    }

    UserRefManager(long pointer) {
        super();
        this.pointer = pointer;
    }

    public UserRefManager(ApiManager apiManager) {
        super();
        pointer = createPointer(apiManager);
    }

    public Task<Boolean> synchronize() {
        // The native call returns a task handle, which SynchronizeTask wraps; synchronizeIfNeeded
        // and synchronizeIfRequired follow the same pattern with their own native calls.
        return new SynchronizeTask(synchronize(pointer));
    }

    public Task<Boolean> synchronizeIfNeeded() {
        return new SynchronizeTask(synchronizeIfNeeded(pointer));
    }

    public Task<Boolean> synchronizeIfRequired() {
        return new SynchronizeTask(synchronizeIfRequired(pointer));
    }

    @Override
    protected void finalize() throws Throwable {
        deletePointer(pointer);
        super.finalize();
    }

    /** singleton manager dispatch **************************************************************/

    public static UserRefManager getShared() {
        synchronized (sharedLock) {
            UserRefManager manager = sharedManager;
            if (manager == null) {
                // Created only when nothing is cached; the package-private constructor stores the
                // shared handle as-is.
                manager = new UserRefManager(getSharedPointer());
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

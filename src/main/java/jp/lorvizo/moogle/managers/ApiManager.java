/*
 * Holds a handle to a native API object and exposes its IP address request. An instance is either
 * built per SessionConfiguration or is the lazily created shared one guarded by sharedLock. Each
 * instance keeps its handle for life and passes it to deletePointer when finalized.
 */
package jp.lorvizo.moogle.managers;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.http.SessionConfiguration;

public class ApiManager {
    private static final Object sharedLock = new Object();
    private static ApiManager sharedManager;

    private final long pointer;

    private static native long createPointer(SessionConfiguration configuration);
    private static native void deletePointer(long id);
    private static native String requestIpAddress(long pointer);
    private static native long getSharedPointer();

    static {
        // Runs once when the class is initialized, before any native method here can be called.
        Core.load();
    }

    ApiManager(long pointer) {
        super();
        this.pointer = pointer;
    }

    public ApiManager() {
        this(null);
    }

    public ApiManager(SessionConfiguration sessionConfiguration) {
        super();
        pointer = createPointer(sessionConfiguration);
    }

    public String requestIpAddress() {
        return requestIpAddress(pointer);
    }

    @Override
    protected void finalize() throws Throwable {
        deletePointer(pointer);
        super.finalize();
    }

    /** singleton manager dispatch **************************************************************/

    public static ApiManager getShared() {
        synchronized (sharedLock) {
            ApiManager manager = sharedManager;
            if (manager == null) {
                // Built only on the first call or after reset(); later calls return the same
                // object under the lock.
                manager = new ApiManager(getSharedPointer());
                sharedManager = manager;
            }
            return manager;
        }
    }

    public static void reset() {
        synchronized (sharedLock) {
            // Drops only the cached reference, so managers already returned keep their handle, and
            // the next getShared() wraps a fresh getSharedPointer() result.
            sharedManager = null;
        }
    }

    /** internal *******************************************************************************/

    long getPointer() {
        return pointer;
    }
}

/*
 * Wraps a native captive-network engine built from a CaptiveContext and a session configuration
 * made from that context's Wi-Fi and cellular networks. The credential queries return sets
 * straight from native code: sign-up or sign-in, all or missing, and general or runtime. Each
 * operation asks native code for a long handle to its work and wraps that handle in a SafeTask
 * typed by its result, SignResult or Boolean. The native engine is freed in finalize.
 */
package jp.lorvizo.moogle.captive;

import java.util.Set;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.http.AndroidSessionConfiguration;
import jp.lorvizo.moogle.http.SessionConfiguration;
import jp.lorvizo.moogle.task.SafeTask;

public final class CaptiveNetwork {

    static {
        Core.load();
    }

    private static native long createPointer(CaptiveContext context, SessionConfiguration configuration);

    private static native void deletePointer(long pointer);

    /**
     * The context's networks are read here, so set them on the context before constructing.
     */
    public CaptiveNetwork(CaptiveContext context) {
        pointer = createPointer(context, AndroidSessionConfiguration.create(context.getWifiNetwork(), context.getCellularNetwork()));
        captiveContext = context;
    }

    public boolean canSignUp() {
        return canSignUp(pointer);
    }

    private static native boolean canSignUp(long pointer);

    /**
     * These credential queries are answered entirely by native code; the Java side adds no caching
     * or filtering.
     */
    public Set<Credential> getMissingSignUpCredentials() {
        return getMissingSignUpCredentials(pointer);
    }

    private static native Set<Credential> getMissingSignUpCredentials(long pointer);

    public Set<Credential> getMissingRuntimeSignUpCredentials() {
        return getMissingRuntimeSignUpCredentials(pointer);
    }

    private static native Set<Credential> getMissingRuntimeSignUpCredentials(long pointer);

    public Set<Credential> getMissingSignInCredentials() {
        return getMissingSignInCredentials(pointer);
    }

    private static native Set<Credential> getMissingSignInCredentials(long pointer);

    public Set<Credential> getMissingRuntimeSignInCredentials() {
        return getMissingRuntimeSignInCredentials(pointer);
    }

    private static native Set<Credential> getMissingRuntimeSignInCredentials(long pointer);

    public Set<Credential> getSignUpCredentials() {
        return getSignUpCredentials(pointer);
    }

    private static native Set<Credential> getSignUpCredentials(long pointer);

    public Set<Credential> getRuntimeSignUpCredentials() {
        return getRuntimeSignUpCredentials(pointer);
    }

    private static native Set<Credential> getRuntimeSignUpCredentials(long pointer);

    public Set<Credential> getSignInCredentials() {
        return getSignInCredentials(pointer);
    }

    private static native Set<Credential> getSignInCredentials(long pointer);

    public Set<Credential> getRuntimeSignInCredentials() {
        return getRuntimeSignInCredentials(pointer);
    }

    private static native Set<Credential> getRuntimeSignInCredentials(long pointer);

    /**
     * Every SignResult operation follows this pattern: the native call returns a handle for the
     * pending work, and SignResultTask wraps it; the handle is not kept in this object.
     */
    public SafeTask<SignResult> verify() {
        return new SignResultTask(nativeVerify(pointer));
    }

    private static native long nativeVerify(long pointer);

    public SafeTask<SignResult> verifyForManualAuthentication() {
        return new SignResultTask(nativeVerifyForManualAuthentication(pointer));
    }

    private static native long nativeVerifyForManualAuthentication(long pointer);

    public SafeTask<SignResult> investigate() {
        return new SignResultTask(investigate(pointer));
    }

    private static native long investigate(long pointer);

    public SafeTask<SignResult> verifySpeed() {
        return new SignResultTask(verifySpeed(pointer));
    }

    private static native long verifySpeed(long pointer);

    public SafeTask<SignResult> signIn() {
        return new SignResultTask(signIn(pointer));
    }

    private static native long signIn(long pointer);

    public SafeTask<SignResult> signUp() {
        return new SignResultTask(signUp(pointer));
    }

    private static native long signUp(long pointer);

    /**
     * Uses MaintainTask instead, so the result is a Boolean rather than a SignResult.
     */
    public SafeTask<Boolean> maintain() {
        return new MaintainTask(maintain(pointer));
    }

    private static native long maintain(long pointer);

    public SafeTask<SignResult> requestPromotion() {
        return new SignResultTask(nativeRequestPromotion(pointer));
    }

    private static native long nativeRequestPromotion(long pointer);

    /**
     * Native engine handle, set once in the constructor and released in finalize.
     */
    private final long pointer;

    @Override
    protected void finalize() throws Throwable {
        deletePointer(pointer);
        super.finalize();
    }

    public CaptiveContext getCaptiveContext() {
        return captiveContext;
    }

    /**
     * Kept so callers get back the exact context the engine was created with.
     */
    private final CaptiveContext captiveContext;
}

// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): a result that is set
// once; success listeners run when it is set, or at once if it already is.
// Completion listeners and onSuccessTask (for the app's callers) run on the success and failure listeners.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners run at once on the thread that completes the task or adds them; the SDK runs listeners
 * added without an executor on the main thread.
 */
public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private final List<OnSuccessListener<? super TResult>> listeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private Exception exception;

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    /**
     * A second completion overwrites the first here, where the SDK's TaskCompletionSource throws.
     */
    public void setResult(TResult value) {
        List<OnSuccessListener<? super TResult>> pending;
        synchronized (this) {
            result = value;
            complete = true;
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnSuccessListener<? super TResult> listener : pending) listener.onSuccess(value);
    }

    public void setException(Exception e) {
        List<OnFailureListener> pending;
        synchronized (this) {
            exception = e;
            complete = true;
            pending = new ArrayList<>(failureListeners);
            failureListeners.clear();
            listeners.clear();
        }
        for (OnFailureListener listener : pending) listener.onFailure(e);
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
            if (exception == null) return this;
        }
        listener.onFailure(exception);
        return this;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    /**
     * Gives null when incomplete or failed, where the SDK throws IllegalStateException or
     * RuntimeExecutionException.
     */
    public synchronized TResult getResult() {
        return result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
            if (exception != null) return this;
        }
        listener.onSuccess(result);
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Always false, as this stub has no cancellation.
     */
    public boolean isCanceled() {
        return false;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        synchronized (this) {
            if (exception == null) return result;
            if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
            throw new RuntimeException(exception);
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        addOnSuccessListener(value -> listener.onComplete(this));
        addOnFailureListener(e -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnCompleteListener(java.util.concurrent.Executor executor, OnCompleteListener<TResult> listener) {
        addOnSuccessListener(value -> executor.execute(() -> listener.onComplete(this)));
        addOnFailureListener(e -> executor.execute(() -> listener.onComplete(this)));
        return this;
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(SuccessContinuation<TResult, TContinuationResult> continuation) {
        Task<TContinuationResult> next = new Task<>();
        addOnSuccessListener(value -> {
            try {
                Task<TContinuationResult> following = continuation.then(value);
                following.addOnSuccessListener(next::setResult);
                following.addOnFailureListener(next::setException);
            } catch (Exception e) {
                next.setException(e);
            }
        });
        addOnFailureListener(next::setException);
        return next;
    }
}

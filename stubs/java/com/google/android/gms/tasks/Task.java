// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): a result that is set
// once; success listeners run when it is set, or at once if it already is.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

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
}

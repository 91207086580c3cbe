// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.OnCompleteListener): told when a task ends,
// whether it succeeded or failed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

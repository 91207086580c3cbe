// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.CancellationToken): whether the holder of
// the source has asked to cancel.
package com.google.android.gms.tasks;

public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();
}

// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Tasks): a task that succeeds with the
// results of all given tasks, in order, once all have succeeded, or fails with the first failure.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<List<TResult>> whenAllSuccess(Task<?>... tasks) {
        return whenAllSuccess(Arrays.asList(tasks));
    }

    @SuppressWarnings("unchecked")
    public static <TResult> Task<List<TResult>> whenAllSuccess(Collection<? extends Task<?>> tasks) {
        TaskCompletionSource<List<TResult>> source = new TaskCompletionSource<>();
        List<Task<?>> all = new ArrayList<>(tasks);
        if (all.isEmpty()) {
            source.setResult(new ArrayList<>());
            return source.getTask();
        }
        int[] remaining = {all.size()};
        boolean[] failed = {false};
        for (Task<?> task : all) {
            ((Task<Object>) task).addOnSuccessListener(result -> {
                boolean done;
                synchronized (remaining) {
                    done = --remaining[0] == 0 && !failed[0];
                }
                if (done) {
                    List<TResult> results = new ArrayList<>();
                    for (Task<?> each : all) results.add((TResult) each.getResult());
                    source.setResult(results);
                }
            });
            // Fails as soon as any task fails, with that task's exception; the Tasks library waits
            // for every task to finish first.
            task.addOnFailureListener(e -> {
                synchronized (remaining) {
                    if (failed[0]) return;
                    failed[0] = true;
                }
                source.setException(e);
            });
        }
        return source.getTask();
    }
}

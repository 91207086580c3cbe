/* Stand-in for Realm Java: positions inserted, deleted and changed in a result list since the last notice. */
package io.realm;

public final class OrderedCollectionChangeSet {
    public enum State {
        INITIAL,
        UPDATE,
        ERROR
    }

    private final State state;
    private final int[] insertions;
    private final int[] deletions;
    private final int[] changes;

    OrderedCollectionChangeSet(State state, int[] insertions, int[] deletions, int[] changes) {
        this.state = state;
        this.insertions = insertions;
        this.deletions = deletions;
        this.changes = changes;
    }

    public State getState() {
        return state;
    }

    public int[] getInsertions() {
        return insertions;
    }

    public int[] getDeletions() {
        return deletions;
    }

    public int[] getChanges() {
        return changes;
    }

    /**
     * Always null, even in State.ERROR, where Realm's change set returns the error that caused it.
     */
    public Throwable getError() {
        return null;
    }
}

/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package androidx.work;

/** The states of a piece of work. */
public enum n_2 {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, CANCELLED;

    /** Whether the work has ended. */
    public boolean a() {
        return this == SUCCEEDED || this == FAILED || this == CANCELLED;
    }
}

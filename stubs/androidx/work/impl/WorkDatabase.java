/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package androidx.work.impl;

import java.util.HashMap;
import java.util.Map;

import androidx.work.n_2;

/**
 * Holds the work-spec and dependency stores. State changes made inside a transaction that was
 * not marked successful are undone when it ends.
 */
public class WorkDatabase {
    private final q0.k_2 workSpecs = new q0.k_2();
    private final q0.b_2 dependencies = new q0.b_2();
    private Map<String, n_2> snapshot;
    private boolean successful;

    /** Begins a transaction. */
    public void c() {
        snapshot = new HashMap<>(workSpecs.a);
        successful = false;
    }

    /** Marks the transaction successful. */
    public void q() {
        successful = true;
    }

    /** Ends the transaction. */
    public void g() {
        if (!successful) {
            workSpecs.a.clear();
            workSpecs.a.putAll(snapshot);
        }
        snapshot = null;
    }

    public q0.k_2 y() {
        return workSpecs;
    }

    public q0.b_2 s() {
        return dependencies;
    }
}

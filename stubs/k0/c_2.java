/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package k0;

import java.util.HashSet;
import java.util.Set;

import androidx.work.impl.WorkDatabase;
import androidx.work.n_2;

/** The processor: runs work, and stops or cancels it. */
public class c_2 {
    private final WorkDatabase database;
    private final Set<String> running = new HashSet<>();
    public final Set<String> a = new HashSet<>();

    public c_2(WorkDatabase database) {
        this.database = database;
    }

    /** Starts the work: it is RUNNING until stopped. */
    public void a(String id) {
        database.y().b(n_2.RUNNING, id);
        running.add(id);
    }

    /** Stops the work if it runs, and says whether it did. */
    public boolean i(String id) {
        return running.remove(id);
    }

    /** Stops the work and marks it cancelled (kept in a). */
    public boolean h(String id) {
        a.add(id);
        return i(id);
    }
}

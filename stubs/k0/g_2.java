/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package k0;

import java.util.List;

import androidx.work.a_2;
import androidx.work.impl.WorkDatabase;

/** The runtime handed to the runners. */
public class g_2 {
    private final a_2 configuration;
    private final WorkDatabase database;
    private final c_2 processor;
    private final List<d_2> schedulers;

    public g_2(a_2 configuration, WorkDatabase database, c_2 processor, List<d_2> schedulers) {
        this.configuration = configuration;
        this.database = database;
        this.processor = processor;
        this.schedulers = schedulers;
    }

    public WorkDatabase n() {
        return database;
    }

    public c_2 l() {
        return processor;
    }

    public List<d_2> m() {
        return schedulers;
    }

    public a_2 h() {
        return configuration;
    }
}

/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package k0;

import java.util.List;

import androidx.work.a_2;
import androidx.work.impl.WorkDatabase;

/** Hands the work that is now eligible (enqueued) to each scheduler. */
public class e_2 {
    public static void b(a_2 configuration, WorkDatabase database, List<d_2> schedulers) {
        List<String> eligible = database.y().e();
        List<String> ids = eligible.subList(0, Math.min(configuration.a, eligible.size()));
        for (d_2 scheduler : schedulers) {
            scheduler.b(ids);
        }
    }
}

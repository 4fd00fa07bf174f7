package work.runners;

import androidx.work.h_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.n_2;

import k0.g_2;
import q0.k_2;

/** Stops the work with the given id, putting it back in the queue if it was running. */
public class StopWorkRunnable implements Runnable {
    private static final String TAG = h_2.f("StopWorkRunnable");

    private g_2 workRuntime;
    private String workId;

    public StopWorkRunnable(g_2 workRuntime, String workId) {
        this.workRuntime = workRuntime;
        this.workId = workId;
    }

    @Override
    public void run() {
        WorkDatabase workDatabase = workRuntime.n();
        k_2 workSpecDao = workDatabase.y();
        workDatabase.c();
        try {
            // Set state to ENQUEUED but only if we are RUNNING.
            n_2 state = workSpecDao.l(workId);
            if (state == n_2.RUNNING) {
                workSpecDao.b(n_2.ENQUEUED, workId);
            }
            // Called whatever the state was. Its result is only logged and does not change the
            // state written above.
            boolean isWorkStopped = workRuntime.l().i(workId);
            h_2.c().a(
                    TAG,
                    String.format("StopWorkRunnable for %s; Processor.stopWork = %s", workId, isWorkStopped));
            // Reached only if nothing above throws; g() runs either way.
            workDatabase.q();
        } finally {
            workDatabase.g();
        }
    }
}

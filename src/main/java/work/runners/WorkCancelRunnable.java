package work.runners;

import androidx.work.impl.WorkDatabase;
import androidx.work.n_2;

import java.util.LinkedList;

import k0.d_2;
import k0.e_2;
import k0.g_2;
import q0.k_2;

/**
 * Runnable that cancels work items together with all work that depends on them.
 */
public abstract class WorkCancelRunnable implements Runnable {

    /**
     * Completed once per run(), with k_2.a on success or with the caught Throwable.
     */
    private final k0.b_2 future = new k0.b_2();

    abstract void cancelWork();

    public static WorkCancelRunnable forName(
            final String name,
            final g_2 workRuntime,
            final boolean jobsNeedReschedule) {
        return new WorkCancelRunnable() {
            @Override
            void cancelWork() {
                WorkDatabase workDatabase = workRuntime.n();
                // g() sits in finally, so it runs even if a cancel throws. q() is reached only
                // after every id was handled.
                workDatabase.c();
                try {
                    for (String workSpecId : workDatabase.y().k(name)) {
                        cancelWorkById(workRuntime, workSpecId);
                    }
                    workDatabase.q();
                } finally {
                    workDatabase.g();
                }
                // Runs after g(), outside the try.
                if (jobsNeedReschedule) {
                    scheduleEligible(workRuntime);
                }
            }
        };
    }

    public static WorkCancelRunnable forTag(final String tag, final g_2 workRuntime) {
        return new WorkCancelRunnable() {
            @Override
            void cancelWork() {
                WorkDatabase workDatabase = workRuntime.n();
                workDatabase.c();
                try {
                    for (String workSpecId : workDatabase.y().o(tag)) {
                        cancelWorkById(workRuntime, workSpecId);
                    }
                    workDatabase.q();
                } finally {
                    workDatabase.g();
                }
                // Unlike forName, this variant always reschedules.
                scheduleEligible(workRuntime);
            }
        };
    }

    /**
     * Walks from workSpecId through dependencyDao.b(id). SUCCEEDED and FAILED items keep their
     * state and every other state becomes CANCELLED. An id reachable by two paths is visited
     * twice.
     */
    private void cancelDependents(WorkDatabase workDatabase, String workSpecId) {
        q0.b_2 dependencyDao = workDatabase.s();
        k_2 workSpecDao = workDatabase.y();
        LinkedList<String> stack = new LinkedList<String>();
        stack.add(workSpecId);
        while (!stack.isEmpty()) {
            String id = stack.remove();
            n_2 state = workSpecDao.l(id);
            if (state != n_2.SUCCEEDED && state != n_2.FAILED) {
                workSpecDao.b(n_2.CANCELLED, id);
            }
            stack.addAll(dependencyDao.b(id));
        }
    }

    void cancelWorkById(g_2 workRuntime, String id) {
        // Dependents are marked before l().h(id) and before any listener is told.
        cancelDependents(workRuntime.n(), id);
        workRuntime.l().h(id);
        for (d_2 listener : workRuntime.m()) {
            listener.a(id);
        }
    }

    public androidx.work.k_2 getFuture() {
        return future;
    }

    void scheduleEligible(g_2 workRuntime) {
        e_2.b(workRuntime.h(), workRuntime.n(), workRuntime.m());
    }

    @Override
    public void run() {
        try {
            cancelWork();
            future.a(androidx.work.k_2.a);
        } catch (Throwable exception) {
            future.a(new androidx.work.k_2.b_2.a_2(exception));
        }
    }
}

package work.runners;

import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;

/**
 * Runnable that cancels work items together with all work that depends on them.
 */
public abstract class WorkCancelRunnable implements Runnable {

    /**
     * Completed once per run(), with Operation.SUCCESS or with the caught Throwable.
     */
    private final OperationImpl future = new OperationImpl();

    abstract void cancelWork();

    public static WorkCancelRunnable forName(
            final String name,
            final WorkManagerImpl workRuntime,
            final boolean jobsNeedReschedule) {
        return new WorkCancelRunnable() {
            @Override
            void cancelWork() {
                WorkDatabase workDatabase = workRuntime.getWorkDatabase();
                // endTransaction() sits in finally, so it runs even if a cancel throws.
                // setTransactionSuccessful() is reached only after every id was handled.
                workDatabase.beginTransaction();
                try {
                    for (String workSpecId : workDatabase.workSpecDao().getUnfinishedWorkWithName(name)) {
                        cancelWorkById(workRuntime, workSpecId);
                    }
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Runs after endTransaction(), outside the try.
                if (jobsNeedReschedule) {
                    scheduleEligible(workRuntime);
                }
            }
        };
    }

    public static WorkCancelRunnable forTag(final String tag, final WorkManagerImpl workRuntime) {
        return new WorkCancelRunnable() {
            @Override
            void cancelWork() {
                WorkDatabase workDatabase = workRuntime.getWorkDatabase();
                workDatabase.beginTransaction();
                try {
                    for (String workSpecId : workDatabase.workSpecDao().getUnfinishedWorkWithTag(tag)) {
                        cancelWorkById(workRuntime, workSpecId);
                    }
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Unlike forName, this variant always reschedules.
                scheduleEligible(workRuntime);
            }
        };
    }

    /**
     * Walks from workSpecId through getDependentWorkIds(id). SUCCEEDED and FAILED items keep their
     * state and every other state becomes CANCELLED. An id reachable by two paths is visited
     * twice.
     */
    private void cancelDependents(WorkDatabase workDatabase, String workSpecId) {
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        LinkedList<String> stack = new LinkedList<String>();
        stack.add(workSpecId);
        while (!stack.isEmpty()) {
            String id = stack.remove();
            WorkInfo.State state = workSpecDao.getState(id);
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                workSpecDao.setState(WorkInfo.State.CANCELLED, id);
            }
            stack.addAll(dependencyDao.getDependentWorkIds(id));
        }
    }

    void cancelWorkById(WorkManagerImpl workRuntime, String id) {
        // Dependents are marked before stopAndCancelWork(id) and before any scheduler is told.
        cancelDependents(workRuntime.getWorkDatabase(), id);
        workRuntime.getProcessor().stopAndCancelWork(id);
        for (Scheduler scheduler : workRuntime.getSchedulers()) {
            scheduler.cancel(id);
        }
    }

    public Operation getFuture() {
        return future;
    }

    void scheduleEligible(WorkManagerImpl workRuntime) {
        Schedulers.schedule(workRuntime.getConfiguration(), workRuntime.getWorkDatabase(),
                workRuntime.getSchedulers());
    }

    @Override
    public void run() {
        try {
            cancelWork();
            future.setState(Operation.SUCCESS);
        } catch (Throwable exception) {
            future.setState(new Operation.State.FAILURE(exception));
        }
    }
}

package work.runners;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

/** Stops the work with the given id, putting it back in the queue if it was running. */
public class StopWorkRunnable implements Runnable {
    private static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");

    private WorkManagerImpl workRuntime;
    private String workId;

    public StopWorkRunnable(WorkManagerImpl workRuntime, String workId) {
        this.workRuntime = workRuntime;
        this.workId = workId;
    }

    @Override
    public void run() {
        WorkDatabase workDatabase = workRuntime.getWorkDatabase();
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        try {
            // Set state to ENQUEUED but only if we are RUNNING.
            WorkInfo.State state = workSpecDao.getState(workId);
            if (state == WorkInfo.State.RUNNING) {
                workSpecDao.setState(WorkInfo.State.ENQUEUED, workId);
            }
            // Called whatever the state was. Its result is only logged and does not change the
            // state written above.
            boolean isWorkStopped = workRuntime.getProcessor().stopWork(workId);
            Logger.get().debug(
                    TAG,
                    String.format("StopWorkRunnable for %s; Processor.stopWork = %s", workId, isWorkStopped));
            // Reached only if nothing above throws; endTransaction() runs either way.
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }
}

/*
 * Tests WorkCancelRunnable and StopWorkRunnable against WorkManagerImpl instances built on an
 * in-memory WorkDatabase, an inline task executor and a HeldScheduler that records scheduled ids.
 * Before each test, seven specs are seeded: the chain sync, after-sync, after-after (each one
 * depends on the previous), the names "upload" and "download", the tag "net", and the states
 * RUNNING, SUCCEEDED and FAILED on sync, old and failed. Both runtimes share one database and
 * scheduler. noProcessor differs only in having no Processor, which the failure test relies on.
 */
package work.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkTag;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/** The runners, on the work runtime with an in-memory database. */
@RunWith(RobolectricTestRunner.class)
public class WorkRunnersTest {
    /** Holds the ids handed to it and not cancelled since. */
    static class HeldScheduler implements Scheduler {
        /**
         * Set equality ignores order, so assertions against Set.of hold whatever the insertion
         * order.
         */
        final Set<String> held = new LinkedHashSet<>();

        @Override
        public void schedule(WorkSpec... workSpecs) {
            // Scheduling only records the ids; nothing is run.
            for (WorkSpec workSpec : workSpecs) held.add(workSpec.id);
        }

        @Override
        public void cancel(String id) {
            held.remove(id);
        }

        @Override
        public boolean hasLimitedSchedulingSlots() {
            return false;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Configuration configuration = new Configuration.Builder().build();
    /**
     * Runs background work on the calling thread, so each run() has finished before the next
     * assertion.
     */
    private final TaskExecutor taskExecutor = new WorkManagerTaskExecutor(Runnable::run);
    private final HeldScheduler scheduler = new HeldScheduler();
    private WorkDatabase db;
    private WorkSpecDao specs;
    private Processor processor;
    private WorkManagerImpl runtime;
    private WorkManagerImpl noProcessor;

    /**
     * Every spec uses the worker class name "Worker". The name is optional, and any number of tags
     * may be given.
     */
    private void put(String id, String name, String... tags) {
        specs.insertWorkSpec(new WorkSpec(id, "Worker"));
        if (name != null) db.workNameDao().insert(new WorkName(name, id));
        for (String tag : tags) db.workTagDao().insert(new WorkTag(tag, id));
    }

    private WorkManagerImpl runtime(Processor processor) {
        return new WorkManagerImpl(context, configuration, taskExecutor, db, List.of(scheduler), processor);
    }

    @Before
    public void runtime() {
        // The true flag asks for an in-memory database, and queries run inline on the calling
        // thread. Each test gets a fresh database.
        db = WorkDatabase.create(context, Runnable::run, true);
        processor = new Processor(context, configuration, taskExecutor, db, List.of(scheduler));
        runtime = runtime(processor);
        // Built with a null Processor; only aFailureIsRecordedOnTheFutureAndUndoesTheTransaction
        // uses it.
        noProcessor = runtime(null);
        specs = db.workSpecDao();
        put("sync", "upload", "net");
        put("after-sync", null);
        put("after-after", null);
        put("old", "upload", "net");
        put("failed", "upload");
        put("photo", null, "net");
        put("other", "download");
        // after-sync depends on sync, and after-after on after-sync, so cancelling sync reaches
        // both.
        db.dependencyDao().insertDependency(new Dependency("after-sync", "sync"));
        db.dependencyDao().insertDependency(new Dependency("after-after", "after-sync"));
        specs.setState(WorkInfo.State.SUCCEEDED, "old");
        specs.setState(WorkInfo.State.FAILED, "failed");
        specs.setState(WorkInfo.State.RUNNING, "sync");
        // put() never schedules anything, so the held set is seeded by hand.
        scheduler.held.addAll(List.of("sync", "after-sync", "photo", "other"));
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void cancellingByNameCancelsUnfinishedWorkAndItsDependents() throws Exception {
        WorkCancelRunnable run = WorkCancelRunnable.forName("upload", runtime, false);
        run.run();
        // "upload" names sync, old and failed; only the unfinished sync is cancelled, and the
        // cancellation runs down the chain.
        assertEquals(WorkInfo.State.CANCELLED, specs.getState("sync"));
        assertEquals(WorkInfo.State.CANCELLED, specs.getState("after-sync"));
        assertEquals(WorkInfo.State.CANCELLED, specs.getState("after-after"));
        assertEquals(WorkInfo.State.SUCCEEDED, specs.getState("old"));
        assertEquals(WorkInfo.State.FAILED, specs.getState("failed"));
        assertEquals(WorkInfo.State.ENQUEUED, specs.getState("photo"));
        // sync was RUNNING, so the processor is told to cancel it.
        assertTrue(processor.isCancelled("sync"));
        // Only sync is removed. after-sync is cancelled but stays held, and the unrelated photo
        // and other stay too.
        assertEquals(Set.of("after-sync", "photo", "other"), scheduler.held);
        assertSame(Operation.SUCCESS, run.getFuture().getResult().get());
    }

    @Test
    public void cancellingByTagAlsoReschedulesEligibleWork() {
        // other is made RUNNING and the held set cleared, so nothing is rescheduled until other is
        // enqueued again.
        specs.setState(WorkInfo.State.RUNNING, "other");
        scheduler.held.clear();
        WorkCancelRunnable.forTag("net", runtime).run();
        assertEquals(WorkInfo.State.CANCELLED, specs.getState("photo"));
        assertEquals(WorkInfo.State.CANCELLED, specs.getState("after-after"));
        assertEquals(WorkInfo.State.SUCCEEDED, specs.getState("old"));
        assertEquals(Set.of(), scheduler.held);
        specs.setState(WorkInfo.State.ENQUEUED, "other");
        // "none" matches nothing, but with true the eligible work is scheduled. Only other is
        // still ENQUEUED, so the held set becomes exactly {other}.
        WorkCancelRunnable.forName("none", runtime, true).run();
        assertEquals(Set.of("other"), scheduler.held);
    }

    @Test
    public void aFailureIsRecordedOnTheFutureAndUndoesTheTransaction() {
        // With no Processor, cancelling the running sync throws a NullPointerException inside the
        // runnable.
        WorkCancelRunnable run = WorkCancelRunnable.forTag("net", noProcessor);
        run.run();
        // The exception reaches the operation's future, and get() wraps it in an
        // ExecutionException.
        ExecutionException failure = assertThrows(ExecutionException.class, () -> run.getFuture().getResult().get());
        assertTrue(failure.getCause() instanceof NullPointerException);
        // The states from before the run show the whole cancellation was rolled back.
        assertEquals(WorkInfo.State.RUNNING, specs.getState("sync"));
        assertEquals(WorkInfo.State.ENQUEUED, specs.getState("after-sync"));
    }

    @Test
    public void stoppingPutsRunningWorkBackInTheQueueOnly() {
        // sync is RUNNING, so stopping it puts it back to ENQUEUED, while the SUCCEEDED spec old
        // keeps its state.
        new StopWorkRunnable(runtime, "sync").run();
        assertEquals(WorkInfo.State.ENQUEUED, specs.getState("sync"));
        new StopWorkRunnable(runtime, "old").run();
        assertEquals(WorkInfo.State.SUCCEEDED, specs.getState("old"));
    }
}

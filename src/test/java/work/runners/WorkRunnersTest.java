package work.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.work.a_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.k_2;
import androidx.work.n_2;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Set;

import k0.c_2;
import k0.f_2;
import k0.g_2;
import q0.b_2;

/** The runners, on the work runtime in stubs/. */
public class WorkRunnersTest {
    private WorkDatabase db;
    private q0.k_2 specs;
    private c_2 processor;
    private f_2 scheduler;
    private g_2 runtime;

    @Before
    public void runtime() {
        db = new WorkDatabase();
        specs = db.y();
        processor = new c_2(db);
        scheduler = new f_2();
        runtime = new g_2(new a_2(10), db, processor, List.of(scheduler));
        specs.a("sync", "upload", "net");
        specs.a("after-sync", null);
        specs.a("after-after", null);
        specs.a("old", "upload", "net");
        specs.a("failed", "upload");
        specs.a("photo", null, "net");
        specs.a("other", "download");
        b_2 deps = db.s();
        deps.a("sync", "after-sync");
        deps.a("after-sync", "after-after");
        specs.b(n_2.SUCCEEDED, "old");
        specs.b(n_2.FAILED, "failed");
        processor.a("sync");
        scheduler.b(List.of("sync", "after-sync", "photo", "other"));
    }

    @Test
    public void cancellingByNameCancelsUnfinishedWorkAndItsDependents() {
        WorkCancelRunnable run = WorkCancelRunnable.forName("upload", runtime, false);
        run.run();
        assertEquals(n_2.CANCELLED, specs.l("sync"));
        assertEquals(n_2.CANCELLED, specs.l("after-sync"));
        assertEquals(n_2.CANCELLED, specs.l("after-after"));
        assertEquals(n_2.SUCCEEDED, specs.l("old"));
        assertEquals(n_2.FAILED, specs.l("failed"));
        assertEquals(n_2.ENQUEUED, specs.l("photo"));
        assertTrue(processor.a.contains("sync"));
        assertEquals(Set.of("after-sync", "photo", "other"), scheduler.a);
        assertSame(k_2.a, run.getFuture().b());
    }

    @Test
    public void cancellingByTagAlsoReschedulesEligibleWork() {
        specs.b(n_2.RUNNING, "other");
        scheduler.a.clear();
        WorkCancelRunnable.forTag("net", runtime).run();
        assertEquals(n_2.CANCELLED, specs.l("photo"));
        assertEquals(n_2.CANCELLED, specs.l("after-after"));
        assertEquals(n_2.SUCCEEDED, specs.l("old"));
        assertEquals(Set.of(), scheduler.a);
        specs.b(n_2.ENQUEUED, "other");
        WorkCancelRunnable.forName("none", runtime, true).run();
        assertEquals(Set.of("other"), scheduler.a);
    }

    @Test
    public void aFailureIsRecordedOnTheFutureAndUndoesTheTransaction() {
        g_2 noProcessor = new g_2(new a_2(10), db, null, List.of(scheduler));
        WorkCancelRunnable run = WorkCancelRunnable.forTag("net", noProcessor);
        run.run();
        assertTrue(run.getFuture().b() instanceof k_2.b_2.a_2);
        assertTrue(((k_2.b_2.a_2) run.getFuture().b()).a instanceof NullPointerException);
        assertEquals(n_2.RUNNING, specs.l("sync"));
        assertEquals(n_2.ENQUEUED, specs.l("after-sync"));
    }

    @Test
    public void stoppingPutsRunningWorkBackInTheQueueOnly() {
        new StopWorkRunnable(runtime, "sync").run();
        assertEquals(n_2.ENQUEUED, specs.l("sync"));
        assertFalse(processor.i("sync"));
        new StopWorkRunnable(runtime, "old").run();
        assertEquals(n_2.SUCCEEDED, specs.l("old"));
    }
}

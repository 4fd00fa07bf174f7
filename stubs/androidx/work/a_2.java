/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package androidx.work;

/** The configuration: how many eligible pieces of work a scheduling pass hands on at most. */
public class a_2 {
    public final int a;

    public a_2(int maxSchedulerLimit) {
        a = maxSchedulerLimit;
    }
}

/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package androidx.work;

/** An operation's outcome: a (success) or b_2.a_2 (failure), read with b(). */
public interface k_2 {
    b_2 a = new b_2();

    /** The recorded state, null while none is. */
    b_2 b();

    class b_2 {
        /** A failure, with its exception. */
        public static class a_2 extends b_2 {
            public final Throwable a;

            public a_2(Throwable exception) {
                a = exception;
            }
        }
    }
}

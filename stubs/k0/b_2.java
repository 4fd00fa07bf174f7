/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package k0;

import androidx.work.k_2;

/** An operation whose outcome is recorded with a(state) and read with b(). */
public class b_2 implements k_2 {
    private k_2.b_2 state;

    public void a(k_2.b_2 state) {
        this.state = state;
    }

    @Override
    public k_2.b_2 b() {
        return state;
    }
}

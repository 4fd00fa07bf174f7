/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package k0;

import java.util.List;

/** A scheduler: takes eligible work, and cancels work by id. */
public interface d_2 {
    void a(String id);

    void b(List<String> ids);
}

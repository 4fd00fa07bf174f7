/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package k0;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** An in-memory scheduler: the ids it holds are those handed to it and not cancelled since. */
public class f_2 implements d_2 {
    public final Set<String> a = new LinkedHashSet<>();

    @Override
    public void a(String id) {
        a.remove(id);
    }

    @Override
    public void b(List<String> ids) {
        a.addAll(ids);
    }
}

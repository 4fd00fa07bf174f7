/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package q0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The dependency store: which work waits on which. */
public class b_2 {
    private final Map<String, List<String>> dependents = new HashMap<>();

    /** Records that dependent waits on prerequisite. */
    public void a(String prerequisite, String dependent) {
        dependents.computeIfAbsent(prerequisite, k -> new ArrayList<>()).add(dependent);
    }

    /** The ids of the work that depends on id. */
    public List<String> b(String id) {
        return dependents.getOrDefault(id, new ArrayList<>());
    }
}

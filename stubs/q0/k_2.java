/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package q0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.work.n_2;

/** The work-spec store: each piece of work's state, name and tags. */
public class k_2 {
    public final Map<String, n_2> a = new LinkedHashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, Set<String>> tags = new HashMap<>();

    /** Puts in a piece of work, enqueued, with a name (or null) and tags. */
    public void a(String id, String name, String... tagList) {
        a.put(id, n_2.ENQUEUED);
        names.put(id, name);
        tags.put(id, new HashSet<>(List.of(tagList)));
    }

    public n_2 l(String id) {
        return a.get(id);
    }

    public void b(n_2 state, String id) {
        a.put(id, state);
    }

    /** The ids of unfinished work of a name. */
    public List<String> k(String name) {
        List<String> ids = new ArrayList<>();
        for (String id : a.keySet()) {
            if (name.equals(names.get(id)) && !a.get(id).a()) ids.add(id);
        }
        return ids;
    }

    /** The ids of unfinished work of a tag. */
    public List<String> o(String tag) {
        List<String> ids = new ArrayList<>();
        for (String id : a.keySet()) {
            if (tags.get(id).contains(tag) && !a.get(id).a()) ids.add(id);
        }
        return ids;
    }

    /** The ids of enqueued work. */
    public List<String> e() {
        List<String> ids = new ArrayList<>();
        for (String id : a.keySet()) {
            if (a.get(id) == n_2.ENQUEUED) ids.add(id);
        }
        return ids;
    }
}

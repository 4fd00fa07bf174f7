/* Replacement for the work runtime that work.runners calls (no registry serves it under these names): own code, written from the runners. */
package androidx.work;

import java.util.logging.Level;
import java.util.logging.Logger;

/** The logger. */
public class h_2 {
    private static final h_2 LOGGER = new h_2();

    /** Makes a tag from a class name. */
    public static String f(String name) {
        return "WM-" + name;
    }

    public static h_2 c() {
        return LOGGER;
    }

    /** Logs a debug line under the tag. */
    public void a(String tag, String message) {
        Logger.getLogger(tag).log(Level.FINE, message);
    }
}

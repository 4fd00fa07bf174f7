/*
 * Enumerates three reset period choices; the type has no behavior of its own.
 */
package period;

public enum ResetPeriod {
    HOUR,
    DAYS,
    NONE;
}

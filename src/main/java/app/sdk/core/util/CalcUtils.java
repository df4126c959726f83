/*
 * Stateless arithmetic; only a guarded ceiling division so far.
 */
package app.sdk.core.util;

/** Arithmetic helpers. */
public class CalcUtils {

    /** a / b rounded up, or whenZero when b is 0: ceilDiv(10, 4, 0) is 3. */
    public static long ceilDiv(long a, long b, long whenZero) {
        if (b == 0) return whenZero;
        // Rounds up only for non-negative a and positive b.
        return (a + b - 1) / b;
    }
}

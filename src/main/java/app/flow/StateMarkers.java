/*
 * Three distinct Symbol instances named NULL, UNINITIALIZED and DONE, shared as marker values
 * across the package.
 */
package app.flow;

import kotlinx.coroutines.internal.Symbol;

public abstract class StateMarkers {
    public static final Symbol NULL_MARKER = new Symbol("NULL");
    public static final Symbol UNINITIALIZED_MARKER = new Symbol("UNINITIALIZED");
    public static final Symbol DONE_MARKER = new Symbol("DONE");
}

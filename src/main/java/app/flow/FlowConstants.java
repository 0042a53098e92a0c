/*
 * One shared zero-length Continuation array, so callers need not allocate empty ones.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public abstract class FlowConstants {
    public static final Continuation[] EMPTY = new Continuation[0];
}

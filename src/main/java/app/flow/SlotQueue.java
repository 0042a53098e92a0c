/*
 * Abstract hooks taking a value: accept answers true or false, continuationsFor returns
 * Continuations.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public abstract class SlotQueue {
    public abstract boolean accept(Object value);

    public abstract Continuation[] continuationsFor(Object value);
}

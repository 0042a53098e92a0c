package app.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public abstract class AbortFlows {
    /**
     * The exception is swallowed only when exception.owner is this very collector instance; any other
     * value rethrows it.
     */
    public static final void rethrowUnlessOwner(AbortFlowException exception, FlowCollector collector) {
        if (exception.owner != collector) {
            throw exception;
        }
    }
}

package app.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Subclasses turn an input into a launch Intent and a result code plus Intent back into an output.
 */
public abstract class ActivityResultContract
{
    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * Null means no immediate answer is available. The context must still be non-null.
     */
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    /**
     * Holds an output delivered without launching anything.
     */
    public static final class SynchronousResult
    {
        private final Object value;

        public SynchronousResult(Object value)
        {
            this.value = value;
        }

        public final Object getValue() {
            return this.value;
        }
    }
}

package app.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Subclasses turn an input into a launch Intent and a result code plus Intent back into an output.
 * SynchronousResult is the one inherited from the AndroidX contract.
 */
public abstract class ActivityResultContract extends androidx.activity.result.contract.ActivityResultContract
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
}

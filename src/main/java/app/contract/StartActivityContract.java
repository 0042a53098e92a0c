/*
 * Pass-through contract for launching any Intent. The caller's Intent is used unchanged as the
 * launch Intent. The result code and the returned Intent are wrapped together in an ActivityResult
 * without being read.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityContract extends ActivityResultContract
{
    /**
     * The Companion declares no methods; this static field holds its instance.
     */
    public static final StartActivityContract.Companion Companion = new StartActivityContract.Companion((DefaultConstructorMarker)null);

    public Intent createIntent(Context context, Object input) {
        return this.buildIntent((Context)context, (Intent)input);
    }

    public Intent buildIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The same Intent object is returned, so extras the caller set reach the launched activity
        // as they are.
        return input;
    }

    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Neither the result code nor a null Intent is checked here; the caller inspects both on
        // the ActivityResult.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

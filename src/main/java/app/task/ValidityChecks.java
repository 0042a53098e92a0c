/*
 * Runs the repository's ensureDatabase check on a background thread and passes its boolean answer
 * to the listener on the main thread. A caller creates the task, sets a listener and calls
 * execute(), which runs it on AsyncTask's serial executor.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import kr.co.dortanix.neoshiritori.adv.MainApplication;

import app.welrinex.WordDatabase;

public abstract class ValidityChecks {
    public static ValidityCheckTask create(Context context) {
        return new ValidityCheckTask(context);
    }

    public static class ValidityCheckTask extends AsyncTask<Void, Integer, Boolean> {
        private final WeakReference<Context> contextRef;
        private Listener listener;

        public interface Listener {
            void onResult(boolean valid);
        }

        public ValidityCheckTask(Context context) {
            this.contextRef = new WeakReference(context);
        }

        private void start() {
            executeOnExecutor(SERIAL_EXECUTOR, new Void[0]);
        }

        protected Boolean checkInBackground(Void... params) {
            Context context = this.contextRef.get();
            if (context == null) {
                // A cleared context yields false rather than null, so the unboxing in notifyResult
                // always has a value.
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(isValid(((MainApplication) context.getApplicationContext()).getRepository()));
        }

        private boolean isValid(WordDatabase repository) {
            return repository.ensureDatabase();
        }

        /**
         * With no arguments, Java picks this overload over AsyncTask's varargs execute, so the
         * task goes to the serial executor; it can run only once.
         */
        public void execute() {
            start();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return checkInBackground(params);
        }

        protected void notifyResult(Boolean result) {
            if (this.contextRef.get() == null && this.listener != null) {
                this.listener.onResult(false);
                return;
            }
            if (this.listener != null) {
                this.listener.onResult(result.booleanValue());
            }
        }

        public ValidityCheckTask setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyResult(result);
        }
    }
}

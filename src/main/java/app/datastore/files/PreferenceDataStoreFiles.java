/*
 * Gives the File that a preferences DataStore named fileName keeps, in the datastore folder under
 * the app's files directory, whichever context is passed.
 */
package app.datastore.files;

import android.content.Context;

import java.io.File;

public abstract class PreferenceDataStoreFiles {
    // Same place as AndroidX dataStoreFile: "datastore/<fileName>" under the app's files dir.
    public static File getFile(Context context, String fileName) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
    }
}

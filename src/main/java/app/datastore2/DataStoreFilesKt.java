/*
 * Maps a DataStore name to its backing file by appending ".preferences_pb" and letting
 * PreferenceDataStoreFiles resolve that against the context; for example "settings" becomes
 * "settings.preferences_pb".
 */
package app.datastore2;

import android.content.Context;

import app.datastore.files.PreferenceDataStoreFiles;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public abstract class DataStoreFilesKt {

  public static final File getDataStoreFile(Context context, String name) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Intrinsics.checkNotNullParameter(name, "name");
    return PreferenceDataStoreFiles.getFile(context, Intrinsics.stringPlus(name, ".preferences_pb"));
  }
}

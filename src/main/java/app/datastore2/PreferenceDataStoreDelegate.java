/*
 * Acts as a read-only property delegate that opens one preferences DataStore on first access and
 * returns that same instance afterwards. The first access runs the migration producer with the
 * application context. It then passes the corruption handler, the migrations, the scope and a lazy
 * file supplier to PreferenceDataStoreFactory.
 */
package app.datastore2;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.List;

public final class PreferenceDataStoreDelegate implements ReadOnlyProperty {
  private final Object lock;
  private final ReplaceFileCorruptionHandler corruptionHandler;
  private final Function1 migrations;
  private final CoroutineScope scope;
  /**
   * Volatile so that a store published under the lock is seen by threads that read it without
   * taking the lock.
   */
  private volatile DataStore store;

  private final String fileName;

  public PreferenceDataStoreDelegate(String fileName,
  ReplaceFileCorruptionHandler corruptionHandler,
  Function1 produceMigrations,
  CoroutineScope scope) {
    Intrinsics.checkNotNullParameter(fileName, "name");
    Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");
    Intrinsics.checkNotNullParameter(scope, "scope");
    this.fileName = fileName;
    this.corruptionHandler = corruptionHandler;
    this.migrations = produceMigrations;
    this.scope = scope;
    this.lock = new Object();
  }

  /**
   * Static accessor that the anonymous file supplier uses to read fileName.
   */
  public static final String getFileName(PreferenceDataStoreDelegate delegate) {
    return delegate.fileName;
  }

  @Override
  public Object getValue(Object thisRef, KProperty property) {
    // thisRef must be a Context; any other receiver fails the cast.
    return getDataStore((Context) thisRef, property);
  }

  public DataStore getDataStore(final Context thisRef, KProperty property) {
    Intrinsics.checkNotNullParameter(thisRef, "thisRef");
    Intrinsics.checkNotNullParameter(property, "property");
    // Double-checked: the unlocked read skips the lock once the store exists, and the second check
    // inside the lock keeps two racing first callers from creating two stores for the same file.
    DataStore dataStore = store;
    if (dataStore == null) {
      synchronized(lock) {
        if (store == null) {
          // The migrations and the file supplier get the application context rather than thisRef,
          // so the created store does not hold the caller's context.
          final Context applicationContext = thisRef.getApplicationContext();
          final PreferenceDataStoreFactory factory = PreferenceDataStoreFactory.INSTANCE;
          Function1 produceMigrations = migrations;
          Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
          store = factory.create(corruptionHandler, (List) produceMigrations.invoke(applicationContext), scope, new Function0<File>() {
          @Override
          public final File invoke() {
            Context context = applicationContext;
            Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
            return DataStoreFilesKt.getDataStoreFile(context, getFileName(PreferenceDataStoreDelegate.this));
          }
        });
        }
        dataStore = store;
        Intrinsics.checkNotNull(dataStore);
      }
    }
    return dataStore;
  }
}

/*
 * Builds the property delegate that lazily opens a preferences DataStore. createDataStore checks
 * its arguments and hands them to PreferenceDataStoreDelegate, while the $default variant fills in
 * omitted arguments first.
 */
package app.datastore2;

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class DataStoreKt {

  public static final ReadOnlyProperty createDataStore(String fileName, ReplaceFileCorruptionHandler corruptionHandler,
  Function1 produceMigrations, CoroutineScope scope) {
    Intrinsics.checkNotNullParameter(fileName, "name");
    Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");
    Intrinsics.checkNotNullParameter(scope, "scope");
    return new PreferenceDataStoreDelegate(fileName, corruptionHandler, produceMigrations, scope);
  }

  // Replaces the arguments whose bits are set in mask by their default values.
  public static ReadOnlyProperty createDataStore$default(String fileName, ReplaceFileCorruptionHandler corruptionHandler,
  Function1 produceMigrations, CoroutineScope scope, int mask, Object marker) {
    // Bit 1 (fileName) has no default, and marker is ignored. For example, mask 14 gives a null
    // corruption handler, no migrations and a fresh IO scope, whose SupervisorJob keeps one failed
    // child from cancelling the rest.
    return createDataStore(fileName, (mask & 2) != 0 ? null : corruptionHandler,
        (mask & 4) != 0 ? DefaultMigrations.INSTANCE : produceMigrations,
        (mask & 8) != 0 ? CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))) : scope);
  }

}

package app.datastore2;

import app.data.corruption.CorruptionHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;

import kotlinx.coroutines.CoroutineScope;

import q8.g2_2;
import q8.i0_2;
import q8.u0_2;

public abstract class DataStoreKt {

  public static final ReadOnlyProperty createDataStore(String fileName, CorruptionHandler corruptionHandler,
  Function1 produceMigrations, CoroutineScope scope) {
    Intrinsics.checkNotNullParameter(fileName, "name");
    Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");
    Intrinsics.checkNotNullParameter(scope, "scope");
    return new PreferenceDataStoreDelegate(fileName, corruptionHandler, produceMigrations, scope);
  }

  // Replaces the arguments whose bits are set in mask by their default values.
  public static ReadOnlyProperty createDataStore$default(String fileName, CorruptionHandler corruptionHandler,
  Function1 produceMigrations, CoroutineScope scope, int mask, Object marker) {
    return createDataStore(fileName, (mask & 2) != 0 ? null : corruptionHandler,
        (mask & 4) != 0 ? DefaultMigrations.INSTANCE : produceMigrations,
        (mask & 8) != 0 ? i0_2.a(u0_2.b().h(g2_2.b(null, 1, null))) : scope);
  }

}

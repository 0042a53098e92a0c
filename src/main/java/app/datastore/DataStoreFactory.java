/*
 * Builds a single-process DataStore from a serializer, a list of migrations, a coroutine scope and
 * a file supplier. The lazy file supplier and the serializer pass straight into
 * SingleProcessDataStore.
 */
package app.datastore;

import app.data.corruption.CorruptionRethrower;
import androidx.datastore.core.DataMigrationInitializer;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.Serializer;
import androidx.datastore.core.SingleProcessDataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.CollectionsKt;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE;

    static {
        DataStoreFactory dsf = new DataStoreFactory();
        INSTANCE = dsf;
    }

    private DataStoreFactory() {}

    /**
     * All migrations run through one initializer made by DataMigrationInitializer, so an empty
     * list still yields a one-element initializer list. Null arguments fail fast through the
     * Intrinsics checks before anything is built.
     */
    public final DataStore create(Serializer serializer, ReplaceFileCorruptionHandler corruptionHandler, List list, CoroutineScope scope, Function0 produceFile) {
        Serializer serializer2 = serializer;
        Intrinsics.checkNotNullParameter(serializer2, "serializer");
        Intrinsics.checkNotNullParameter(list, "migrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(produceFile, "produceFile");

        // Corruption is handled by this rethrowing handler rather than by the corruptionHandler
        // argument.
        CorruptionRethrower corruptionRethrower = new CorruptionRethrower();

        SingleProcessDataStore dataStore = new SingleProcessDataStore(produceFile, serializer2, CollectionsKt.listOf(DataMigrationInitializer.Companion.getInitializer(list)), corruptionRethrower, scope);

        return dataStore;
    }
}

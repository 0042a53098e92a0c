package app.datastore;

import app.data.corruption.CorruptionRethrower;
import app.data.corruption.ReplaceFileCorruptionHandler;

import java.util.List;

import mapping.a_2;

import h8.j_2;

import q8.h0_2;

import x7.k_2;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE;

    static {
        DataStoreFactory dsf = new DataStoreFactory();
        INSTANCE = dsf;
    }

    private DataStoreFactory() {}

    /**
     * Builds the store from produceFile, the serializer, the wrapped migrations, a new
     * CorruptionRethrower and the scope.
     */
    public final DataStore create(Serializer serializer, ReplaceFileCorruptionHandler corruptionHandler, List list, h0_2 scope, a_2 produceFile) {
        Serializer serializer2 = serializer;
        j_2.e(serializer2, "serializer");
        j_2.e(list, "migrations");
        j_2.e(scope, "scope");
        j_2.e(produceFile, "produceFile");

        // Each created store gets its own CorruptionRethrower instance.
        CorruptionRethrower corruptionRethrower = new CorruptionRethrower();

        DataStoreImpl dataStore = new DataStoreImpl(produceFile, serializer2, k_2.a(Migrations.INSTANCE.wrap(list)), corruptionRethrower, scope);

        return dataStore;
    }
}

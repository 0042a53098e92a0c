package app.datastore2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreKtTest {

    @Test
    public void storesPreferenceAndReadsItBackFromItsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // mask 14: default handler, migrations and scope, as a Kotlin caller giving only the name
        DataStore store = (DataStore) DataStoreKt.createDataStore$default("settings", null, null, null, 14, null)
                .getValue(context, new PropertyReference1Impl(DataStoreKtTest.class, "store", "getStore()Landroidx/datastore/core/DataStore;", 0));
        Preferences.Key<String> key = PreferencesKeys.stringKey("greeting");
        Function2 edit = (prefs, cont) -> {
            MutablePreferences edited = ((Preferences) prefs).toMutablePreferences();
            edited.set(key, "끝말잇기");
            return edited;
        };
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.updateData(edit, cont));

        File file = new File(context.getFilesDir(), "datastore/settings.preferences_pb");
        try (InputStream in = new FileInputStream(file)) {
            assertEquals("끝말잇기", PreferencesSerializer.PARSER.parse(in).getPreferencesMap().get("greeting").getString());
        }
    }
}

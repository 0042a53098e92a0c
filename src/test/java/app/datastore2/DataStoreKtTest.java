/*
 * Checks the preferences DataStore delegate from DataStoreKt end to end. One test writes a value
 * and parses the stored file back; the other plants an unreadable file and expects the corruption
 * handler's defaults. Each store is obtained as a Kotlin caller would, through the $default
 * factory and the delegate's getValue.
 */
package app.datastore2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import androidx.datastore.preferences.core.PreferencesKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreKtTest {

    /**
     * A property reference named store with a DataStore getter, passed as the property argument of
     * the delegate's getValue.
     */
    private static final PropertyReference1Impl STORE =
            new PropertyReference1Impl(DataStoreKtTest.class, "store", "getStore()Landroidx/datastore/core/DataStore;", 0);

    @Test
    public void storesPreferenceAndReadsItBackFromItsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // mask 14: default handler, migrations and scope, as a Kotlin caller giving only the name
        DataStore store = (DataStore) DataStoreKt.createDataStore$default("settings", null, null, null, 14, null)
                .getValue(context, STORE);
        Preferences.Key<String> key = PreferencesKeys.stringKey("greeting");
        // updateData's transform copies the current preferences, sets the one key and returns the
        // copy as the new data; cont is unused because the lambda never suspends.
        Function2 edit = (prefs, cont) -> {
            MutablePreferences edited = ((Preferences) prefs).toMutablePreferences();
            edited.set(key, "끝말잇기");
            return edited;
        };
        // runBlocking waits until the write has finished, so the file is complete before it is
        // read.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.updateData(edit, cont));

        // The factory's name becomes this file under files/datastore, with the preferences_pb
        // ending.
        File file = new File(context.getFilesDir(), "datastore/settings.preferences_pb");
        try (InputStream in = new FileInputStream(file)) {
            assertEquals("끝말잇기", PreferencesSerializer.PARSER.parse(in).getPreferencesMap().get("greeting").getString());
        }
    }

    @Test
    public void corruptFileIsReplacedByTheGivenHandlersPreferences() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "datastore/broken.preferences_pb");
        // The datastore folder may not exist yet in this test, and Files.write would fail without
        // it.
        file.getParentFile().mkdirs();
        // These bytes do not parse as preferences, so the first read goes to the handler.
        Files.write(file.toPath(), new byte[]{(byte) 0xff, 1, 2});
        Preferences.Key<String> key = PreferencesKeys.stringKey("greeting");
        ReplaceFileCorruptionHandler<Preferences> handler = new ReplaceFileCorruptionHandler<>(e -> {
            MutablePreferences defaults = PreferencesFactory.createMutable();
            defaults.set(key, "기본값");
            return defaults;
        });
        // mask 12: default migrations and scope
        DataStore store = (DataStore) DataStoreKt.createDataStore$default("broken", handler, null, null, 12, null)
                .getValue(context, STORE);

        Preferences read = (Preferences) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(store.getData(), cont));
        assertEquals("기본값", read.get(key));
    }
}

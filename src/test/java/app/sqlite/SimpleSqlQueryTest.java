/*
 * Binds arguments into a SqlProgram that records each call as text, checking how SimpleSqlQuery
 * maps Java types to bind calls and how it rejects any other type.
 */
package app.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimpleSqlQueryTest {
    private final List<String> bound = new ArrayList<>();

    /**
     * Each bind call becomes one entry such as "2 blob 2": the index, the kind, then the value or
     * the length.
     */
    private final SqlProgram program = new SqlProgram() {
        @Override public void bindBlob(int index, byte[] value) { bound.add(index + " blob " + value.length); }
        @Override public void bindDouble(int index, double value) { bound.add(index + " double " + value); }
        @Override public void bindLong(int index, long value) { bound.add(index + " long " + value); }
        @Override public void bindNull(int index) { bound.add(index + " null"); }
        @Override public void bindString(int index, String value) { bound.add(index + " string " + value); }
        @Override public void close() { }
    };

    @Test
    public void bindAllBindsEachSupportedTypeAtOneBasedIndices() {
        // Indices start at 1; float widens to double, int, short and byte widen to long, and true
        // and false become 1 and 0.
        SimpleSqlQuery.bindAll(program, new Object[] {
                null, new byte[2], 0.5f, 1.25d, 7L, 8, (short) 9, (byte) 10, "말", true, false});
        assertEquals(Arrays.asList("1 null", "2 blob 2", "3 double 0.5", "4 double 1.25", "5 long 7", "6 long 8",
                "7 long 9", "8 long 10", "9 string 말", "10 long 1", "11 long 0"), bound);
    }

    @Test
    public void bindToRefusesAnotherType() {
        try {
            // A Character is not a bindable type, and it is the second argument, hence index 2 in
            // the message.
            new SimpleSqlQuery("SELECT ?, ?", new Object[] {"a", 'c'}).bindTo(program);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot bind c at index 2"));
        }
    }
}

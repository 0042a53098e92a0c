/*
 * Closeable database contract covering transactions, SQL execution with or without bound
 * arguments, statement compilation, and cursors. Queries can take a SupportQuery such as
 * SimpleSqlQuery, which supplies both the SQL text and the argument binding.
 */
package app.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SupportDatabase extends Closeable {
    List getAttachedDatabases();

    void beginTransaction();

    void execSQL(String sql);

    void execSQLWithArgs(String sql, Object[] bindArgs);

    void endTransaction();

    SqlStatement compileStatement(String sql);

    Cursor query(SupportQuery supportSQLiteQuery);

    Cursor query(SupportQuery supportSQLiteQuery, CancellationSignal cancellationSignal);

    Cursor rawQuery(String sql);

    String getPath();

    boolean inTransaction();

    boolean isOpen();

    void setTransactionSuccessful();
}

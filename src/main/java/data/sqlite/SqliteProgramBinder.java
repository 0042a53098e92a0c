/*
 * Adapts an Android SQLiteProgram to the app's SqlProgram interface, forwarding each bind and
 * close call unchanged with the same parameter index. SqliteStatementBinder extends it and reuses
 * these binds for executable statements.
 */
package data.sqlite;

import android.database.sqlite.SQLiteProgram;

import app.sqlite.SqlProgram;

class SqliteProgramBinder implements SqlProgram {

  private final SQLiteProgram program;

  SqliteProgramBinder(SQLiteProgram program) {
    this.program = program;
  }

  /**
   * Indexes are passed through as given, and SQLite parameter indexes start at 1.
   */
  @Override public void bindLong(int index, long value) {
    program.bindLong(index, value);
  }

  @Override public void bindString(int index, String value) {
    program.bindString(index, value);
  }

  @Override public void bindBlob(int index, byte[] value) {
    program.bindBlob(index, value);
  }

  @Override public void bindNull(int index) {
    program.bindNull(index);
  }

  @Override public void bindDouble(int index, double value) {
    program.bindDouble(index, value);
  }

  @Override public void close() {
    program.close();
  }
}

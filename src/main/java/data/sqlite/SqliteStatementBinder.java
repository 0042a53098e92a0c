/*
 * Adds statement execution to the program binder. The superclass holds the same SQLiteStatement
 * for binding, and this class keeps it for executeUpdateDelete and executeInsert.
 */
package data.sqlite;

import android.database.sqlite.SQLiteStatement;

import app.sqlite.SqlStatement;

class SqliteStatementBinder extends SqliteProgramBinder implements SqlStatement {

  private final SQLiteStatement statement;

  SqliteStatementBinder(SQLiteStatement statement) {
    super(statement);
    this.statement = statement;
  }

  @Override public int executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }

  @Override public long executeInsert() {
    return statement.executeInsert();
  }
}

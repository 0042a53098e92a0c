/*
 * A query gives its SQL text and binds its own arguments to a compiled program.
 */
package app.sqlite;

// androidx.sqlite.db.SupportSQLiteQuery, with the members SimpleSqlQuery implements.
public interface SupportQuery {
    String getSql();

    void bindTo(SqlProgram statement);
}

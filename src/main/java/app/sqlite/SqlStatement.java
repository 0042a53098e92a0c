/*
 * Compiled statement that can run as an insert or an update/delete.
 */
package app.sqlite;

public interface SqlStatement extends SqlProgram {
    long executeInsert();

    int executeUpdateDelete();
}

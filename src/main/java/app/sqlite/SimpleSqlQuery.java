/*
 * Holds an SQL string with an optional argument array and binds those arguments to a SqlProgram by
 * position. Each argument's runtime type decides which typed bind call is made, so callers can
 * pass mixed boxed values.
 */
package app.sqlite;

public final class SimpleSqlQuery implements SupportQuery {
    private final Object[] bindArgs;
    private final String query;

    public SimpleSqlQuery(String query, Object[] bindArgs) {
        this.query = query;
        this.bindArgs = bindArgs;
    }

    /**
     * With no arguments, bindTo binds nothing because bindAll returns early on null.
     */
    public SimpleSqlQuery(String query) {
        this(query, null);
    }

    @Override
    public String getSql() {
        return this.query;
    }

    @Override
    public void bindTo(SqlProgram statement) {
        bindAll(statement, this.bindArgs);
    }

    /**
     * Narrow numeric types are widened: Float goes through bindDouble, while Integer, Short and
     * Byte go through bindLong. Boolean binds as 1 or 0. Any other type throws
     * IllegalArgumentException naming the value and index.
     */
    private static void bindValue(SqlProgram $this$bindValue, int index, Object bindArg) {
        if (bindArg == null) {
            $this$bindValue.bindNull(index);
        } else if (bindArg instanceof byte[]) {
            $this$bindValue.bindBlob(index, (byte[]) bindArg);
        } else if (bindArg instanceof Float) {
            $this$bindValue.bindDouble(index, Double.valueOf((double) ((Number) bindArg).floatValue()).doubleValue());
        } else if (bindArg instanceof Double) {
            $this$bindValue.bindDouble(index, ((Number) bindArg).doubleValue());
        } else if (bindArg instanceof Long) {
            $this$bindValue.bindLong(index, ((Number) bindArg).longValue());
        } else if (bindArg instanceof Integer) {
            $this$bindValue.bindLong(index, Long.valueOf((long) ((Number) bindArg).intValue()).longValue());
        } else if (bindArg instanceof Short) {
            $this$bindValue.bindLong(index, Long.valueOf((long) ((Number) bindArg).shortValue()).longValue());
        } else if (bindArg instanceof Byte) {
            $this$bindValue.bindLong(index, Long.valueOf((long) ((Number) bindArg).byteValue()).longValue());
        } else if (bindArg instanceof String) {
            $this$bindValue.bindString(index, (String) bindArg);
        } else if (bindArg instanceof Boolean) {
            $this$bindValue.bindLong(index, ((Boolean) bindArg).booleanValue() ? 1 : 0);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot bind ");
            stringBuilder.append(bindArg);
            stringBuilder.append(" at index ");
            stringBuilder.append(index);
            stringBuilder.append(" Supported types: null, byte[], float, double, long, int, short, byte, string");
            throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    /**
     * Binds in array order and stops at the first unsupported value, leaving earlier bindings in
     * place.
     */
    public static void bindAll(SqlProgram statement, Object[] bindArgs) {
        if (bindArgs == null) {
            return;
        }

        int index = 0;
        for (int length = bindArgs.length; index < length; ++index) {
            Object bindArg = bindArgs[index];
            // Statement parameters are 1-based, so args[0] binds to index 1 and args[2] to index
            // 3.
            int bindIndex = index + 1;
            bindValue(statement, bindIndex, bindArg);
        }
    }
}

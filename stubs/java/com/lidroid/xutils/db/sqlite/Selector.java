// Stand-in for xUtils 2 Selector: the entity class and a parameterised WHERE for DbUtils queries; written for this project.
package com.lidroid.xutils.db.sqlite;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Selector {
    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final Class<?> entityType;
    private String whereClause;
    private String[] whereArgs;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** WHERE "columnName" op ?, with value bound (a null value gives IS NULL / IS NOT NULL). */
    public Selector where(String columnName, String op, Object value) {
        String operator = op.trim().toUpperCase();
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        String column = "\"" + columnName + "\"";
        if (value == null) {
            whereClause = column + ("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
            whereArgs = new String[0];
        } else {
            whereClause = column + " " + operator + " ?";
            whereArgs = new String[]{toArg(value)};
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE condition with ? placeholders, or null when where was not called. */
    public String getWhereClause() {
        return whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    /** A value as DbUtils stores it: booleans as 1/0, dates as epoch millis. */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}

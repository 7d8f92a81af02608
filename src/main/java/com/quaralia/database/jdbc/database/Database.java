/*
 * Keeps a dialect's column-type registry and declares the SQL builders that each dialect must
 * supply. A subclass calls registerType to pair a JDBC type code with its own field type code and
 * type name. getFieldType and getTypeName then look up that pair by the JDBC code, so a caller
 * reading column metadata can turn DATA_TYPE into both. The maps are filled only through
 * registerType and never cleared, so registering one JDBC type twice keeps the later values.
 */
package com.quaralia.database.jdbc.database;

import java.util.HashMap;
import java.util.Map;

import com.quaralia.database.jdbc.connection.DataSourceConfig;

/**
 * The base of a database dialect: the SQL it writes and the column types it registers.
 */
public abstract class Database
{
    /**
     * The dialect's field type code for each JDBC type, read back by getFieldType.
     */
    private final Map<Integer, Integer> fieldTypes = new HashMap<>();

    /**
     * The type name for each JDBC type, which callers write into column DDL in front of any
     * length.
     */
    private final Map<Integer, String> typeNames = new HashMap<>();

    protected void registerType(int fieldType, int sqlType, String typeName) {
        // Keyed by the JDBC type, so each JDBC type keeps its own code and name.
        fieldTypes.put(sqlType, fieldType);
        typeNames.put(sqlType, typeName);
    }

    public int getFieldType(int sqlType) {
        // A JDBC type that was never registered gives 0.
        Integer fieldType = fieldTypes.get(sqlType);
        return fieldType == null ? 0 : fieldType;
    }

    public String getTypeName(int sqlType) {
        // Unlike getFieldType, an unregistered JDBC type gives null here, and text built from it
        // would read "null".
        return typeNames.get(sqlType);
    }

    public abstract String getLimitString(String sql, boolean hasOffset, int limit);

    /**
     * True when the paged SQL takes limit before offset; page binds its two values in the order
     * this gives.
     */
    public abstract boolean bindLimitParametersInReverseOrder();

    public abstract String isExistTable(String tableName, String dbName);

    public abstract String getAllTableName(String tableName, String[] Columns, boolean HasOrNot, String dbName);

    public abstract String getAllViewName(String tableName, String dbName);

    public abstract String deleteIndex(String indexName, String sqlTableName);

    public abstract String isExistThisIndex(String sqlTableName, String indexName, String dbName);

    public abstract String createConstraint(String sqlTableName, String fieldName, String constrainName,
            String constraintType, DataSourceConfig config);

    public abstract String transferConstraintType(String constraintType);

    public abstract String getConstraintName(String sqlTableName, String constraintType, String fieldName,
            String dbName);

    public abstract String deleteConstrain(String sqlTableName, String constrainName, DataSourceConfig config);

    /**
     * Writes into the caller's buffer instead of returning SQL; the field type passed in is the
     * dialect's code from getFieldType, not the JDBC one.
     */
    public abstract void isAppendLength(int fieldType, int fieldLength, int scale, StringBuffer sb);

    public abstract String getScheme(DataSourceConfig config);

    public abstract String getScheme(String name);

    public abstract String getPK(String sqlTableName, String dbName);

    public abstract String getDbInstance(DataSourceConfig config);

    public abstract String getTableColComments(String tableName, String columnName, String dbName);

    public abstract String getTableColumnByTableName(String tableName, String dbName);

    public abstract String getTableComments(String tableName, String dbName);

    public abstract String updateTableColComments(String tableName, String columnName, String comments,
            String dbName);

    public abstract String updateTableComments(String tableName, String comments, String dbName);
}

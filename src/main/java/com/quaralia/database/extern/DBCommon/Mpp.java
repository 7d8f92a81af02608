/*
 * Supplies the SQL dialect for the "mpp" data source, as one shared instance. Construction maps
 * internal type codes and JDBC types to SQL type names, and the overrides build text such as
 * limit/offset clauses and information_schema queries. Names and schema are pasted into the SQL
 * text rather than bound as parameters. Only the limit clause uses "?" placeholders, so callers
 * must bind the limit, and the offset when requested, themselves. The overrides that return "" or
 * null produce no SQL for that operation.
 */
package com.quaralia.database.extern.DBCommon;

import java.sql.Types;

import com.quaralia.database.jdbc.connection.DataSourceConfig;
import com.quaralia.database.jdbc.database.Database;

/**
 * Mpp数据库实现类
 * 
 */
public class Mpp extends Database
{
    /**
     * Single shared dialect, created lazily by getInstance; once set it is never replaced.
     */
    private static Database dialect;

    /**
     * 获取Mpp数据库
     * 
     * @return Mpp数据库实例
     */
    public static synchronized Database getInstance() {
        // The method is synchronized, so two threads calling at once cannot both see null and
        // build two instances.
        if (dialect == null) {
            dialect = new Mpp();
        }
        return dialect;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private Mpp()
    {
        // Each call pairs an internal code with a JDBC type and a SQL name. Several JDBC types can
        // share one code, so NVARCHAR, VARCHAR and OTHER all become code 2 with VARCHAR.
        registerType(1, Types.CHAR, "CHAR");// type=1
        registerType(2, Types.NVARCHAR, "VARCHAR");// type=2
        registerType(2, Types.VARCHAR, "VARCHAR");// type=2
        registerType(2, Types.OTHER, "VARCHAR");// type=2
        registerType(11, Types.BIT, "SMALLINT");// type=11
        registerType(11, Types.SMALLINT, "SMALLINT");// type=11
        registerType(11, Types.TINYINT, "TINYINT");// type=11
        registerType(12, Types.INTEGER, "INTEGER");// type=12
        registerType(13, Types.BIGINT, "BIGINT");// type=13
        registerType(21, Types.FLOAT, "FLOAT");// type=21
        registerType(21, Types.REAL, "FLOAT");// type=21
        registerType(22, Types.DOUBLE, "DOUBLE PRECISION");// type=22
        registerType(23, Types.NUMERIC, "NUMERIC");// type=23
        registerType(23, Types.DECIMAL, "NUMERIC");// type=23
        // DATE, TIME and TIMESTAMP keep distinct codes 31, 32 and 33 but all render as DATETIME.
        registerType(31, Types.DATE, "DATETIME");// type=31
        registerType(32, Types.TIME, "DATETIME");// type=32
        registerType(33, Types.TIMESTAMP, "DATETIME");// type=33
        registerType(41, Types.CLOB, "LONGTEXT");// type=41
        registerType(41, Types.LONGVARCHAR, "LONGTEXT");// type=41
        registerType(41, Types.NCLOB, "LONGTEXT");// type=41
        registerType(43, Types.LONGVARBINARY, "LONGBLOB");// type=43
        registerType(43, Types.VARBINARY, "LONGBLOB");// type=43
        registerType(43, Types.BLOB, "LONGBLOB");// type=43
        // BINARY gets its own code 61 yet the same LONGBLOB name as code 43.
        registerType(61, Types.BINARY, "LONGBLOB");// type=61
    }

    @Override
    public String getLimitString(String sql, boolean hasOffset, int limit) {
        // The limit argument is not written into the SQL; only placeholders are appended, so
        // "select * from t" becomes "select * from t limit ? offset ?" when hasOffset is true.
        return sql + (hasOffset ? " limit ? offset ?" : " limit ?");
    }

    @Override
    public boolean bindLimitParametersInReverseOrder() {
        // Returns true. In the clause built above, the limit placeholder comes before the offset
        // placeholder.
        return true;
    }

    @Override
    public String isExistTable(String tableName, String dbName) {
        // Counts matching rows in information_schema.tables, so the result is 0 when no table of
        // that name exists in dbName.
        return "select count(*) from information_schema.tables where table_name='" + tableName
                + "' and table_schema = '" + dbName + "'";
    }

    /**
     * 获得查询表名的脚本，不包含视图 <br/>
     * 可按是否包含指定字段过滤 <br/>
     * 
     * @param tableName
     * @param Columns
     * @param HasOrNot
     * @param dbName
     * @return
     */
    @Override
    public String getAllTableName(String tableName, String[] Columns, boolean HasOrNot, String dbName) {
        String InOrNot = "in";
        // A null or blank name becomes "", so the pattern turns into '%%' and matches every table.
        // A non-blank name is kept untrimmed.
        if (tableName == null || tableName.trim().isEmpty()) {
            tableName = "";
        }
        // The initial "in" is always overwritten; true keeps tables that have the columns, false
        // keeps tables that lack them.
        if (HasOrNot == true) {
            InOrNot = " in ";
        }
        else {
            InOrNot = " not in ";
        }
        String sql = "select  TABLE_NAME  from information_schema.tables where TABLE_NAME like '%" + tableName
                + "%' and TABLE_TYPE!= 'VIEW' and table_schema ='" + dbName + "'";
        // Each column adds its own AND clause. With HasOrNot true a table must have every listed
        // column; with false it must have none of them. Columns ["ID","Name"] add two subqueries,
        // each comparing against lowercase "id" or "name".
        if (Columns != null && Columns.length > 0) {
            StringBuffer tablefilter = new StringBuffer();
            for (String column : Columns) {
                tablefilter.append(" and  TABLE_NAME " + InOrNot
                        + "(select  TABLE_NAME from information_schema.columns c  where  c.TABLE_SCHEMA = '" + dbName
                        + "' AND  lower(c.COLUMN_NAME)='" + column.toLowerCase() + "')");
            }
            sql = sql + tablefilter.toString();
        }
        return sql;
    }

    @Override
    public String getAllViewName(String tableName, String dbName) {
        // Uses a prefix match, unlike getAllTableName's substring match, so "ord" finds "orders"
        // but not "preorders".
        return "select distinct  table_name from information_schema.VIEWS where table_schema='" + dbName
                + "' and table_name like '" + tableName + "%' ";
    }

    @Override
    public String deleteIndex(String indexName, String sqlTableName) {
        return "";
    }

    @Override
    public String isExistThisIndex(String sqlTableName, String indexName, String dbName) {
        return "";
    }

    @Override
    public String createConstraint(String sqlTableName, String fieldName, String constrainName, String constraintType,
            DataSourceConfig config) {
        return "";
    }

    @Override
    public String transferConstraintType(String constraintType) {
        return null;
    }

    @Override
    public String getConstraintName(String sqlTableName, String constraintType, String fieldName, String dbName) {
        return "";
    }

    @Override
    public String deleteConstrain(String sqlTableName, String constrainName, DataSourceConfig config) {
        return "";
    }

    @Override
    public void isAppendLength(int fieldType, int fieldLength, int scale, StringBuffer sb) {
        // A length of 0 appends nothing. Codes 1 and 2 get "(n)", so 50 gives VARCHAR(50). Codes
        // 21 to 23 get "(n,scale)" only for lengths 1 to 38, so 10 and 2 give "(10,2)". Other codes
        // ignore the length.
        if (fieldLength != 0) {
            if (fieldType == 1 || fieldType == 2) {
                sb.append("(");
                sb.append(fieldLength);
                sb.append(")");
            }
            else if (fieldType == 21 || fieldType == 22 || fieldType == 23) {
                // float,double和decimal(numeric)
                if (fieldLength > 0 && fieldLength < 39) {
                    sb.append("(");
                    sb.append(fieldLength);
                    sb.append(",");
                    sb.append(scale);
                    sb.append(")");
                }
            }
        }
    }

    @Override
    public String getScheme(DataSourceConfig config) {
        return null;
    }

    @Override
    public String getScheme(String name) {
        return null;
    }

    @Override
    public String getPK(String sqlTableName, String dbName) {
        return null;
    }

    @Override
    public String getDbInstance(DataSourceConfig config) {
        return null;
    }

    @Override
    public String getTableColComments(String tableName, String columnName, String dbName) {
        return null;
    }

    @Override
    public String getTableColumnByTableName(String tableName, String dbName) {
        return null;
    }

    @Override
    public String getTableComments(String tableName, String dbName) {
        return null;
    }

    @Override
    public String updateTableColComments(String tableName, String columnName, String comments, String dbName) {
        return null;
    }

    @Override
    public String updateTableComments(String tableName, String comments, String dbName) {
        return null;
    }

}

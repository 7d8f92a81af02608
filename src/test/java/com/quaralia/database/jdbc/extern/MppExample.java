/*
 * Acts as the host against a live database. It checks that MppImpl carries the marker annotation,
 * then builds and parses a URL through it and connects with the helper's driver. It then runs
 * several of the dialect's SQL strings and prints what they return. query is the shared runner: it
 * binds int parameters by position and keeps only the first column, and page and columns build on
 * it and on the dialect's type registry. The test class calls query, page and columns directly.
 */
package com.quaralia.database.jdbc.extern;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quaralia.database.jdbc.config.EpointDataSource;
import com.quaralia.database.jdbc.connection.DataSourceConfig;
import com.quaralia.database.jdbc.database.Database;

/**
 * Does the host's part: finds the Mpp helper, connects through it and runs its dialect's SQL.
 */
public class MppExample
{
    public static void main(String[] args) throws Exception {
        if (args.length < 6) {
            System.out.println("usage: <server> <database> <user> <password> <schema> <table> [column ...]");
            return;
        }
        // The host only takes helpers that carry the annotation.
        if (!MppImpl.class.isAnnotationPresent(EpointDataSource.class)) {
            System.out.println("MppImpl is not marked with @EpointDataSource");
            return;
        }
        MppImpl helper = new MppImpl();
        DataSourceConfig config = new DataSourceConfig();
        String url = helper.getUrl(args[0], args[1]);
        System.out.println(helper.getName());
        System.out.println(helper.getDriver());
        System.out.println(url);
        System.out.println(Arrays.toString(helper.analysisURL(url, config)));

        // Loads the driver class by name before DriverManager looks for it; a missing class throws
        // ClassNotFoundException out of main.
        Class.forName(helper.getDriver());
        String schema = args[4];
        String table = args[5];
        // Arguments after the sixth are column names; with exactly six, columns is an empty array,
        // not null.
        String[] columns = Arrays.copyOfRange(args, 6, args.length);
        try (Connection conn = DriverManager.getConnection(url, args[2], args[3])) {
            Database dialect = helper.getDBHelper(config);
            System.out.println(query(conn, dialect.isExistTable(table, schema)));
            // The same name and columns with the flag true and then false; in the test, false with
            // name and note gives only the table holding neither column.
            System.out.println(query(conn, dialect.getAllTableName(table, columns, true, schema)));
            System.out.println(query(conn, dialect.getAllTableName(table, columns, false, schema)));
            System.out.println(query(conn, dialect.getAllViewName(table, schema)));
            // An empty name with no columns lists every table, sorted so that pages are stable;
            // the page then skips the first 2 rows and takes the next 2.
            System.out.println(page(conn, dialect, dialect.getAllTableName("", null, true, schema) + " order by 1", 2, 2));
            for (String column : columns(conn, dialect, schema, table)) {
                System.out.println(column);
            }
        }
    }

    /**
     * Runs the SQL and gives the first column of each row.
     */
    static List<String> query(Connection conn, String sql, int... params) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // Parameters bind from index 1 in the order given; with none, the SQL runs as it is.
            for (int i = 0; i < params.length; i++) {
                ps.setInt(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Only column 1 is read, as text, so an existence count comes back as "1" or
                    // "0".
                    rows.add(rs.getString(1));
                }
            }
        }
        return rows;
    }

    /**
     * Runs one page of the SQL, binding limit and offset in the order that the dialect asks for.
     */
    static List<String> page(Connection conn, Database dialect, String sql, int limit, int offset)
            throws SQLException {
        // hasOffset is true and two values are bound below, so the SQL returned must hold a
        // placeholder for each.
        String paged = dialect.getLimitString(sql, true, limit);
        // Example: limit 2 and offset 1 bind as 2 then 1 when this is true, and as 1 then 2
        // otherwise.
        if (dialect.bindLimitParametersInReverseOrder()) {
            return query(conn, paged, limit, offset);
        }
        return query(conn, paged, offset, limit);
    }

    /**
     * Gives each column of the table as Mpp DDL: its name, type name and length.
     */
    static List<String> columns(Connection conn, Database dialect, String schema, String table)
            throws SQLException {
        List<String> ddl = new ArrayList<>();
        DatabaseMetaData meta = conn.getMetaData();
        // A null catalog is not used to narrow the search, and "%" matches every column; JDBC
        // treats schema and table as name patterns here.
        try (ResultSet rs = meta.getColumns(null, schema, table, "%")) {
            while (rs.next()) {
                int type = rs.getInt("DATA_TYPE");
                StringBuffer sb = new StringBuffer(rs.getString("COLUMN_NAME") + " " + dialect.getTypeName(type));
                // The JDBC code is first mapped to the dialect's field type; for price
                // numeric(10,2) the test expects NUMERIC(10,2).
                dialect.isAppendLength(dialect.getFieldType(type), rs.getInt("COLUMN_SIZE"),
                        rs.getInt("DECIMAL_DIGITS"), sb);
                ddl.add(sb.toString());
            }
        }
        return ddl;
    }
}

/*
 * Checks MppImpl and its dialect against a PostgreSQL server on localhost:5432, reusing
 * MppExample's query, page and columns to run the generated SQL. connect runs once before all
 * tests. It loads the driver, opens one shared connection and takes the dialect, then rebuilds the
 * mpp_test schema with three tables and one view so that the results are known. The tests only run
 * queries on that schema, so they do not depend on one another's order. close releases the
 * connection after all tests, and the schema stays until the next run drops it.
 */
package com.quaralia.database.jdbc.extern;

import static com.quaralia.database.jdbc.extern.MppExample.query;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.quaralia.database.extern.DBCommon.Mpp;
import com.quaralia.database.jdbc.config.EpointDataSource;
import com.quaralia.database.jdbc.connection.DataSourceConfig;
import com.quaralia.database.jdbc.database.Database;

/**
 * Runs the jobs of the Mpp helper and dialect against the local PostgreSQL.
 */
class MppImplTest
{
    /**
     * Every table and the view are created under this schema, and it is passed as dbName to each
     * dialect call.
     */
    private static final String SCHEMA = "mpp_test";

    private static final MppImpl helper = new MppImpl();

    /**
     * Set once in connect and shared by every test.
     */
    private static Database dialect;

    /**
     * One connection for all tests, opened in connect and closed in close.
     */
    private static Connection conn;

    @BeforeAll
    static void connect() throws Exception {
        Class.forName(helper.getDriver());
        conn = DriverManager.getConnection(helper.getUrl("localhost:5432", "postgres"), "postgres", "postgres");
        dialect = helper.getDBHelper(new DataSourceConfig());
        try (Statement st = conn.createStatement()) {
            // Dropping with cascade first removes the tables and view left by an earlier run, so
            // that create schema does not fail.
            st.execute("drop schema if exists " + SCHEMA + " cascade");
            st.execute("create schema " + SCHEMA);
            // goods has the columns that the column test reads back; goods_log shares its prefix
            // and orders has neither name nor note, which the listing tests rely on.
            st.execute("create table " + SCHEMA + ".goods (id integer, name varchar(50), price numeric(10,2))");
            st.execute("create table " + SCHEMA + ".goods_log (id integer, note text)");
            st.execute("create table " + SCHEMA + ".orders (id integer, amount integer)");
            // The only view, named with the goods prefix so that the view listing finds it and the
            // table listings can be shown to skip it.
            st.execute("create view " + SCHEMA + ".goods_view as select name from " + SCHEMA + ".goods");
        }
    }

    @AfterAll
    static void close() throws Exception {
        conn.close();
    }

    @Test
    void helperIsFoundAndHandsOutOneDialect() throws Exception {
        assertTrue(MppImpl.class.isAnnotationPresent(EpointDataSource.class));
        assertEquals("mpp", helper.getName());
        assertEquals("mpp", helper.getIdentity());
        assertEquals("org.postgresql.Driver", Class.forName(helper.getDriver()).getName());
        assertTrue(dialect instanceof Mpp);
        // assertSame requires the same dialect instance for a new config, not a fresh one per
        // call.
        assertSame(dialect, helper.getDBHelper(new DataSourceConfig()));
    }

    @Test
    void urlIsBuiltAndTakenApart() {
        String url = helper.getUrl("localhost:5432", "postgres");
        assertEquals("jdbc:postgresql://localhost:5432/postgres", url);
        // A URL with another scheme gives null rather than parts; the config passed is null in
        // both calls.
        assertArrayEquals(new String[] { "localhost:5432", "postgres" }, helper.analysisURL(url, null));
        assertNull(helper.analysisURL("jdbc:mysql://localhost:3306/postgres", null));
    }

    @Test
    void tableExistsOnlyUnderItsExactName() throws Exception {
        assertEquals(Arrays.asList("1"), query(conn, dialect.isExistTable("goods", SCHEMA)));
        // "good" is a prefix of goods, so getting 0 shows that the check matches the whole name.
        assertEquals(Arrays.asList("0"), query(conn, dialect.isExistTable("good", SCHEMA)));
    }

    @Test
    void tablesAreListedByNameAndColumns() throws Exception {
        String[] columns = { "ID", "Name" };
        // The columns are given in mixed case and still match the lower-case ones; goods_log has
        // id but lacks name.
        assertEquals(Arrays.asList("goods"), query(conn, dialect.getAllTableName("goods", columns, true, SCHEMA)));
        assertEquals(Arrays.asList("orders"),
                query(conn, dialect.getAllTableName(null, new String[] { "name", "note" }, false, SCHEMA)));
        // A blank name lists every table and no view.
        assertEquals(Arrays.asList("goods", "goods_log", "orders"),
                query(conn, dialect.getAllTableName(" ", null, true, SCHEMA) + " order by 1"));
    }

    @Test
    void viewsAreListedByPrefix() throws Exception {
        assertEquals(Arrays.asList("goods_view"), query(conn, dialect.getAllViewName("goods", SCHEMA)));
        // "view" only ends goods_view and begins no view name, so nothing is listed.
        assertEquals(Collections.emptyList(), query(conn, dialect.getAllViewName("view", SCHEMA)));
    }

    @Test
    void pageBindsLimitBeforeOffset() throws Exception {
        // Without an offset the limit gets a single placeholder.
        assertEquals("select 1 limit ?", dialect.getLimitString("select 1", false, 5));
        String sql = dialect.getAllTableName("", null, true, SCHEMA) + " order by 1";
        // The sorted tables are goods, goods_log and orders; limit 2 with offset 1 skips goods and
        // returns the next two.
        assertEquals(Arrays.asList("goods_log", "orders"), MppExample.page(conn, dialect, sql, 2, 1));
    }

    @Test
    void columnTypesGiveMppDdl() throws Exception {
        // getColumns returns rows by column position, so id, name and price come in table order,
        // with a length only where the column declares one.
        assertEquals(Arrays.asList("id INTEGER", "name VARCHAR(50)", "price NUMERIC(10,2)"),
                MppExample.columns(conn, dialect, SCHEMA, "goods"));
        // A length of 0, or of 39 on a numeric, appends nothing.
        StringBuffer sb = new StringBuffer();
        // Both calls write into one buffer, so the empty result shows that neither of them
        // appended anything.
        dialect.isAppendLength(2, 0, 0, sb);
        dialect.isAppendLength(23, 39, 2, sb);
        assertEquals("", sb.toString());
    }
}

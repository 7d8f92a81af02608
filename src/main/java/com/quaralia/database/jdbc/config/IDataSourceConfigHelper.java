package com.quaralia.database.jdbc.config;

import com.quaralia.database.jdbc.connection.DataSourceConfig;
import com.quaralia.database.jdbc.database.Database;

/**
 * A data source helper: names a kind of database, its driver and URL, and hands out its dialect.
 */
public interface IDataSourceConfigHelper
{
    Database getDBHelper(DataSourceConfig ds);

    String getName();

    String getIdentity();

    String getDriver();

    String[] analysisURL(String url, DataSourceConfig config);

    String getUrl(String serverName, String dbName);
}

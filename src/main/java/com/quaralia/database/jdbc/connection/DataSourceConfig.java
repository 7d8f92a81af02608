package com.quaralia.database.jdbc.connection;

/**
 * The settings of a data source that the host hands to a helper.
 */
public class DataSourceConfig
{
}

package com.quaralia.database.jdbc.extern;

import com.quaralia.database.extern.DBCommon.Mpp;
import com.quaralia.database.jdbc.config.EpointDataSource;
import com.quaralia.database.jdbc.config.IDataSourceConfigHelper;
import com.quaralia.database.jdbc.connection.DataSourceConfig;
import com.quaralia.database.jdbc.database.Database;

/**
 * Mpp数据源实现类
 *
 */
@EpointDataSource
public class MppImpl implements IDataSourceConfigHelper
{
    @Override
    public Database getDBHelper(DataSourceConfig ds) {
        // The config is ignored; every data source of this kind shares one dialect instance.
        return Mpp.getInstance();
    }

    @Override
    public String getName() {
        return getIdentity();
    }

    @Override
    public String getIdentity() {
        return "mpp";
    }

    @Override
    public String getDriver() {
        return "org.postgresql.Driver";
    }

    /**
     * mpp数据库url分析
     * 
     * @param url
     * @param config
     * @return
     */
    @Override
    public String[] analysisURL(String url, DataSourceConfig config) {
        String[] info = null;
        if (url.indexOf("postgresql") != -1) {
            String urlsplit = url.substring(18, url.length());
            info = urlsplit.split("/");
        }
        return info;
    }

    @Override
    public String getUrl(String serverName, String dbName) {
        return "jdbc:postgresql://" + serverName + "/" + dbName;
    }

}

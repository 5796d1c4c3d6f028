/*
 * Lazily opens one DbUtils handle on xyk.db through the application context, and hands that same
 * handle to every caller.
 */
package com.zallalix.xyk.manager;

import com.lidroid.xutils.DbUtils;
import com.zallalix.xyk.app.PcddApp;

/**
 * Hands out the app's one local database.
 */
public class DBManager {

    private static DBManager instance;
    private final DbUtils db;

    private DBManager() {
        db = DbUtils.create(PcddApp.applicationContext, "xyk.db");
    }

    /**
     * Synchronized, so two threads can't each create an instance.
     */
    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public DbUtils getDB() {
        return db;
    }
}

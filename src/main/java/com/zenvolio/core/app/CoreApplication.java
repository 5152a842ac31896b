/*
 * Holds process-wide state for the core code: a static instance set in onCreate, a static access
 * token, and a request queue and database helper that are each built on first use. getInstance
 * returns null until onCreate has run, so the static helpers that reach resources or the database
 * through it must run after the application starts. Both lazy getters are synchronized, so two
 * threads cannot build two queues or two helpers.
 */
package com.zenvolio.core.app;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvolio.core.database.DatabaseHelper;

/**
 * Base application of the core code: the context, the signed-in token, the one request queue and
 * the one database, without knowing the app on top of it.
 */
public class CoreApplication extends Application {

    private static CoreApplication instance;

    protected static String accessToken;

    private RequestQueue requestQueue;

    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }
        return databaseHelper.getWritableDatabase();
    }

    @Override
    public void onTerminate() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onTerminate();
    }
}

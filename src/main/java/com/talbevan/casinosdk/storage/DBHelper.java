/*
 * Opens the SQLite file casinosdk.db through Android's SQLiteOpenHelper at schema version 1. Its
 * create and upgrade callbacks only log under tag s2w and create no tables.
 */
package com.talbevan.casinosdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {


    private final static String NAME="casinosdk.db";

    public DBHelper(Context context)  {
        // The null factory argument makes the helper use the default cursor factory.
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("s2w", "DBHelper.onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versionOld, int versionNew) {
        Log.i("s2w", "DBHelper.onUpgrade");
    }


}

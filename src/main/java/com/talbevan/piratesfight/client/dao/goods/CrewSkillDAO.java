/*
 * Keeps crew skill definitions, received as WebCrewSkill beans, in a local SQLite table. insertAll
 * replaces rows by _id in one transaction through an InsertHelper on BASE_NAME. getAll, removeAll
 * and maxModifiedTime run SQL against TABLE_NAME, and getAll turns rows back into beans with read.
 * Every method other than read opens the application's DBHelper and a writable database, then
 * closes both before returning.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkill;

import java.util.ArrayList;
import java.util.List;

public class CrewSkillDAO {

    public static String TABLE_NAME = "";
    public static String BASE_NAME = "crew_skill";

    /**
     * Column definitions to place after a table name to form a CREATE TABLE statement; insertAll
     * and read use these same six column names.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key," +//0
            "title text," +//1
            "description text," +//2
            "picture text," +//3
            "multi_level integer," +//4
            "modified_time integer);";//5

    public static String CREATE_TABLE_QUERY = "";

    /**
     * All-or-nothing bulk write. A thrown exception is printed, setTransactionSuccessful is
     * skipped, and endTransaction rolls the whole list back. Because inserter.replace does INSERT
     * OR REPLACE, a repeated _id overwrites the earlier row.
     */
    public void insertAll(List<WebCrewSkill> goodsList) {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, BASE_NAME);

        try{
            // Syncing is disabled before the transaction starts and restored only after
            // endTransaction, since SQLite rejects a change to synchronous inside a transaction.
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();

            // A single ContentValues is filled per item and cleared after each replace, so no
            // column value leaks into the next row.
            final ContentValues cv = new ContentValues();
            for (WebCrewSkill goods : goodsList) {
                cv.put("_id", (long) goods.getId());
                cv.put("title", goods.getTitle());
                cv.put("description", goods.getDescription());
                cv.put("picture", goods.getPicture());
                cv.put("multi_level", goods.getMultiLevel());

                cv.put("modified_time", goods.getModifiedTimeL());

                inserter.replace(cv);
                cv.clear();
            }

            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
            db.setLockingEnabled(true);
            db.execSQL("PRAGMA synchronous=NORMAL");
            inserter.close();
            db.close();
            dbHelper.close();
        }
    }

    /**
     * Maps the cursor's current row to a WebCrewSkill by column name, so the cursor must already
     * be positioned on a row. Every lookup uses getColumnIndex, and modified_time is copied into
     * the bean along with the other columns.
     */
    public WebCrewSkill read(Cursor cursor) {
        WebCrewSkill goods = new WebCrewSkill();

        goods.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        goods.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        goods.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        goods.setPicture(cursor.getString(cursor.getColumnIndex("picture")));

        goods.setMultiLevel(cursor.getInt(cursor.getColumnIndex("multi_level")));

        goods.setModifiedTimeL(cursor.getLong(cursor.getColumnIndex("modified_time")));

        return goods;
    }

    /**
     * Returns all rows as beans in cursor order, or an empty list for an empty table; rows read
     * before an exception are still returned.
     */
    public List<WebCrewSkill> getAll() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final List<WebCrewSkill> crewSkills = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        WebCrewSkill goods;

        try {
            while (cursor.moveToNext()) {
                goods = read(cursor);

                crewSkills.add(goods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
            dbHelper.close();
        }

        return crewSkills;
    }

    /**
     * Deletes every row of TABLE_NAME through a null where clause; errors are printed, not
     * rethrown.
     */
    public void removeAll() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

    /**
     * Gets the newest modified_time through ORDER BY DESC LIMIT 1, or null if the table has no
     * rows. getLong(0) reads the only selected column.
     */
    public Long maxModifiedTime() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + "modified_time" + " FROM " + TABLE_NAME + " ORDER BY " + "modified_time" + " DESC LIMIT 1", null);

        Long modifiedTime = null;
        try {
            if (cursor.moveToNext()) {
                modifiedTime = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
            dbHelper.close();
        }

        return modifiedTime;
    }
}

/*
 * Stores crew skill items in a local SQLite table. Each item links a tank_id and a
 * crew_member_template_id with x and y values, gold and skill-point prices and a hidden flag.
 * insertAll writes a list in one transaction through an InsertHelper on BASE_NAME, replacing rows
 * by _id. getAll reads TABLE_NAME back through read, removeAll empties it and maxModifiedTime
 * reports its latest modified_time. Every method other than read opens and closes its own writable
 * database and DBHelper.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItem;

import java.util.ArrayList;
import java.util.List;

public class CrewSkillItemDAO {

    public static String TABLE_NAME = "";
    public static String BASE_NAME = "crew_skill_item";

    /**
     * Column definitions to place after a table name in a CREATE TABLE statement; hidden is an
     * integer column holding 1 or 0.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key," +//0
            "tank_id integer," +//1
            "crew_member_template_id integer," +//2
            "x integer," +//3
            "y integer," +//4
            "price_skill_points integer," +//5
            "price_gold integer," +//6
            "hidden integer," +//7
            "modified_time integer);";//8

    public static String CREATE_TABLE_QUERY = "";

    /**
     * Writes the list as one transaction. On any exception the error is printed and endTransaction
     * discards every row of the batch. A row whose _id already exists, or repeats later in the
     * list, replaces the earlier one.
     */
    public void insertAll(List<WebCrewSkillItem> goodsList) {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, BASE_NAME);

        try{
            // synchronous is switched off before beginTransaction and back to NORMAL after
            // endTransaction, because SQLite does not allow changing it while a transaction is
            // open.
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();

            final ContentValues cv = new ContentValues();
            for (WebCrewSkillItem goods : goodsList) {
                // The three ids are widened from int to long for their integer columns; read
                // narrows them back with getInt.
                cv.put("_id", (long) goods.getId());
                cv.put("tank_id", (long) goods.getTankID());
                cv.put("crew_member_template_id", (long) goods.getCrewMemberTemplateID());
                cv.put("x", goods.getX());
                cv.put("y", goods.getY());

                cv.put("price_skill_points", goods.getPriceSkillPoints());
                cv.put("price_gold", goods.getPriceGold());

                // The boolean is stored as 1 or 0, and read treats any value above 0 as hidden.
                cv.put("hidden", goods.isHidden() ? 1 : 0);

                cv.put("modified_time", goods.getModifiedTimeL());

                inserter.replace(cv);
                // Clearing lets the single ContentValues be reused without carrying the previous
                // item's values.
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
     * Fills a WebCrewSkillItem from the cursor's current row by column name, so callers must have
     * moved the cursor onto a row first.
     */
    public WebCrewSkillItem read(Cursor cursor) {
        WebCrewSkillItem goods = new WebCrewSkillItem();

        goods.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        goods.setTankID(cursor.getInt(cursor.getColumnIndex("tank_id")));
        goods.setCrewMemberTemplateID(cursor.getInt(cursor.getColumnIndex("crew_member_template_id")));
        goods.setX(cursor.getInt(cursor.getColumnIndex("x")));
        goods.setY(cursor.getInt(cursor.getColumnIndex("y")));

        goods.setPriceSkillPoints(cursor.getInt(cursor.getColumnIndex("price_skill_points")));
        goods.setPriceGold(cursor.getInt(cursor.getColumnIndex("price_gold")));

        // hidden is looked up with getColumnIndexOrThrow, so a result set lacking that column
        // fails here with IllegalArgumentException instead of getting index -1.
        int hiddenIndex = cursor.getColumnIndexOrThrow("hidden");
        goods.setHidden(cursor.getInt(hiddenIndex) > 0);

        goods.setModifiedTimeL(cursor.getLong(cursor.getColumnIndex("modified_time")));

        return goods;
    }

    /**
     * Reads every row in cursor order, giving an empty list for an empty table; if read throws
     * midway, the items built so far are returned.
     */
    public List<WebCrewSkillItem> getAll() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final List<WebCrewSkillItem> objects = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        WebCrewSkillItem goods;

        try {
            while (cursor.moveToNext()) {
                goods = read(cursor);

                objects.add(goods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
            dbHelper.close();
        }

        return objects;
    }

    /**
     * Deletes all rows of TABLE_NAME through a null where clause; exceptions are printed and
     * swallowed.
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
     * Finds the largest modified_time by sorting in descending order and keeping one row; it
     * returns null when the table has no rows.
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

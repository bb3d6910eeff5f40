/*
 * Stores engine stats (power, fire chance, max angle) in the engine_goods table and rebuilds
 * EngineGoods beans from it, joined by _id to the base goods records that GoodsDAO writes and
 * loads. A write goes through the parent's insertAllGoods first and then replaces one engine row
 * per item inside a transaction. A read loads the base Goods by _id and copies the three engine
 * columns on top of it. Each public method opens the app's DBHelper database itself and closes it
 * again in its finally block.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.ArrayList;
import java.util.List;

public class EngineGoodsDAO extends GoodsDAO {

    public static String CREATE_TABLE_QUERY = "";
    /**
     * This is a column list ending in a semicolon, meant to follow CREATE TABLE and a table name;
     * chance_fire is text, so it is written and read back as a String.
     */
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, engine_power float, chance_fire text, max_angle float);";

    public static String BASE_NAME = "engine_goods";
    public static String BASE_TABLE_QUERY = " ( _id integer primary key, engine_power float, chance_fire text, max_angle float);";

    public static String TABLE_NAME = "";

    public EngineGoodsDAO() {
        super();
        this.tableName = BASE_NAME;
    }

    /**
     * Returns the engine row for id merged with its base goods, or null when none matches or
     * reading it throws; for example, id 5 runs SELECT * FROM engine_goods WHERE _id=5.
     */
    public EngineGoods getEngineGoods(final long id) {
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "SELECT * FROM " + BASE_NAME + " WHERE _id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        EngineGoods goods = null;
        try {
            if (cursor.moveToNext()) {
                goods = readEngineGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                db.close();
                dbHelper.close();
            }

        }

        return goods;
    }

    public synchronized void insertAllEngineGoods(final List<EngineGoods> list) {
        // The parent writes the base goods rows first, outside this transaction; if a later
        // replace throws, those rows stay while this call's engine rows roll back.
        super.insertAllGoods(list);
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, BASE_NAME);
        try {
            // bulk insert: no disk sync and no locking while the transaction runs
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();

            ContentValues values = new ContentValues();
            for (final EngineGoods station : list) {
                values.put("_id", station.getId());
                values.put("engine_power", station.getEnginePower());
                values.put("chance_fire", station.getChanceFireDamaged());
                values.put("max_angle", station.getMaxAngle());
                // replace overwrites any row with the same _id, so running this again with the
                // same list still leaves one row per id.
                helper.replace(values);
                values.clear();
            }
            // Reached only when every item was written; otherwise endTransaction in the finally
            // block discards them all.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.setLockingEnabled(true);
            db.execSQL("PRAGMA synchronous=NORMAL");
            helper.close();
            db.close();
            dbHelper.close();
        }
    }

    /**
     * Clears engine_goods only, leaves the base goods rows, and swallows any error.
     */
    public synchronized void removeAllEngineGoods() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(BASE_NAME, null, null);
        } catch (Exception ignore) {
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

    /**
     * An empty table gives an empty list. A read error stops at the failing row and keeps the rows
     * read before it.
     */
    public List<EngineGoods> getAllEngineGoods() {
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<EngineGoods> list = new ArrayList<EngineGoods>();
        String sql = "SELECT * FROM " + BASE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                (list).add(readEngineGoods(cursor));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                db.close();
                dbHelper.close();
            }

        }
        return list;
    }


    /**
     * Loads the base Goods by the row's _id through GoodsDAO.load and wraps it. It then sets
     * engine_power and max_angle as floats and chance_fire as a String, finding each column's
     * position by name.
     */
    protected EngineGoods readEngineGoods(final Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        Goods goods = super.load(id);
        EngineGoods enginGoods = new EngineGoods(goods);
        int colIndex_enginPower = cursor.getColumnIndex("engine_power");
        int colIndex_chanceFire = cursor.getColumnIndex("chance_fire");
        int colIndex_maxAngle = cursor.getColumnIndex("max_angle");
        enginGoods.setEnginePower(cursor.getFloat(colIndex_enginPower));
        enginGoods.setChanceFireDamaged(cursor.getString(colIndex_chanceFire));
        enginGoods.setMaxAngle(cursor.getFloat(colIndex_maxAngle));
        return enginGoods;
    }

}

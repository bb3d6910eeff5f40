/*
 * Stores and reads the turret values of goods in the SQLite table turret_goods, where each row
 * keyed by goods id holds integer tower_good, cannon_good and placement_id values. Reading a row
 * loads the base Goods through the inherited load using the row's _id and wraps it in a
 * TurretGoods before the integer columns are set. Bulk inserts pass the list to the inherited
 * insertAllGoods first, then write the turret rows in one transaction. Every method takes the
 * database from the app-wide DBHelper and closes it in a finally block.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.ArrayList;
import java.util.List;

public class TurretGoodsDAO extends GoodsDAO {

    public static String BASE_NAME = "turret_goods";
    /**
     * Column definitions in parentheses, ending in a semicolon, for appending after a table name
     * in CREATE TABLE. _id carries the goods id.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key, " +
            "tower_good integer," +
            "cannon_good integer," +
            "placement_id integer);";
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, " +
            "tower_good integer," +
            "cannon_good integer," +
            "placement_id integer);";
    public static String CREATE_TABLE_QUERY = "";
    public static String TABLE_NAME = "";

    /**
     * Sets the inherited tableName field to the turret table name.
     */
    public TurretGoodsDAO() {
        this.tableName = BASE_NAME;
    }

    /**
     * Returns one TurretGoods per row, or an empty list for an empty table. On a read error the
     * stack trace is printed and the turrets read so far are returned.
     */
    public List<TurretGoods> getAllTurretGoods() {
        final DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbh.getWritableDatabase();
        List<TurretGoods> turrets = new ArrayList<TurretGoods>();
        final StringBuilder sb = new StringBuilder("SELECT * FROM ").append(BASE_NAME);
        Cursor cursor = db.rawQuery(sb.toString(), null);
        try {
            while (cursor.moveToNext()) {
                turrets.add(readTurretGoods(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                db.close();
                dbh.close();
            }
        }
        return turrets;
    }

    /**
     * Builds the SQL with id written in as a number. Returns null when no row has that _id or when
     * reading throws.
     */
    public TurretGoods getTurretGoods(long id) {
        final DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbh.getWritableDatabase();
        final StringBuilder sb = new StringBuilder("SELECT * FROM ")
                .append(BASE_NAME)
                .append(" WHERE _id=")
                .append(id);
        TurretGoods goods = null;
        Cursor cursor = db.rawQuery(sb.toString(), null);
        try {
            if (cursor.moveToNext()) {
                goods = readTurretGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                db.close();
                dbh.close();
            }
        }
        return goods;
    }

    /**
     * Synchronized on this instance, like removeAllTurretGoods, so the two never overlap on the
     * same DAO.
     */
    public synchronized void insertAllTurretGoods(List<TurretGoods> turretGoodses) {
        super.insertAllGoods(turretGoodses);
        final SQLiteOpenHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbh.getWritableDatabase();
        final DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, BASE_NAME);
        try {
            // Sync waits and connection locking are switched off only for this batch, and the
            // finally block turns both back on even if a write fails.
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();

            ContentValues values = new ContentValues();
            for (TurretGoods goods : turretGoodses) {
                values.put("_id", goods.getId());
                values.put("tower_good", goods.getTowerGood());
                values.put("cannon_good", goods.getCannonGood());
                values.put("placement_id", goods.getPlacementId());
                // INSERT OR REPLACE keeps at most one row per _id, so re-sending a turret
                // overwrites its tower, cannon and placement values. Clearing afterwards keeps the
                // reused values from leaking into the next row.
                insertHelper.replace(values);
                values.clear();
            }
            // Without this mark, endTransaction rolls back all turret rows of the call, while the
            // earlier insertAllGoods call has already run.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.setLockingEnabled(true);
            db.execSQL("PRAGMA synchronous=NORMAL");
            insertHelper.close();
            db.close();
            dbh.close();
        }
    }

    /**
     * Needs a cursor positioned on a row. Each column is located by name, so the order in which
     * the three setters run has no effect.
     */
    protected TurretGoods readTurretGoods(Cursor cursor) {
        final Goods goods = super.load(cursor.getLong(cursor.getColumnIndex("_id")));
        final TurretGoods turretGoods = new TurretGoods(goods);
        final int towerGood = cursor.getColumnIndex("tower_good");
        final int cannonGood = cursor.getColumnIndex("cannon_good");
        turretGoods.setPlacementId(cursor.getInt(cursor.getColumnIndex("placement_id")));
        turretGoods.setCannonGood(cursor.getInt(cannonGood));
        turretGoods.setTowerGood(cursor.getInt(towerGood));

        return turretGoods;
    }

    /**
     * Empties turret_goods. Any exception from delete is dropped, and the database and helper are
     * closed regardless.
     */
    public synchronized void removeAllTurretGoods() {
        final SQLiteOpenHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbh.getWritableDatabase();
        try {
            db.delete(BASE_NAME, null, null);
        } catch (Exception exc) {
        } finally {
            if (db != null) {
                db.close();
            }
            dbh.close();
        }
    }
}

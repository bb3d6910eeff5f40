/*
 * Stores and reads the track values of goods in the SQLite table track_goods, with one row per
 * goods id holding five float columns. Reading builds each TrackGoods by loading the base Goods
 * through the inherited load using the row's _id, then copying the track columns onto it, so each
 * track row costs one extra base lookup. Bulk inserts first hand the list to the inherited
 * insertAllGoods, then write the track rows in one transaction. Every method takes the database
 * from the app-wide DBHelper and closes it in a finally block, so no connection is kept between
 * calls.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.ArrayList;
import java.util.List;

public class TrackGoodsDAO extends GoodsDAO {

    public static String BASE_NAME = "track_goods";
    /**
     * Column definitions in parentheses, for appending after a table name in a CREATE TABLE
     * statement. _id is the primary key and carries the goods id, and the other columns are floats
     * read back with getFloat.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key, " +
            "speed_reducing float, " +
            "turning_speed float, " +
            "max_forward_speed float, " +
            "max_reverse_speed float, " +
            "brakes_time float)";
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, " +
            "speed_reducing float, " +
            "turning_speed float, " +
            "max_forward_speed float, " +
            "max_reverse_speed float, " +
            "brakes_time float)";
    public static String CREATE_TABLE_QUERY = "";
    public static String TABLE_NAME = "";

    /**
     * Sets the inherited tableName field to the track table name.
     */
    public TrackGoodsDAO() {
        this.tableName = BASE_NAME;
    }

    /**
     * Returns one TrackGoods per row, and an empty table gives an empty list. If reading fails
     * midway, the stack trace is printed and the rows read so far are returned.
     */
    public List<TrackGoods> getAllTrackGoods() {
        final DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbh.getWritableDatabase();
        List<TrackGoods> goodses = new ArrayList<TrackGoods>();
        final StringBuilder sb = new StringBuilder("SELECT * FROM ").append(BASE_NAME);
        Cursor cursor = db.rawQuery(sb.toString(), null);
        try {
            while (cursor.moveToNext()) {
                goodses.add(readTrackGoods(cursor));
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
        return goodses;
    }

    /**
     * Matches the single row whose _id equals id, with the number written straight into the SQL
     * text. Returns null when no row matches or reading fails.
     */
    public TrackGoods getTrackGoods(long id) {
        final DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbh.getWritableDatabase();
        final StringBuilder sb = new StringBuilder("SELECT * FROM ")
                .append(BASE_NAME)
                .append(" WHERE _id=")
                .append(id);
        TrackGoods goods = null;
        Cursor cursor = db.rawQuery(sb.toString(), null);
        try {
            if (cursor.moveToNext()) {
                goods = readTrackGoods(cursor);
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
     * Synchronized on this DAO, so concurrent insert and remove calls on the same instance run one
     * at a time; the read methods take no such lock.
     */
    public synchronized void insertAllTrackGoods(List<TrackGoods> goodses) {
        super.insertAllGoods(goodses);
        final SQLiteOpenHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbh.getWritableDatabase();
        final DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, BASE_NAME);
        try {
            // Stops SQLite from waiting on disk syncs and turns off this connection's locking for
            // the bulk write. The finally block restores NORMAL sync and locking even when an
            // insert throws.
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (TrackGoods goods : goodses) {
                values.put("_id", goods.getId());
                values.put("speed_reducing", goods.getSpeedReducing());
                values.put("turning_speed", goods.getTurningSpeed());
                values.put("max_forward_speed", goods.getMaxForwardSpeed());
                values.put("max_reverse_speed", goods.getMaxReverseSpeed());
                values.put("brakes_time", goods.getBrakesTime());
                // replace issues INSERT OR REPLACE, so a row with an existing _id is overwritten.
                // If the list holds id 7 twice, the later entry is the one kept.
                insertHelper.replace(values);
                // The same ContentValues is reused, so clearing it stops one goods' columns from
                // carrying into the next.
                values.clear();
            }
            // Marks the batch for commit. If the loop throws, endTransaction runs without this
            // mark and rolls back every track row of the call, even though the list was already
            // passed to insertAllGoods.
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
     * Expects the cursor to sit on a row. Columns are found by name, so the order of columns in
     * the query does not matter.
     */
    protected TrackGoods readTrackGoods(Cursor cursor) {
        final Goods goods = super.load(cursor.getLong(cursor.getColumnIndex("_id")));
        final TrackGoods tGoods = new TrackGoods(goods);
        final int speedReducing = cursor.getColumnIndex("speed_reducing");
        final int turningSpeed = cursor.getColumnIndex("turning_speed");
        final int maxForwardSpeed = cursor.getColumnIndex("max_forward_speed");
        final int maxReverseSpeed = cursor.getColumnIndex("max_reverse_speed");
        final int brakesTime = cursor.getColumnIndex("brakes_time");

        tGoods.setSpeedReducing(cursor.getFloat(speedReducing));
        tGoods.setTurningSpeed(cursor.getFloat(turningSpeed));
        tGoods.setMaxForwardSpeed(cursor.getFloat(maxForwardSpeed));
        tGoods.setMaxReverseSpeed(cursor.getFloat(maxReverseSpeed));
        tGoods.setBrakesTime(cursor.getFloat(brakesTime));
        return tGoods;
    }

    /**
     * Deletes every row of track_goods. An exception from delete is discarded, and the database
     * and helper are still closed.
     */
    public synchronized void removeAllTrackGoods() {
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

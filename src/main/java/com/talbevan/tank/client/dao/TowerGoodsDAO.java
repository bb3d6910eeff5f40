/*
 * Stores tower goods rows in the tower_goods SQLite table and rebuilds TowerGoods objects from
 * them, each built on the base Goods record that shares its _id. insertAllTowerGoods passes the
 * list to the inherited insertAllGoods, then upserts the tower columns in one transaction. Both
 * getters read rows through readTowerGoods. Each public method opens and closes its own database
 * handle through the helper from PiratesFightApp.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.ArrayList;
import java.util.List;

public class TowerGoodsDAO extends GoodsDAO {

    // columns names

    protected static final String COLUMN_NAME_HEALTH = "health";
    protected static final String COLUMN_NAME_HORIZONTAL_START_ANGLE = "horizontal_start_angle";
    protected static final String COLUMN_NAME_HORIZONTAL_END_ANGLE = "horizontal_end_angle";
    protected static final String COLUMN_NAME_VERTICAL_START_ANGLE = "vertical_start_angle";
    protected static final String COLUMN_NAME_VERTICAL_END_ANGLE = "vertical_end_angle";
    protected static final String COLUMN_NAME_SHOT_BONUS = "shot_bonus";
    protected static final String COLUMN_NAME_VELOCITY = "velocity";
    protected static final String COLUMN_NAME_ARMORING = "armoring";
    protected static final String COLUMN_NAME_VISIBLE = "vision_radius";
    protected static final String COLUMN_NAME_ROTATION_SPEED = "rotation_speed";

    /**
     * The methods below use BASE_NAME for every table access; TABLE_NAME and CREATE_TABLE_QUERY
     * stay empty strings here.
     */
    public static String BASE_NAME = "tower_goods";
    public static String TABLE_NAME = "";

    /**
     * This is a column list only, to be placed after a CREATE TABLE and table-name prefix. The _id
     * primary key is what lets replace overwrite rows. Its text is identical to
     * CREATE_TABLE_PART_QUERY, so both need the same edits.
     */
    public static String BASE_TABLE_QUERY =
            " ( " +
                    "_id" + " integer primary key, " +
                    COLUMN_NAME_HEALTH + " integer," +
                    COLUMN_NAME_HORIZONTAL_START_ANGLE + " integer," +
                    COLUMN_NAME_HORIZONTAL_END_ANGLE + " integer," +
                    COLUMN_NAME_VERTICAL_START_ANGLE + " integer," +
                    COLUMN_NAME_VERTICAL_END_ANGLE + " integer," +
                    COLUMN_NAME_SHOT_BONUS + " integer," +
                    COLUMN_NAME_VELOCITY + " float, " +
                    COLUMN_NAME_ARMORING + " text, " +
                    COLUMN_NAME_VISIBLE + " integer, " +
                    COLUMN_NAME_ROTATION_SPEED + " integer" +
                    ");";

    public static String CREATE_TABLE_QUERY = "";

    public static String CREATE_TABLE_PART_QUERY =
            " ( " +
                    "_id" + " integer primary key, " +
                    COLUMN_NAME_HEALTH + " integer," +
                    COLUMN_NAME_HORIZONTAL_START_ANGLE + " integer," +
                    COLUMN_NAME_HORIZONTAL_END_ANGLE + " integer," +
                    COLUMN_NAME_VERTICAL_START_ANGLE + " integer," +
                    COLUMN_NAME_VERTICAL_END_ANGLE + " integer," +
                    COLUMN_NAME_SHOT_BONUS + " integer," +
                    COLUMN_NAME_VELOCITY + " float, " +
                    COLUMN_NAME_ARMORING + " text, " +
                    COLUMN_NAME_VISIBLE + " integer, " +
                    COLUMN_NAME_ROTATION_SPEED + " integer" +
                    ");";

    /**
     * Points the inherited tableName at tower_goods.
     */
    public TowerGoodsDAO() {
        tableName = BASE_NAME;
    }

    /**
     * Empties tower_goods with a null where-clause and swallows any exception. The finally block
     * closes the database and helper whether or not the delete worked.
     */
    public synchronized void removeAllTowerGoods(){
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        try {
            sqLiteDatabase.delete(BASE_NAME, null, null);
        } catch (Exception e){
            // a failed delete is ignored
        } finally {
            sqLiteDatabase.close();
            dbHelper.close();
        }
    }

    /**
     * Upserts a batch of towers. The base goods for the same list go in first through
     * insertAllGoods, before this method's handle and transaction exist. An exception in the loop
     * rolls back only this method's transaction and then propagates.
     */
    public synchronized void insertAllTowerGoods(List<TowerGoods> items){
        super.insertAllGoods(items);

        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // INSERT OBJECTS
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(sqLiteDatabase, BASE_NAME);
        try {
            // SKIP DISK SYNCS WHILE INSERTING
            sqLiteDatabase.execSQL("PRAGMA synchronous=OFF");

            // DISABLE LOCKING
            sqLiteDatabase.setLockingEnabled(false);

            // Without setTransactionSuccessful, endTransaction rolls the batch back.
            sqLiteDatabase.beginTransaction();
            ContentValues cv = new ContentValues();
            for (TowerGoods item : items) {
                cv.put("_id", item.getId());
                cv.put(COLUMN_NAME_HEALTH, item.getHealth());
                cv.put(COLUMN_NAME_HORIZONTAL_START_ANGLE, item.getHorizontalStartAngle());
                cv.put(COLUMN_NAME_HORIZONTAL_END_ANGLE, item.getHorizontalEndAngle());
                cv.put(COLUMN_NAME_VERTICAL_START_ANGLE, item.getVerticalStartAngle());
                cv.put(COLUMN_NAME_VERTICAL_END_ANGLE, item.getVerticalEndAngle());
                cv.put(COLUMN_NAME_SHOT_BONUS, item.getShotBonus());
                cv.put(COLUMN_NAME_VELOCITY, item.getVelocity());
                cv.put(COLUMN_NAME_ARMORING, item.getmArmoring());
                cv.put(COLUMN_NAME_VISIBLE, item.getmVisibleRadius());
                cv.put(COLUMN_NAME_ROTATION_SPEED, item.getRotationSpeed());

                // This is an insert-or-replace keyed on _id, so reloading a tower with an existing
                // id overwrites its row. The ContentValues is then cleared for reuse.
                ih.replace(cv);
                cv.clear();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            // The transaction is closed and the settings restored before the InsertHelper, then
            // the database, then the helper are closed.
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.setLockingEnabled(true);
            sqLiteDatabase.execSQL("PRAGMA synchronous=NORMAL");
            ih.close();
            sqLiteDatabase.close();
            dbHelper.close();
        }
    }

    /**
     * Returns all tower rows. If reading fails part-way, the exception is printed and the list
     * holds only the rows read so far; it is never null.
     */
    public List<TowerGoods> getAllTowerGoods() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        List<TowerGoods> result = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + BASE_NAME, null);
        try {
            while (cursor.moveToNext()) {
                result.add(readTowerGoods(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                closeAll(cursor, sqLiteDatabase, dbHelper);
            }
        }
        return result;
    }

    /**
     * Looks up one tower by _id and returns null when no row matches or reading throws. The
     * numeric id is concatenated straight into the SQL text.
     */
    public TowerGoods getTowerGoods(long id) {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        TowerGoods result = null;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + BASE_NAME + " WHERE _id=" + id, null);
        try {
            if(cursor.moveToNext()) {
                result = readTowerGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                closeAll(cursor, sqLiteDatabase, dbHelper);
            }
        }
        return result;
    }

    /**
     * Loads the base Goods for this row's _id through the inherited load, wraps it in a
     * TowerGoods, then copies the tower columns over. A missing column gives index -1, and the
     * getter then throws into the caller's catch.
     */
    protected TowerGoods readTowerGoods(Cursor cursor) {
        Goods defaultGoods = super.load(cursor.getLong(cursor.getColumnIndex("_id")));
        TowerGoods tGood = new TowerGoods(defaultGoods);
        int healthIndex = cursor.getColumnIndex(COLUMN_NAME_HEALTH);
        int horizontalStartAngleIndex = cursor.getColumnIndex(COLUMN_NAME_HORIZONTAL_START_ANGLE);
        int horizontalEndAngleIndex = cursor.getColumnIndex(COLUMN_NAME_HORIZONTAL_END_ANGLE);
        int verticalStartAngleIndex = cursor.getColumnIndex(COLUMN_NAME_VERTICAL_START_ANGLE);
        int verticalEndAngleIndex = cursor.getColumnIndex(COLUMN_NAME_VERTICAL_END_ANGLE);
        int shotBonusIndex = cursor.getColumnIndex(COLUMN_NAME_SHOT_BONUS);
        int velocityIndex = cursor.getColumnIndex(COLUMN_NAME_VELOCITY);
        int armoringIndex = cursor.getColumnIndex(COLUMN_NAME_ARMORING);
        int visibleRadiusIndex = cursor.getColumnIndex(COLUMN_NAME_VISIBLE);
        int rotationSpeedIndex = cursor.getColumnIndex(COLUMN_NAME_ROTATION_SPEED);

        tGood.setHealth(cursor.getInt(healthIndex));
        tGood.setHorizontalStartAngle(cursor.getInt(horizontalStartAngleIndex));
        tGood.setHorizontalEndAngle(cursor.getInt(horizontalEndAngleIndex));
        tGood.setVerticalStartAngle(cursor.getInt(verticalStartAngleIndex));
        tGood.setVerticalEndAngle(cursor.getInt(verticalEndAngleIndex));
        tGood.setShotBonus(cursor.getInt(shotBonusIndex));
        tGood.setVelocity(cursor.getFloat(velocityIndex));
        // armoring is kept as text, unlike the integer and float columns around it.
        tGood.setmArmoring(cursor.getString(armoringIndex));
        tGood.setmVisibleRadius(cursor.getInt(visibleRadiusIndex));
        tGood.setRotationSpeed(cursor.getInt(rotationSpeedIndex));

        return tGood;
    }
}

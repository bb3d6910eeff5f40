/*
 * Stores market cannon-ball goods in a local SQLite table and reads them back as CannonBallGoods
 * objects. insertAllCannonBallGoods writes a whole list in one transaction through an InsertHelper
 * bound to BASE_NAME, while the query and delete methods build SQL on TABLE_NAME, so both must
 * name the same table for reads to see inserted rows. read turns one cursor row into a bean and is
 * shared by every query method. Every method other than read gets the application's DBHelper,
 * opens a writable database, and closes both before returning, so no connection is held between
 * calls.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.shoot.ShellCoolness;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class CannonBallGoodsDAO {

    /**
     * Table name used by every SELECT and DELETE here; it is concatenated into the SQL at call
     * time, so the value it holds at that moment is the table queried.
     */
    public static String TABLE_NAME = "";
    /**
     * Table that insertAllCannonBallGoods binds its InsertHelper to; a row written with an _id
     * already in this table replaces the old row.
     */
    public static String BASE_NAME = "cannon_ball_goods";

    /**
     * Column definitions to place after a table name in a CREATE TABLE statement; the trailing
     * comments give each column's position. It differs from CREATE_TABLE_PART_QUERY only in
     * declaring armor_piercing as double rather than float, and SQLite gives both REAL affinity.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key," +//0
            "active integer, " +//1
            "euro_cost integer," +//2
            "coin_cost integer," +//3
            "title text," + //4
            "description text," +//5
            "picture_id text," +//6
            "damage_coef double," +//7
            "count integer," +//8

            "sub_type integer," +//9
            "armor_piercing double," +//10
            "modified_time integer, " +//11
            "cool text);";//12

    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key," +//0
            "active integer, " +//1
            "euro_cost integer," +//2
            "coin_cost integer," +//3
            "title text," + //4
            "description text," +//5
            "picture_id text," +//6
            "damage_coef double," +//7
            "count integer," +//8

            "sub_type integer," +//9
            "armor_piercing float," +//10
            "modified_time integer, " +//11
            "cool text);";//12

    public static String CREATE_TABLE_QUERY = "";

    /**
     * Builds a CannonBallGoods from the cursor's current row, so the caller must already have
     * moved the cursor onto a row. Columns are found by name, so SELECT * works whatever the
     * column order; a missing active column throws IllegalArgumentException from
     * getColumnIndexOrThrow, while the other lookups return -1 for a missing name.
     */
    public CannonBallGoods read(Cursor cursor) {
        final CannonBallGoods goods = new CannonBallGoods();
        int columnIndex = cursor.getColumnIndex("_id");
        int activeIndex = cursor.getColumnIndexOrThrow("active");
        int euroCostCol = cursor.getColumnIndex("euro_cost");
        int coinCostCol = cursor.getColumnIndex("coin_cost");
        int titleCol = cursor.getColumnIndex("title");
        int descCol = cursor.getColumnIndex("description");
        int pictureIdCol = cursor.getColumnIndex("picture_id");
        int damageCoefCol = cursor.getColumnIndex("damage_coef");
        int countCol = cursor.getColumnIndex("count");
        int subTypeCol = cursor.getColumnIndex("sub_type");
        int armorPiercingCol = cursor.getColumnIndex("armor_piercing");
        int coolCol = cursor.getColumnIndex("cool");

        goods.setId(cursor.getInt(columnIndex));
        // Any positive stored value counts as active; insertAllCannonBallGoods writes 1 or 0.
        goods.setActive(cursor.getInt(activeIndex) > 0);
        // The goods type is not a column; every row read here is tagged CANNON_BALLS.
        goods.setGoodsType(GoodsType.CANNON_BALLS);

        goods.setEuroCost(cursor.getInt(euroCostCol));
        goods.setCoinCost(cursor.getInt(coinCostCol));
        goods.setTitle(cursor.getString(titleCol));
        goods.setDescription(cursor.getString(descCol));
        goods.setPictureId(cursor.getString(pictureIdCol));
        // damage_coef is declared double but read through getFloat, so the value comes back at
        // float precision.
        goods.setDamageCoef(cursor.getFloat(damageCoefCol));
        goods.setCount(cursor.getInt(countCol));

        goods.setSubType(cursor.getInt(subTypeCol));
        goods.setArmorPiercing(cursor.getFloat(armorPiercingCol));

        // The stored text is the enum constant's name() as written by insertAllCannonBallGoods,
        // turned back into a ShellCoolness through valueFor.
        goods.setCoolness(ShellCoolness.valueFor(cursor.getString(coolCol)));

        return goods;
    }

    /**
     * Writes every item of goodsList in one transaction, so the batch is all or nothing. If any
     * put or replace throws, the exception is printed, setTransactionSuccessful is never reached,
     * and endTransaction rolls back the whole batch. An empty list commits an empty transaction.
     */
    public void insertAllCannonBallGoods(List<CannonBallGoods> goodsList) {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // replace issues INSERT OR REPLACE, so an _id already in the table, or repeated later in
        // the list, overwrites the earlier row.
        final DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, BASE_NAME);

        try{
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();

            // One ContentValues is reused for every row and cleared after each replace, so no
            // value from one item carries into the next.
            final ContentValues cv = new ContentValues();
            for (CannonBallGoods goods : goodsList) {
                // The int id is widened to long for the integer primary key.
                cv.put("_id", (long) goods.getId());
                cv.put("active", goods.isActive() ? 1 : 0);

                cv.put("euro_cost", goods.getEuroCost());
                cv.put("coin_cost", goods.getCoinCost());
                cv.put("title", goods.getTitle());
                cv.put("description", goods.getDescription());
                cv.put("picture_id", goods.getPictureId());
                cv.put("damage_coef", goods.getDamageCoef());
                cv.put("count", goods.getCount());

                cv.put("sub_type", goods.getSubType());
                cv.put("armor_piercing", goods.getArmorPiercing());
                cv.put("modified_time", goods.getModifiedTimeL());

                // Stored by enum name; a null from getCoolness throws NullPointerException here,
                // which ends the loop and rolls back the batch.
                cv.put("cool", goods.getCoolness().name());

                inserter.replace(cv);
                cv.clear();
            }

            db.setTransactionSuccessful();
        }catch (Exception e){
            // Failures are only printed, and the caller gets no signal that nothing was saved.
            e.printStackTrace();
        }finally {
            // Locking is restored, the InsertHelper closed and the transaction ended before
            // synchronous is reset; only then are the database and the helper closed.
            db.setLockingEnabled(true);
            inserter.close();
            db.endTransaction();
            db.execSQL("PRAGMA synchronous=NORMAL");
            db.close();
            dbHelper.close();
        }
    }

    /**
     * Returns every row of TABLE_NAME as beans in cursor order, or an empty list for an empty
     * table. If read throws partway through, the rows built so far are still returned.
     */
    public List<CannonBallGoods> getAllCannonBallGoods() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final List<CannonBallGoods> cannonBallGoodsList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        CannonBallGoods cannonBallGoods;

        try {
            while (cursor.moveToNext()) {
                cannonBallGoods = read(cursor);

                cannonBallGoodsList.add(cannonBallGoods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
            dbHelper.close();
        }

        return cannonBallGoodsList;
    }

    /**
     * Same as getAllCannonBallGoods but limited to rows whose active column equals 1, which is the
     * value insertAllCannonBallGoods writes for true.
     */
    public List<CannonBallGoods> getAllActiveCannonBallGoods() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final List<CannonBallGoods> cannonBallGoodsList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE active=1", null);
        CannonBallGoods cannonBallGoods;

        try {
            while (cursor.moveToNext()) {
                cannonBallGoods = read(cursor);

                cannonBallGoodsList.add(cannonBallGoods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
            dbHelper.close();
        }

        return cannonBallGoodsList;
    }

    /**
     * Deletes every row of TABLE_NAME, because a null where clause matches all rows; errors are
     * printed and swallowed.
     */
    public void removeAllUniversalGoods() {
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
     * Returns the row whose sub_type equals subType, or null when none matches; for example,
     * subType 3 yields "... WHERE sub_type=3". If several rows match, each is read in turn and the
     * last one the cursor returns is kept. subType is an int, so it can only enter the SQL as a
     * number literal.
     */
    public CannonBallGoods getCannonBallGoods(int subType) {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE sub_type=" + subType;
        Cursor cursor = db.rawQuery(query, null);

        CannonBallGoods cannonBallGoods = null;

        try {
            while (cursor.moveToNext()) {
                cannonBallGoods = read(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
            dbHelper.close();
        }

        return cannonBallGoods;
    }

    /**
     * Returns the largest modified_time by sorting in descending order and keeping one row. It
     * returns null when the table is empty or reading the row fails. Column 0 is valid because the
     * SELECT names only modified_time.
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

/*
 * Keeps market fuel goods in a local SQLite table and rebuilds them as FuelGoods objects.
 * insertAllFuelGoods bulk-writes every item into BASE_NAME, active or not. getAllFuelGoods returns
 * only the rows whose active flag is 1, and getAllGoodsSize counts all rows of BASE_NAME.
 * maxModifiedTime finds the newest stored modified_time, and removeAllUniversalGoods empties the
 * table; these last two and getAllFuelGoods address TABLE_NAME, which starts empty and must be set
 * before use. Each call opens the app's shared helper and closes the database and the helper
 * before it returns.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.tabs.market.FuelGoods;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class FuelGoodsDAO {
    public static String TABLE_NAME = "";
    public static String BASE_NAME = "fuel_goods";

    /**
     * This list has the same columns as BASE_TABLE_QUERY and differs only in whitespace. Both are
     * bare column lists that must follow a table name in a CREATE TABLE statement.
     */
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, "
            + "active integer, "
            + "euro_cost integer,"
            + "coin_cost integer,"
            + "exp_cost integer,"
            + "title text,"
            + "description text,"
            + "picture_id text,"
            + "count integer,"
            + "max_count integer,"
            + "regen integer,"
            + "modified_time integer, "
            + "single_buy integer);";

    public static String CREATE_TABLE_QUERY = "";
    public static String BASE_TABLE_QUERY = " ( _id integer primary key ,"
            + "active integer, "
            + "euro_cost integer,"
            + "coin_cost integer,"
            + "exp_cost integer,"
            + "title text,"
            + "description text,"
            + "picture_id text,"
            + "count integer,"
            + "max_count integer,"
            + "regen integer,"
            + "modified_time integer, "
            + "single_buy integer);";

    public List<FuelGoods> getAllFuelGoods() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<FuelGoods> fuelGoods = new ArrayList<FuelGoods>();

        // active=1 matches the 1 that insertAllFuelGoods writes for active goods, so inactive
        // goods stay stored but are left out here. A failing read stops the loop, and the rows
        // read so far are returned.
        StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME).append(" WHERE active=1");
        Cursor cursor = db.rawQuery(query.toString(), null);
        try {
            while (cursor.moveToNext()) {
                fuelGoods.add(read(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        return fuelGoods;
    }

    public int getAllGoodsSize(){
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        // The count targets BASE_NAME rather than TABLE_NAME and has no active filter, so the
        // result includes inactive goods. It stays 0 for an empty table or on an error.
        StringBuilder query = new StringBuilder("SELECT count(*) FROM ").append(BASE_NAME);
        Cursor cursor = db.rawQuery(query.toString(), null);
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                if (db != null) {
                    db.close();
                }
                dbHelper.close();
            }
        }
        return count;
    }

    public void insertAllFuelGoods(List<FuelGoods> goods) {

        DBHelper instance = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = instance.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, BASE_NAME);

        try {
            // Switching off synchronous writes and using a single transaction avoid a disk sync
            // per row. finally puts synchronous back to NORMAL and re-enables locking whether or
            // not the loop succeeds.
            db.execSQL("PRAGMA synchronous=OFF");

            db.setLockingEnabled(false);
            db.beginTransaction();

            // One ContentValues is refilled for each item and cleared after each row, so no column
            // value leaks from one item to the next.
            ContentValues cv = new ContentValues();

            for(FuelGoods fuel : goods) {
                cv.put("_id", Long.valueOf(fuel.getId()));
                // Booleans are stored as 1 and 0. read turns them back with "> 0", and
                // getAllFuelGoods filters on the 1.
                cv.put("active", fuel.isActive() ? 1 : 0);
                cv.put("euro_cost", Integer.valueOf(fuel.getEuroCost()));
                cv.put("coin_cost", Integer.valueOf(fuel.getCoinCost()));
                cv.put("exp_cost", Integer.valueOf(fuel.getExpCost()));
                cv.put("title", fuel.getTitle());
                cv.put("description", fuel.getDescription());
                cv.put("picture_id", fuel.getPictureId());
                cv.put("count", fuel.getCount());
                cv.put("max_count", fuel.getMaxCount());
                cv.put("regen", fuel.getRegen());
                cv.put("modified_time", fuel.getModifiedTimeL());
                cv.put("single_buy", fuel.getSingleBuy() ? 1 : 0);
                // replace issues INSERT OR REPLACE, so an item whose _id is already present
                // replaces that row. Inserting a newer list updates existing goods in place
                // instead of failing on the primary key.
                ih.replace(cv);
                cv.clear();
            }
            // There is no catch block, so an exception from any item, a null list included, skips
            // this line. endTransaction then rolls every row back, and the exception reaches the
            // caller after the cleanup in finally.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            db.setLockingEnabled(true);
            db.execSQL("PRAGMA synchronous=NORMAL");
            ih.close();
            instance.close();
        }
    }

    public Long maxModifiedTime(){
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Long modified_time = null;

        // A descending sort with LIMIT 1 returns the largest modified_time: stored values 40, 90
        // and 65 give 90. The result is null for an empty table or on an error.
        StringBuilder query = new StringBuilder("SELECT modified_time").append(" FROM ").append(TABLE_NAME)
                .append(" ORDER BY modified_time DESC").append(" LIMIT 1");
        Cursor cursor = db.rawQuery(query.toString(), null);
        try {
            if (cursor.moveToNext()) {
                modified_time = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        return modified_time;
    }

    /**
     * Maps the cursor's current row without moving the cursor. getColumnIndexOrThrow makes a
     * missing active column throw IllegalArgumentException at once, while the other columns are
     * looked up with getColumnIndex. The goods type is always set to FUEL because the table has no
     * type column, and modified_time is not copied into the object.
     */
    public FuelGoods read(Cursor cursor) {
        FuelGoods fuelGoods = new FuelGoods();

        int id_index = cursor.getColumnIndex("_id");
        int active = cursor.getColumnIndexOrThrow("active");
        cursor.getColumnIndex("level_player");
        int euro_cost = cursor.getColumnIndex("euro_cost");
        int coin_cost = cursor.getColumnIndex("coin_cost");
        int title = cursor.getColumnIndex("title");
        int description = cursor.getColumnIndex("description");
        int picture_id = cursor.getColumnIndex("picture_id");

        fuelGoods.setId(cursor.getInt(id_index));
        fuelGoods.setActive(cursor.getInt(active) > 0);
        fuelGoods.setGoodsType(GoodsType.FUEL);
        fuelGoods.setEuroCost(cursor.getInt(euro_cost));
        fuelGoods.setCoinCost(cursor.getInt(coin_cost));
        fuelGoods.setExpCost(cursor.getInt(cursor.getColumnIndex("exp_cost")));
        fuelGoods.setTitle(cursor.getString(title));
        fuelGoods.setDescription(cursor.getString(description));
        fuelGoods.setPictureId(cursor.getString(picture_id));
        fuelGoods.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        fuelGoods.setMaxCount(cursor.getInt(cursor.getColumnIndex("max_count")));
        fuelGoods.setRegen(cursor.getInt(cursor.getColumnIndex("regen")));
        // single_buy becomes a boolean, with any stored value above 0 meaning true.
        fuelGoods.setSingleBuy(cursor.getInt(cursor.getColumnIndex("single_buy")) > 0);

        return fuelGoods;
    }

    /**
     * Deletes every row of TABLE_NAME, inactive ones included, and leaves the empty table in
     * place.
     */
    public void removeAllUniversalGoods() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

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

}

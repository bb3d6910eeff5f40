/*
 * Caches the pirate goods offered in the market in a local SQLite table and maps its rows back
 * into PirateGoods beans. insertAllPiratesGoods writes a batch keyed by _id, getAllPirateGoods
 * lists only rows with active=1, maxModifiedTime returns the newest stored modified_time as a
 * string, and removeAllUniversalGoods empties the table. Every method takes the shared DBHelper
 * from the PiratesFightApp singleton, opens the writable database, and closes the helper before it
 * returns. Reads and the delete name the table through TABLE_NAME while inserts use BASE_NAME, so
 * both must name the same table for written rows to be read back.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.tabs.market.PirateGoods;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.piratesfight.client.util.PirateType;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class PiratesGoodsDAO {

    /**
     * Not final; the query and delete methods use its value at call time.
     */
    public static String TABLE_NAME = "";

    public static String BASE_NAME = "pirate_goods";

    // for base
    public static String BASE_TABLE_QUERY = " ( _id integer primary key ,active integer, euro_cost integer,coin_cost integer,title text,description text,picture_id text,pirate_type integer,cannon_accuracy_coef integer,cannon_charge_time_coef integer,ship_repair_coef integer,ship_speed_coef integer,modified_time text);";
    public static String CREATE_TABLE_QUERY = "";
    /**
     * Column-definition tail for a CREATE TABLE statement; here modified_time is declared text,
     * unlike the integer column of the money table, and maxModifiedTime reads it back as a string.
     */
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key ,active integer, euro_cost integer,coin_cost integer,title text,description text,picture_id text,pirate_type integer,cannon_accuracy_coef integer,cannon_charge_time_coef integer,ship_repair_coef integer,ship_speed_coef integer,modified_time text);";

    public List<PirateGoods> getAllPirateGoods() {
        PiratesFightApp fightApp = PiratesFightApp.getInstance();
        DBHelper dbHelper = fightApp.getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        List<PirateGoods> allPirateGoods = new ArrayList<PirateGoods>();
        // Rows with active=0 remain stored but are skipped; an exception mid-loop is printed, and
        // the rows mapped so far are returned.
        Cursor cursor = database.rawQuery(new StringBuilder(
                "SELECT * FROM ").append(TABLE_NAME).append(" WHERE active=1").toString(), null);
        try {
            while (cursor.moveToNext()) {
                PirateGoods pirateGoodsBean = read(cursor);
                allPirateGoods.add(pirateGoodsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
            dbHelper.close();
        }
        return allPirateGoods;
    }

    /**
     * Upserts by _id in one transaction, and an exception rolls back the whole batch. active is
     * written as 1 or 0 from the bean, so getAllPirateGoods returns the active rows.
     */
    public void insertAllPiratesGoods(List<PirateGoods> pirateGoodsBeans) {
        PiratesFightApp fightApp = PiratesFightApp.getInstance();
        DBHelper dbHelper = fightApp.getDbHelper();

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Exceptions from the inserts are not caught here; they reach the caller after the finally
        // block restores the database settings.
        DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(database, BASE_NAME);
        try {
            // One ContentValues is reused for every bean and cleared after each replace.
            ContentValues values = new ContentValues();

            // Relaxed syncing and disabled locking last only for the batch; finally restores both
            // even when an insert throws.
            database.execSQL("PRAGMA synchronous=OFF");

            database.setLockingEnabled(false);
            database.beginTransaction();

            for (PirateGoods pirateGoodsBean : pirateGoodsBeans) {

                values.put("_id", pirateGoodsBean.getId());
                values.put("active", pirateGoodsBean.isActive() ? 1 : 0);
                values.put("euro_cost", pirateGoodsBean.getEuroCost());
                values.put("coin_cost", pirateGoodsBean.getCoinCost());
                values.put("title", pirateGoodsBean.getTitle());
                values.put("description", pirateGoodsBean.getDescription());
                values.put("picture_id", pirateGoodsBean.getPictureId());
                // pirate_type stores the enum ordinal, so the stored numbers depend on the
                // declaration order of PirateType; read passes that int back to
                // PirateType.valueOf.
                values.put("pirate_type", pirateGoodsBean.getPirateType().ordinal());
                values.put("cannon_accuracy_coef", pirateGoodsBean.getCannonAccuracyCoef());
                values.put("cannon_charge_time_coef", pirateGoodsBean.getCannonChargeTimeCoef());
                values.put("ship_repair_coef", pirateGoodsBean.getShipRepairCoef());
                values.put("ship_speed_coef", pirateGoodsBean.getShipSpeedCoef());
                values.put("modified_time", pirateGoodsBean.getModifiedTimeL());
                inserter.replace(values);
                values.clear();

            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.setLockingEnabled(true);
            database.execSQL("PRAGMA synchronous=NORMAL");
            inserter.close();
            dbHelper.close();
        }

    }

    /**
     * 
     * return max modified_time 
     */

    public String maxModifiedTime() {
	// The descending sort with LIMIT 1 yields at most one row, so the loop runs once or not at
	// all; on an empty table the result stays null.
	PiratesFightApp fightApp = PiratesFightApp.getInstance();
	DBHelper dbHelper = fightApp.getDbHelper();
	SQLiteDatabase database = dbHelper.getWritableDatabase();

	String maxModifiedTime = null;

	Cursor cursor = database.rawQuery(new StringBuilder("SELECT modified_time FROM ")
		.append(TABLE_NAME)
		.append(" ORDER BY modified_time DESC LIMIT 1")
		.toString(), null);

	try {
	    while (cursor.moveToNext()) {
		maxModifiedTime = cursor.getString(0);
	    }

	    // Returning inside try still runs finally, which closes the cursor, database and helper
	    // before the value reaches the caller.
	    return maxModifiedTime;
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    cursor.close();
	    database.close();
	    dbHelper.close();
	}

	return maxModifiedTime;

    }

    /**
     * The cursor must already be positioned on a row. Only active is looked up with
     * getColumnIndexOrThrow, so a missing active column throws here. The goods type is set to
     * OFFICERS rather than read, and modified_time is not copied into the bean.
     */
    public PirateGoods read(Cursor cursor) {
        PirateGoods pirateGoodsBean = new PirateGoods();

        final int _idColumnIndex = cursor.getColumnIndex("_id");
        final int activeColumnIndex = cursor.getColumnIndexOrThrow("active");
        final int levelPlayerColumnIndex = cursor
                .getColumnIndex("level_player");
        final int euroCostColumnIndex = cursor.getColumnIndex("euro_cost");
        final int coinCostColumnIndex = cursor.getColumnIndex("coin_cost");
        final int titleColumnIndex = cursor.getColumnIndex("title");
        final int descriptionColumnIndex = cursor.getColumnIndex("description");
        final int pictureIdColumnIndex = cursor.getColumnIndex("picture_id");
        final int pirateTypeColumnIndex = cursor.getColumnIndex("pirate_type");
        final int cannonAccuracyColumnIndex = cursor
                .getColumnIndex("cannon_accuracy_coef");
        final int cannonChargeTimeColumnIndex = cursor
                .getColumnIndex("cannon_charge_time_coef");
        final int shipRepairColumnIndex = cursor
                .getColumnIndex("ship_repair_coef");
        final int shipSpeedColumnIndex = cursor.getColumnIndex("ship_speed_coef");

        pirateGoodsBean.setId(cursor.getInt(_idColumnIndex));
        pirateGoodsBean.setActive(cursor.getInt(activeColumnIndex) > 0);
        pirateGoodsBean.setGoodsType(GoodsType.OFFICERS);
        pirateGoodsBean.setEuroCost(cursor.getInt(euroCostColumnIndex));
        pirateGoodsBean.setCoinCost(cursor.getInt(coinCostColumnIndex));

        pirateGoodsBean.setTitle(cursor.getString(titleColumnIndex));
        pirateGoodsBean.setDescription(cursor.getString(descriptionColumnIndex));
        pirateGoodsBean.setPictureId(cursor.getString(pictureIdColumnIndex));
        pirateGoodsBean.setPirateType(PirateType.valueOf(cursor
                .getInt(pirateTypeColumnIndex)));
        pirateGoodsBean.setCannonAccuracyCoef(cursor
                .getInt(cannonAccuracyColumnIndex));
        pirateGoodsBean.setCannonChargeTimeCoef(cursor
                .getInt(cannonChargeTimeColumnIndex));

        pirateGoodsBean.setShipRepairCoef(cursor
                .getFloat(shipRepairColumnIndex));

        pirateGoodsBean
                .setShipSpeedCoef(cursor.getFloat(shipSpeedColumnIndex));

        return pirateGoodsBean;
    }

    /**
     * Deletes every row of TABLE_NAME in one statement; errors are printed and swallowed, so the
     * caller cannot tell whether the table was cleared.
     */
    public void removeAllUniversalGoods() {

        SQLiteOpenHelper fightAppOpenHelper = PiratesFightApp.getInstance()
                .getDbHelper();
        SQLiteDatabase database = fightAppOpenHelper.getWritableDatabase();

        try {
            database.delete(TABLE_NAME, null, null);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (database != null)
                database.close();

            fightAppOpenHelper.close();

        }
    }
}

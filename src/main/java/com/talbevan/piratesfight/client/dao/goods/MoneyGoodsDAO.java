/*
 * Caches the purchasable money packs in a local SQLite table. insertAllMoneyGoods upserts a batch
 * keyed by _id, getAllMoneyGoods returns only rows with active=1, maxModifiedTime reports the
 * newest stored modified_time, and removeAllUniversalGoods empties the table. Each call takes the
 * shared DBHelper from the PiratesFightApp singleton, opens the writable database, and closes the
 * helper before returning. Reads and the delete go through TABLE_NAME, inserts through BASE_NAME,
 * so both must name the same table for written rows to be read back. read turns one cursor row
 * into a MoneyGoods bean whose type is always GOLD.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class MoneyGoodsDAO {
	
	public static String TABLE_NAME = "";

	public static String BASE_NAME = "money_goods";

	// for base
	public static String BASE_TABLE_QUERY = " ( _id integer primary key ,active integer, euro_cost integer,coin_cost integer,title text,description text,picture_id text,coins integer,modified_time integer);";
	public static String CREATE_TABLE_QUERY = "";
	/**
	 * _id is a plain integer primary key, not autoincrement, so the id carried by each bean
	 * decides which row gets replaced.
	 */
	public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, active integer, euro_cost integer,coin_cost integer,title text,description text,picture_id text,coins integer,modified_time integer);";


	public List<MoneyGoods> getAllMoneyGoods() {
		PiratesFightApp fightApp = PiratesFightApp.getInstance();
		DBHelper dbHelper = fightApp.getDbHelper();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<MoneyGoods> allMoneyGoods = new ArrayList<MoneyGoods>();
		// Inactive rows stay stored but are filtered out here; if an exception interrupts the
		// loop, the rows read before it are still returned.
		Cursor cursor = database.rawQuery(new StringBuilder(
				"SELECT * FROM ").append(TABLE_NAME).append(" WHERE active=1").toString(), null);
		try {
			while (cursor.moveToNext()) {
				MoneyGoods moneyGoodsBean = read(cursor);
				allMoneyGoods.add(moneyGoodsBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			database.close();
			dbHelper.close();
		}
		return allMoneyGoods;
	}

	/**
	 * Upserts in one transaction: InsertHelper.replace overwrites a row whose _id already exists,
	 * so resending a pack updates it in place. An exception rolls back the whole batch and
	 * propagates after cleanup.
	 */
	public void insertAllMoneyGoods(List<MoneyGoods> moneyGoods) {
		PiratesFightApp fightApp = PiratesFightApp.getInstance();
		DBHelper dbHelper = fightApp.getDbHelper();
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(database, BASE_NAME);
		try {

			// Syncing and locking are relaxed only for the batch; finally restores NORMAL syncing
			// and locking even on failure.
			database.execSQL("PRAGMA synchronous=OFF");

			database.setLockingEnabled(false);
			database.beginTransaction();

			ContentValues values = new ContentValues();

			for (MoneyGoods moneyGoodsBean : moneyGoods) {
				values.put("_id", moneyGoodsBean.getId());
				// active is stored as 1 or 0, which matches the active=1 filter in
				// getAllMoneyGoods.
				values.put("active", moneyGoodsBean.isActive() ? 1 : 0);
				values.put("euro_cost", moneyGoodsBean.getEuroCost());
				values.put("coin_cost", moneyGoodsBean.getCoinCost());
				values.put("title", moneyGoodsBean.getTitle());
				values.put("description", moneyGoodsBean.getDescription());
				values.put("picture_id", moneyGoodsBean.getPictureId());
				values.put("coins", moneyGoodsBean.getCoins());
				values.put("modified_time", moneyGoodsBean.getModifiedTimeL());
				inserter.replace(values);
				// The ContentValues is reused, so it is cleared to keep one pack's fields from
				// carrying into the next.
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
	public Long maxModifiedTime() {
		// Sorting descending and taking one row gives the largest modified_time; for example, rows
		// 100 and 250 return 250. An empty table leaves the result null.
		PiratesFightApp fightApp = PiratesFightApp.getInstance();
		DBHelper dbHelper = fightApp.getDbHelper();
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		Long maxModifiedTimeL = null;

		Cursor cursor = database.rawQuery(new StringBuilder("SELECT modified_time FROM ")
				.append(TABLE_NAME).append(" ORDER BY modified_time DESC LIMIT 1").toString(), null);

		try {
			while (cursor.moveToNext()) {
				maxModifiedTimeL = cursor.getLong(0);
			}

			// Returning inside try still runs finally, so the cursor, database and helper are
			// closed before the caller gets the value.
			return maxModifiedTimeL;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			database.close();
			dbHelper.close();
		}

		return maxModifiedTimeL;

	}

	/**
	 * Expects the cursor on a row. Only active is looked up with getColumnIndexOrThrow, so a
	 * missing active column throws here. modified_time is not copied into the bean, and the goods
	 * type is set to GOLD instead of being read.
	 */
	public MoneyGoods read(Cursor cursor) {
		MoneyGoods moneyGoodsBean = new MoneyGoods();
		final int _idColumnIndex = cursor.getColumnIndex("_id");
		final int activeColumnIndex = cursor.getColumnIndexOrThrow("active");
		final int levelPlayerColumnIndex = cursor
				.getColumnIndex("level_player");
		final int euroCostColumnIndex = cursor.getColumnIndex("euro_cost");
		final int coinCostColumnIndex = cursor.getColumnIndex("coin_cost");
		final int titleColumnIndex = cursor.getColumnIndex("title");
		final int descriptionColumnIndex = cursor.getColumnIndex("description");
		final int pictureIdColumnIndex = cursor.getColumnIndex("picture_id");
		final int coinsColumnIndex = cursor.getColumnIndex("coins");
		moneyGoodsBean.setId(cursor.getInt(_idColumnIndex));
		moneyGoodsBean.setActive(cursor.getInt(activeColumnIndex) > 0);
		moneyGoodsBean.setGoodsType(GoodsType.GOLD);
		moneyGoodsBean.setEuroCost(cursor.getInt(euroCostColumnIndex));
		moneyGoodsBean.setCoinCost(cursor.getInt(coinCostColumnIndex));
		moneyGoodsBean.setTitle(cursor.getString(titleColumnIndex));
		moneyGoodsBean.setDescription(cursor.getString(descriptionColumnIndex));
		moneyGoodsBean.setPictureId(cursor.getString(pictureIdColumnIndex));
		moneyGoodsBean.setCoins(cursor.getInt(coinsColumnIndex));
		return moneyGoodsBean;
	}

	public void removeAllUniversalGoods() {

		SQLiteOpenHelper fightAppOpenHelper = PiratesFightApp.getInstance()
				.getDbHelper();
		SQLiteDatabase database = fightAppOpenHelper.getWritableDatabase();

		try {
			// Deletes every row; failures are printed and swallowed, so the caller cannot tell
			// whether the table was cleared.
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

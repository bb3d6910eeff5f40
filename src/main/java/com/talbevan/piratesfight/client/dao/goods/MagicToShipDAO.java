/*
 * Stores the magic entries linked to each ship in a local SQLite table and turns its rows back
 * into MagicToShip beans. Every method takes the shared DBHelper from the PiratesFightApp
 * singleton, opens the writable database, and closes the helper before it returns, so no
 * connection outlives a call. Reads and deletes name the table through TABLE_NAME, while inserts
 * use BASE_NAME, so inserted rows reach the readers only when both name the same table. read maps
 * the current cursor row and is shared by both list queries.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicToShip;
import com.talbevan.piratesfight.client.dao.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MagicToShipDAO {
	

	/**
	 * Not final; reads and deletes use whatever value it holds at the moment they run.
	 */
	public static String TABLE_NAME = "";

	public static String BASE_NAME = "magic_to_ship";

	// for base
	public static String BASE_TABLE_QUERY = " ( _id integer primary key autoincrement, ship_id integer, magic_id integer,magic_limit text,folder text);";
	public static String CREATE_TABLE_QUERY = "";
	/**
	 * Column-definition tail that starts with " (" so it can follow a table name in a CREATE TABLE
	 * statement; _id is autoincrement, so every insert adds a new row instead of replacing one.
	 */
	public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key autoincrement, ship_id integer, magic_id integer,magic_limit text,folder text);";

	public List<MagicToShip> getAllMagicToShip() {

		PiratesFightApp fightApp = PiratesFightApp.getInstance();
		DBHelper dbHelper = fightApp.getDbHelper();
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		List<MagicToShip> allMagics = new ArrayList<MagicToShip>();

		Cursor cursor = database.rawQuery(new StringBuilder("SELECT * FROM ")
				.append(TABLE_NAME).toString(), null);

		// An exception while mapping rows is printed, and the rows gathered so far are returned;
		// an empty table gives an empty list.
		try {
			while (cursor.moveToNext()) {
				MagicToShip magicBean = read(cursor);
				allMagics.add(magicBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			database.close();
			dbHelper.close();
		}

		return allMagics;
	}

	/**
	 * Appends one row per list entry under idShip using plain inserts, so calling it twice for a
	 * ship stores its entries twice; removeByShipID clears a ship's rows. Exceptions are not
	 * caught here and reach the caller after the finally cleanup.
	 */
	public void insertAllMagicToShip(long idShip, List<MagicToShip> magicToShip) {
		PiratesFightApp fightApp = PiratesFightApp.getInstance();
		DBHelper dbHelper = fightApp.getDbHelper();

		SQLiteDatabase database = dbHelper.getWritableDatabase();

		DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(database, BASE_NAME);

		// Column indexes are looked up once and reused by every bind in the loop.
		final int idIndex = inserter.getColumnIndex("ship_id");
		final int idMagic = inserter
				.getColumnIndex("magic_id");
		final int magicLimit = inserter
				.getColumnIndex("magic_limit");
		final int folder = inserter.getColumnIndex("folder");
		try {

			// Disk syncing and locking are relaxed only for the batch and restored in finally; the
			// single transaction commits all rows together or, on an exception, none of them.
			database.execSQL("PRAGMA synchronous=OFF");

			database.setLockingEnabled(false);
			database.beginTransaction();

			for (MagicToShip magic : magicToShip) {

				// prepareForInsert clears the previous row's bindings before the new values are
				// bound.
				inserter.prepareForInsert();
				inserter.bind(idIndex, idShip);
				inserter.bind(idMagic, magic.getMagicId());
				inserter.bind(magicLimit, magic.getLimit());
				inserter.bind(folder, magic.getFolder());
				inserter.execute();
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


	public List<MagicToShip> magicToShipList(long idShip) {

		PiratesFightApp fightApp = PiratesFightApp.getInstance();
		DBHelper dbHelper = fightApp.getDbHelper();
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		List<MagicToShip> allMagics = new ArrayList<MagicToShip>();

		// idShip is a long, so appending it yields only digits; for example, 42 gives WHERE
		// ship_id=42.
		Cursor cursor = database.rawQuery(new StringBuilder(
				"SELECT * FROM ").append(TABLE_NAME).append("  WHERE ship_id=").append(idShip).toString(),
				null);

		try {
			while (cursor.moveToNext()) {
				MagicToShip magicBean = read(cursor);
				allMagics.add(magicBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			database.close();
			dbHelper.close();
		}

		return allMagics;
	}

	/**
	 * The caller must already have moved the cursor onto a row; ship_id, magic_id, magic_limit and
	 * folder are copied, and magic_limit, though declared text, is read with getInt.
	 */
	public MagicToShip read(Cursor cursor) {
		MagicToShip magicBean = new MagicToShip();

		final int idColumnIndex = cursor.getColumnIndex("_id");
		final int idShipIndex = cursor
				.getColumnIndex("ship_id");
		final int idMagicIndex = cursor
				.getColumnIndex("magic_id");

		final int magicLimitIndex = cursor
				.getColumnIndex("magic_limit");
		final int folderIndex = cursor.getColumnIndex("folder");

		magicBean.setShipId(cursor.getLong(idShipIndex));
		magicBean.setMagicId(cursor.getLong(idMagicIndex));

		magicBean.setLimit(cursor.getInt(magicLimitIndex));
		magicBean.setFolder(cursor.getString(folderIndex));

		return magicBean;
	}


	public void removeAll() {

		SQLiteOpenHelper fightAppOpenHelper = PiratesFightApp.getInstance()
				.getDbHelper();
		SQLiteDatabase database = fightAppOpenHelper.getWritableDatabase();

		try {
			// A null where-clause deletes every row; failures are printed, not rethrown.
			database.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null)
				database.close();

			fightAppOpenHelper.close();
		}

	}

	public void removeByShipID(long shipID) {

		SQLiteOpenHelper fightAppOpenHelper = PiratesFightApp.getInstance()
				.getDbHelper();
		SQLiteDatabase database = fightAppOpenHelper.getWritableDatabase();

		try {
			// The id is bound as a string argument, and the integer affinity of ship_id makes "42"
			// match the stored 42.
			database.delete(TABLE_NAME, "ship_id = ?", new String[]{String.valueOf(shipID)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null)
				database.close();

			fightAppOpenHelper.close();
		}

	}
}

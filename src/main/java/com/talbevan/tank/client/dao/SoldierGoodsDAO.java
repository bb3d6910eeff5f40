/*
 * Stores soldier goods in a local SQLite table named by BASE_NAME, on top of the shared goods data
 * that GoodsDAO handles. Writes go through insertAllSoldierGoods. It first passes the list to the
 * parent's insertAllGoods, then replaces each row of this table inside one transaction. Reads
 * rebuild each object in two steps: load the base Goods for the row's _id through super.load, then
 * copy this table's columns onto it. Each public method opens the helper's database and closes it,
 * and the helper, in its finally block, so no connection is kept between calls.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import java.util.ArrayList;
import java.util.List;

public class SoldierGoodsDAO extends GoodsDAO {
	
	/**
	 * Table name used by every query in this class, and copied into the inherited tableName by the
	 * constructor.
	 */
	public static String BASE_NAME = "soldier_goods";
	
	public static String TABLE_NAME = "";
	public static String CREATE_TABLE_QUERY = "";

	/**
	 * Column definitions in parentheses, written to follow a table name in a CREATE TABLE
	 * statement. The column names match those written in insertAllSoldierGoods and read in
	 * readSoldierGoods.
	 */
	public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, tank_type integer,default_good tinyint,level integer, visible_size integer, noticeability float, "
			+ "health integer, simplified_model text, sight_model text, camera_height float, camera_zoom_height float, cannon_goods_id integer, tower_goods_id integer, engine_goods_id integer, "
			+ "track_goods_id integer, armor_goods_id integer, armoring text, ammo integer, ammo_group_id integer, ammo_group_id_2 integer, ammo_group_id_3 integer, ammo_group_id_4 integer, "
			+ "simple_economics_rate integer, simple_economics_price integer, count integer, use_place integer);";
	
	/**
	 * Same text as CREATE_TABLE_PART_QUERY.
	 */
	public static String BASE_TABLE_QUERY = " ( _id integer primary key, tank_type integer,default_good tinyint,level integer, visible_size integer, noticeability float, "
			+ "health integer, simplified_model text, sight_model text, camera_height float, camera_zoom_height float, cannon_goods_id integer, tower_goods_id integer, engine_goods_id integer, "
			+ "track_goods_id integer, armor_goods_id integer, armoring text, ammo integer, ammo_group_id integer, ammo_group_id_2 integer, ammo_group_id_3 integer, ammo_group_id_4 integer, "
			+ "simple_economics_rate integer, simple_economics_price integer, count integer, use_place integer);";
	
	public SoldierGoodsDAO(){
		tableName = BASE_NAME;
	}
	
	
	
	/**
	 * Returns every row of the table as SoldierGoods, in cursor order, and an empty list for an
	 * empty table. If reading a row throws, the exception is printed and the rows read so far are
	 * returned, so the list can be partial.
	 */
	public List<SoldierGoods> getAllSoldierGoods(){
		DBHelper dbHelper = PiratesFightApp.getInstance()
				.getDbHelper();
		SQLiteDatabase db = dbHelper
				.getWritableDatabase();

		List<SoldierGoods> goodsModels = new ArrayList<SoldierGoods>();
		
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM " + SoldierGoodsDAO.BASE_NAME, null);
		
		try {
			while (cursor.moveToNext()) {
				SoldierGoods goods = readSoldierGoods(cursor);
				goodsModels.add(goods);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			
		} finally {
			// Closes the cursor before the database it reads from, then the helper, so the next
			// call reopens the database.
			if (cursor != null) {
				cursor.close();
				db.close();
				dbHelper.close();
			}
		}

		return goodsModels;
	}
	
	/**
	 * Looks up one row by primary key and returns null when no row has that id or when reading
	 * fails. The id is a long joined straight into the SQL, so id 42 gives "SELECT * FROM
	 * soldier_goods WHERE _id=42".
	 */
	public SoldierGoods getSoldierGoods(long id){
		DBHelper dbHelper = PiratesFightApp.getInstance()
				.getDbHelper();
		SQLiteDatabase db = dbHelper
				.getWritableDatabase();
		
		SoldierGoods last = null;
		String query = "SELECT * FROM " + SoldierGoodsDAO.BASE_NAME + " WHERE _id=" + id; 
		Cursor cursor = db.rawQuery(query, null);
		
		try{
			if(cursor.moveToNext()){
				last = readSoldierGoods(cursor);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				db.close();
				dbHelper.close();
			}
		}
		
		return last;
	}
	
	/**
	 * Synchronized, so two inserts on the same DAO instance cannot interleave their transactions.
	 * The parent writes the base goods fields first, then this table gets its rows. Replace
	 * semantics mean that a row whose _id already exists is overwritten, so inserting the same
	 * list twice does not create duplicates.
	 */
	public synchronized void insertAllSoldierGoods(List<SoldierGoods> soldierGoods){
		super.insertAllGoods(soldierGoods);
		
		DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, BASE_NAME);
		
		try {
			// With synchronous OFF, SQLite does not wait for data to reach disk during the bulk
			// write. The finally block sets it back to NORMAL and turns locking on again, on
			// success and on failure alike.
			db.execSQL("PRAGMA synchronous=OFF");
			db.setLockingEnabled(false);
			db.beginTransaction();

			// One ContentValues is reused for every row. It is cleared after each replace so no
			// value carries over into the next row.
			ContentValues values = new ContentValues();
			for (SoldierGoods good : soldierGoods) {

				values.put("_id", good.getId());
				// The type is stored as its ordinal. readSoldierGoods turns the integer back
				// through ShipType.valueOf(int), so both sides must agree on the numbering.
				values.put("tank_type", good.getTankType().ordinal());
				// Stored as 1 or 0, and read back as true when greater than 0.
				values.put("default_good", good.isDefaultGood() ? 1 : 0);
				values.put("level", good.getLevel());
				values.put("visible_size", good.getVisibleSize());
				values.put("noticeability", good.getNoticeability());
				values.put("health", good.getHealth());
				values.put("simplified_model", good.getSimplifiedModel());
				values.put("sight_model", good.getSightModel());
				values.put("camera_height", good.getCameraHeight());
				values.put("camera_zoom_height", good.getCameraZoomHeight());
				values.put("cannon_goods_id", good.getCannonGoodsID());
				values.put("tower_goods_id", good.getTowerGoodsID());
				values.put("engine_goods_id", good.getEngineGoodsID());
				values.put("track_goods_id", good.getTrackGoodsID());
				values.put("armor_goods_id", good.getArmorGoodsID());
				values.put("armoring", good.getmArmoring());
				values.put("ammo", good.getAmmo());
				values.put("ammo_group_id", good.getAmmoGroupID());
				values.put("ammo_group_id_2", good.getAmmoGroupId2());
				values.put("ammo_group_id_3", good.getAmmoGroupId3());
				values.put("ammo_group_id_4", good.getAmmoGroupId4());
				values.put("simple_economics_rate", good.getSimpleEconomicsRate());
				values.put("simple_economics_price", good.getSimpleEconomicsPrice());
				values.put("count", good.getCount());
				values.put("use_place", good.getUsePlace());
				inserter.replace(values);
				values.clear();
			}
			// Without this call, endTransaction rolls back, so an exception partway through leaves
			// none of this list's rows in this table. The parent's insertAllGoods has already
			// finished its own write by then.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.setLockingEnabled(true);
			db.execSQL("PRAGMA synchronous=NORMAL");
			inserter.close();
			db.close();
			dbHelper.close();
		}
	}
	
	/**
	 * The cursor must already sit on a row. The base goods fields come from super.load by the
	 * row's _id, and the rest are copied from this row. Columns are looked up by name, so their
	 * order in the table does not matter.
	 */
	protected SoldierGoods readSoldierGoods(Cursor cursor){
		Goods good = super.load(cursor.getLong(cursor.getColumnIndex("_id")));
		
		SoldierGoods soldierGoods = new SoldierGoods(good);
		int tankTypeIndex = cursor.getColumnIndex("tank_type");
		int defautGoodIndex = cursor.getColumnIndex("default_good");
		int levelIndex = cursor.getColumnIndex("level");
		int visibleSizeIndex = cursor.getColumnIndex("visible_size");
		int noticeabilityIndex = cursor.getColumnIndex("noticeability");
		int healthIndex = cursor.getColumnIndex("health");
		int simplifiedModelIndex = cursor.getColumnIndex("simplified_model");
		int sightModelIndex = cursor.getColumnIndex("sight_model");
		int cameraHeightIndex = cursor.getColumnIndex("camera_height");
		int cameraZoomHeightIndex = cursor.getColumnIndex("camera_zoom_height");
		int cannonGoodsIdIndex = cursor.getColumnIndex("cannon_goods_id");
		int towerGoodsIdIndex = cursor.getColumnIndex("tower_goods_id");
		int engineGoodsIdIndex = cursor.getColumnIndex("engine_goods_id");
		int trackGoodsIdIndex = cursor.getColumnIndex("track_goods_id");
		int armorGoodsIdIndex = cursor.getColumnIndex("armor_goods_id");
		int armoringIndex = cursor.getColumnIndex("armoring");
		int ammoIndex = cursor.getColumnIndex("ammo");
		int ammoGroupIndex = cursor.getColumnIndex("ammo_group_id");
		
		
		
		// The tank_type and level columns feed setShipType and setShipLevel.
		soldierGoods.setShipType(ShipType.valueOf(cursor.getInt(tankTypeIndex)));
		soldierGoods.setDefaultGood(cursor.getInt(defautGoodIndex) > 0);
		soldierGoods.setShipLevel(cursor.getInt(levelIndex));
		soldierGoods.setVisibleSize(cursor.getInt(visibleSizeIndex));
		soldierGoods.setNoticeability(cursor.getFloat(noticeabilityIndex));
		soldierGoods.setHealth(cursor.getInt(healthIndex));
		soldierGoods.setSimplifiedModel(cursor.getString(simplifiedModelIndex));
		soldierGoods.setSightModel(cursor.getString(sightModelIndex));
		soldierGoods.setCameraHeight(cursor.getFloat(cameraHeightIndex));
		soldierGoods.setCameraZoomHeight(cursor.getFloat(cameraZoomHeightIndex));
		soldierGoods.setCannonGoodsID(cursor.getLong(cannonGoodsIdIndex));
		soldierGoods.setTowerGoodsID(cursor.getLong(towerGoodsIdIndex));
		soldierGoods.setEngineGoodsID(cursor.getLong(engineGoodsIdIndex));
		soldierGoods.setTrackGoodsID(cursor.getLong(trackGoodsIdIndex));
		soldierGoods.setArmorGoodsID(cursor.getLong(armorGoodsIdIndex));
		soldierGoods.setmArmoring(cursor.getString(armoringIndex));
		soldierGoods.setAmmo(cursor.getInt(ammoIndex));
		soldierGoods.setAmmoGroupID(cursor.getInt(ammoGroupIndex));
		soldierGoods.setAmmoGroupId2(cursor.getInt(cursor.getColumnIndex("ammo_group_id_2")));
		soldierGoods.setAmmoGroupId3(cursor.getInt(cursor.getColumnIndex("ammo_group_id_3")));
		soldierGoods.setAmmoGroupId4(cursor.getInt(cursor.getColumnIndex("ammo_group_id_4")));
		soldierGoods.setSimpleEconomicsRate(cursor.getInt(cursor.getColumnIndex("simple_economics_rate")));
		soldierGoods.setSimpleEconomicsPrice(cursor.getInt(cursor.getColumnIndex("simple_economics_price")));
		soldierGoods.setCount(cursor.getInt(cursor.getColumnIndex("count")));
		soldierGoods.setUsePlace(cursor.getInt(cursor.getColumnIndex("use_place")));
		
		return soldierGoods;
	}
	
	/**
	 * A null where clause deletes every row in this table. Base goods rows written by
	 * insertAllGoods are not deleted here, and any failure is swallowed, so the caller cannot tell
	 * whether the table was cleared.
	 */
	public synchronized void removeAllSoldierGoods(){
		DBHelper dbHelper = PiratesFightApp.getInstance()
				.getDbHelper();
		SQLiteDatabase db = dbHelper
				.getWritableDatabase();
		
		try {
			db.delete(BASE_NAME, null, null);
		} catch (Exception ex){
			// deletion failures are ignored
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

}

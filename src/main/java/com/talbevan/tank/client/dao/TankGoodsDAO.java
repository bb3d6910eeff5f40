/*
 * Stores tank goods rows in the tank_goods SQLite table and rebuilds TankGoods objects from them.
 * Each row is paired with the base Goods record that has the same _id. Writing goes through
 * insertAllTankGoods: it hands the list to the inherited insertAllGoods first, then upserts the
 * tank-specific columns in one transaction. Reading goes through readTankGoods, which all three
 * getters call once per cursor row. Every public method gets the helper from PiratesFightApp and
 * opens the database itself, then closes both (directly or through closeAll) before it returns.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import java.util.ArrayList;
import java.util.List;

public class TankGoodsDAO extends GoodsDAO {
    // columns names

    protected static final String COLUMN_NAME_TANK_TYPE = "tank_type";
    /**
     * These column names are shared by three places: the schema strings, the ContentValues keys in
     * insertAllTankGoods and the column lookups in readTankGoods. A name changed here changes all
     * three at once.
     */
    protected static final String COLUMN_NAME_DEFAULT_GOOD = "default_good";
    protected static final String COLUMN_NAME_LEVEL = "level";
    protected static final String COLUMN_NAME_VISIBLE_SIZE = "visible_size";
    protected static final String COLUMN_NAME_NOTICEABILITY = "noticeability";
    protected static final String COLUMN_NAME_HEALTH = "health";
    protected static final String COLUMN_NAME_SIMPLIFIED_MODEL = "simplified_model";
    protected static final String COLUMN_NAME_SIGHT_MODEL = "sight_model";
    protected static final String COLUMN_NAME_CAMERA_HEIGHT = "camera_height";
    protected static final String COLUMN_NAME_CAMERA_ZOOM_HEIGHT = "camera_zoom_height";
    protected static final String COLUMN_NAME_CANNON_GOODS_ID = "cannon_goods_id";
    protected static final String COLUMN_NAME_TOWER_GOODS_ID = "tower_goods_id";
    protected static final String COLUMN_NAME_ENGINE_GOODS_ID = "engine_goods_id";
    protected static final String COLUMN_NAME_TRACK_GOODS_ID = "track_goods_id";
    protected static final String COLUMN_NAME_ARMOR_GOODS_ID = "armor_goods_id";
    protected static final String COLUMN_NAME_ARMORING = "armoring";
    protected static final String COLUMN_NAME_AMMO = "ammo";
    protected static final String COLUMN_NAME_AMMO_GROUP_ID = "ammo_group_id";
    protected static final String COLUMN_NAME_AMMO_GROUP_ID2 = "ammo_group_id_2";
    protected static final String COLUMN_NAME_AMMO_GROUP_ID3 = "ammo_group_id_3";
    protected static final String COLUMN_NAME_AMMO_GROUP_ID4 = "ammo_group_id_4";
    protected static final String COLUMN_NAME_ATTACHMENT_ID = "attachment_id";
    protected static final String COLUMN_NAME_FUEL_COST = "fuel_cost";
    protected static final String COLUMN_NAME_SIMPLE_ECONOMICS_RATE = "simple_economics_rate";
    protected static final String COLUMN_NAME_SIMPLE_ECONOMICS_PRICE = "simple_economics_price";
    protected static final String COLUMN_NAME_SOLDIER_COUNT = "soldier_count";

    /**
     * All queries, deletes and inserts below use BASE_NAME as the table name; none of the methods
     * shown read TABLE_NAME or CREATE_TABLE_QUERY, which start as empty strings.
     */
    public static String BASE_NAME = "tank_goods";
    public static String TABLE_NAME = "";

    /**
     * This holds only the parenthesised column list, with no CREATE TABLE keyword or table name,
     * so whoever builds the statement must put those in front of it. _id is the integer primary
     * key, which makes the replace in insertAllTankGoods overwrite an existing row with the same
     * id.
     */
    public static String BASE_TABLE_QUERY =
            " ( " +
            "_id" + " integer primary key, " +
            COLUMN_NAME_TANK_TYPE + " integer," +
            COLUMN_NAME_DEFAULT_GOOD + " tinyint," +
            COLUMN_NAME_LEVEL + " integer, " +
            COLUMN_NAME_VISIBLE_SIZE + " integer, " +
            COLUMN_NAME_NOTICEABILITY + " float, " +
            COLUMN_NAME_HEALTH + " integer, " +
            COLUMN_NAME_SIMPLIFIED_MODEL + " text, " +
            COLUMN_NAME_SIGHT_MODEL + " text, " +
            COLUMN_NAME_CAMERA_HEIGHT + " float, " +
            COLUMN_NAME_CAMERA_ZOOM_HEIGHT + " float, " +
            COLUMN_NAME_CANNON_GOODS_ID + " integer, " +
            COLUMN_NAME_TOWER_GOODS_ID + " integer, " +
            COLUMN_NAME_ENGINE_GOODS_ID + " integer, " +
            COLUMN_NAME_TRACK_GOODS_ID + " integer, " +
            COLUMN_NAME_ARMOR_GOODS_ID + " integer, " +
            COLUMN_NAME_ARMORING + " text, " +
            COLUMN_NAME_AMMO + " integer, " +
            COLUMN_NAME_AMMO_GROUP_ID + " integer, " +
            COLUMN_NAME_AMMO_GROUP_ID2 + " integer, " +
            COLUMN_NAME_AMMO_GROUP_ID3 + " integer, " +
            COLUMN_NAME_AMMO_GROUP_ID4 + " integer, " +
            COLUMN_NAME_ATTACHMENT_ID + ", " +
            COLUMN_NAME_FUEL_COST + " integer, " +
            COLUMN_NAME_SIMPLE_ECONOMICS_RATE + " integer, " +
            COLUMN_NAME_SIMPLE_ECONOMICS_PRICE + " integer, " +
            COLUMN_NAME_SOLDIER_COUNT + " integer" +
            ");";


    public static String CREATE_TABLE_QUERY = "";

    /**
     * The text is exactly the same as BASE_TABLE_QUERY, so a column added to one schema string
     * needs the same edit in the other.
     */
    public static String CREATE_TABLE_PART_QUERY =
            " ( " +
            "_id" + " integer primary key, " +
            COLUMN_NAME_TANK_TYPE + " integer,"+
            COLUMN_NAME_DEFAULT_GOOD + " tinyint," +
            COLUMN_NAME_LEVEL + " integer, " +
            COLUMN_NAME_VISIBLE_SIZE + " integer, " +
            COLUMN_NAME_NOTICEABILITY + " float, " +
            COLUMN_NAME_HEALTH + " integer, " +
            COLUMN_NAME_SIMPLIFIED_MODEL + " text, " +
            COLUMN_NAME_SIGHT_MODEL + " text, " +
            COLUMN_NAME_CAMERA_HEIGHT + " float, " +
            COLUMN_NAME_CAMERA_ZOOM_HEIGHT + " float, " +
            COLUMN_NAME_CANNON_GOODS_ID + " integer, " +
            COLUMN_NAME_TOWER_GOODS_ID + " integer, " +
            COLUMN_NAME_ENGINE_GOODS_ID + " integer, " +
            COLUMN_NAME_TRACK_GOODS_ID + " integer, " +
            COLUMN_NAME_ARMOR_GOODS_ID + " integer, " +
            COLUMN_NAME_ARMORING + " text, " +
            COLUMN_NAME_AMMO + " integer, " +
            COLUMN_NAME_AMMO_GROUP_ID + " integer, " +
            COLUMN_NAME_AMMO_GROUP_ID2 + " integer, " +
            COLUMN_NAME_AMMO_GROUP_ID3 + " integer, " +
            COLUMN_NAME_AMMO_GROUP_ID4 + " integer, " +
            COLUMN_NAME_ATTACHMENT_ID + ", " +
            COLUMN_NAME_FUEL_COST + " integer, " +
            COLUMN_NAME_SIMPLE_ECONOMICS_RATE + " integer, " +
            COLUMN_NAME_SIMPLE_ECONOMICS_PRICE + " integer, " +
            COLUMN_NAME_SOLDIER_COUNT + " integer" +
            ");";

    /**
     * Points the inherited tableName field at tank_goods for the base-class code that reads it.
     */
    public TankGoodsDAO(){
        tableName = BASE_NAME;
    }

    /**
     * Deletes every row of tank_goods (a null where-clause matches all rows) and ignores any
     * exception, so the caller cannot tell whether the delete ran. Only this table is cleared
     * here.
     */
    public synchronized void removeAllTankGoods(){
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        try {
            sqLiteDatabase.delete(BASE_NAME, null, null);
        } catch (Exception e){
            // a failed delete is ignored
        } finally {
            // Runs even after a failed delete, so the database and helper are always released.
            sqLiteDatabase.close();
            dbHelper.close();
        }
    }

    /**
     * Upserts a batch of tank goods. The inherited insertAllGoods gets the same list first, before
     * this method opens its own handle and transaction. If any row throws, the exception
     * propagates out of this method after the finally block has rolled back this method's
     * transaction.
     */
    public synchronized void insertAllTankGoods(List<TankGoods> items){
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

            // A single transaction makes the whole batch commit together, or roll back together if
            // the loop throws.
            sqLiteDatabase.beginTransaction();
            ContentValues cv = new ContentValues();
            for (TankGoods item : items) {
                cv.put("_id", item.getId());
                // The tank type is stored as the enum's ordinal, so reordering ShipType constants
                // would change the meaning of rows already stored. The read side turns the int
                // back through ShipType.valueOf.
                cv.put(COLUMN_NAME_TANK_TYPE, item.getTankType().ordinal());
                // The boolean is stored as 1 or 0. readTankGoods treats any value above 0 as true,
                // so true becomes 1 and reads back as true.
                cv.put(COLUMN_NAME_DEFAULT_GOOD, item.isDefaultGood() ? 1 : 0);
                cv.put(COLUMN_NAME_LEVEL, item.getLevel());
                cv.put(COLUMN_NAME_VISIBLE_SIZE, item.getVisibleSize());
                cv.put(COLUMN_NAME_NOTICEABILITY, item.getNoticeability());
                cv.put(COLUMN_NAME_HEALTH, item.getHealth());
                cv.put(COLUMN_NAME_SIMPLIFIED_MODEL, item.getSimplifiedModel());
                cv.put(COLUMN_NAME_SIGHT_MODEL, item.getSightModel());
                cv.put(COLUMN_NAME_CAMERA_HEIGHT, item.getCameraHeight());
                cv.put(COLUMN_NAME_CAMERA_ZOOM_HEIGHT, item.getCameraZoomHeight());
                cv.put(COLUMN_NAME_CANNON_GOODS_ID, item.getCannonGoodsID());
                cv.put(COLUMN_NAME_TOWER_GOODS_ID, item.getTowerGoodsID());
                cv.put(COLUMN_NAME_ENGINE_GOODS_ID, item.getEngineGoodsID());
                cv.put(COLUMN_NAME_TRACK_GOODS_ID, item.getTrackGoodsID());
                cv.put(COLUMN_NAME_ARMOR_GOODS_ID, item.getArmorGoodsID());
                cv.put(COLUMN_NAME_ARMORING, item.getmArmoring());
                cv.put(COLUMN_NAME_AMMO, item.getAmmo());
                cv.put(COLUMN_NAME_AMMO_GROUP_ID, item.getAmmoGroupID());
                cv.put(COLUMN_NAME_AMMO_GROUP_ID2, item.getAmmoGroupId2());
                cv.put(COLUMN_NAME_AMMO_GROUP_ID3, item.getAmmoGroupId3());
                cv.put(COLUMN_NAME_AMMO_GROUP_ID4, item.getAmmoGroupId4());
                cv.put(COLUMN_NAME_ATTACHMENT_ID, item.getAttachmentID());
                cv.put(COLUMN_NAME_FUEL_COST, item.getFuelCost());
                cv.put(COLUMN_NAME_SIMPLE_ECONOMICS_RATE, item.getSimpleEconomicsRate());
                cv.put(COLUMN_NAME_SIMPLE_ECONOMICS_PRICE, item.getSimpleEconomicsPrice());
                cv.put(COLUMN_NAME_SOLDIER_COUNT, item.getSoldierCount());

                // InsertHelper.replace does an insert-or-replace on the _id primary key. Loading a
                // list that includes an existing id overwrites that row instead of failing.
                ih.replace(cv);
                // The one ContentValues is reused for every item, so it is emptied before the next
                // item's values go in.
                cv.clear();
            }
            // Without this call, endTransaction would roll back every row inserted in the loop.
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.setLockingEnabled(true);
            sqLiteDatabase.execSQL("PRAGMA synchronous=NORMAL");
            // The InsertHelper holds compiled statements on this database, so it is closed before
            // the database itself.
            ih.close();
            sqLiteDatabase.close();
            dbHelper.close();
        }
    }

    /**
     * Reads every tank_goods row in table order. An exception part-way is printed and swallowed,
     * so the returned list may hold only the rows read before the failure; it is never null.
     */
    public List<TankGoods> getAllTankGoods() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        List<TankGoods> result = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + BASE_NAME, null);
        try {
            while (cursor.moveToNext()) {
                result.add(readTankGoods(cursor));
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
     * Returns the row whose _id equals id, or null if no row matches or reading fails. The long is
     * appended straight into the SQL, which can only produce digits and an optional minus sign.
     */
    public TankGoods getTankGoods(long id) {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        TankGoods result = null;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + BASE_NAME + " WHERE _id=" + id, null);
        try {
            if(cursor.moveToNext()) {
                result = readTankGoods(cursor);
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
     * Returns one row with default_good equal to 1, or null if none exists. The query has LIMIT 1
     * but no ORDER BY, so if several rows are flagged, SQL does not fix which one comes back.
     */
    public TankGoods getDefaultTank() {
        final DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        TankGoods tank = null;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + BASE_NAME + " WHERE " + COLUMN_NAME_DEFAULT_GOOD + "=1" + " LIMIT 1", null);
        try {
            if (cursor.moveToNext()) {
                tank = readTankGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                closeAll(cursor, sqLiteDatabase, dbHelper);
            }
        }
        return tank;
    }

    /**
     * Builds one TankGoods from the cursor's current row. It first calls the inherited load with
     * the row's _id and wraps the resulting Goods, then copies each tank column onto it. It throws
     * if a column is missing, since getColumnIndex then gives -1 and the getter fails; the public
     * getters catch that.
     */
    protected TankGoods readTankGoods(Cursor cursor) {
        Goods defaultGoods = super.load(cursor.getLong(cursor.getColumnIndex("_id")));
        TankGoods tGood = new TankGoods(defaultGoods);

        int tankTypeIndex = cursor.getColumnIndex(COLUMN_NAME_TANK_TYPE);
        int defaultGoodIndex = cursor.getColumnIndex(COLUMN_NAME_DEFAULT_GOOD);
        int levelIndex = cursor.getColumnIndex(COLUMN_NAME_LEVEL);
        int visibleSizeIndex = cursor.getColumnIndex(COLUMN_NAME_VISIBLE_SIZE);
        int noticeabilityIndex = cursor.getColumnIndex(COLUMN_NAME_NOTICEABILITY);
        int healthIndex = cursor.getColumnIndex(COLUMN_NAME_HEALTH);
        int simplifiedModelIndex = cursor.getColumnIndex(COLUMN_NAME_SIMPLIFIED_MODEL);
        int sightModelIndex = cursor.getColumnIndex(COLUMN_NAME_SIGHT_MODEL);
        int cameraHeightIndex = cursor.getColumnIndex(COLUMN_NAME_CAMERA_HEIGHT);
        int cameraZoomHeightIndex = cursor.getColumnIndex(COLUMN_NAME_CAMERA_ZOOM_HEIGHT);
        int cannonGoodsIDIndex = cursor.getColumnIndex(COLUMN_NAME_CANNON_GOODS_ID);
        int towerGoodsIDIndex = cursor.getColumnIndex(COLUMN_NAME_TOWER_GOODS_ID);
        int engineGoodsIDIndex = cursor.getColumnIndex(COLUMN_NAME_ENGINE_GOODS_ID);
        int trackGoodsIDIndex = cursor.getColumnIndex(COLUMN_NAME_TRACK_GOODS_ID);
        int armorGoodsIDIndex = cursor.getColumnIndex(COLUMN_NAME_ARMOR_GOODS_ID);
        int armoringIndex = cursor.getColumnIndex(COLUMN_NAME_ARMORING);
        int ammoIndex = cursor.getColumnIndex(COLUMN_NAME_AMMO);
        int ammoGroupIDIndex = cursor.getColumnIndex(COLUMN_NAME_AMMO_GROUP_ID);
        int attachmentIDIndex = cursor.getColumnIndex(COLUMN_NAME_ATTACHMENT_ID);

        // This relies on ShipType.valueOf(int) mapping back the ordinal that insertAllTankGoods
        // stored.
        tGood.setShipType(ShipType.valueOf(cursor.getInt(tankTypeIndex)));
        tGood.setDefaultGood(cursor.getInt(defaultGoodIndex) > 0);
        tGood.setShipLevel(cursor.getInt(levelIndex));
        tGood.setVisibleSize(cursor.getInt(visibleSizeIndex));
        tGood.setNoticeability(cursor.getFloat(noticeabilityIndex));
        tGood.setHealth(cursor.getInt(healthIndex));
        tGood.setSimplifiedModel(cursor.getString(simplifiedModelIndex));
        tGood.setSightModel(cursor.getString(sightModelIndex));
        tGood.setCameraHeight(cursor.getFloat(cameraHeightIndex));
        tGood.setCameraZoomHeight(cursor.getFloat(cameraZoomHeightIndex));
        tGood.setCannonGoodsID(cursor.getLong(cannonGoodsIDIndex));
        tGood.setTowerGoodsID(cursor.getLong(towerGoodsIDIndex));
        tGood.setEngineGoodsID(cursor.getLong(engineGoodsIDIndex));
        tGood.setTrackGoodsID(cursor.getLong(trackGoodsIDIndex));
        tGood.setArmorGoodsID(cursor.getLong(armorGoodsIDIndex));
        tGood.setmArmoring(cursor.getString(armoringIndex));
        tGood.setAmmo(cursor.getInt(ammoIndex));
        tGood.setAmmoGroupID(cursor.getInt(ammoGroupIDIndex));
        tGood.setAmmoGroupId2(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_AMMO_GROUP_ID2)));
        tGood.setAmmoGroupId3(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_AMMO_GROUP_ID3)));
        tGood.setAmmoGroupId4(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_AMMO_GROUP_ID4)));
        // When attachment_id is NULL, the setter is skipped, so the object keeps whatever value
        // the TankGoods constructor gave it.
        if (!cursor.isNull(attachmentIDIndex)) {
            tGood.setAttachmentID(cursor.getLong(attachmentIDIndex));
        }
        // fuel_cost is stored as an integer column but read back as a short to match setFuelCost.
        tGood.setFuelCost(cursor.getShort(cursor.getColumnIndex(COLUMN_NAME_FUEL_COST)));
        tGood.setSimpleEconomicsRate(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SIMPLE_ECONOMICS_RATE)));
        tGood.setSimpleEconomicsPrice(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SIMPLE_ECONOMICS_PRICE)));
        tGood.setSoldierCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SOLDIER_COUNT)));

        return tGood;
    }
}

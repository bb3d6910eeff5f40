/*
 * Stores the attachment-specific fields of AttachmentGoods in the attachment_goods table and
 * rebuilds the objects from it, leaving the shared goods fields to GoodsDAO. Inserts write the
 * base rows through insertAllGoods first, and reads load the base Goods by _id before copying
 * these columns on top. Besides model and camera settings, each row carries cannon, tower, engine,
 * track and armor goods ids plus four ammo group ids. The methods open their own connection from
 * the app's DBHelper and close it in their finally blocks.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import java.util.ArrayList;
import java.util.List;

public class AttachmentGoodsDAO extends GoodsDAO {
    /**
     * Column list placed after a table name to create the table. The stored forms matter when
     * reading back: tank_type holds an enum ordinal, default_good holds 0 or 1, and the goods id
     * columns are read back as longs.
     */
    public static String BASE_NAME = "attachment_goods",
            BASE_TABLE_QUERY = " ( " +
                    "_id integer primary key, " +
                    "tank_type integer," +
                    "default_good tinyint," + "level integer, " +
                    "visible_size integer, " +
                    "noticeability float, " +
                    "health integer, " +
                    "simplified_model text, " +
                    "sight_model text, " +
                    "camera_height float, " +
                    "camera_zoom_height float, " +
                    "cannon_goods_id integer, " +
                    "tower_goods_id integer, " +
                    "engine_goods_id integer, " +
                    "track_goods_id integer, " +
                    "armor_goods_id integer, " +
                    "armoring text, " +
                    "ammo integer, " +
                    "ammo_group_id integer, " +
                    "ammo_group_id_2 integer, " +
                    "ammo_group_id_3 integer, " +
                    "ammo_group_id_4 integer, " +
                    "simple_economics_rate integer, " +
                    "simple_economics_price integer);",


    TABLE_NAME = "",
            CREATE_TABLE_PART_QUERY = BASE_TABLE_QUERY,
            CREATE_TABLE_QUERY = "";

    public AttachmentGoodsDAO() {
        this.tableName = AttachmentGoodsDAO.BASE_NAME;
    }


    /**
     * The base goods rows go in through insertAllGoods before this transaction starts; if the loop
     * throws, setTransactionSuccessful is skipped and endTransaction rolls back the attachment
     * rows written so far.
     */
    public synchronized void insertAllAttachmentGoods(List<AttachmentGoods> attachmentGoodsList) {
        super.insertAllGoods(attachmentGoodsList);
        DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbh.getWritableDatabase();
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, AttachmentGoodsDAO.BASE_NAME);
        try {
            // Synchronous writes and locking are off only for the bulk insert and are restored in
            // the finally block even on failure.
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            for (AttachmentGoods attachmentGoods : attachmentGoodsList) {
                cv.put("_id", attachmentGoods.getId());
                // Stored as the enum ordinal, so the third constant is saved as 2; reordering that
                // enum's constants changes what existing rows mean when read back.
                cv.put("tank_type", attachmentGoods.getTankType().ordinal());
                // The flag becomes 1 or 0; readAttachmentGoods turns any value above 0 back into
                // true.
                cv.put("default_good", attachmentGoods.isDefaultGood() ? 1 : 0);
                // Written from getLevel and read back through setShipLevel.
                cv.put("level", attachmentGoods.getLevel());
                cv.put("visible_size", attachmentGoods.getVisibleSize());
                cv.put("noticeability", attachmentGoods.getNoticeability());
                cv.put("health", attachmentGoods.getHealth());
                cv.put("simplified_model", attachmentGoods.getSimplifiedModel());
                cv.put("sight_model", attachmentGoods.getSightModel());
                cv.put("camera_height", attachmentGoods.getCameraHeight());
                cv.put("camera_zoom_height", attachmentGoods.getCameraZoomHeight());
                cv.put("cannon_goods_id", attachmentGoods.getCannonGoodsID());
                cv.put("tower_goods_id", attachmentGoods.getTowerGoodsID());
                cv.put("engine_goods_id", attachmentGoods.getEngineGoodsID());
                cv.put("track_goods_id", attachmentGoods.getTrackGoodsID());
                cv.put("armor_goods_id", attachmentGoods.getArmorGoodsID());

                cv.put("armoring", attachmentGoods.getmArmoring());
                cv.put("ammo", attachmentGoods.getAmmo());
                cv.put("ammo_group_id", attachmentGoods.getAmmoGroupID());
                cv.put("ammo_group_id_2", attachmentGoods.getAmmoGroupId2());
                cv.put("ammo_group_id_3", attachmentGoods.getAmmoGroupId3());
                cv.put("ammo_group_id_4", attachmentGoods.getAmmoGroupId4());
                cv.put("simple_economics_rate", attachmentGoods.getSimpleEconomicsRate());
                cv.put("simple_economics_price", attachmentGoods.getSimpleEconomicsPrice());
                // Inserts or overwrites by _id, so the same list can be written again without a
                // primary key conflict.
                helper.replace(cv);
                cv.clear();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.setLockingEnabled(true);
            db.execSQL("PRAGMA synchronous=NORMAL");
            helper.close();
            db.close();
            dbh.close();
        }
    }

    /**
     * Deletes the rows of this table only, not the base goods rows; exceptions are swallowed, so a
     * failed delete is silent.
     */
    public synchronized void removeAllAttachmentGoods() {
        DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbh.getWritableDatabase();
        try {
            db.delete(AttachmentGoodsDAO.BASE_NAME, null, null);
        } catch (Exception e) {

        } finally {
            if (db != null) db.close();
            dbh.close();
        }
    }

    public List<AttachmentGoods> getAllAttachmentGoods() {
        DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbh.getWritableDatabase();
        List<AttachmentGoods> result = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + AttachmentGoodsDAO.BASE_NAME, null);
        try {
            // If reading any row throws, the catch ends the loop and the list holds only the rows
            // read before it.
            while (c.moveToNext()) {
                result.add(this.readAttachmentGoods(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                db.close();
                dbh.close();
            }
        }
        return result;
    }

    public AttachmentGoods getAttachmentGoods(long id) {
        DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbh.getWritableDatabase();
        AttachmentGoods result = null;
        // The id is appended as a number; with no matching row the method returns null.
        Cursor c = db.rawQuery("SELECT * FROM " + AttachmentGoodsDAO.BASE_NAME + " WHERE _id=" + id, null);
        try {
            if (c.moveToNext()) {
                result = this.readAttachmentGoods(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                db.close();
                dbh.close();
            }
        }
        return result;
    }

    protected AttachmentGoods readAttachmentGoods(Cursor c) {
        // The base fields come from GoodsDAO.load with this row's _id, not from this table.
        Goods goods = super.load(c.getLong(c.getColumnIndex("_id")));
        AttachmentGoods attachmentGoods = new AttachmentGoods(goods);
        // Columns are found by name, so their order in the table doesn't matter; getColumnIndex
        // returns -1 for a column the table lacks.
        int tank_type = c.getColumnIndex("tank_type");
        int attachment_default_good = c.getColumnIndex("default_good");
        int level = c.getColumnIndex("level");
        int visible_size = c.getColumnIndex("visible_size");
        int noticeability = c.getColumnIndex("noticeability");
        int health = c.getColumnIndex("health");
        int simplified_model = c.getColumnIndex("simplified_model");
        int sight_model = c.getColumnIndex("sight_model");
        int camera_height = c.getColumnIndex("camera_height");
        int camera_zoom_height = c.getColumnIndex("camera_zoom_height");
        int cannon_goods_id = c.getColumnIndex("cannon_goods_id");
        int tower_goods_id = c.getColumnIndex("tower_goods_id");
        int engine_goods_id = c.getColumnIndex("engine_goods_id");
        int track_goods_id = c.getColumnIndex("track_goods_id");
        int armor_goods_id = c.getColumnIndex("armor_goods_id");

        int armoring = c.getColumnIndex("armoring");
        int ammo = c.getColumnIndex("ammo");
        int ammo_group_id = c.getColumnIndex("ammo_group_id");

        // ShipType.valueOf receives the ordinal written by insertAllAttachmentGoods.
        attachmentGoods.setShipType(ShipType.valueOf(c.getInt(tank_type)));
        // Any positive value counts as true and 0 as false.
        attachmentGoods.setDefaultGood(c.getInt(attachment_default_good) > 0);
        attachmentGoods.setShipLevel(c.getInt(level));
        attachmentGoods.setVisibleSize(c.getInt(visible_size));
        attachmentGoods.setNoticeability(c.getFloat(noticeability));
        attachmentGoods.setHealth(c.getInt(health));
        attachmentGoods.setSimplifiedModel(c.getString(simplified_model));
        attachmentGoods.setSightModel(c.getString(sight_model));
        attachmentGoods.setCameraHeight(c.getFloat(camera_height));
        attachmentGoods.setCameraZoomHeight(c.getFloat(camera_zoom_height));
        // The linked goods ids are read as longs although the schema declares them integer; SQLite
        // integers hold up to 64 bits, so no value is cut off.
        attachmentGoods.setCannonGoodsID(c.getLong(cannon_goods_id));
        attachmentGoods.setTowerGoodsID(c.getLong(tower_goods_id));
        attachmentGoods.setEngineGoodsID(c.getLong(engine_goods_id));
        attachmentGoods.setTrackGoodsID(c.getLong(track_goods_id));
        attachmentGoods.setArmorGoodsID(c.getLong(armor_goods_id));

        attachmentGoods.setmArmoring(c.getString(armoring));
        attachmentGoods.setAmmo(c.getInt(ammo));
        attachmentGoods.setAmmoGroupID(c.getInt(ammo_group_id));

        // These five columns are looked up inline each time; the result matches the cached indexes
        // above.
        attachmentGoods.setAmmoGroupId2(c.getInt(c.getColumnIndex("ammo_group_id_2")));
        attachmentGoods.setAmmoGroupId3(c.getInt(c.getColumnIndex("ammo_group_id_3")));
        attachmentGoods.setAmmoGroupId4(c.getInt(c.getColumnIndex("ammo_group_id_4")));
        attachmentGoods.setSimpleEconomicsRate(c.getInt(c.getColumnIndex("simple_economics_rate")));
        attachmentGoods.setSimpleEconomicsPrice(c.getInt(c.getColumnIndex("simple_economics_price")));

        return attachmentGoods;
    }
}

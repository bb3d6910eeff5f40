/*
 * Stores cannon stats in the cannon_goods SQLite table and rebuilds CannonGoods beans from it, on
 * top of the shared goods records handled by GoodsDAO. A write first hands the list to the
 * parent's insertAllGoods and then writes one cannon row per item, keyed by the same _id. A read
 * takes a cannon row, loads the matching base Goods by that _id through the parent, and copies the
 * cannon columns onto a bean built from it. Each public method opens the app-wide DBHelper's
 * writable database itself and closes it and the helper in its finally block, so no connection is
 * held between calls; the read methods do this only once a cursor exists.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * The cannon table holds the cannon columns only; the rest of each item comes from GoodsDAO, and
 * the two are joined by _id.
 */
public class CannonGoodsDAO extends GoodsDAO {

    /**
     * Starts empty, and nothing in this class assigns it.
     */
    public static String CREATE_TABLE_QUERY = "";
    /**
     * This is a column list only, starting with " (", so it has to follow CREATE TABLE and a table
     * name; its text matches BASE_TABLE_QUERY. The three premium_* columns and tank_proxy have no
     * declared type, so SQLite keeps each value in whatever type it was stored with.
     */
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, damage integer," +
            "charge_time integer," +
            "range integer," +
            "horizontal_start_angle integer," +
            "horizontal_end_angle integer," +
            "vertical_start_angle integer," +
            "vertical_end_angle integer," +
            "module_damage integer," +
            "armor_piercing integer," +
            "shot_count integer," +
            "min_spread_angle float," +
            "max_spread_angle float," +
            "horizontal_angle_velocity float," +
            "vertical_angle_velocity float," +
            "reduction_speed float," +
            "dilation_speed float," +
            "velocity float," +
            "gravity float," +
            "min_armor_piercing_coefficient float," +
            "armor_piercing_damping_start_coefficient float, " +
            "vertical_spread_factor float, " +
            "premium_armor_piercing, " +
            "premium_min_armor_piercing_coefficient, " +
            "premium_armor_piercing_damping_start_coefficient," +
            "tank_proxy, " +
            "ammo integer, " +
            "amg1 integer, " +
            "amg2 integer, " +
            "amg3 integer, " +
            "amg4 integer)";

    /**
     * This is the table every query, replace and delete in this class targets, and the constructor
     * also gives this value to tableName.
     */
    public static String BASE_NAME = "cannon_goods";
    /**
     * _id is the integer primary key that InsertHelper.replace keys on, so the table holds at most
     * one cannon row per goods id.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key, damage integer," +
            "charge_time integer," +
            "range integer," +
            "horizontal_start_angle integer," +
            "horizontal_end_angle integer," +
            "vertical_start_angle integer," +
            "vertical_end_angle integer," +
            "module_damage integer," +
            "armor_piercing integer," +
            "shot_count integer," +
            "min_spread_angle float," +
            "max_spread_angle float," +
            "horizontal_angle_velocity float," +
            "vertical_angle_velocity float," +
            "reduction_speed float," +
            "dilation_speed float," +
            "velocity float," +
            "gravity float," +
            "min_armor_piercing_coefficient float," +
            "armor_piercing_damping_start_coefficient float, " +
            "vertical_spread_factor float, " +
            "premium_armor_piercing, " +
            "premium_min_armor_piercing_coefficient, " +
            "premium_armor_piercing_damping_start_coefficient," +
            "tank_proxy, " +
            "ammo integer, " +
            "amg1 integer, " +
            "amg2 integer, " +
            "amg3 integer, " +
            "amg4 integer)";

    /**
     * Starts empty, and nothing in this class assigns it.
     */
    public static String TABLE_NAME = "";

    /**
     * Points the inherited tableName at cannon_goods once GoodsDAO's own constructor has run.
     */
    public CannonGoodsDAO() {
        super();
        this.tableName = BASE_NAME;
    }


    /**
     * Returns one cannon row merged with its base goods, or null when no row matches or reading
     * the row throws. The long id is concatenated straight into the SQL, so id 42 gives SELECT *
     * FROM cannon_goods WHERE _id=42.
     */
    public CannonGoods getCannonGoods(final long id) {
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "SELECT * FROM " + BASE_NAME + " WHERE _id=" + id;

        Cursor cursor = db.rawQuery(sql, null);
        CannonGoods goods = null;
        try {
            // Only the first row is read; because _id is the primary key, at most one row can
            // match.
            if (cursor.moveToNext()) {
                goods = readCannonGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database and helper are closed only inside this check, together with the cursor.
            if (cursor != null) {
                cursor.close();
                db.close();
                dbHelper.close();
            }

        }

        return goods;
    }

    /**
     * The base goods rows are written first, outside this transaction. If the cannon insert fails
     * afterwards, those base rows stay and the cannon rows roll back. Every element must be a
     * com.talbevan.tank.client.bean.goods.CannonGoods, otherwise the cast below throws
     * ClassCastException and the transaction rolls back.
     */
    public synchronized void insertAllCannonGoods(final List<? extends com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods> list) {
        super.insertAllGoods(list);
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The InsertHelper is bound to cannon_goods on this db handle, so the finally block closes
        // it before it closes the db.
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, BASE_NAME);
        try {
            // bulk insert: no disk sync and no locking while the transaction runs
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();

            // One ContentValues is reused for every row, and the clear() after each replace stops
            // a value from one goods carrying into the next.
            ContentValues values = new ContentValues();
            for (com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods goods : list) {
                final CannonGoods cannonGoods = (CannonGoods) goods;
                values.put("_id", cannonGoods.getId());
                values.put("damage", cannonGoods.getDamage());
                values.put("charge_time", cannonGoods.getChargeTime());
                values.put("range", cannonGoods.getRange());
                values.put("horizontal_start_angle", cannonGoods.getHorizontalStartAngle());
                values.put("horizontal_end_angle", cannonGoods.getHorizontalEndAngle());
                values.put("vertical_start_angle", cannonGoods.getVerticalStartAngle());
                values.put("vertical_end_angle", cannonGoods.getVerticalEndAngle());
                values.put("module_damage", cannonGoods.getModuleDamage());
                values.put("armor_piercing", Float.valueOf(cannonGoods.getArmorPiercing()));
                values.put("shot_count", cannonGoods.getShotCount());
                values.put("min_spread_angle", cannonGoods.getMinSpreadAngle());
                values.put("max_spread_angle", cannonGoods.getMaxSpreadAngle());
                values.put("horizontal_angle_velocity", cannonGoods.getHorizontalAngleVelocity());
                values.put("vertical_angle_velocity", cannonGoods.getVerticalAngleVelocity());
                values.put("reduction_speed", cannonGoods.getReductionSpeed());
                values.put("dilation_speed", cannonGoods.getDilationSpeed());
                values.put("velocity", cannonGoods.getVelocity());
                values.put("gravity", cannonGoods.getGravity());
                values.put("min_armor_piercing_coefficient", cannonGoods.getMinArmorPiercingCoefficient());
                values.put("armor_piercing_damping_start_coefficient", cannonGoods.getArmorPiercingDampingStartCoefficient());
                values.put("vertical_spread_factor", cannonGoods.getVerticalSpreadFactor());
                values.put("premium_armor_piercing", cannonGoods.getPremiumArmorPiercing());
                values.put("premium_min_armor_piercing_coefficient", cannonGoods.getPremiumMinArmorPiercingCoefficient());
                values.put("premium_armor_piercing_damping_start_coefficient",
                        cannonGoods.getPremiumArmorPiercingDampingStartCoefficient());
                values.put("tank_proxy", cannonGoods.getTankProxy());
                values.put("ammo", cannonGoods.getAmmo());
                values.put("amg1", cannonGoods.getAmmoGroupID());
                values.put("amg2", cannonGoods.getAmmoGroupId2());
                values.put("amg3", cannonGoods.getAmmoGroupId3());
                values.put("amg4", cannonGoods.getAmmoGroupId4());
                // replace inserts or overwrites by _id, so if a list holds id 7 twice, only the
                // later item's values remain.
                helper.replace(values);
                values.clear();
            }
            // The batch is marked for commit only after every item has gone through. An exception
            // from the cast or from replace skips this line, and endTransaction then rolls back
            // all cannon rows written by this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Locking and the NORMAL sync level are restored even when the loop fails, so later
            // work on this database does not keep running with synchronous=OFF.
            db.setLockingEnabled(true);
            db.execSQL("PRAGMA synchronous=NORMAL");
            helper.close();
            db.close();
            dbHelper.close();
        }
    }

    /**
     * Deletes every row of cannon_goods only; the base goods rows written through insertAllGoods
     * are left alone. Any delete error is ignored, so a caller cannot tell a failed clear from a
     * successful one.
     */
    public synchronized void removeAllCannonGoods() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(BASE_NAME, null, null);
        } catch (Exception ignore) {
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

    /**
     * Returns every cannon row as a bean, in whatever order SQLite yields, since there is no ORDER
     * BY. An empty table gives an empty list, never null. If one row throws while being read, the
     * error is printed and the list keeps only the rows read before it.
     */
    public List<CannonGoods> getAllCannonGoods() {
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<CannonGoods> list = new ArrayList<CannonGoods>();
        String sql = "SELECT * FROM " + BASE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                (list).add(readCannonGoods(cursor));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                db.close();
                dbHelper.close();
            }

        }
        return list;
    }


    /**
     * Builds a bean from the cursor's current row. It reads _id, loads the base Goods with that id
     * through GoodsDAO.load, wraps that in a CannonGoods, and then copies each cannon column onto
     * it. Column positions are looked up by name, so the column order of the table does not
     * matter.
     */
    protected CannonGoods readCannonGoods(final Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        Goods goods = super.load(id);
        CannonGoods cannonGoods = new CannonGoods(goods);

        int colIndex_damage = cursor.getColumnIndex("damage");
        int colIndex_charge = cursor.getColumnIndex("charge_time");
        int colIndex_range = cursor.getColumnIndex("range");
        int colIndex_horizontalStartAngle = cursor.getColumnIndex("horizontal_start_angle");
        int colIndex_horizontalEndAngle = cursor.getColumnIndex("horizontal_end_angle");
        int colIndex_verticalStartAngle = cursor.getColumnIndex("vertical_start_angle");
        int colIndex_verticalEndAngle = cursor.getColumnIndex("vertical_end_angle");
        int colIndex_moduleDamage = cursor.getColumnIndex("module_damage");
        int colIndex_armorPiercing = cursor.getColumnIndex("armor_piercing");
        int colIndex_shotCount = cursor.getColumnIndex("shot_count");
        int colIndex_minSpreadAngle = cursor.getColumnIndex("min_spread_angle");
        int colIndex_maxSpreadAngle = cursor.getColumnIndex("max_spread_angle");
        int colIndex_horizontalAngleVelocity = cursor.getColumnIndex("horizontal_angle_velocity");
        int colIndex_verticalAngleVelocity = cursor.getColumnIndex("vertical_angle_velocity");
        int colIndex_reductionSpeed = cursor.getColumnIndex("reduction_speed");
        int colIndex_dilationSpeed = cursor.getColumnIndex("dilation_speed");
        int colIndex_velocity = cursor.getColumnIndex("velocity");
        int colIndex_gravity = cursor.getColumnIndex("gravity");
        int colIndex_minArmorPiercingCoefficient = cursor.getColumnIndex("min_armor_piercing_coefficient");
        int colIndex_armorPiercingDampingStartCoefficient = cursor.getColumnIndex("armor_piercing_damping_start_coefficient");
        int colIndex_verticalSpreadFactor = cursor.getColumnIndex("vertical_spread_factor");
        int colIndex_premiumArmorPiercing = cursor.getColumnIndex("premium_armor_piercing");
        int colIndex_premiumMinArmorPiercingCoefficient = cursor.getColumnIndex("premium_min_armor_piercing_coefficient");
        int colIndex_premiumArmorPiercingDampingStartCoefficient = cursor.getColumnIndex("premium_armor_piercing_damping_start_coefficient");
        int colIndex_tankProxy = cursor.getColumnIndex("tank_proxy");
        int colIndex_ammo = cursor.getColumnIndex("ammo");
        int colIndex_amg1 = cursor.getColumnIndex("amg1");
        int colIndex_amg2 = cursor.getColumnIndex("amg2");
        int colIndex_amg3 = cursor.getColumnIndex("amg3");
        int colIndex_amg4 = cursor.getColumnIndex("amg4");

        // Whole-number stats go through getInt and the spread, velocity, speed and coefficient
        // stats through getFloat; SQLite converts the stored value to the type requested.
        cannonGoods.setDamage(cursor.getInt(colIndex_damage));
        cannonGoods.setChargeTime(cursor.getInt(colIndex_charge));
        cannonGoods.setRange(cursor.getInt(colIndex_range));
        cannonGoods.setHorizontalStartAngle(cursor.getInt(colIndex_horizontalStartAngle));
        cannonGoods.setHorizontalEndAngle(cursor.getInt(colIndex_horizontalEndAngle));
        cannonGoods.setVerticalStartAngle(cursor.getInt(colIndex_verticalStartAngle));
        cannonGoods.setVerticalEndAngle(cursor.getInt(colIndex_verticalEndAngle));
        cannonGoods.setModuleDamage(cursor.getInt(colIndex_moduleDamage));
        cannonGoods.setArmorPiercing(cursor.getInt(colIndex_armorPiercing));
        cannonGoods.setShotCount(cursor.getInt(colIndex_shotCount));
        cannonGoods.setMinSpreadAngle(cursor.getFloat(colIndex_minSpreadAngle));
        cannonGoods.setMaxSpreadAngle(cursor.getFloat(colIndex_maxSpreadAngle));
        cannonGoods.setHorizontalAngleVelocity(cursor.getFloat(colIndex_horizontalAngleVelocity));
        cannonGoods.setVerticalAngleVelocity(cursor.getFloat(colIndex_verticalAngleVelocity));
        cannonGoods.setReductionSpeed(cursor.getFloat(colIndex_reductionSpeed));
        cannonGoods.setDilationSpeed(cursor.getFloat(colIndex_dilationSpeed));
        cannonGoods.setVelocity(cursor.getFloat(colIndex_velocity));
        cannonGoods.setGravity(cursor.getFloat(colIndex_gravity));
        cannonGoods.setMinArmorPiercingCoefficient(cursor.getFloat(colIndex_minArmorPiercingCoefficient));
        cannonGoods.setArmorPiercingDampingStartCoefficient(cursor.getFloat(colIndex_armorPiercingDampingStartCoefficient));
        cannonGoods.setVerticalSpreadFactor(cursor.getFloat(colIndex_verticalSpreadFactor));
        cannonGoods.setPremiumArmorPiercing(cursor.getInt(colIndex_premiumArmorPiercing));
        cannonGoods.setPremiumMinArmorPiercingCoefficient(cursor.getFloat(colIndex_premiumMinArmorPiercingCoefficient));
        cannonGoods.setPremiumArmorPiercingDampingStartCoefficient(
                cursor.getFloat(colIndex_premiumArmorPiercingDampingStartCoefficient));

        cannonGoods.setAmmo(cursor.getInt(colIndex_ammo));
        // The four amg columns fill the four ammo group setters in order, amg1 through amg4.
        cannonGoods.setAmmoGroupID(cursor.getInt(colIndex_amg1));
        cannonGoods.setAmmoGroupId2(cursor.getInt(colIndex_amg2));
        cannonGoods.setAmmoGroupId3(cursor.getInt(colIndex_amg3));
        cannonGoods.setAmmoGroupId4(cursor.getInt(colIndex_amg4));

        // tank_proxy is set only when the column holds a value. For a NULL, the bean keeps
        // whatever the CannonGoods(goods) constructor gave it, rather than taking a number read
        // from a NULL column.
        if (!cursor.isNull(colIndex_tankProxy)) {
            cannonGoods.setTankProxy(cursor.getLong(colIndex_tankProxy));
        }
        return cannonGoods;
    }

}

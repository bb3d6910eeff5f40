/*
 * Persists the armor-specific part of armor goods in the armor_goods table and rebuilds ArmorGoods
 * objects from it, leaving the shared goods fields to GoodsDAO. Inserts write the base rows
 * through insertAllGoods first, and reads load the base Goods by _id before copying the armor
 * columns on top. The methods open their own connection from the app's DBHelper and close it in
 * their finally blocks.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.ArrayList;
import java.util.List;

public class ArmorGoodsDAO extends GoodsDAO {
    /**
     * BASE_TABLE_QUERY is the column list placed after a table name to create the table; _id is
     * also the key used to load the matching base goods row.
     */
    public static String BASE_NAME = "armor_goods",
            BASE_TABLE_QUERY = " ( _id integer primary key, armor integer, count integer,model text, model2 text, model3 text);",
            TABLE_NAME = "",
            CREATE_TABLE_PART_QUERY = BASE_TABLE_QUERY,
            CREATE_TABLE_QUERY = "";


    public ArmorGoodsDAO() {
        this.tableName = ArmorGoodsDAO.BASE_NAME;
    }


    /**
     * If the loop throws, setTransactionSuccessful is skipped and endTransaction rolls back the
     * armor rows written so far.
     */
    public synchronized void insertAllArmorGoods(List<ArmorGoods> armorGoodsList) {
        super.insertAllGoods(armorGoodsList);
        DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbh.getWritableDatabase();
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, ArmorGoodsDAO.BASE_NAME);
        try {
            // Synchronous writes and locking are turned off only for the bulk insert; the finally
            // block restores both even on failure.
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            for (ArmorGoods armorGoods : armorGoodsList) {
                cv.put("_id", armorGoods.getId());
                cv.put("armor", armorGoods.getArmor());
                cv.put("count", armorGoods.getCount());
                cv.put("model", armorGoods.getModel());

                cv.put("model2", armorGoods.getModel2());
                cv.put("model3", armorGoods.getModel3());
                // replace inserts or overwrites by primary key, so writing an existing _id again
                // updates that row instead of failing.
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
     * Empties only this table, not the base goods rows; exceptions are swallowed, so a failed
     * delete gives callers no signal.
     */
    public synchronized void removeAllArmorGoods() {
        DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbh.getWritableDatabase();
        try {
            db.delete(ArmorGoodsDAO.BASE_NAME, null, null);
        } catch (Exception e) {

        } finally {
            if (db != null) db.close();
            dbh.close();
        }
    }

    public List<ArmorGoods> getAllArmorGoods() {
        DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbh.getWritableDatabase();
        List<ArmorGoods> result = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + ArmorGoodsDAO.BASE_NAME, null);
        try {
            // An exception while reading ends the loop, and the rows read before it are still
            // returned.
            while (c.moveToNext()) {
                result.add(this.readArmorGoods(c));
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

    public ArmorGoods getArmorGoods(long id) {
        DBHelper dbh = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbh.getWritableDatabase();
        ArmorGoods result = null;
        // The numeric id is joined into the SQL text; when no row matches, null is returned.
        Cursor c = db.rawQuery("SELECT * FROM " + ArmorGoodsDAO.BASE_NAME + " WHERE _id=" + id, null);
        try {
            if (c.moveToNext()) {
                result = this.readArmorGoods(c);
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

    protected ArmorGoods readArmorGoods(Cursor c) {
        // Base fields come from GoodsDAO.load with this row's _id; the armor columns are found by
        // name, so their order in the table does not matter.
        Goods goods = super.load(c.getLong(c.getColumnIndex("_id")));
        ArmorGoods armorGoods = new ArmorGoods(goods);
        int armor = c.getColumnIndex("armor");
        int count = c.getColumnIndex("count");
        int model = c.getColumnIndex("model");
        int model2 = c.getColumnIndex("model2");
        int model3 = c.getColumnIndex("model3");
        armorGoods.setArmor(c.getInt(armor));
        armorGoods.setCount(c.getInt(count));
        armorGoods.setModel(c.getString(model));
        armorGoods.setModel2(c.getString(model2));
        armorGoods.setModel3(c.getString(model3));
        return armorGoods;
    }
}

/*
 * Stores goods records in a local SQLite table and reads them back as Goods objects, using the
 * app-wide DBHelper. Each method gets a writable database from that shared helper and runs one
 * query or one batch. It then closes the cursor, database and helper in a finally block, so no
 * connection is kept between calls. readGoods and insertAllGoods use the same fifteen column
 * names, so a row written by one maps back through the other. insertAllGoods writes with replace,
 * so an incoming item overwrites any stored row with the same _id.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class GoodsDAO {

    public static String BASE_NAME  = "tank_base_goods";
    /**
     * Column definitions with no table name, starting at the opening parenthesis; the names must
     * stay in step with readGoods and insertAllGoods.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key,tank_id integer,goods_type text,coin_cost integer,euro_cost integer,title text,description text,active tinyint,picture_id text,balance_value integer,modified_time integer,weight integer, statistic_title text, model_name text, google_product_id text);";

    /**
     * Only getAllGoodsSize reads this field; the other queries name BASE_NAME directly, so giving
     * it another value changes only which table is counted.
     */
    protected String tableName = BASE_NAME;

    public static String TABLE_NAME  = "";
    public static String CREATE_TABLE_QUERY = "";
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key,tank_id integer,goods_type text,coin_cost integer,euro_cost integer,title text,description text,active tinyint,picture_id text,balance_value integer,modified_time integer,weight integer, statistic_title text, model_name text, google_product_id text);";

    /**
     * Maps every row of BASE_NAME through readGoods. If one row throws, for example because its
     * goods_type is not a GoodsType constant, the trace is printed and the rows read before it are
     * still returned.
     */
    public List<Goods> getAllGoods() {
        List<Goods> goods = new ArrayList<Goods>();
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "SELECT * FROM " + BASE_NAME;
        Cursor c = db.rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                goods.add(readGoods(c));
            }
        } catch (Exception e) {
            // The exception is not rethrown, so callers cannot tell a partial list from a complete
            // one.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                db.close();
                dbHelper.close();
            }
        }
        return goods;
    }

    /**
     * Returns the row count of tableName, or 0 if the query throws.
     */
    public int getAllGoodsSize() {
        int size = 0;
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "SELECT count(*) FROM " + tableName;
        Cursor c = db.rawQuery(sql, null);
        try {
            // count(*) always yields exactly one row, so the loop body runs once and the break
            // only guards against further iterations.
            while (c.moveToNext()) {
                size = c.getInt(0);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                db.close();
                dbHelper.close();
            }
        }
        return size;
    }

    /**
     * Returns the largest modified_time in BASE_NAME, or null when the table is empty or the query
     * fails. Sorting descending and taking one row gives the maximum; with stored times 10, 40 and
     * 25 the result is 40.
     */
    public Long maxModifiedTime() {
        Long result = null;
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "SELECT modified_time FROM " + BASE_NAME + " ORDER BY modified_time DESC LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                result = c.getLong(0);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                db.close();
            }
            // The helper is closed outside the cursor check, unlike in getAllGoods and
            // getAllGoodsSize.
            dbHelper.close();
        }
        return result;
    }

    /**
     * Does not use the local table; it asks the goods service for the base goods with this id.
     */
    protected Goods load(long arg) {
        return Services.getInstance().getGoodsService().getBaseGoods(arg);
    }

    /**
     * Builds one Goods from the cursor's current row, so the caller must have already moved the
     * cursor onto a row. Columns are found by name, so their order in the table does not matter.
     */
    protected Goods readGoods(Cursor c) {
        Goods goods = new Goods();
        int pos = c.getColumnIndex("_id");
        int tankId = c.getColumnIndex("tank_id");
        int goodsCategory = c.getColumnIndex("goods_type");
        int coinCost = c.getColumnIndex("coin_cost");
        int euroCost = c.getColumnIndex("euro_cost");
        int title = c.getColumnIndex("title");
        int description = c.getColumnIndex("description");
        int active = c.getColumnIndex("active");
        int pictureId = c.getColumnIndex("picture_id");
        int balanceValue = c.getColumnIndex("balance_value");
        int modifiedTime = c.getColumnIndex("modified_time");
        int weight = c.getColumnIndex("weight");
        int statisticTitle = c.getColumnIndex("statistic_title");
        int modelName = c.getColumnIndex("model_name");
        int googleProductID = c.getColumnIndex("google_product_id");

        goods.setId(c.getLong(pos));
        goods.setTankID(c.getLong(tankId));
        // The stored text must be an exact GoodsType constant name, as written by name() in
        // insertAllGoods; any other text makes valueOf throw.
        goods.setGoodsType(GoodsType.valueOf(c.getString(goodsCategory)));
        goods.setCoinCost(c.getInt(coinCost));
        goods.setEuroCost(c.getInt(euroCost));
        goods.setTitle(c.getString(title));
        goods.setDescription(c.getString(description));
        // Any positive stored value becomes true: 1 gives true and 0 gives false.
        goods.setActive(c.getInt(active) > 0);
        goods.setPictureId(c.getString(pictureId));
        goods.setBalanceValue(c.getInt(balanceValue));
        goods.setModifiedTimeL(c.getLong(modifiedTime));
        goods.setWeight(c.getInt(weight));
        goods.setStatisticTitle(c.getString(statisticTitle));
        goods.setModelName(c.getString(modelName));
        goods.setGoogleProductID(c.getString(googleProductID));
        return goods;
    }


    /**
     * A null where clause deletes every row of BASE_NAME. A failure leaves the table as it was,
     * and the caller is not told.
     */
    public synchronized void removeAllGoods() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(BASE_NAME, null,null);
        } catch (Exception e) {
            // a failed delete is ignored
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

    /**
     * Writes the whole list in one transaction, committed only if every row goes in. If any item
     * throws, for example when its goods type is null, the whole batch rolls back, the settings
     * are restored in finally, and the exception reaches the caller. replace overwrites by _id, so
     * if the list holds two items with id 5, the later one is kept.
     */
    protected synchronized void insertAllGoods(List<? extends Goods> data) {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase insertDB = dbHelper.getWritableDatabase();
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(insertDB, BASE_NAME);
        try {
            // durability and locking are relaxed for the bulk insert and restored afterwards
            insertDB.execSQL("PRAGMA synchronous=OFF");
            insertDB.setLockingEnabled(false);
            insertDB.beginTransaction();
            // A single ContentValues is reused for each item and cleared after each replace, so no
            // value from one item carries into the next.
            ContentValues content = new ContentValues();
            for (Goods arg : data) {
                content.put("_id", arg.getId());
                content.put("tank_id", arg.getTankID());
                content.put("goods_type", arg.getGoodsType().name());
                content.put("coin_cost", arg.getCoinCost());
                content.put("euro_cost", arg.getEuroCost());
                content.put("title", arg.getTitle());
                content.put("description", arg.getDescription());
                content.put("active", arg.isActive() ? 1 : 0);
                content.put("picture_id", arg.getPictureId());
                content.put("balance_value", arg.getBalanceValue());
                content.put("modified_time", arg.getModifiedTimeL());
                content.put("weight", arg.getWeight());
                content.put("statistic_title", arg.getStatisticTitle());
                content.put("model_name", arg.getModelName());
                content.put("google_product_id", arg.getGoogleProductID());
                helper.replace(content);
                content.clear();
            }
            insertDB.setTransactionSuccessful();
        } finally {
            insertDB.endTransaction();
            insertDB.setLockingEnabled(true);
            insertDB.execSQL("PRAGMA synchronous=NORMAL");
            helper.close();
            insertDB.close();
            dbHelper.close();
        }
    }

    /**
     * The cursor may be null, but db and dbHelper must not be, since they are closed without a
     * check.
     */
    protected static void closeAll(Cursor cursor, SQLiteDatabase db, SQLiteOpenHelper dbHelper) {
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        dbHelper.close();
    }
}

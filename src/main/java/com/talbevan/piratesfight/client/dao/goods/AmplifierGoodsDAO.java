/*
 * Keeps purchasable amplifier goods (prices, texts, picture, count, consumable type, modified
 * time) in a local SQLite table reached through the app-wide DBHelper. Every method opens its own
 * writable database and closes the cursor, database and helper in finally, so calls share no open
 * connection. Lists are written in one transaction by insertAllAmplifierGoods and read back
 * through read, either all rows or only active ones sorted by euro cost. maxModifiedTime reports
 * the newest stored change time and removeAllUniversalGoods empties the table.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;
import com.talbevan.tank.common.types.AmplifierConsumablesType;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class AmplifierGoodsDAO {
    public static String BASE_NAME = "amplifier_goods";

    /**
     * Column layout; _id is the primary key, so a later replace with the same id overwrites the
     * earlier row.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key,active integer, euro_cost integer,coin_cost integer,title text,description text,picture_id text,count integer,consumable_type integer,modified_time integer);";
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key,active integer, euro_cost integer,coin_cost integer,title text,description text,picture_id text,count integer,consumable_type integer,modified_time integer);";
    public static String CREATE_TABLE_QUERY;
    /**
     * Reads, the max query and the delete use this field, while the insert helper uses BASE_NAME.
     */
    public static String TABLE_NAME;

    static {
        CREATE_TABLE_QUERY="";
        TABLE_NAME="";
    }

    public AmplifierGoodsDAO() {
    }

    /**
     * Keeps only rows whose active column is 1 and sorts them by euro_cost from high to low: costs
     * 50, 500 and 200 come back as 500, 200, 50. Errors while reading are printed and the rows
     * gathered so far are returned.
     */
    public List<AmplifierGoods> getAllActiveAmplifierGoods(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<AmplifierGoods> goods = new ArrayList<AmplifierGoods>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE active=1 ORDER BY euro_cost DESC", null);
        try{
            while (cursor.moveToNext()){
                goods.add(read(cursor));
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            if(database!=null){
                database.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
        return goods;
    }

    /**
     * Returns every row, active or not, with no ORDER BY, so the order is whatever SQLite yields;
     * an empty table gives an empty list.
     */
    public List<AmplifierGoods> getAllAmplifierGoods(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<AmplifierGoods> goods = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        try{
            while (cursor.moveToNext()){
                goods.add(read(cursor));
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            if(database!=null){
                database.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
        return goods;
    }


    /**
     * Upserts the list inside one transaction; an exception on any element, such as a null
     * consumable type, skips setTransactionSuccessful so the whole batch rolls back. An empty list
     * commits nothing.
     */
    public void insertAllAmplifierGoods(List<AmplifierGoods> goods){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(database, BASE_NAME);
        try{
            // Synchronous writes are off only for the bulk insert and set back to NORMAL in
            // finally.
            database.execSQL("PRAGMA synchronous=OFF");
            database.setLockingEnabled(false);
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            for(AmplifierGoods amGoods : goods){
                cv.put("_id",Long.valueOf(amGoods.getId()));
                // Stored as 1 or 0 so that the active=1 filter and the greater-than-zero check in
                // read agree.
                cv.put("active",amGoods.isActive()?1:0);
                cv.put("euro_cost",amGoods.getEuroCost());
                cv.put("coin_cost",amGoods.getCoinCost());
                cv.put("title",amGoods.getTitle());
                cv.put("description",amGoods.getDescription());
                cv.put("picture_id",amGoods.getPictureId());
                cv.put("count",amGoods.getCount());
                cv.put("consumable_type", amGoods.getConsumableType().getId());
                cv.put("modified_time", amGoods.getModifiedTimeL());
                // INSERT OR REPLACE: if the list holds id 9 twice, the row ends up with the values
                // of the later element.
                ih.replace(cv);
                cv.clear();
            }
            database.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.setLockingEnabled(true);
            database.execSQL("PRAGMA synchronous=NORMAL");
            ih.close();

            if(database!=null){
                database.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
    }

    /**
     * Sorts modified_time descending and keeps one row, so stored times 100, 250 and 180 give 250.
     * With no rows the cursor has nothing to move to and null is returned.
     */
    public Long maxModifiedTime(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT modified_time FROM " + TABLE_NAME + " ORDER BY modified_time DESC LIMIT 1", null);
        Long result = null;
        try{
            if(cursor.moveToNext()){
                result = cursor.getLong(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            if(database!=null){
                database.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
        return result;
    }


    public AmplifierGoods read(Cursor cursor){
        AmplifierGoods goods = new AmplifierGoods();
        int _idIndex = cursor.getColumnIndex("_id");
        // Unlike the other columns, a missing active column throws here at once, where
        // getColumnIndex would give -1.
        int activeIndex = cursor.getColumnIndexOrThrow("active");
        int euro_costIndex = cursor.getColumnIndex("euro_cost");
        int coin_costIndex = cursor.getColumnIndex("coin_cost");
        int titleIndex = cursor.getColumnIndex("title");
        int descriptionIndex = cursor.getColumnIndex("description");
        int picture_idIndex = cursor.getColumnIndex("picture_id");
        int countIndex = cursor.getColumnIndex("count");
        int consumable_typeIndex = cursor.getColumnIndex("consumable_type");



        goods.setId(cursor.getInt(_idIndex));
        // Any positive value counts as active: 1 gives true, 0 gives false.
        goods.setActive(cursor.getInt(activeIndex)>0);

        // The goods type has no column, so every object read here gets AMPLIFIER_GOODS.
        goods.setGoodsType(GoodsType.AMPLIFIER_GOODS);

        goods.setEuroCost(cursor.getInt(euro_costIndex));
        goods.setCoinCost(cursor.getInt(coin_costIndex));
        goods.setTitle(cursor.getString(titleIndex));
        goods.setDescription(cursor.getString(descriptionIndex));
        goods.setPictureId(cursor.getString(picture_idIndex));
        goods.setCount(cursor.getInt(countIndex));
        goods.setConsumableType(AmplifierConsumablesType.valueOf(cursor.getInt(consumable_typeIndex)));
        return goods;
    }

    /**
     * Deletes every row of the table, since the where clause is null; an exception is printed and
     * the database and helper are still closed.
     */
    public void removeAllUniversalGoods() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try{
            database.delete(TABLE_NAME,null,null);
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(database!=null){
                database.close();
            }
            dbHelper.close();
        }
    }
}

/*
 * Keeps amplifier configuration rows (id, goods id, type, factor) in a local SQLite table reached
 * through the app-wide DBHelper. Each public method opens a writable database, does one job and
 * closes its cursor, the database and the helper before returning, so no connection outlives a
 * call. insertAllAmplifierConfig writes a whole list in one transaction, getAllAmplifierConfig
 * turns rows back into objects through read, and removeAll empties the table.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierConfig;
import com.talbevan.tank.common.types.AmplifierConfigType;

import java.util.ArrayList;
import java.util.List;

public class AmplifierConfigDAO {
    public static String BASE_NAME = "amplifier_config";

    /**
     * Column layout for the table; _id is the primary key, which is what lets a replace overwrite
     * an earlier row with the same id.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key, goods_id integer,  type integer, factor float);";
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, goods_id integer,  type integer, factor float);";
    public static String CREATE_TABLE_QUERY;
    /**
     * Queries and deletes name the table through this field, while inserts go through BASE_NAME.
     */
    public static String TABLE_NAME;

    static {
        CREATE_TABLE_QUERY="";
        TABLE_NAME="";
    }

    public AmplifierConfigDAO() {

    }

    /**
     * Returns every row in the order SQLite yields them, or an empty list when there are none. An
     * exception while reading is printed and the rows read so far are still returned; rawQuery
     * sits outside the try, so a failing query reaches the caller.
     */
    public List<AmplifierConfig> getAllAmplifierConfig(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<AmplifierConfig> configs = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        try{
            while (cursor.moveToNext()){
                configs.add(read(cursor));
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
        return configs;
    }

    /**
     * Upserts the whole list in one transaction: if any element throws, for example through a null
     * type, setTransactionSuccessful is skipped and endTransaction rolls back every row of the
     * batch.
     */
    public void insertAllAmplifierConfig(List<AmplifierConfig> configs){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(database, BASE_NAME);
        try{
            // Synchronous writes are off only for this bulk write; the finally block sets NORMAL
            // again so later writes are synced.
            database.execSQL("PRAGMA synchronous=OFF");
            database.setLockingEnabled(false);
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            for(AmplifierConfig config : configs){
                cv.put("_id", Long.valueOf(config.getId()));
                cv.put("goods_id", Long.valueOf(config.getGoodsID()));
                cv.put("type", config.getType().getId());
                cv.put("factor", config.getFactor());
                // replace runs INSERT OR REPLACE, so with ids 3, 5, 3 in the list two rows remain
                // and id 3 holds the values of the last element.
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
     * Maps the cursor's current row to a config, so the caller must already have moved onto a row;
     * the type id stored by the insert is turned back into a type by AmplifierConfigType.valueOf.
     */
    public AmplifierConfig read(Cursor cursor){
        AmplifierConfig config = new AmplifierConfig();
        int _idIndex = cursor.getColumnIndex("_id");
        int goods_idIndex = cursor.getColumnIndex("goods_id");
        int typeIndex = cursor.getColumnIndex("type");
        int factorIndex = cursor.getColumnIndex("factor");

        config.setId(cursor.getInt(_idIndex));
        config.setGoodsID(cursor.getInt(goods_idIndex));
        config.setType(AmplifierConfigType.valueOf(cursor.getInt(typeIndex)));
        config.setFactor(cursor.getFloat(factorIndex));

        return config;
    }

    public void removeAll() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try{
            database.delete(TABLE_NAME, null, null);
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

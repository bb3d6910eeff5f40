/*
 * Keeps battle gold bonus awards (id, title, subtype, modified time) in a local SQLite table
 * reached through the app-wide DBHelper. Each method opens a writable database and closes what it
 * opened before returning, so calls share no connection. insertAll writes a list in one
 * transaction, getAll rebuilds the objects through read, removeAll empties the table and
 * maxModifiedTime reports the newest change time.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.net.bean.award.AwardBattleGoldBonus;

import java.util.ArrayList;
import java.util.List;

public class AwardGoldBonusDAO {
    public static String BASE_NAME = "award_gold_bonus";

    /**
     * Column layout; _id is the primary key, so a replace with the same id overwrites the earlier
     * row.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key,title text,subtype integer,modified_time integer);";
    public static String CREATE_TABLE_QUERY;
    /**
     * Reads, the max query and the delete use this field, while inserts use BASE_NAME.
     */
    public static String TABLE_NAME;

    static {
        CREATE_TABLE_QUERY="";
        TABLE_NAME="";
    }

    public AwardGoldBonusDAO() {
    }

    /**
     * Returns every stored bonus with no ORDER BY; an empty table gives an empty list, and an
     * error while reading is printed with the bonuses read so far still returned.
     */
    public List<AwardBattleGoldBonus> getAll(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<AwardBattleGoldBonus> bonuses = new ArrayList<AwardBattleGoldBonus>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        try{
            while (cursor.moveToNext()){
                bonuses.add(read(cursor));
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
        return bonuses;
    }

    /**
     * A null where clause deletes every row; exceptions are printed and the database and helper
     * are closed either way.
     */
    public void removeAll() {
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


    /**
     * Upserts the list in one transaction: an exception on any element skips
     * setTransactionSuccessful, so endTransaction rolls back every row written in this call.
     * Synchronous writes are off only while the batch runs.
     */
    public void insertAll(List<AwardBattleGoldBonus> gold){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(database, BASE_NAME);
        try{
            database.execSQL("PRAGMA synchronous=OFF");
            database.setLockingEnabled(false);
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            for(AwardBattleGoldBonus bg : gold){
                cv.put("_id",Long.valueOf(bg.getId()));
                cv.put("title",bg.getTitle());
                cv.put("subtype",bg.getSubtype());
                cv.put("modified_time", bg.getModifiedTimeL());
                // INSERT OR REPLACE, so with ids 2, 6, 2 two rows remain and id 2 carries the
                // later title, subtype and time.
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
     * Maps the current row to a bonus; the caller must have moved the cursor onto a row, and a
     * missing column yields index -1, which makes the matching get call fail.
     */
    public AwardBattleGoldBonus read(Cursor cursor){
        AwardBattleGoldBonus gold = new AwardBattleGoldBonus();
        gold.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        gold.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        gold.setSubtype(cursor.getInt(cursor.getColumnIndex("subtype")));
        gold.setModifiedTimeL(cursor.getLong(cursor.getColumnIndex("modified_time")));
        return gold;
    }

    /**
     * Sorts modified_time descending and keeps one row, so times 300, 120 and 450 give 450; with
     * no rows null is returned.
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

}

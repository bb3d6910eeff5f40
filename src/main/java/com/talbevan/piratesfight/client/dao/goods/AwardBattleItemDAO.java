/*
 * Keeps battle award items (active flag, title, description, icon path, subtype, priority,
 * modified time) in a local SQLite table reached through the app-wide DBHelper. Each method opens
 * a writable database and closes the cursor, database and helper in finally, so each call stands
 * alone. insertAllAwards writes a list in one transaction, the two getters rebuild objects through
 * read, either all rows or active ones, and maxModifiedTime reports the newest change time stored.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;

import java.util.ArrayList;
import java.util.List;

public class AwardBattleItemDAO {
    public static String BASE_NAME = "award_battle_item";

    /**
     * Column layout; _id is the primary key, so a replace with an existing id overwrites that row.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key,active integer, title text,description text,path_icon text,subtype integer,priority integer,modified_time integer);";
    public static String CREATE_TABLE_QUERY;
    /**
     * Reads, the max query and the delete name the table through this field, while the insert
     * helper uses BASE_NAME.
     */
    public static String TABLE_NAME;

    static {
        CREATE_TABLE_QUERY="";
        TABLE_NAME="";
    }

    public AwardBattleItemDAO() {
    }

    /**
     * Returns every row, active or not, with no ORDER BY; an empty table gives an empty list and a
     * read error is printed, leaving the items read so far.
     */
    public List<AwardBattleItem> getAllAwardBattleItems(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<AwardBattleItem> items = new ArrayList<AwardBattleItem>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        try{
            while (cursor.moveToNext()){
                items.add(read(cursor));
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
        return items;
    }

    /**
     * Same as getAllAwardBattleItems but keeps only rows whose active column is exactly 1.
     */
    public List<AwardBattleItem> getAllActiveAwardBattleItems(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<AwardBattleItem> items = new ArrayList<AwardBattleItem>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME+" WHERE active=1", null);
        try{
            while (cursor.moveToNext()){
                items.add(read(cursor));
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
        return items;
    }

    /**
     * Deletes all rows, since the where clause is null; errors are printed and the database and
     * helper are closed either way.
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
     * Upserts all awards in one transaction; if any element throws, setTransactionSuccessful is
     * never reached and endTransaction rolls back the batch. Synchronous writes are off only for
     * the duration of the write and set back to NORMAL in finally.
     */
    public void insertAllAwards(List<AwardBattleItem> awards){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(database, BASE_NAME);
        try{
            database.execSQL("PRAGMA synchronous=OFF");
            database.setLockingEnabled(false);
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            for(AwardBattleItem award : awards){
                cv.put("_id",Long.valueOf(award.getId()));
                // Stored as 1 or 0 so the active=1 filter and the greater-than-zero test in read
                // agree.
                cv.put("active",award.isActive()?1:0);
                cv.put("title",award.getTitle());
                cv.put("description",award.getDescription());
                cv.put("path_icon",award.getPathIcon());
                cv.put("subtype",award.getSubtype());
                cv.put("priority",award.getPriority());
                cv.put("modified_time",award.getModifiedTimeL());
                // INSERT OR REPLACE, so two awards with id 4 in the list leave one row holding the
                // later award.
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
     * Maps the current row back to an item, including modified_time, so the caller must already
     * have moved onto a row. Only active is looked up with getColumnIndexOrThrow and fails at once
     * if missing; any positive value reads as active.
     */
    public AwardBattleItem read(Cursor cursor){
        AwardBattleItem item = new AwardBattleItem();
        item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active"))>0);
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        item.setPathIcon(cursor.getString(cursor.getColumnIndex("path_icon")));
        item.setSubtype(cursor.getInt(cursor.getColumnIndex("subtype")));
        item.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
        item.setModifiedTimeL(cursor.getLong(cursor.getColumnIndex("modified_time")));
        return item;
    }

    /**
     * Orders modified_time descending and keeps one row: stored times 10, 40 and 25 give 40. An
     * empty table gives null rather than zero.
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

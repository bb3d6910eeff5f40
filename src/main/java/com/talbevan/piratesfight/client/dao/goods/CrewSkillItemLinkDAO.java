/*
 * Caches the links between crew skill items as rows of a local SQLite table and reads them back.
 * insertAll bulk-writes the links into the table named by BASE_NAME. getAll rebuilds each row
 * through read, maxModifiedTime reports the newest stored modified_time, and removeAll empties the
 * table; these three address TABLE_NAME, which starts empty and must hold the table's name before
 * any of them runs. Each method opens the app's shared helper, does its work, and closes the
 * database and the helper in finally, so no connection stays open between calls.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItemLink;

import java.util.ArrayList;
import java.util.List;

public class CrewSkillItemLinkDAO {

    /**
     * TABLE_NAME is used by the reads and the delete, while insertAll writes to BASE_NAME, so
     * getAll sees rows written by insertAll only when both name the same table.
     */
    public static String TABLE_NAME = "";
    public static String BASE_NAME = "crew_skill_item_link";

    public static String CREATE_TABLE_QUERY = "";
    /**
     * BASE_TABLE_QUERY holds only the column list, starting with " (" and ending with ");", so it
     * forms a statement only after CREATE TABLE and a table name.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key,"
            + "tank_id integer,"
            + "crew_member_template_id integer,"
            + "from_item_id integer,"
            + "to_item_id integer,"
            + "modified_time integer);";

    public List<WebCrewSkillItemLink> getAll() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<WebCrewSkillItemLink> vehiclePartTemplate = new ArrayList<WebCrewSkillItemLink>();

        StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME);
        Cursor cursor = db.rawQuery(query.toString(), null);
        try {
            // If read throws partway through, the loop stops, the exception is printed, and the
            // rows already read are still returned.
            while (cursor.moveToNext()) {
                vehiclePartTemplate.add(read(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        return vehiclePartTemplate;
    }


    /**
     * Maps the cursor's current row to a link without moving the cursor, so the caller must step
     * through the rows itself. Column indexes are looked up by name on each call, so the column
     * order of the query does not matter, but all six columns must be present. modified_time is
     * read with getLong so that values beyond int range survive, while the ids use getInt.
     */
    public WebCrewSkillItemLink read(Cursor cursor) {
        WebCrewSkillItemLink link = new WebCrewSkillItemLink();

        int id_index = cursor.getColumnIndex("_id");
        int tank_id = cursor.getColumnIndex("tank_id");
        int crew_member_template_id = cursor.getColumnIndex("crew_member_template_id");
        int from_skill_id_index = cursor.getColumnIndex("from_item_id");
        int to_skill_id_index = cursor.getColumnIndex("to_item_id");
        int modified_time = cursor.getColumnIndex("modified_time");

        link.setId(cursor.getInt(id_index));
        link.setTankID(cursor.getInt(tank_id));
        link.setCrewMemberTemplateID(cursor.getInt(crew_member_template_id));
        link.setFromItemID(cursor.getInt(from_skill_id_index));
        link.setToItemID(cursor.getInt(to_skill_id_index));
        link.setModifiedTimeL(cursor.getLong(modified_time));

        return link;
    }

    public void insertAll(List<WebCrewSkillItemLink> items){
        DBHelper instance = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = instance.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, BASE_NAME);

        try {
            // Switching off synchronous writes and wrapping all rows in one transaction spares a
            // disk sync per row; finally restores NORMAL and re-enables locking whether or not the
            // loop succeeded.
            db.execSQL("PRAGMA synchronous=OFF");

            db.setLockingEnabled(false);
            db.beginTransaction();

            ContentValues cv = new ContentValues();

            // One ContentValues is reused for every link and cleared after each row, so no value
            // from one link carries into the next.
            for(WebCrewSkillItemLink item : items) {
                cv.put("_id", Long.valueOf(item.getId()));
                cv.put("tank_id", Long.valueOf(item.getTankID()));
                cv.put("crew_member_template_id", Long.valueOf(item.getCrewMemberTemplateID()));
                cv.put("from_item_id", Long.valueOf(item.getFromItemID()));
                cv.put("to_item_id", Long.valueOf(item.getToItemID()));
                cv.put("modified_time", item.getModifiedTimeL());
                // replace issues INSERT OR REPLACE, so a link whose _id is already stored, or that
                // repeats in the list, overwrites the earlier row. For ids 5, 7, 5 the table ends
                // with two rows, and the second 5 wins.
                ih.replace(cv);
                cv.clear();
            }
            // The transaction is marked successful only after every row is written. If any row
            // throws, endTransaction rolls back the whole batch, and the exception is printed
            // rather than rethrown, so the caller is not told. An empty list commits nothing.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.setLockingEnabled(true);
            db.execSQL("PRAGMA synchronous=NORMAL");
            ih.close();
            instance.close();
        }
    }

    public Long maxModifiedTime(){
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Long modified_time = null;

        // Sorting descending and keeping one row yields the largest value: stored times 100, 250
        // and 180 give 250. The result stays null when the table is empty or the query fails.
        StringBuilder query = new StringBuilder("SELECT modified_time").append(" FROM ").append(TABLE_NAME)
                .append(" ORDER BY modified_time DESC").append(" LIMIT 1");
        Cursor cursor = db.rawQuery(query.toString(), null);
        try {
            if (cursor.moveToNext()) {
                modified_time = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        return modified_time;
    }

    public void removeAll() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // A null where clause deletes every row, but the table itself remains.
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

}

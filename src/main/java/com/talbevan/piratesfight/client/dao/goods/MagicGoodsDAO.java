/*
 * Keeps market magic goods in a local SQLite table and rebuilds them as MagicGoods objects.
 * insertAllMagicGoods bulk-writes every item into BASE_NAME and stores the ability type as its
 * enum ordinal. getAllMagicGoods returns only the rows marked active and turns each one back
 * through read. maxModifiedTime reports the newest stored modified_time, and
 * removeAllUniversalGoods empties the table. The reads and the delete address TABLE_NAME, which
 * starts empty and must be set first, and every method closes the database and the shared helper
 * before returning.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.tank.common.types.AbilityType;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class MagicGoodsDAO {
    public static String TABLE_NAME = "";
    public static String BASE_NAME = "magic_goods";

    /**
     * This list has the same columns as BASE_TABLE_QUERY. Both are bare column lists, starting
     * with " (" and ending with ");", for use after a table name in CREATE TABLE.
     */
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key ,"
            + "active integer, "
            + "euro_cost integer,"
            + "coin_cost integer,"
            + "title text,"
            + "description text,"
            + "picture_id text,"
            + "ab_type integer,"
            + "model text,"
            + "period integer,"
            + "hit integer,"
            + "speed_coef double,"
            + "radius integer,"
            + "count integer,"
            + "sub_type integer,"
            + "modified_time integer);";

    public static String CREATE_TABLE_QUERY = "";
    public static String BASE_TABLE_QUERY = " ( _id integer primary key ,"
            + "active integer, "
            + "euro_cost integer,"
            + "coin_cost integer,"
            + "title text,"
            + "description text,"
            + "picture_id text,"
            + "ab_type integer,"
            + "model text,"
            + "period integer,"
            + "hit integer,"
            + "speed_coef double,"
            + "radius integer,"
            + "count integer,"
            + "sub_type integer,"
            + "modified_time integer);";

    public List<MagicGoods> getAllMagicGoods() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<MagicGoods> magicGoods = new ArrayList<MagicGoods>();

        // Only rows stored with active 1 are returned; inactive goods remain in the table. If read
        // throws, the loop stops, the exception is printed, and the partial list is returned.
        StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME).append(" WHERE active=1");
        Cursor cursor = db.rawQuery(query.toString(), null);
        try {
            while (cursor.moveToNext()) {
                magicGoods.add(read(cursor));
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

        return magicGoods;
    }

    /**
     * Writes all goods in a single transaction. Any exception is printed here rather than
     * rethrown, and it leaves the table as it was before the call.
     */
    public void insertAllMagicGoods(List<MagicGoods> goods) {

        DBHelper instance = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = instance.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, BASE_NAME);

        try {
            // Switching off synchronous writes and batching rows in one transaction avoid a disk
            // sync per row. finally restores NORMAL and re-enables locking even after a failure.
            db.execSQL("PRAGMA synchronous=OFF");

            db.setLockingEnabled(false);
            db.beginTransaction();

            ContentValues cv = new ContentValues();

            // The shared ContentValues is cleared after each item, so every row carries only that
            // item's values.
            for(MagicGoods magic : goods) {
                cv.put("_id", Long.valueOf(magic.getId()));
                cv.put("active", magic.isActive() ? 1 : 0);
                cv.put("euro_cost", Integer.valueOf(magic.getEuroCost()));
                cv.put("coin_cost", Integer.valueOf(magic.getCoinCost()));
                cv.put("title", magic.getTitle());
                cv.put("description", magic.getDescription());
                cv.put("picture_id", magic.getPictureId());
                // The ability type is stored as its enum ordinal, so the number depends on the
                // declaration order of AbilityType's constants, and reordering them changes what
                // existing rows decode to. A null ability type throws here and aborts the whole
                // batch.
                cv.put("ab_type", magic.getAbilityType().ordinal());
                cv.put("model", magic.getModel());
                // period is written as a long but read back with getInt.
                cv.put("period", Long.valueOf(magic.getPeriod()));
                cv.put("hit", Integer.valueOf(magic.getHit()));
                // The coefficient is stored as a Float in a column declared double.
                cv.put("speed_coef", Float.valueOf(magic.getSpeedCoef()));
                cv.put("radius", Integer.valueOf(magic.getRadius()));
                cv.put("count", Integer.valueOf(magic.getCount()));
                cv.put("sub_type", Integer.valueOf(magic.getSubType()));
                cv.put("modified_time", magic.getModifiedTimeL());
                // replace issues INSERT OR REPLACE, so a good whose _id already exists, or repeats
                // in the list, overwrites the earlier row, and the last occurrence wins.
                ih.replace(cv);
                cv.clear();
            }
            // This is reached only when every item was written. After an exception the catch
            // prints it, and endTransaction in finally rolls the batch back because the
            // transaction was never marked successful. An empty list commits nothing.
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

        // Ordering descending and keeping one row yields the maximum: stored values 300, 120 and
        // 450 give 450. The result is null when the table is empty or the query fails.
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

    /**
     * Maps the cursor's current row without moving the cursor. A missing active column throws
     * IllegalArgumentException through getColumnIndexOrThrow, while the other columns use
     * getColumnIndex. The goods type is always set to MAGIC because the table has no type column,
     * and modified_time is not copied into the object.
     */
    public MagicGoods read(Cursor cursor) {
        MagicGoods magicGoods = new MagicGoods();

        int id_index = cursor.getColumnIndex("_id");
        int active = cursor.getColumnIndexOrThrow("active");
        int euro_cost = cursor.getColumnIndex("euro_cost");
        int coin_cost = cursor.getColumnIndex("coin_cost");
        int title = cursor.getColumnIndex("title");
        int description = cursor.getColumnIndex("description");
        int picture_id = cursor.getColumnIndex("picture_id");
        int ab_type = cursor.getColumnIndex("ab_type");
        int model = cursor.getColumnIndex("model");
        int period = cursor.getColumnIndex("period");
        int hit = cursor.getColumnIndex("hit");
        int speed_coef = cursor.getColumnIndex("speed_coef");
        int radius = cursor.getColumnIndex("radius");
        int count = cursor.getColumnIndex("count");
        int sub_type = cursor.getColumnIndex("sub_type");

        magicGoods.setId(cursor.getInt(id_index));
        magicGoods.setActive(cursor.getInt(active) > 0);
        magicGoods.setGoodsType(GoodsType.MAGIC);
        magicGoods.setEuroCost(cursor.getInt(euro_cost));
        magicGoods.setCoinCost(cursor.getInt(coin_cost));
        magicGoods.setTitle(cursor.getString(title));
        magicGoods.setDescription(cursor.getString(description));
        magicGoods.setPictureId(cursor.getString(picture_id));
        // The ordinal stored by insertAllMagicGoods is handed to AbilityType.valueOf(int).
        magicGoods.setAbilityType(AbilityType.valueOf(cursor.getInt(ab_type)));
        magicGoods.setCount(cursor.getInt(count));
        magicGoods.setHit(cursor.getInt(hit));
        magicGoods.setModel(cursor.getString(model));
        magicGoods.setPeriod(cursor.getInt(period));
        magicGoods.setRadius(cursor.getInt(radius));
        // Read with getFloat, so a stored fractional coefficient keeps its fraction.
        magicGoods.setSpeedCoef(cursor.getFloat(speed_coef));
        magicGoods.setSubType(cursor.getInt(sub_type));

        return magicGoods;
    }

    public void removeAllUniversalGoods() {
        SQLiteOpenHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // A null where clause deletes every row, inactive ones included, and leaves the table
            // in place.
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

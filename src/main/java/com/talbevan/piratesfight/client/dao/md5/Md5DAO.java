/*
 * Stores and reads a mapping from resource file names to MD5 strings in SQLite tables with a file
 * column and an md5 column. Each public method opens the app's shared DBHelper for writing, does
 * one job, then closes the cursor, database and helper through closeAll, so no connection outlives
 * a call. Rows become ResourceFile objects through read. The two bulk writers put every row in one
 * transaction and use replace, so a name already present gets its md5 overwritten instead of
 * failing.
 */
package com.talbevan.piratesfight.client.dao.md5;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.resource.ResourceFile;
import com.talbevan.piratesfight.client.dao.DBHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Md5DAO {
	private PiratesFightApp app = PiratesFightApp.getInstance();

    public static String CREATE_TABLE_PART_QUERY = " (file text primary key, md5 text);";
    /**
     * TABLE_NAME and CREATE_TABLE_QUERY start empty; getAll, getByName and clear use TABLE_NAME,
     * while insertAll and insertHash write to BASE_NAME.
     */
    public static String TABLE_NAME = "";
    public static String BASE_NAME = "md5";
    public static String BASE_TABLE_QUERY = " (file text primary key, md5 text);";
    public static String CREATE_TABLE_QUERY = "";


    /**
     * Builds a name-to-md5 map from every row; if reading a row throws, the exception is printed
     * and the entries read so far are returned.
     */
    public synchronized Map<String, String> getAll() {
        DBHelper dbHelper = app.getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Map<String, String> files = new HashMap<String, String>();
        Cursor query = db.query(TABLE_NAME, null, null, null, null, null, null);
        try {
            while (query.moveToNext()) {
                ResourceFile resourceFile = read(query);
                files.put(resourceFile.getName(), resourceFile.getMd5());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(query, db, dbHelper);
        }
        return files;
    }

	public synchronized void insertAll(List<ResourceFile> files) {
		DBHelper dbHelper = app.getDbHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// InsertHelper is bound to the BASE_NAME table and builds its insert-or-replace statement
		// from that table's columns.
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, BASE_NAME);
		try {
			// Synchronous writes and locking are switched off only for this bulk load; the finally
			// block turns both back on whether or not the loop failed.
			db.execSQL("PRAGMA synchronous=OFF");
			db.setLockingEnabled(false);
			db.beginTransaction();

			// One ContentValues is reused for every row; clearing it after each replace keeps one
			// file's values from carrying into the next.
			ContentValues cv = new ContentValues();
			for (ResourceFile file : files) {
				cv.put("file", file.getName());
				cv.put("md5", file.getMd5());
				ih.replace(cv);
				cv.clear();
			}
			// Without this mark endTransaction rolls back, so an exception in the middle of the
			// loop discards every row of the batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.setLockingEnabled(true);
			db.execSQL("PRAGMA synchronous=NORMAL");

			// The insert helper is closed before closeAll closes the database it was built on.
			ih.close();
			closeAll(null, db, dbHelper);
		}
	}

    public synchronized void clear() {
        DBHelper dbHelper = app.getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, null,null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(null, db, dbHelper);
        }
    }

    /**
     * Same batch write as insertAll, but each FileHash supplies getHash as the md5 value, and the
     * list is walked by index.
     */
    public synchronized void insertHash(List<FileHash> files) {
        DBHelper dbHelper = app.getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, BASE_NAME);
        try {
            db.execSQL("PRAGMA synchronous=OFF");
            db.setLockingEnabled(false);
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            for (int i = 0, size = files.size(); i < size; i++) {
                FileHash file = files.get(i);
                cv.put("file", file.getName());
                cv.put("md5", file.getHash());
                ih.replace(cv);
                cv.clear();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.setLockingEnabled(true);
            db.execSQL("PRAGMA synchronous=NORMAL");

            ih.close();
            closeAll(null, db, dbHelper);
        }
    }



	/**
	 * Returns the first row whose file equals name, or null when nothing matches or reading fails.
	 */
	public synchronized ResourceFile getByName(String name) {
		DBHelper dbHelper = app.getDbHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor query = db.query(TABLE_NAME, null, "file=?", new String[] {name}, null, null, null);
		ResourceFile item = null;
		try {
			if (query.moveToNext()) {
				item = read(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeAll(query, db, dbHelper);
		}
		return item;
	}

	/**
	 * Columns are found by name on each call, so their order in the cursor does not matter; the
	 * cursor must already be on a row.
	 */
	public ResourceFile read(Cursor query) {
		ResourceFile resourceFile = new ResourceFile();
		int file = query.getColumnIndex("file");
		int md5 = query.getColumnIndex("md5");
		resourceFile.setName(query.getString(file));
		resourceFile.setMd5(query.getString(md5));
		return resourceFile;
	}

	// Closes the cursor (if any), then the database and its helper
	private static void closeAll(Cursor cursor, SQLiteDatabase db, SQLiteOpenHelper dbHelper) {
		// Write-only callers pass null because they have no cursor.
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		dbHelper.close();
	}
}

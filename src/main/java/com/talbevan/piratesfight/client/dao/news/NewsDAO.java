/*
 * Keeps news items, each a date string and a text, in a SQLite table and reads them back newest
 * first. insert and the conversion path both open the app's DBHelper, skip any item whose exact
 * date string already has a row (isContains), and close the database and helper at the end.
 * convertNews copies items from other tables whose names start with news: their five-character
 * day-month dates get the current year and are rewritten as full timestamps before the copy.
 */
package com.talbevan.piratesfight.client.dao.news;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.piratesfight.client.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewsDAO {
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key autoincrement, date text, text_news text );";
    public static String TABLE_NAME = "";
    public static String BASE_NAME = "news";
    public static String BASE_TABLE_QUERY = " ( _id integer primary key autoincrement, date text, text_news text );";
    public static String CREATE_TABLE_QUERY = "";


	/**
	 * Adds the item only if no row has the same date string, so two items with equal dates but
	 * different text keep just the first; SQL errors are logged, not thrown.
	 */
	public void insert(News news) {
		PiratesFightApp app = PiratesFightApp.getInstance();
		DBHelper dbHelper = app.getDbHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

            if (!isContains(db, news)) {
                ContentValues values = new ContentValues();
                values.put("date", news.getDate());
                values.put("text_news", news.getTextNews());

                db.insert(TABLE_NAME, null, values);
            }
        } catch (SQLException e) {
			Logger.error("Error inserting news to SQLiteDatabase", e);
        } finally {
			db.close();
            dbHelper.close();
		}
	}

	public List<News> getNews() {
		PiratesFightApp app = PiratesFightApp.getInstance();
		DBHelper dbHelper = app.getDbHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<News> itemList = new ArrayList<News>();

		// Sorting is on the date text, so the order is lexical; for the yyyy-MM-dd HH:mm:ss form
		// written by convertNewsTable, lexical order matches time order.
		Cursor query = db.query(TABLE_NAME, null, null, null, null, null, " date DESC");
		// An empty table gives an empty list, because moveToFirst is false and the loop is
		// skipped.
		if (query.moveToFirst()) {
			do {
				itemList.add(read(query));
			} while (query.moveToNext());
		}

		closeAll(query, db, dbHelper);

		return itemList;
	}

	/**
	 * Columns are found by name; the cursor must already be on a row, and only date and text are
	 * copied into the News.
	 */
	public News read(Cursor cursor) {
		int idColIndex = cursor.getColumnIndex("_id");
		int dateColIndex = cursor.getColumnIndex("date");
		int textNewsColIndex = cursor.getColumnIndex("text_news");

		News item = new News();
		item.setDate(cursor.getString(dateColIndex));
		item.setTextNews(cursor.getString(textNewsColIndex));

		return item;
	}

    public void convertNews() {
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Lists every table in the database; any whose name starts with news but is not
            // exactly news is treated as a source to convert, so news2 qualifies and news does
            // not.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (cursor.moveToFirst()) {
                do {
                    String tableName = cursor.getString(0);
                    if (tableName != null && tableName.startsWith("news") && !("news".equals(tableName))) {
                        convertNewsTable(db, tableName);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error("Error convertNews", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            dbHelper.close();
        }
    }

    private void convertNewsTable(SQLiteDatabase db, String tableName) {
        Cursor query = db.query(tableName, null, null, null, null, null, null);
        // format reads the short dd-MM dates; format2 writes the full timestamp that the target
        // table stores.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // The year is read once before the loop because the same calendar is reset to each parsed
        // date.
        int year = calendar.get(Calendar.YEAR);
        try {
            if (query.moveToFirst()) {
                do {
                    News news = read(query);
                    // Only dates of exactly five characters are converted. For example, day 5 and
                    // month 3 stored as 05-03 parse with no year, get the current year, and are
                    // written as that year followed by -03-05 00:00:00.
                    if (news.getDate().length() == 5) {
                        Date date = format.parse(news.getDate());
                        calendar.setTime(date);
                        calendar.set(Calendar.YEAR, year);
                        news.setDate(format2.format(calendar.getTime()));

                        // The duplicate check uses the rewritten timestamp against TABLE_NAME, so
                        // running the conversion again copies nothing new.
                        if (!isContains(db, news)) {
                            ContentValues values = new ContentValues();
                            values.put("date", news.getDate());
                            values.put("text_news", news.getTextNews());

                            db.insert(TABLE_NAME, null, values);
                        }
                    }
                } while (query.moveToNext());
            }
        } catch (ParseException e) {
            Logger.error("Error convertNewsTable", e);
        }
    }

    private boolean isContains(SQLiteDatabase db, News news) {

        // The count is over exact matches of the date string, and the item counts as present when
        // it is at least one.
        String query = "select count(*) from " + TABLE_NAME + " where date = ?";
        String[] whereArg = {String.valueOf(news.getDate())};
        Cursor cursor = db.rawQuery(query, whereArg);
        boolean res = false;
        if (cursor.moveToFirst()) {
            res = cursor.getInt(0) > 0;
        }
        cursor.close();
        return res;
    }

    // Closes the cursor, then the database and its helper
    private static void closeAll(Cursor cursor, SQLiteDatabase db, SQLiteOpenHelper dbHelper) {
        // Unlike the Md5DAO version, the cursor must not be null here.
        cursor.close();
        db.close();
        dbHelper.close();
    }
}

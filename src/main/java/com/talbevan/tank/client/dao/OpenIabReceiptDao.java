/*
 * Keeps in-app purchase receipts in a local SQLite table along with a sent flag. insert stores a
 * receipt with sent set to 0, getNotSent returns the receipts whose flag is still 0, and
 * updateSent changes the flag by order id. Each call opens a database through the shared DBHelper
 * and closes it in finally. Failures are logged under the tag "Tank" and swallowed, so callers get
 * an empty or partial list, or nothing happens.
 */
package com.talbevan.tank.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.bank.billing.OpenIabReceipt;
import com.talbevan.piratesfight.client.dao.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class OpenIabReceiptDao {

    public static String BASE_NAME  = "open_iab_receipts";
    /**
     * Column definitions with no table name, starting at the opening parenthesis.
     */
    public static String BASE_TABLE_QUERY = " (receipt_data text, receipt_signature text, store_name text, sent integer);";

    public static String TABLE_NAME  = "";
    public static String CREATE_TABLE_QUERY = "";
    public static String CREATE_TABLE_PART_QUERY = " (receipt_data text, receipt_signature text, store_name text, sent integer);";


    /**
     * Returns the receipts whose sent value is 0. If reading fails part way, the receipts read so
     * far are returned, which may be none.
     */
    public List<OpenIabReceipt> getNotSent() {
        List<OpenIabReceipt> goods = new ArrayList<>();
        DBHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            dbHelper = PiratesFightApp.getInstance().getDbHelper();
            db = dbHelper.getWritableDatabase();
            c = db.rawQuery("select * from " + BASE_NAME + " where sent=0", null);
            while (c.moveToNext()) {
                goods.add(readGoods(c));
            }
        } catch (Exception e) {
            Log.e("Tank", "", e);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return goods;
    }

    /**
     * New receipts start with sent set to 0, so getNotSent returns them until updateSent marks
     * them.
     */
    public void insert(OpenIabReceipt receipt) {
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        DatabaseUtils.InsertHelper insertHelper = null;
        try {
            dbHelper = PiratesFightApp.getInstance().getDbHelper();
            db = dbHelper.getWritableDatabase();
            insertHelper = new DatabaseUtils.InsertHelper(db, BASE_NAME);

            ContentValues content = new ContentValues();
            content.put("order_id", receipt.getOrderId());
            content.put("receipt_data", receipt.getReceiptData());
            content.put("receipt_signature", receipt.getReceiptSignature());
            content.put("store_name", receipt.getStoreName());
            content.put("sent", 0);

            insertHelper.insert(content);
        } catch (Exception e) {
            Log.e("Tank", "", e);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null) {
                db.close();
            }
            if (insertHelper != null) {
                insertHelper.close();
            }
        }
    }

    /**
     * Copies four text columns by name; the sent flag is not carried into the result.
     */
    protected OpenIabReceipt readGoods(Cursor c) {
        OpenIabReceipt result = new OpenIabReceipt();
        result.setOrderId(c.getString(c.getColumnIndex("order_id")));
        result.setReceiptData(c.getString(c.getColumnIndex("receipt_data")));
        result.setReceiptSignature(c.getString(c.getColumnIndex("receipt_signature")));
        result.setStoreName(c.getString(c.getColumnIndex("store_name")));
        return result;
    }

    /**
     * Opens and closes the database once per receipt; an empty list does nothing.
     */
    public void updateSent(List<OpenIabReceipt> receipts, boolean sent) {
        for (OpenIabReceipt receipt : receipts) {
            updateSent(receipt.getOrderId(), sent);
        }
    }

    /**
     * Sets sent to 1 for true and 0 for false on every row whose order_id equals orderId; if no
     * row matches, nothing changes.
     */
    public void updateSent(String orderId, boolean sent) {
        DBHelper dbHelper = null;
        SQLiteDatabase db = null;

        try {
            dbHelper = PiratesFightApp.getInstance().getDbHelper();
            db = dbHelper.getWritableDatabase();

            ContentValues content = new ContentValues();
            content.put("sent", sent ? 1 : 0);

            db.update(TABLE_NAME, content, "order_id=?", new String[] {orderId});
        } catch (Exception e) {
            Log.e("Tank", "", e);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}

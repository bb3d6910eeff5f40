/*
 * Extends an inherited SQLite helper with nine more tables. initCreateTablesQueries fills each DAO
 * class's static TABLE_NAME from its BASE_NAME, builds a "create table" statement from it, and
 * adds the name and statement to the inherited createTableQueries. checkDB reruns that setup while
 * any of the nine names is still empty, and otherwise defers to the base check. onOpen creates
 * each table if it is absent, so the names must be set before a database is opened.
 */
package com.talbevan.tank.client.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper extends com.talbevan.piratesfight.client.dao.DBHelper {

    public DBHelper(Context context) {
        super(context);
    }

    /**
     * The super call runs first so the base entries are registered before these. The assignments
     * below write static fields, so they change the names and queries seen by every instance and
     * every user of these DAO classes.
     */
    public void initCreateTablesQueries() {
        super.initCreateTablesQueries();

        CannonGoodsDAO.TABLE_NAME = CannonGoodsDAO.BASE_NAME;
        // The statement is "create table " directly followed by the name and then
        // BASE_TABLE_QUERY, with no separator added, so BASE_TABLE_QUERY has to supply whatever
        // follows the name, such as the column list.
        CannonGoodsDAO.CREATE_TABLE_QUERY = "create table " + CannonGoodsDAO.TABLE_NAME
                + CannonGoodsDAO.BASE_TABLE_QUERY;

        EngineGoodsDAO.TABLE_NAME = EngineGoodsDAO.BASE_NAME;
        EngineGoodsDAO.CREATE_TABLE_QUERY = "create table " + EngineGoodsDAO.TABLE_NAME
                + EngineGoodsDAO.BASE_TABLE_QUERY;

        GoodsDAO.TABLE_NAME = GoodsDAO.BASE_NAME;
        GoodsDAO.CREATE_TABLE_QUERY = "create table " + GoodsDAO.TABLE_NAME + GoodsDAO.BASE_TABLE_QUERY;

        TankGoodsDAO.TABLE_NAME = TankGoodsDAO.BASE_NAME;
        TankGoodsDAO.CREATE_TABLE_QUERY = "create table " + TankGoodsDAO.TABLE_NAME + TankGoodsDAO.BASE_TABLE_QUERY;

        TowerGoodsDAO.TABLE_NAME = TowerGoodsDAO.BASE_NAME;
        TowerGoodsDAO.CREATE_TABLE_QUERY = "create table " + TowerGoodsDAO.TABLE_NAME + TowerGoodsDAO.BASE_TABLE_QUERY;

        TrackGoodsDAO.TABLE_NAME = TrackGoodsDAO.BASE_NAME;
        TrackGoodsDAO.CREATE_TABLE_QUERY = "create table " + TrackGoodsDAO.TABLE_NAME + TrackGoodsDAO.BASE_TABLE_QUERY;

        ArmorGoodsDAO.TABLE_NAME = ArmorGoodsDAO.BASE_NAME;
        ArmorGoodsDAO.CREATE_TABLE_QUERY = "create table " + ArmorGoodsDAO.TABLE_NAME + ArmorGoodsDAO.BASE_TABLE_QUERY;

        OpenIabReceiptDao.TABLE_NAME = OpenIabReceiptDao.BASE_NAME;
        OpenIabReceiptDao.CREATE_TABLE_QUERY = "create table " + OpenIabReceiptDao.TABLE_NAME + OpenIabReceiptDao.BASE_TABLE_QUERY;

        AttachmentGoodsDAO.TABLE_NAME = AttachmentGoodsDAO.BASE_NAME;
        AttachmentGoodsDAO.CREATE_TABLE_QUERY = "create table " + AttachmentGoodsDAO.TABLE_NAME + AttachmentGoodsDAO.BASE_TABLE_QUERY;

        // Each entry is keyed by the table name just assigned above, so the map is filled only
        // after all nine names are set.
        createTableQueries.put(CannonGoodsDAO.TABLE_NAME, CannonGoodsDAO.CREATE_TABLE_QUERY);

        createTableQueries.put(EngineGoodsDAO.TABLE_NAME, EngineGoodsDAO.CREATE_TABLE_QUERY);

        createTableQueries.put(GoodsDAO.TABLE_NAME, GoodsDAO.CREATE_TABLE_QUERY);

        createTableQueries.put(TankGoodsDAO.TABLE_NAME, TankGoodsDAO.CREATE_TABLE_QUERY);

        createTableQueries.put(TowerGoodsDAO.TABLE_NAME, TowerGoodsDAO.CREATE_TABLE_QUERY);

        createTableQueries.put(TrackGoodsDAO.TABLE_NAME, TrackGoodsDAO.CREATE_TABLE_QUERY);

        createTableQueries.put(ArmorGoodsDAO.TABLE_NAME, ArmorGoodsDAO.CREATE_TABLE_QUERY);

        createTableQueries.put(OpenIabReceiptDao.TABLE_NAME, OpenIabReceiptDao.CREATE_TABLE_QUERY);

        createTableQueries.put(AttachmentGoodsDAO.TABLE_NAME, AttachmentGoodsDAO.CREATE_TABLE_QUERY);
    }

    public void checkDB() {
        // A single empty name is enough to rebuild all nine entries, and in that branch the base
        // checkDB is not called on this pass.
        if ("".equals(CannonGoodsDAO.TABLE_NAME) || "".equals(EngineGoodsDAO.TABLE_NAME)
                || "".equals(GoodsDAO.TABLE_NAME) || "".equals(TankGoodsDAO.TABLE_NAME)
                || "".equals(TowerGoodsDAO.TABLE_NAME) || "".equals(TrackGoodsDAO.TABLE_NAME)
                || "".equals(ArmorGoodsDAO.TABLE_NAME) || "".equals(OpenIabReceiptDao.TABLE_NAME)
                || "".equals(AttachmentGoodsDAO.TABLE_NAME)) {
            initCreateTablesQueries();
        } else {
            super.checkDB();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Base tables are handled first. Each statement below uses "if not exists", so running
        // them on every open leaves existing tables and their rows untouched and only adds missing
        // ones. These statements append CREATE_TABLE_PART_QUERY rather than the BASE_TABLE_QUERY
        // used in initCreateTablesQueries.
        super.onOpen(db);

        db.execSQL("create table if not exists " + CannonGoodsDAO.TABLE_NAME + CannonGoodsDAO.CREATE_TABLE_PART_QUERY);

        db.execSQL("create table if not exists " + EngineGoodsDAO.TABLE_NAME + EngineGoodsDAO.CREATE_TABLE_PART_QUERY);

        db.execSQL("create table if not exists " + GoodsDAO.TABLE_NAME + GoodsDAO.CREATE_TABLE_PART_QUERY);

        db.execSQL("create table if not exists " + TankGoodsDAO.TABLE_NAME + TankGoodsDAO.CREATE_TABLE_PART_QUERY);

        db.execSQL("create table if not exists " + TowerGoodsDAO.TABLE_NAME + TowerGoodsDAO.CREATE_TABLE_PART_QUERY);

        db.execSQL("create table if not exists " + TrackGoodsDAO.TABLE_NAME + TrackGoodsDAO.CREATE_TABLE_PART_QUERY);

        db.execSQL("create table if not exists " + ArmorGoodsDAO.TABLE_NAME + ArmorGoodsDAO.CREATE_TABLE_PART_QUERY);

        db.execSQL("create table if not exists " + OpenIabReceiptDao.TABLE_NAME + OpenIabReceiptDao.CREATE_TABLE_PART_QUERY);

        db.execSQL("create table if not exists " + AttachmentGoodsDAO.TABLE_NAME + AttachmentGoodsDAO.CREATE_TABLE_PART_QUERY);
    }
}

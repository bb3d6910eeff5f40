/*
 * Stores the market catalogue of goods (ships, sails, armor and cannons) in one wide SQLite table
 * and reads it back as typed beans. insertAllUniversalGoods writes every field of each
 * UniversalGoods into one row. The getAll and getDefault queries select rows by the goods_type
 * ordinal and pass each cursor row to the matching read method, which sets the bean's GoodsType
 * from the method chosen rather than from the row. readShipGoods also loads the ship's default
 * sail, armor, three cannons and magic list through the goods service. Every public database
 * method opens the app-wide DBHelper itself and closes the database and helper before it returns,
 * so no connection is held between calls; writes go to BASE_NAME while reads and deletes use
 * TABLE_NAME, so both must name the same table for written rows to be found.
 */
package com.talbevan.piratesfight.client.dao.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.UniversalGoods;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.service.TankGoodsService;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.ShipType;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields; its only shared settings are the public static strings below, so
 * changing one affects every caller of every instance at once.
 */
public class UniversalGoodsDAO {

    /**
     * Table the bulk insert writes to; the InsertHelper in insertAllUniversalGoods builds its
     * replace statement against this name.
     */
    public static String BASE_NAME = "goods";
    /**
     * Concatenated unquoted into every SELECT and the DELETE, so it must hold a real table name
     * before any of those methods run.
     */
    public static String TABLE_NAME = "";
    public static String CREATE_TABLE_QUERY = "";
    /**
     * Column list that begins at the opening parenthesis, so it is meant to follow a table name in
     * a CREATE TABLE statement. It declares armor_piercing as double, the only column type that
     * differs from BASE_TABLE_QUERY. ship_id carries no declared type, so SQLite gives it no
     * affinity and keeps whatever type is inserted; the readers convert it with getInt or getLong.
     * The column names spelt with "angel" must match the keys used in insertAllUniversalGoods and
     * the readers letter for letter.
     */
    public static String CREATE_TABLE_PART_QUERY = " ( _id integer primary key, goods_type integer, default_good integer,active integer," +
            "coin_cost integer,euro_cost integer,title text,description text,picture_id text,model text,texture1 text," +
            "texture2 text,texture3 text,ship_level integer,ship_id,vision_radius integer,visible_size integer,hidden_size integer,max_cannon_board integer," +
            "max_cannon_bow integer,max_cannon_fodder integer,max_speed integer,max_health integer,ship_type integer,boarding_hit integer," +
            "flexibility integer,repair_cost integer,size integer,cannon_type integer,damage integer,count integer," +
            "charge_time integer,range integer,armoring text,hits integer,flag_model text,time_out integer," +
            "balance_value integer,start_angle integer,end_angle integer,noticeability double,modified_time integer,mass integer, armor_piercing double, " +
            "min_spread_angel integer, max_spread_angel integer, min_vertical_angel integer, max_vertical_angel integer, reduction_speed integer,gold_armor_piercing integer,gold_damage integer" +
            ");";
    /**
     * Same columns and order as the fragment above except that armor_piercing is declared integer;
     * readCannonGoods reads that column with getInt whichever schema built the table.
     */
    public static String BASE_TABLE_QUERY = " ( _id integer primary key, goods_type integer, default_good integer,active integer," +
            "coin_cost integer,euro_cost integer,title text,description text,picture_id text,model text,texture1 text," +
            "texture2 text,texture3 text,ship_level integer,ship_id,vision_radius integer,visible_size integer,hidden_size integer,max_cannon_board integer," +
            "max_cannon_bow integer,max_cannon_fodder integer,max_speed integer,max_health integer,ship_type integer,boarding_hit integer," +
            "flexibility integer,repair_cost integer,size integer,cannon_type integer,damage integer,count integer," +
            "charge_time integer,range integer,armoring text,hits integer,flag_model text,time_out integer," +
            "balance_value integer,start_angle integer,end_angle integer,noticeability double,modified_time integer,mass integer, armor_piercing integer, min_spread_angel integer, " +
            "max_spread_angel integer, min_vertical_angel integer, max_vertical_angel integer, reduction_speed integer,gold_armor_piercing integer,gold_damage integer" +
            ");";
    /**
     * Bulk-loads the catalogue in one transaction: each bean becomes a row keyed by _id, and
     * replace overwrites any existing row with the same _id, so loading the same list twice leaves
     * one row per id rather than duplicates. An empty list commits an empty transaction and
     * changes nothing. A null element or a null GoodsType throws inside the loop, the transaction
     * is then never marked successful, and endTransaction rolls back every row written in this
     * call.
     */
    public void insertAllUniversalGoods(List<UniversalGoods> universalGoodsList){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Prepares one insert-or-replace statement for BASE_NAME that is reused for every row; it
        // is closed in the finally block only after the transaction has ended.
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(database, BASE_NAME);
        try {
            // Durability and locking are relaxed just for this bulk load so that many row writes
            // go faster; the finally block turns both back on even when the loop throws.
            database.execSQL("PRAGMA synchronous=OFF");
            database.setLockingEnabled(false);
            database.beginTransaction();

            // One ContentValues is reused for every bean; the clear() after each replace stops a
            // value from one bean carrying over into the next row.
            ContentValues cv = new ContentValues();
            // Rows are written in list order, so if the list holds two beans with _id 5, the later
            // one is the row that remains.
            for (UniversalGoods universalGoods : universalGoodsList) {
                cv.put("_id", universalGoods.getId());
                cv.put("active", (universalGoods.isActive() ? 1 : 0));
                // The goods type is stored as its enum ordinal, which the getAll and getDefault
                // queries compare against, so reordering GoodsType constants would make stored
                // rows match a different type until they are reloaded.
                cv.put("goods_type", universalGoods.getGoodsType().ordinal());
                cv.put("default_good", (universalGoods.isDefaultGood() ? 1 : 0));
                cv.put("coin_cost", universalGoods.getCoinCost());
                cv.put("euro_cost", universalGoods.getEuroCost());
                cv.put("title", universalGoods.getTitle());
                cv.put("description", universalGoods.getDescription());
                cv.put("picture_id", universalGoods.getPictureId());
                cv.put("model", universalGoods.getModel());
                cv.put("texture1", universalGoods.getTexture1());
                cv.put("texture2", universalGoods.getTexture2());
                cv.put("texture3", universalGoods.getTexture3());
                cv.put("ship_level", universalGoods.getShipLevel());
                cv.put("ship_id", universalGoods.getShipID());
                cv.put("vision_radius", universalGoods.getVisionRadius());
                cv.put("visible_size", universalGoods.getVisibleSize());
                cv.put("hidden_size", universalGoods.getHiddenSize());
                cv.put("max_cannon_board", universalGoods.getMaxCannonBoard());
                cv.put("max_cannon_bow", universalGoods.getMaxCannonBow());
                cv.put("max_cannon_fodder", universalGoods.getMaxCannonFodder());
                cv.put("max_speed", universalGoods.getMaxSpeed());
                cv.put("max_health", universalGoods.getMaxHealth());
                // A null ship type is stored as 0, the ordinal of the first ShipType constant, so
                // on read it cannot be told apart from that constant.
                cv.put("ship_type", universalGoods.getShipType() == null ? 0 : universalGoods.getShipType().ordinal());
                cv.put("boarding_hit", universalGoods.getBoardingHit());
                cv.put("flexibility", universalGoods.getFlexibility());
                cv.put("repair_cost", universalGoods.getRepairCost());
                cv.put("size", universalGoods.getSize());
                // Same null-to-0 rule for cannon type; the default-cannon queries filter on this
                // column, so a cannon saved without a type is matched as whichever CannonType has
                // ordinal 0.
                cv.put("cannon_type", universalGoods.getCannonType() == null ? 0 : universalGoods.getCannonType().ordinal());
                cv.put("damage", universalGoods.getDamage());
                cv.put("count", universalGoods.getCount());
                cv.put("charge_time", universalGoods.getChargeTime());
                cv.put("range", universalGoods.getRange());
                cv.put("armoring", universalGoods.getArmoring());
                cv.put("hits", universalGoods.getHits());
                cv.put("flag_model", universalGoods.getFlagModel());
                cv.put("time_out", universalGoods.getTimeOut());
                cv.put("balance_value", universalGoods.getBalanceValue());
                cv.put("start_angle", universalGoods.getStartAngle());
                cv.put("end_angle", universalGoods.getEndAngle());
                cv.put("noticeability", universalGoods.getNoticeability());
                cv.put("modified_time", universalGoods.getModifiedTime());
                cv.put("armor_piercing", universalGoods.getArmorPiercing());
                cv.put("min_spread_angel", universalGoods.getMinSpreadAngle());
                cv.put("max_spread_angel", universalGoods.getMaxSpreadAngle());
                cv.put("min_vertical_angel", universalGoods.getMinVerticalAngle());
                cv.put("max_vertical_angel", universalGoods.getMaxVerticalAngle());
                cv.put("reduction_speed", universalGoods.getReductionSpeed());
                cv.put("gold_damage", universalGoods.getGoldDamage());
                cv.put("gold_armor_piercing", universalGoods.getGoldArmorPiercing());
                // replace returns -1 on a failed row instead of throwing, so the loop carries on
                // and the transaction still commits the other rows.
                ih.replace(cv);
                cv.clear();
            }
            // Reached only after every row has been queued; if anything above throws, this is
            // skipped and the whole batch is rolled back.
            database.setTransactionSuccessful();
        }finally {
            // The order here matters: the transaction is finished (committed or rolled back), the
            // settings are restored, and only then are the insert helper, database and DBHelper
            // closed.
            database.endTransaction();
            database.setLockingEnabled(true);
            // Sets NORMAL explicitly rather than restoring whatever setting was in effect before
            // the call.
            database.execSQL("PRAGMA synchronous=NORMAL");
            ih.close();
            database.close();
            dbHelper.close();
        }
    }
    /**
     * Returns every active cannon as a new list, in the order SQLite yields the rows; an empty
     * table or no match gives an empty list because the first moveToNext returns false. A failure
     * while reading is printed, and the rows read before it are still returned. The other getAll
     * methods follow the same pattern and differ only in the goods type they filter on and the
     * reader they call.
     */
    public List<CannonGoods> getAllCannonGoods(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<CannonGoods> list = new ArrayList<CannonGoods>();
        // The ordinal and the flag are built in as numeric literals; active=1 matches only rows
        // written with isActive() true, since the insert stores 1 or 0.
        String sql = "SELECT * FROM " + TABLE_NAME + "  WHERE goods_type=" + GoodsType.CANNONS.ordinal() + " AND active=1";
        Cursor cursor = database.rawQuery(sql, null);
        try{
            while(cursor.moveToNext()){
                CannonGoods cannonGoods = readCannonGoods(cursor);
                list.add(cannonGoods);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // The database and helper are closed only inside this branch and after the cursor,
            // because the cursor reads from that database.
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return list;
    }
    /**
     * Same flow as getAllCannonGoods, for active armor rows built by readArmorGoods.
     */
    public List<ArmorGoods> getAllArmorGoods(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<ArmorGoods> list = new ArrayList<ArmorGoods>();
        String sql = "SELECT * FROM " + TABLE_NAME + "  WHERE goods_type=" + GoodsType.ARMORS.ordinal() + " AND active=1";
        Cursor cursor = database.rawQuery(sql, null);
        try{
            while(cursor.moveToNext()){
                ArmorGoods sailGoods = readArmorGoods(cursor);
                list.add(sailGoods);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return list;
    }
    /**
     * Same flow, for active sail rows built by readSailGoods.
     */
    public List<SailGoods> getAllSailGoods(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<SailGoods> list = new ArrayList<SailGoods>();
        String sql = "SELECT * FROM " + TABLE_NAME + "  WHERE goods_type=" + GoodsType.SAILS.ordinal() + " AND active=1";
        Cursor cursor = database.rawQuery(sql, null);
        try{
            while(cursor.moveToNext()){
                SailGoods sailGoods = readSailGoods(cursor);
                list.add(sailGoods);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return list;
    }
    /**
     * Same flow, for ships. Each row also triggers the service lookups in readShipGoods while this
     * cursor is still open, so loading N ships makes 6N service calls: five default-equipment
     * lookups plus one magic list per ship.
     */
    public List<ShipGoods> getAllShipGoods(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<ShipGoods> list = new ArrayList<ShipGoods>();
        String sql = "SELECT * FROM " + TABLE_NAME + "  WHERE goods_type=" + GoodsType.SHIPS.ordinal() + " AND active=1";
        Cursor cursor = database.rawQuery(sql, null);
        try{
            while(cursor.moveToNext()){
                ShipGoods shipGoods = readShipGoods(cursor);
                list.add(shipGoods);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return list;
    }


    /**
     * Finds the sail marked as the default for a ship, matching goods type SAILS, default_good=1
     * and ship_id equal to the argument. For shipId 7 the statement ends "AND ship_id=7 LIMIT 1",
     * so the loop runs at most once. The method returns null when no row matches or reading fails,
     * and it does not check the active flag, so an inactive default is still returned.
     */
    public SailGoods getDefaultSailGoodsByShipId(long shipId) {
        SailGoods sailGoods = null;
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String cause = new StringBuilder("SELECT * FROM ").append(TABLE_NAME).
                append(" WHERE ").append("goods_type").append("=").append(GoodsType.SAILS.ordinal())
                .append(" AND default_good").append("=").append(1).
                        append(" AND ").append("ship_id").append("=").append(shipId).toString();
        // If several rows are marked default for the same ship, LIMIT 1 returns only one of them,
        // and without an ORDER BY the query does not fix which one.
        Cursor cursor = database.rawQuery(cause + " LIMIT 1", null);
        try {
            while(cursor.moveToNext()){
                sailGoods = readSailGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return sailGoods;
    }
    /**
     * Same lookup as the sail version, for the ship's default armor; returns null when none is
     * stored.
     */
    public ArmorGoods getDefaultArmorByShipId(long shipId){
        ArmorGoods armorGoods = null;
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String cause = new StringBuilder("SELECT * FROM ").append(TABLE_NAME).
                append(" WHERE ").append("goods_type").append("=").append(GoodsType.ARMORS.ordinal())
                .append(" AND default_good").append("=").append(1).
                        append(" AND ").append("ship_id").append("=").append(shipId).toString();
        Cursor cursor = database.rawQuery(cause + " LIMIT 1", null);
        try {
            while(cursor.moveToNext()){
                armorGoods = readArmorGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return armorGoods;
    }
    /**
     * Also filters on cannon_type, so each ship can have one default cannon per position. The
     * board, fodder and bow methods differ only in this filter.
     */
    public CannonGoods getDefaultBoardCannonByShipId(long shipId){
        CannonGoods cannonGoods = null;
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String cause = new StringBuilder("SELECT * FROM ").append(TABLE_NAME).
                append(" WHERE ").append("goods_type").append("=").append(GoodsType.CANNONS.ordinal())
                .append(" AND cannon_type").append("=").append(CannonType.BOARD.ordinal())
                .append(" AND default_good").append("=").append(1).
                        append(" AND ").append("ship_id").append("=").append(shipId).toString();
        Cursor cursor = database.rawQuery(cause + " LIMIT 1", null);
        try {
            while(cursor.moveToNext()){
                cannonGoods = readCannonGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return cannonGoods;
    }

    /**
     * Default fodder cannon; the extra space before AND in the built text makes no difference to
     * the SQL.
     */
    public CannonGoods getDefaultFodderCannonByShipId(long shipId){
        CannonGoods cannonGoods = null;
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String cause = new StringBuilder("SELECT * FROM ").append(TABLE_NAME).
                append(" WHERE ").append("goods_type").append("=").append(GoodsType.CANNONS.ordinal())
                .append(" AND cannon_type").append("=").append(CannonType.FODDER.ordinal())
                .append("  AND default_good").append("=").append(1).
                        append(" AND ").append("ship_id").append("=").append(shipId).toString();
        Cursor cursor = database.rawQuery(cause + " LIMIT 1", null);
        try {
            while(cursor.moveToNext()){
                cannonGoods = readCannonGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return cannonGoods;
    }

    /**
     * Default bow cannon, with the same query shape and the same null result on a miss as the
     * board version.
     */
    public CannonGoods getDefaultBowCannonByShipId(long shipId){
        CannonGoods cannonGoods = null;
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String cause = new StringBuilder("SELECT * FROM ").append(TABLE_NAME).
                append(" WHERE ").append("goods_type").append("=").append(GoodsType.CANNONS.ordinal())
                .append(" AND cannon_type").append("=").append(CannonType.BOW.ordinal())
                .append(" AND default_good").append("=").append(1).
                        append(" AND ").append("ship_id").append("=").append(shipId).toString();
        Cursor cursor = database.rawQuery(cause + " LIMIT 1", null);
        try {
            while(cursor.moveToNext()){
                cannonGoods = readCannonGoods(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null) {
                cursor.close();
                database.close();
                dbHelper.close();
            }
        }
        return cannonGoods;
    }
    /**
     * Builds a market CannonGoods from the cursor's current row, which the caller must already
     * have positioned with moveToNext. Column positions are looked up by name on every call:
     * getColumnIndex gives -1 for a name the cursor lacks, while active uses getColumnIndexOrThrow
     * and so throws IllegalArgumentException if that column is absent. The goods type is set to
     * CANNONS whatever the row's goods_type holds.
     */
    public CannonGoods readCannonGoods(Cursor cursor){
        CannonGoods result = new CannonGoods();
        int idIndex = cursor.getColumnIndex("_id");
        int activeIndex = cursor.getColumnIndexOrThrow("active");
        int defaultIndex = cursor.getColumnIndex("default_good");
        int coinCostIndex = cursor.getColumnIndex("coin_cost");
        int euroCostIndex = cursor.getColumnIndex("euro_cost");
        int titleIndex = cursor.getColumnIndex("title");
        int descriptionIndex = cursor.getColumnIndex("description");
        int pictureIndex = cursor.getColumnIndex("picture_id");
        int modelIndex = cursor.getColumnIndex("model");
        int levelPlayerIndex = cursor.getColumnIndex("level_player");
        int shipLevelIndex = cursor.getColumnIndex("ship_level");
        int visionRadiusIndex = cursor.getColumnIndex("vision_radius");
        int maxSpeedIndex = cursor.getColumnIndex("max_speed");
        int maxHealthIndex = cursor.getColumnIndex("max_health");
        int shipTypeIndex = cursor.getColumnIndex("ship_type");
        int boardingHitIndex = cursor.getColumnIndex("boarding_hit");
        int flexibilityIndex = cursor.getColumnIndex("flexibility");
        int cannonTypeIndex = cursor.getColumnIndex("cannon_type");
        int damageIndex = cursor.getColumnIndex("damage");
        int countIndex = cursor.getColumnIndex("count");
        int chargeTimeIndex = cursor.getColumnIndex("charge_time");
        int rangeIndex = cursor.getColumnIndex("range");
        int armoringIndex = cursor.getColumnIndex("armoring");
        int startAngleIndex = cursor.getColumnIndex("start_angle");
        int endAngleIndex = cursor.getColumnIndex("end_angle");
        int shipIdIndex = cursor.getColumnIndex("ship_id");
        int armorPiercingIndex = cursor.getColumnIndex("armor_piercing");
        int minSpreadAngelIndex = cursor.getColumnIndex("min_spread_angel");
        int maxSpreadAngelIndex = cursor.getColumnIndex("max_spread_angel");
        int minVerticalAngelIndex = cursor.getColumnIndex("min_vertical_angel");
        int maxVerticalAngelIndex = cursor.getColumnIndex("max_vertical_angel");
        int reductionSpeedIndex = cursor.getColumnIndex("reduction_speed");
        int goldAPIndex = cursor.getColumnIndex("gold_armor_piercing");
        int goldDmgIndex = cursor.getColumnIndex("gold_damage");

        result.setId(cursor.getInt(idIndex));
        result.setActive(cursor.getInt(activeIndex) > 0);
        result.setEuroCost(cursor.getInt(euroCostIndex));
        result.setCoinCost(cursor.getInt(coinCostIndex));
        result.setGoodsType(GoodsType.CANNONS);
        result.setTitle(cursor.getString(titleIndex));
        result.setDescription(cursor.getString(descriptionIndex));
        result.setPictureId(cursor.getString(pictureIndex));
        // Range and charge time go into both the plain setters and the m-prefixed ones further
        // down, so both copies start equal.
        result.setRange(cursor.getInt(rangeIndex));
        result.setChargeTime(cursor.getInt(chargeTimeIndex));
        result.setCount(cursor.getInt(countIndex));
        // The stored ordinals for cannon type and ship type are passed to the enums' valueOf(int)
        // to get the constants back.
        result.setCannonType(CannonType.valueOf(cursor.getInt(cannonTypeIndex)));
        result.setDamage(cursor.getInt(damageIndex));
        result.setShipType(ShipType.valueOf(cursor.getInt(shipTypeIndex)));
        result.setShipLevel(cursor.getInt(shipLevelIndex));
        result.setPathModel(cursor.getString(modelIndex));
        result.setShipID(cursor.getInt(shipIdIndex));
        result.setStartAngle(cursor.getInt(startAngleIndex));
        result.setEndAngle(cursor.getInt(endAngleIndex));
        result.setmHealth(cursor.getInt(maxHealthIndex));
        result.setmSpeed(cursor.getInt(maxSpeedIndex));
        result.setmArmoring(cursor.getString(armoringIndex));
        result.setmBoarding(cursor.getInt(boardingHitIndex));
        result.setmChargeTime(cursor.getInt(chargeTimeIndex));
        result.setmFlexibility(cursor.getInt(flexibilityIndex));
        result.setmRange(cursor.getInt(rangeIndex));
        result.setmVisibleRadius(cursor.getInt(visionRadiusIndex));
        result.setDefaultGood(cursor.getInt(defaultIndex) > 0);
        result.setArmorPiercing(cursor.getInt(armorPiercingIndex));
        // Spread angles, vertical angles and reduction speed are declared integer in the schema
        // but read with getFloat, so a stored 12 becomes 12.0f.
        result.setMinSpreadAngle(cursor.getFloat(minSpreadAngelIndex));
        result.setMaxSpreadAngle(cursor.getFloat(maxSpreadAngelIndex));
        result.setMinVerticalAngle(cursor.getFloat(minVerticalAngelIndex));
        result.setMaxVerticalAngle(cursor.getFloat(maxVerticalAngelIndex));
        result.setReductionSpeed(cursor.getFloat(reductionSpeedIndex));
        // Gold armor piercing falls back to the normal value when the column holds 0, and getInt
        // also reads a NULL as 0. With armor_piercing 35 and gold_armor_piercing 0 the bean gets
        // 35; with gold_armor_piercing 50 it keeps 50. The normal value is cast to int, so any
        // fraction is dropped.
        int gap = cursor.getInt(goldAPIndex);
        result.setGoldArmorPiercing(gap == 0 ? (int)result.getArmorPiercing() : gap);
        // Same fallback for gold damage: damage 120 with gold_damage 0 gives 120. It works only
        // because setDamage ran above, since getDamage reads the bean, not the cursor.
        int gdmg = cursor.getInt(goldDmgIndex);
        result.setGoldDamage(gdmg == 0 ? result.getDamage() : gdmg);
        return result;
    }
    /**
     * Builds an ArmorGoods from the current cursor row, with the goods type fixed to ARMORS. It
     * copies the shared stat columns into the m-prefixed modifiers, but it does not set ship type,
     * level, model or hits on the bean.
     */
    public ArmorGoods readArmorGoods(Cursor cursor){
        ArmorGoods result = new ArmorGoods();
        int idIndex = cursor.getColumnIndex("_id");
        int activeIndex = cursor.getColumnIndexOrThrow("active");
        int defaultIndex = cursor.getColumnIndex("default_good");
        int coinCostIndex = cursor.getColumnIndex("coin_cost");
        int euroCostIndex = cursor.getColumnIndex("euro_cost");
        int titleIndex = cursor.getColumnIndex("title");
        int descriptionIndex = cursor.getColumnIndex("description");
        int pictureIndex = cursor.getColumnIndex("picture_id");
        int modelIndex = cursor.getColumnIndex("model");
        int shipLevelIndex = cursor.getColumnIndex("ship_level");
        int visionRadiusIndex = cursor.getColumnIndex("vision_radius");
        int maxSpeedIndex = cursor.getColumnIndex("max_speed");
        int maxHealthIndex = cursor.getColumnIndex("max_health");
        int shipTypeIndex = cursor.getColumnIndex("ship_type");
        int boardingHitIndex = cursor.getColumnIndex("boarding_hit");
        int flexibilityIndex = cursor.getColumnIndex("flexibility");
        int chargeTimeIndex = cursor.getColumnIndex("charge_time");
        int rangeIndex = cursor.getColumnIndex("range");
        int armoringIndex = cursor.getColumnIndex("armoring");
        int hitsIndex = cursor.getColumnIndex("hits");
        int shipIdIndex = cursor.getColumnIndex("ship_id");

        result.setId(cursor.getInt(idIndex));
        result.setActive(cursor.getInt(activeIndex) > 0);
        result.setEuroCost(cursor.getInt(euroCostIndex));
        result.setCoinCost(cursor.getInt(coinCostIndex));
        result.setGoodsType(GoodsType.ARMORS);
        result.setTitle(cursor.getString(titleIndex));
        result.setDescription(cursor.getString(descriptionIndex));
        result.setPictureId(cursor.getString(pictureIndex));
        // ship_id is read with getLong here, while the cannon and sail readers use getInt for the
        // same column.
        result.setShipID(cursor.getLong(shipIdIndex));
        result.setmHealth(cursor.getInt(maxHealthIndex));
        result.setmSpeed(cursor.getInt(maxSpeedIndex));
        result.setmArmoring(cursor.getString(armoringIndex));
        result.setmBoarding(cursor.getInt(boardingHitIndex));
        result.setmChargeTime(cursor.getInt(chargeTimeIndex));
        result.setmFlexibility(cursor.getInt(flexibilityIndex));
        result.setmRange(cursor.getInt(rangeIndex));
        result.setmVisibleRadius(cursor.getInt(visionRadiusIndex));
        result.setDefaultGood(cursor.getInt(defaultIndex) > 0);
        return result;
    }
    /**
     * Builds a ShipGoods from the current row, then fills in its default equipment and magic list
     * through the goods service, keyed by this row's _id. These calls run once for every ship row
     * read, while the caller's cursor is still open.
     */
    public ShipGoods readShipGoods(Cursor cursor){
        ShipGoods result = new ShipGoods();
        int idIndex = cursor.getColumnIndex("_id");
        int defaultIndex = cursor.getColumnIndex("default_good");
        int activeIndex = cursor.getColumnIndexOrThrow("active");
        int titleIndex = cursor.getColumnIndex("title");
        int costIndex = cursor.getColumnIndex("coin_cost");
        int euroIndex = cursor.getColumnIndex("euro_cost");
        int descriptionIndex = cursor.getColumnIndex("description");
        int levelIndex = cursor.getColumnIndex("ship_level");
        int modelIndex = cursor.getColumnIndex("model");
        int pictureIndex = cursor.getColumnIndex("picture_id");
        int maxCannonBoardIndex = cursor.getColumnIndex("max_cannon_board");
        int maxCannonBowIndex = cursor.getColumnIndex("max_cannon_bow");
        int maxCannonFodderIndex = cursor.getColumnIndex("max_cannon_fodder");
        int speedIndex = cursor.getColumnIndex("max_speed");
        int healthIndex = cursor.getColumnIndex("max_health");
        int shipTypeIndex = cursor.getColumnIndex("ship_type");
        int boardingHitIndex = cursor.getColumnIndex("boarding_hit");
        int flexibilityIndex = cursor.getColumnIndex("flexibility");
        int flagModelIndex = cursor.getColumnIndex("flag_model");

        result.setId(cursor.getInt(idIndex));
        // As in the other readers, active is true for any positive value.
        result.setActive(cursor.getInt(activeIndex) > 0);
        result.setEuroCost(cursor.getInt(euroIndex));
        result.setCoinCost(cursor.getInt(costIndex));
        result.setGoodsType(GoodsType.SHIPS);
        result.setTitle(cursor.getString(titleIndex));
        result.setDescription(cursor.getString(descriptionIndex));
        result.setPictureId(cursor.getString(pictureIndex));
        result.setPathModel(cursor.getString(modelIndex));
        result.setLevel(cursor.getInt(levelIndex));
        result.setMaxCannonBoard(cursor.getInt(maxCannonBoardIndex));
        result.setMaxCannonBow(cursor.getInt(maxCannonBowIndex));
        result.setMaxCannonFodder(cursor.getInt(maxCannonFodderIndex));
        result.setMaxSpeed(cursor.getInt(speedIndex));
        result.setMaxHealth(cursor.getInt(healthIndex));
        result.setShipType(ShipType.valueOf(cursor.getInt(shipTypeIndex)));
        result.setFlexibility(cursor.getInt(flexibilityIndex));
        result.setFlag(cursor.getString(flagModelIndex));
        result.setBoardingHit(cursor.getInt(boardingHitIndex));
        result.setDefaultGood(cursor.getInt(defaultIndex) > 0);
//        default goods
        TankGoodsService tankGoodsService = Services.getInstance().getGoodsService();
        SailGoods defaultSailGoods = tankGoodsService.getDefaultSailGoodsByShipId(result.getId());
        ArmorGoods defaultArmorGoods = tankGoodsService.getDefaultArmorByShipId(result.getId());
        // The service returns the tank package's CannonGoods, a different class from the market
        // CannonGoods imported at the top, which is why the full name is spelt out.
        com.talbevan.tank.client.bean.goods.CannonGoods defaultBoardCannonGoods = tankGoodsService.getDefaultBoardCannonByShipId(result.getId());
        com.talbevan.tank.client.bean.goods.CannonGoods defaultBowCannonGoods = tankGoodsService.getDefaultBowCannonByShipId(result.getId());
        com.talbevan.tank.client.bean.goods.CannonGoods defaultFodderCannonGoods = tankGoodsService.getDefaultFodderCannonByShipId(result.getId());
        result.setSailGoods(defaultSailGoods);
        result.setArmorGoods(defaultArmorGoods);
        result.setCannonBoardGoods(defaultBoardCannonGoods);
        result.setCannonBowGoods(defaultBowCannonGoods);
        result.setCannonFodderGoods(defaultFodderCannonGoods);
//        magic list
        result.setMagicToShipList(tankGoodsService.magicToShipList(result.getId()));
        return result;
    }
    /**
     * Builds a SailGoods from the current row, with the goods type fixed to SAILS; only texture1
     * of the three texture columns is read into the bean.
     */
    public SailGoods readSailGoods(Cursor cursor) {
        SailGoods result = new SailGoods();
        int idIndex = cursor.getColumnIndex("_id");
        int activeIndex = cursor.getColumnIndexOrThrow("active");
        int defaultIndex = cursor.getColumnIndex("default_good");
        int coinCostIndex = cursor.getColumnIndex("coin_cost");
        int euroCostIndex = cursor.getColumnIndex("euro_cost");
        int titleIndex = cursor.getColumnIndex("title");
        int descriptionIndex = cursor.getColumnIndex("description");
        int pictureIndex = cursor.getColumnIndex("picture_id");
        int modelIndex = cursor.getColumnIndex("model");
        int textureIndex = cursor.getColumnIndex("texture1");
        int shipLevelIndex = cursor.getColumnIndex("ship_level");
        int shipIdIndex = cursor.getColumnIndex("ship_id");
        int visionRadiusIndex = cursor.getColumnIndex("vision_radius");
        int maxSpeedIndex = cursor.getColumnIndex("max_speed");
        int maxHealthIndex = cursor.getColumnIndex("max_health");
        int shipTypeIndex = cursor.getColumnIndex("ship_type");
        int boardingHitIndex = cursor.getColumnIndex("boarding_hit");
        int flexibilityIndex = cursor.getColumnIndex("flexibility");
        int chargeTimeIndex = cursor.getColumnIndex("charge_time");
        int rangeIndex = cursor.getColumnIndex("range");
        int armoringIndex = cursor.getColumnIndex("armoring");
        int hitsIndex = cursor.getColumnIndex("hits");

        result.setId(cursor.getInt(idIndex));
        result.setActive(cursor.getInt(activeIndex) > 0);
        result.setDefaultGood(cursor.getInt(defaultIndex) > 0);
        result.setGoodsType(GoodsType.SAILS);
        result.setCoinCost(cursor.getInt(coinCostIndex));
        result.setEuroCost(cursor.getInt(euroCostIndex));
        result.setTitle(cursor.getString(titleIndex));
        result.setDescription(cursor.getString(descriptionIndex));
        result.setPictureId(cursor.getString(pictureIndex));
        result.setShipLevel(cursor.getInt(shipLevelIndex));
        result.setShipID(cursor.getInt(shipIdIndex));
        // A ship type stored as 0 because it was null on insert comes back as whatever
        // ShipType.valueOf(0) returns.
        result.setShipType(ShipType.valueOf(cursor.getInt(shipTypeIndex)));
        result.setHits(cursor.getInt(hitsIndex));
        result.setTexture(cursor.getString(textureIndex));
        result.setPathModel(cursor.getString(modelIndex));

        // Copies the eight shared stat columns into the sail's m-prefixed fields, the same set the
        // armor and cannon readers fill.
        result.setmSpeed(cursor.getInt(maxSpeedIndex));
        result.setmHealth(cursor.getInt(maxHealthIndex));
        result.setmArmoring(cursor.getString(armoringIndex));
        result.setmBoarding(cursor.getInt(boardingHitIndex));
        result.setmChargeTime(cursor.getInt(chargeTimeIndex));
        result.setmFlexibility(cursor.getInt(flexibilityIndex));
        result.setmRange(cursor.getInt(rangeIndex));
        result.setmVisibleRadius(cursor.getInt(visionRadiusIndex));
        return result;
    }

    /**
     * Deletes every row of TABLE_NAME, since a null where clause matches all rows, and keeps the
     * table itself. Failures are printed rather than thrown, so a caller cannot tell whether the
     * delete ran; the database and helper are closed in finally either way.
     */
    public void removeAllUniversalGoods(){
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try{
            database.delete(TABLE_NAME, null, null);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(database != null){
                database.close();
            }
            dbHelper.close();
        }
    }
    /**
     * Returns the newest modified_time in the table, or null when the table is empty, so callers
     * can tell "no data" from a real timestamp. ORDER BY DESC LIMIT 1 yields the single largest
     * value: rows holding 100, 250 and 180 give 250. A read error is printed and also yields null.
     */
    public Long maxModifiedTime() {
        DBHelper dbHelper = PiratesFightApp.getInstance().getDbHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Long maxModifiedTime = null;
        Cursor cursor = database.rawQuery(
                new StringBuilder("SELECT modified_time FROM ").append(TABLE_NAME)
                        .append(" ORDER BY modified_time DESC LIMIT 1").toString(),
                null);
        try {
            // An if is enough here because LIMIT 1 returns at most one row; column 0 is
            // modified_time, the only column selected.
            if(cursor.moveToNext()){
                Long sTime = cursor.getLong(0);
                maxModifiedTime = sTime;
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null) {
                cursor.close();
                database.close();
            }
            dbHelper.close();
        }
        return maxModifiedTime;
    }
}

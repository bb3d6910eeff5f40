/*
 * Opens the app's SQLite database and creates, extends and rebuilds its tables from definitions
 * that the DAO classes supply. checkDB() is the entry point: if any DAO's TABLE_NAME is still
 * empty, initCreateTablesQueries() writes every DAO's table name and full create statement into
 * its static fields and rebuilds the shared createTableQueries map. The constructor, onCreate,
 * onOpen and onUpgrade all call checkDB() first, so that map and those names are ready before any
 * SQL runs. onCreate builds every table, onOpen adds any table that is missing, and onUpgrade
 * drops and rebuilds every table except the Md5DAO one.
 */
package com.talbevan.piratesfight.client.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.dao.goods.AmplifierConfigDAO;
import com.talbevan.piratesfight.client.dao.goods.AmplifierGoodsDAO;
import com.talbevan.piratesfight.client.dao.goods.AwardBattleItemDAO;
import com.talbevan.piratesfight.client.dao.goods.AwardGoldBonusDAO;
import com.talbevan.piratesfight.client.dao.goods.CannonBallGoodsDAO;
import com.talbevan.piratesfight.client.dao.goods.CrewSkillDAO;
import com.talbevan.piratesfight.client.dao.goods.CrewSkillItemDAO;
import com.talbevan.piratesfight.client.dao.goods.CrewSkillItemLinkDAO;
import com.talbevan.piratesfight.client.dao.goods.FuelGoodsDAO;
import com.talbevan.piratesfight.client.dao.goods.MagicGoodsDAO;
import com.talbevan.piratesfight.client.dao.goods.MagicToShipDAO;
import com.talbevan.piratesfight.client.dao.goods.MoneyGoodsDAO;
import com.talbevan.piratesfight.client.dao.goods.PiratesGoodsDAO;
import com.talbevan.piratesfight.client.dao.goods.UniversalGoodsDAO;
import com.talbevan.piratesfight.client.dao.md5.Md5DAO;
import com.talbevan.piratesfight.client.dao.news.NewsDAO;
import com.talbevan.tank.client.dao.ArmorGoodsDAO;
import com.talbevan.tank.client.dao.AttachmentGoodsDAO;
import com.talbevan.tank.client.dao.CannonGoodsDAO;
import com.talbevan.tank.client.dao.EngineGoodsDAO;
import com.talbevan.tank.client.dao.GoodsDAO;
import com.talbevan.tank.client.dao.OpenIabReceiptDao;
import com.talbevan.tank.client.dao.SoldierGoodsDAO;
import com.talbevan.tank.client.dao.TankGoodsDAO;
import com.talbevan.tank.client.dao.TowerGoodsDAO;
import com.talbevan.tank.client.dao.TrackGoodsDAO;
import com.talbevan.tank.client.dao.TurretGoodsDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * A SQLiteOpenHelper whose name and version come from the Spring constants. Because
 * SQLiteOpenHelper compares the stored version with VERSION_DATA_BASE when the database is first
 * opened, raising that constant is what makes onUpgrade run on installed copies.
 */
public class DBHelper extends SQLiteOpenHelper {
    protected static final String CREATE_TABLE = "create table ";
    protected static final String CREATE_TABLE_IF_NOT_EXIST = "create table if not exists ";
    /**
     * Read once, when the class is first loaded. The field is not final, so reassigning it affects
     * only helpers that are constructed afterwards.
     */
    protected static String DATA_BASE_NAME = Spring.getInstance().getConst().DATA_BASE_NAME();
    protected static int VERSION_DATA_BASE = Spring.getInstance().getConst().DATA_BASE_VERSION();
    /**
     * Shared by every DBHelper instance and keyed by table name, so two DAOs with the same
     * TABLE_NAME would leave a single entry, the one put last. It stays empty until
     * initCreateTablesQueries() runs, and onCreate and onUpgrade iterate over it.
     */
    protected static HashMap<String, String> createTableQueries = new HashMap<>();

    /**
     * checkDB() runs here as well as in each callback, so the DAO table names are set even if DAO
     * code runs before the database is ever opened.
     */
    public DBHelper(Context context) {
        super(context, DATA_BASE_NAME, null, VERSION_DATA_BASE);
        checkDB();
    }

    /**
     * Re-initialises only when it is needed: the work is done if at least one of the 27 listed
     * TABLE_NAME fields equals the empty string. Once every name is filled this is just 27 string
     * comparisons, so calling it from each callback costs little. A TABLE_NAME that is null does
     * not trigger the work, because "".equals(null) is false.
     */
    public void checkDB() {
        if ("".equals(NewsDAO.TABLE_NAME)
                || "".equals(UniversalGoodsDAO.TABLE_NAME)
                || "".equals(MagicGoodsDAO.TABLE_NAME)
                || "".equals(MoneyGoodsDAO.TABLE_NAME)
                || "".equals(PiratesGoodsDAO.TABLE_NAME)
                || "".equals(CannonBallGoodsDAO.TABLE_NAME)
                || "".equals(MagicToShipDAO.TABLE_NAME)
                || "".equals(Md5DAO.TABLE_NAME)
                || "".equals(FuelGoodsDAO.TABLE_NAME)
                || "".equals(AmplifierGoodsDAO.TABLE_NAME)
                || "".equals(CannonGoodsDAO.TABLE_NAME)
                || "".equals(EngineGoodsDAO.TABLE_NAME)
                || "".equals(GoodsDAO.TABLE_NAME)
                || "".equals(TankGoodsDAO.TABLE_NAME)
                || "".equals(TowerGoodsDAO.TABLE_NAME)
                || "".equals(TrackGoodsDAO.TABLE_NAME)
                || "".equals(ArmorGoodsDAO.TABLE_NAME)
                || "".equals(OpenIabReceiptDao.TABLE_NAME)
                || "".equals(AttachmentGoodsDAO.TABLE_NAME)
                || "".equals(AmplifierConfigDAO.TABLE_NAME)
                || "".equals(AwardBattleItemDAO.TABLE_NAME)
                || "".equals(AwardGoldBonusDAO.TABLE_NAME)
                || "".equals(CrewSkillDAO.TABLE_NAME)
                || "".equals(CrewSkillItemDAO.TABLE_NAME)
                || "".equals(CrewSkillItemLinkDAO.TABLE_NAME)
                || "".equals(TurretGoodsDAO.TABLE_NAME)
                || "".equals(SoldierGoodsDAO.TABLE_NAME)) {
            // This rebuilds all names and queries, not only the empty one, so every DAO ends up
            // consistent with its BASE_NAME.
            initCreateTablesQueries();
        }
    }

    /**
     * Every DAO's name must be assigned before the map is filled, because TABLE_NAME is used as
     * the map key. Each create statement is the plain "create table " prefix, then the name, then
     * that DAO's BASE_TABLE_QUERY.
     */
    public void initCreateTablesQueries() {
        // Each pair of lines follows one pattern: set TABLE_NAME from BASE_NAME, then build
        // CREATE_TABLE_QUERY from that new name. Swapping the two lines would build the query
        // around the old, empty name.
        NewsDAO.TABLE_NAME = NewsDAO.BASE_NAME;
        NewsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + NewsDAO.TABLE_NAME + NewsDAO.BASE_TABLE_QUERY;
        UniversalGoodsDAO.TABLE_NAME = UniversalGoodsDAO.BASE_NAME;
        UniversalGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + UniversalGoodsDAO.TABLE_NAME + UniversalGoodsDAO.BASE_TABLE_QUERY;
        CannonBallGoodsDAO.TABLE_NAME = CannonBallGoodsDAO.BASE_NAME;
        CannonBallGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + CannonBallGoodsDAO.TABLE_NAME + CannonBallGoodsDAO.BASE_TABLE_QUERY;
        AmplifierGoodsDAO.TABLE_NAME = AmplifierGoodsDAO.BASE_NAME;
        AmplifierGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + AmplifierGoodsDAO.TABLE_NAME + AmplifierGoodsDAO.BASE_TABLE_QUERY;
        AmplifierConfigDAO.TABLE_NAME = AmplifierConfigDAO.BASE_NAME;
        AmplifierConfigDAO.CREATE_TABLE_QUERY = CREATE_TABLE + AmplifierConfigDAO.TABLE_NAME + AmplifierConfigDAO.BASE_TABLE_QUERY;
        MagicGoodsDAO.TABLE_NAME = MagicGoodsDAO.BASE_NAME;
        MagicGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + MagicGoodsDAO.TABLE_NAME + MagicGoodsDAO.BASE_TABLE_QUERY;
        MoneyGoodsDAO.TABLE_NAME = MoneyGoodsDAO.BASE_NAME;
        MoneyGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + MoneyGoodsDAO.TABLE_NAME + MoneyGoodsDAO.BASE_TABLE_QUERY;
        PiratesGoodsDAO.TABLE_NAME = PiratesGoodsDAO.BASE_NAME;
        PiratesGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + PiratesGoodsDAO.TABLE_NAME + PiratesGoodsDAO.BASE_TABLE_QUERY;
        MagicToShipDAO.TABLE_NAME = MagicToShipDAO.BASE_NAME;
        MagicToShipDAO.CREATE_TABLE_QUERY = CREATE_TABLE + MagicToShipDAO.TABLE_NAME + MagicToShipDAO.BASE_TABLE_QUERY;
        Md5DAO.TABLE_NAME = Md5DAO.BASE_NAME;
        Md5DAO.CREATE_TABLE_QUERY = CREATE_TABLE + Md5DAO.TABLE_NAME + Md5DAO.BASE_TABLE_QUERY;
        FuelGoodsDAO.TABLE_NAME = FuelGoodsDAO.BASE_NAME;
        FuelGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + FuelGoodsDAO.TABLE_NAME + FuelGoodsDAO.BASE_TABLE_QUERY;
        CannonGoodsDAO.TABLE_NAME = CannonGoodsDAO.BASE_NAME;
        CannonGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + CannonGoodsDAO.TABLE_NAME + CannonGoodsDAO.BASE_TABLE_QUERY;
        EngineGoodsDAO.TABLE_NAME = EngineGoodsDAO.BASE_NAME;
        EngineGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + EngineGoodsDAO.TABLE_NAME + EngineGoodsDAO.BASE_TABLE_QUERY;
        GoodsDAO.TABLE_NAME = GoodsDAO.BASE_NAME;
        GoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + GoodsDAO.TABLE_NAME + GoodsDAO.BASE_TABLE_QUERY;
        TankGoodsDAO.TABLE_NAME = TankGoodsDAO.BASE_NAME;
        TankGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + TankGoodsDAO.TABLE_NAME + TankGoodsDAO.BASE_TABLE_QUERY;
        TowerGoodsDAO.TABLE_NAME = TowerGoodsDAO.BASE_NAME;
        TowerGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + TowerGoodsDAO.TABLE_NAME + TowerGoodsDAO.BASE_TABLE_QUERY;
        TrackGoodsDAO.TABLE_NAME = TrackGoodsDAO.BASE_NAME;
        TrackGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + TrackGoodsDAO.TABLE_NAME + TrackGoodsDAO.BASE_TABLE_QUERY;
        ArmorGoodsDAO.TABLE_NAME = ArmorGoodsDAO.BASE_NAME;
        ArmorGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + ArmorGoodsDAO.TABLE_NAME + ArmorGoodsDAO.BASE_TABLE_QUERY;
        OpenIabReceiptDao.TABLE_NAME = OpenIabReceiptDao.BASE_NAME;
        OpenIabReceiptDao.CREATE_TABLE_QUERY = CREATE_TABLE + OpenIabReceiptDao.TABLE_NAME + OpenIabReceiptDao.BASE_TABLE_QUERY;
        AttachmentGoodsDAO.TABLE_NAME = AttachmentGoodsDAO.BASE_NAME;
        AttachmentGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + AttachmentGoodsDAO.TABLE_NAME + AttachmentGoodsDAO.BASE_TABLE_QUERY;
        SoldierGoodsDAO.TABLE_NAME = SoldierGoodsDAO.BASE_NAME;
        SoldierGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + SoldierGoodsDAO.TABLE_NAME + SoldierGoodsDAO.BASE_TABLE_QUERY;
        AwardBattleItemDAO.TABLE_NAME = AwardBattleItemDAO.BASE_NAME;
        AwardBattleItemDAO.CREATE_TABLE_QUERY = CREATE_TABLE + AwardBattleItemDAO.TABLE_NAME + AwardBattleItemDAO.BASE_TABLE_QUERY;
        AwardGoldBonusDAO.TABLE_NAME = AwardGoldBonusDAO.BASE_NAME;
        AwardGoldBonusDAO.CREATE_TABLE_QUERY = CREATE_TABLE + AwardGoldBonusDAO.TABLE_NAME + AwardGoldBonusDAO.BASE_TABLE_QUERY;
        CrewSkillDAO.TABLE_NAME = CrewSkillDAO.BASE_NAME;
        CrewSkillDAO.CREATE_TABLE_QUERY = CREATE_TABLE + CrewSkillDAO.TABLE_NAME + CrewSkillDAO.BASE_TABLE_QUERY;
        CrewSkillItemDAO.TABLE_NAME = CrewSkillItemDAO.BASE_NAME;
        CrewSkillItemDAO.CREATE_TABLE_QUERY = CREATE_TABLE + CrewSkillItemDAO.TABLE_NAME + CrewSkillItemDAO.BASE_TABLE_QUERY;
        CrewSkillItemLinkDAO.TABLE_NAME = CrewSkillItemLinkDAO.BASE_NAME;
        CrewSkillItemLinkDAO.CREATE_TABLE_QUERY = CREATE_TABLE + CrewSkillItemLinkDAO.TABLE_NAME + CrewSkillItemLinkDAO.BASE_TABLE_QUERY;
        TurretGoodsDAO.TABLE_NAME = TurretGoodsDAO.BASE_NAME;
        TurretGoodsDAO.CREATE_TABLE_QUERY = CREATE_TABLE + TurretGoodsDAO.TABLE_NAME + TurretGoodsDAO.BASE_TABLE_QUERY;

        // Clearing first means a second initialisation replaces entries instead of adding to them.
        // If a BASE_NAME had changed, its old key would otherwise remain and onUpgrade would drop
        // that table as well.
        createTableQueries.clear();

        // Registers 27 tables, one for each DAO checked in checkDB(). A DAO added to the database
        // must be added in checkDB(), in the assignment block and in this list, and also in onOpen
        // if existing installs need the table.
        createTableQueries.put(NewsDAO.TABLE_NAME, NewsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(UniversalGoodsDAO.TABLE_NAME, UniversalGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(MagicGoodsDAO.TABLE_NAME, MagicGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(MoneyGoodsDAO.TABLE_NAME, MoneyGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(PiratesGoodsDAO.TABLE_NAME, PiratesGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(CannonBallGoodsDAO.TABLE_NAME, CannonBallGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(MagicToShipDAO.TABLE_NAME, MagicToShipDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(Md5DAO.TABLE_NAME, Md5DAO.CREATE_TABLE_QUERY);
        createTableQueries.put(FuelGoodsDAO.TABLE_NAME, FuelGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(AmplifierGoodsDAO.TABLE_NAME, AmplifierGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(AmplifierConfigDAO.TABLE_NAME, AmplifierConfigDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(CannonGoodsDAO.TABLE_NAME, CannonGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(EngineGoodsDAO.TABLE_NAME, EngineGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(GoodsDAO.TABLE_NAME, GoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(TankGoodsDAO.TABLE_NAME, TankGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(TowerGoodsDAO.TABLE_NAME, TowerGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(TrackGoodsDAO.TABLE_NAME, TrackGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(ArmorGoodsDAO.TABLE_NAME, ArmorGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(OpenIabReceiptDao.TABLE_NAME, OpenIabReceiptDao.CREATE_TABLE_QUERY);
        createTableQueries.put(AttachmentGoodsDAO.TABLE_NAME, AttachmentGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(AwardBattleItemDAO.TABLE_NAME, AwardBattleItemDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(AwardGoldBonusDAO.TABLE_NAME, AwardGoldBonusDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(SoldierGoodsDAO.TABLE_NAME, SoldierGoodsDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(CrewSkillDAO.TABLE_NAME, CrewSkillDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(CrewSkillItemDAO.TABLE_NAME, CrewSkillItemDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(CrewSkillItemLinkDAO.TABLE_NAME, CrewSkillItemLinkDAO.CREATE_TABLE_QUERY);
        createTableQueries.put(TurretGoodsDAO.TABLE_NAME, TurretGoodsDAO.CREATE_TABLE_QUERY);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file has no tables yet, that is, on a
     * fresh install or after the file has been deleted.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // This call guarantees that createTableQueries is filled even if this callback is the
        // first code that touches the DAO names.
        checkDB();
        // HashMap iteration order is not defined, so the tables are created in no fixed order; the
        // statements here do not rely on one another. Each statement is a plain "create table", so
        // one whose table already exists would make execSQL throw and the creation would fail.
        for (String sqlQuery : createTableQueries.values()) {
            sqLiteDatabase.execSQL(sqlQuery);
        }
    }

    /**
     * SQLiteOpenHelper runs this on every open, after any onCreate or onUpgrade, so the tables
     * listed below are present on each use.
     */
    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        // The base class's onOpen is called before any SQL runs here.
        super.onOpen(sqLiteDatabase);
        checkDB();
        // "create table if not exists" leaves tables that already exist, and their rows,
        // untouched, and adds only the ones a database still lacks. For example, an install
        // created before a table was introduced gains that table here without any version change.
        sqLiteDatabase.execSQL("create table if not exists " + NewsDAO.TABLE_NAME + NewsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + UniversalGoodsDAO.TABLE_NAME + UniversalGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + CannonBallGoodsDAO.TABLE_NAME + CannonBallGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + MagicGoodsDAO.TABLE_NAME + MagicGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + MoneyGoodsDAO.TABLE_NAME + MoneyGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + PiratesGoodsDAO.TABLE_NAME + PiratesGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + MagicToShipDAO.TABLE_NAME + MagicToShipDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + Md5DAO.TABLE_NAME + Md5DAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + FuelGoodsDAO.TABLE_NAME + FuelGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + AmplifierGoodsDAO.TABLE_NAME + AmplifierGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + CannonGoodsDAO.TABLE_NAME + CannonGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + EngineGoodsDAO.TABLE_NAME + EngineGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + GoodsDAO.TABLE_NAME + GoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + TankGoodsDAO.TABLE_NAME + TankGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + TowerGoodsDAO.TABLE_NAME + TowerGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + TrackGoodsDAO.TABLE_NAME + TrackGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + ArmorGoodsDAO.TABLE_NAME + ArmorGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + OpenIabReceiptDao.TABLE_NAME + OpenIabReceiptDao.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + AttachmentGoodsDAO.TABLE_NAME + AttachmentGoodsDAO.CREATE_TABLE_PART_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + AmplifierConfigDAO.TABLE_NAME + AmplifierConfigDAO.CREATE_TABLE_PART_QUERY);
        // From here, six tables are built from BASE_TABLE_QUERY, the same column part that
        // onCreate uses. The other tables use each DAO's CREATE_TABLE_PART_QUERY.
        sqLiteDatabase.execSQL("create table if not exists " + AwardBattleItemDAO.TABLE_NAME + AwardBattleItemDAO.BASE_TABLE_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + AwardGoldBonusDAO.TABLE_NAME + AwardGoldBonusDAO.BASE_TABLE_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + CrewSkillDAO.TABLE_NAME + CrewSkillDAO.BASE_TABLE_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + CrewSkillItemDAO.TABLE_NAME + CrewSkillItemDAO.BASE_TABLE_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + CrewSkillItemLinkDAO.TABLE_NAME + CrewSkillItemLinkDAO.BASE_TABLE_QUERY);
        sqLiteDatabase.execSQL("create table if not exists " + TurretGoodsDAO.TABLE_NAME + TurretGoodsDAO.BASE_TABLE_QUERY);
        // This line uses CREATE_TABLE_PART_QUERY, unlike the six lines before it.
        sqLiteDatabase.execSQL("create table if not exists " + SoldierGoodsDAO.TABLE_NAME + SoldierGoodsDAO.CREATE_TABLE_PART_QUERY);
    }

    /**
     * Called inside the helper's upgrade transaction whenever the stored version is lower than
     * VERSION_DATA_BASE. For example, with a stored version of 1 and a VERSION_DATA_BASE of 2 it
     * receives (database, 1, 2). The two version numbers are not read, so every upgrade rebuilds
     * the same tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // This fills createTableQueries before the loops below iterate over it; an empty map would
        // make both loops do nothing.
        checkDB();
        // All drops finish before any create runs. The create statements are plain "create table",
        // so a table that had not been dropped would make them fail.
        for (String tableName : createTableQueries.keySet()) {
            // Every table except the Md5DAO one loses its rows on upgrade. With 27 entries, 26
            // tables are dropped here and the Md5DAO table keeps its contents.
            if (!Md5DAO.TABLE_NAME.equals(tableName)) {
                database.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
        }
        // Recreates the same 26 tables from their create statements. The Md5DAO table is skipped
        // here as well, because it was never dropped and a plain "create table" on it would fail.
        for (Map.Entry<String, String> entry : createTableQueries.entrySet()) {
            if (!Md5DAO.TABLE_NAME.equals(entry.getKey())) {
                database.execSQL(entry.getValue());
            }
        }
    }
}

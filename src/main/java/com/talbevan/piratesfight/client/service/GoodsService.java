/*
 * Local storage layer for the client's market goods, battle awards, amplifiers, crew skills and
 * resource-file MD5 hashes; most public methods simply forward to one DAO. Resource hashes are
 * read through md5Cache, which getAllMd5ResFile loads once and which clearMd5Cache, or
 * insertResources after it writes, drops again. BufferedDBWriter feeds saveFileHash in batches.
 * maxModifiedTime folds the newest modification time over ten of the DAOs, and removeAllGoods
 * empties every DAO except the MD5 one.
 */
package com.talbevan.piratesfight.client.service;

import com.talbevan.piratesfight.client.bean.resource.ResourceFile;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.FuelGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicToShip;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.PirateGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.UniversalGoods;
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
import com.talbevan.piratesfight.client.dao.md5.FileHash;
import com.talbevan.piratesfight.client.dao.md5.Md5DAO;
import com.talbevan.tank.common.net.bean.award.AwardBattleGoldBonus;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkill;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItemLink;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierConfig;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsService {

    /**
     * Each DAO is created with the service, so every GoodsService instance holds its own set.
     */
    private UniversalGoodsDAO universalGoodsDAO = new UniversalGoodsDAO();
    private MagicGoodsDAO magicGoodsDAO = new MagicGoodsDAO();
    private PiratesGoodsDAO piratesGoodsDAO = new PiratesGoodsDAO();
    private MoneyGoodsDAO moneyGoodsDAO = new MoneyGoodsDAO();
    private CannonBallGoodsDAO cannonBallGoodsDAO = new CannonBallGoodsDAO();
    private MagicToShipDAO magicToShipDAO = new MagicToShipDAO();
    private Md5DAO md5DAO = new Md5DAO();
    private FuelGoodsDAO fuelGoodsDAO = new FuelGoodsDAO();
    private AmplifierGoodsDAO amplifierGoodsDAO = new AmplifierGoodsDAO();
    private AmplifierConfigDAO amplifierConfigDAO = new AmplifierConfigDAO();
    /**
     * The award and crew-skill DAOs are protected and visible to subclasses; the others are
     * private.
     */
    protected AwardBattleItemDAO awardBattleItemDAO = new AwardBattleItemDAO();
    protected AwardGoldBonusDAO awardGoldBonusDAO = new AwardGoldBonusDAO();
    
    protected CrewSkillDAO crewSkillDAO = new CrewSkillDAO();
    protected CrewSkillItemDAO crewSkillItemDAO = new CrewSkillItemDAO();
    protected CrewSkillItemLinkDAO crewSkillItemLinkDAO = new CrewSkillItemLinkDAO();
    
    /**
     * Cached result of md5DAO.getAll(), where null means not loaded. It is touched only by the
     * three synchronized methods below, so loading and clearing cannot interleave.
     */
    private Map<String, String> md5Cache;

    /**
     * Called only from getAllMd5ResFile while md5Cache is null, so the clearMd5Cache call finds
     * nothing to clear. The assignment and the return happen together, so the caller gets the
     * freshly stored map.
     */
    private synchronized Map<String, String> initMd5Cache() {
        clearMd5Cache();
        return md5Cache = md5DAO.getAll();
    }

    /**
     * Empties the map before dropping the reference, so a caller still holding a map from
     * getAllMd5ResFile sees it become empty rather than keep old entries. The next
     * getAllMd5ResFile reloads from the DAO.
     */
    public synchronized void clearMd5Cache() {
        if(md5Cache != null) {
            md5Cache.clear();
            md5Cache = null;
        }
    }

    public List<AmplifierGoods> getAllActiveAmplifiers() {
        return amplifierGoodsDAO.getAllActiveAmplifierGoods();
    }

    public List<AwardBattleItem> getAllActiveAwardsBattleItems() {
        return awardBattleItemDAO.getAllActiveAwardBattleItems();
    }

    public List<CannonBallGoods> getAllActiveCannonBallGoods() {
        return cannonBallGoodsDAO.getAllActiveCannonBallGoods();
    }

    public List<AmplifierConfig> getAllAmplifierConfig() {
        return amplifierConfigDAO.getAllAmplifierConfig();
    }

    public List<AmplifierGoods> getAllAmplifierGoods() {
        return amplifierGoodsDAO.getAllAmplifierGoods();
    }

    public List<AwardBattleGoldBonus> getAllAwardBattleGoldBonuses() {
        return awardGoldBonusDAO.getAll();
    }

    public List<AwardBattleItem> getAllAwardsBattleItems() {
        return awardBattleItemDAO.getAllAwardBattleItems();
    }

    public List<CannonBallGoods> getAllCannonBallGoods() {
        return cannonBallGoodsDAO.getAllCannonBallGoods();
    }

    public List<FuelGoods> getAllFuelGoods() {
        return fuelGoodsDAO.getAllFuelGoods();
    }

    public int getAllFuelGoodsSize() {
        return fuelGoodsDAO.getAllGoodsSize();
    }

    public List<MagicGoods> getAllMagicGoods() {
        return magicGoodsDAO.getAllMagicGoods();
    }

    public List<MagicToShip> getAllMagicToShip() {
        return magicToShipDAO.getAllMagicToShip();
    }

    /**
     * The first call, or the first call after clearMd5Cache, reads every hash through
     * md5DAO.getAll(). Later calls return that same map object, so a change one caller makes to it
     * shows up for every other caller.
     */
    public synchronized Map<String, String> getAllMd5ResFile() {
        if(md5Cache == null){
            return initMd5Cache();
        }else{
            return md5Cache;
        }
        
    }

    public List<MoneyGoods> getAllMoneyGoods() {
        return moneyGoodsDAO.getAllMoneyGoods();
    }

    public List<PirateGoods> getAllPirateGoods() {
        return piratesGoodsDAO.getAllPirateGoods();
    }
    
    public List<WebCrewSkillItemLink> getAllWebCrewSkillItemLinks(){
        return crewSkillItemLinkDAO.getAll();
    }
    
    public List<WebCrewSkillItem> getAllWebCrewSkillItems(){
        return crewSkillItemDAO.getAll();
    }

    public List<WebCrewSkill> getAllWebCrewSkills(){
        return crewSkillDAO.getAll();
    }

    public void insertAllAmplifierConfig(List<AmplifierConfig> amplifierConfigs) {
        amplifierConfigDAO.insertAllAmplifierConfig(amplifierConfigs);
    }

    public void insertAllAmplifierGoods(List<AmplifierGoods> amplifierGoods) {
        amplifierGoodsDAO.insertAllAmplifierGoods(amplifierGoods);
    }

    public void insertAllAwardBatlleItems(List<AwardBattleItem> battleItems) {
        awardBattleItemDAO.insertAllAwards(battleItems);
    }

    public void insertAllAwardGoldBonuses(List<AwardBattleGoldBonus> goldBonuses) {
        awardGoldBonusDAO.insertAll(goldBonuses);
    }

    public void insertAllCannonBallGoods(List<CannonBallGoods> ballGoods) {
        cannonBallGoodsDAO.insertAllCannonBallGoods(ballGoods);
    }
    
    public void insertAllCrewSkillItemLinks(List<WebCrewSkillItemLink> links){
        crewSkillItemLinkDAO.insertAll(links);
    }
    
    public void insertAllCrewSkillItems(List<WebCrewSkillItem> items){
        crewSkillItemDAO.insertAll(items);
    }
    
    public void insertAllCrewSkills(List<WebCrewSkill> skills){
        crewSkillDAO.insertAll(skills);
    }

    public void insertAllFuelGoods(List<FuelGoods> fuelGoods) {
        fuelGoodsDAO.insertAllFuelGoods(fuelGoods);
    }

    public void insertAllMagicGoods(List<MagicGoods> magicGoods) {
        magicGoodsDAO.insertAllMagicGoods(magicGoods);
    }

    /**
     * Rows are stored against shipID; magicToShipList and removeMagicToShipByShipID read and
     * delete by the same key.
     */
    public void insertAllMagicToShip(long shipID, List<MagicToShip> magics) {
        magicToShipDAO.insertAllMagicToShip(shipID, magics);
    }

    public void insertAllMoneyGoods(List<MoneyGoods> moneyGoods) {
        moneyGoodsDAO.insertAllMoneyGoods(moneyGoods);
    }

    public void insertAllPirateGoods(List<PirateGoods> pirateGoods) {
        piratesGoodsDAO.insertAllPiratesGoods(pirateGoods);
    }

    public void insertAllUniversalGoods(List<UniversalGoods> universalGoods) {
        universalGoodsDAO.insertAllUniversalGoods(universalGoods);
    }

    /**
     * Flattens containers and their entries into one list for md5DAO.insertAll. Empty input writes
     * nothing and keeps the cache. Otherwise the cache is dropped after the insert, so the next
     * getAllMd5ResFile sees the new rows.
     */
    public void insertResources(List<ResourceFile> resourceFiles) {
        if (!resourceFiles.isEmpty()) {
            // The list starts empty and the loop adds each top-level file once, followed by its
            // entries, before the list is passed to insertAll.
            List<ResourceFile> files = new ArrayList<ResourceFile>(resourceFiles.size());
            for (ResourceFile file : resourceFiles) {
                files.add(file);
                // A file whose entries are null is added alone.
                if(file.getEntries() != null) {
                    for (ResourceFile inFile : file.getEntries()) {
                        String name = inFile.getName();
                        // entries are stored relative to the directory of their container
                        int nameIndex = file.getName().lastIndexOf("/");
                        // For container "res/pack.zip" the last slash is at index 3, so
                        // substring(0, 4) gives "res/" and entry "a.png" becomes "res/a.png". A
                        // container name with no slash, such as "pack.zip", leaves the entry name
                        // unchanged.
                        if(nameIndex != -1) {
                        	name = file.getName().substring(0, nameIndex + 1) + name;
                        }
                        // Each entry keeps its own MD5, with the second constructor argument fixed
                        // at 0L; the container itself was added unchanged just before its entries.
                        files.add(new ResourceFile(name, 0L, inFile.getMd5()));
                    }
                }
            }
            md5DAO.insertAll(files);
            // Runs after the insert, so the next load reads the rows just written.
            clearMd5Cache();
        }
    }

    public List<MagicToShip> magicToShipList(long shipID) {
        return magicToShipDAO.magicToShipList(shipID);
    }
    
    /**
     * Treats null as no value: max(null, 5) is 5, max(3, 5) is 5, and only two nulls give null.
     * Math.max unboxes only after both null checks have passed.
     */
    protected Long max(Long first, Long second){
        if(first == null)
            return second;
        if(second == null)
            return first;
        return Math.max(first, second);
    }
    
    /**
     * Newest time over the crew-skill link, crew skill, crew skill item, gold bonus, amplifier
     * goods, award item, magic, money, cannonball and fuel DAOs; the result is null only when all
     * ten return null. The universal, pirate, magic-to-ship, amplifier-config and MD5 DAOs are not
     * consulted, so changes there do not move this value.
     */
    public Long maxModifiedTime(){
        return (max(max(crewSkillItemLinkDAO.maxModifiedTime(), max(crewSkillDAO.maxModifiedTime(), crewSkillItemDAO.maxModifiedTime())), max(awardGoldBonusDAO.maxModifiedTime(), max(max(amplifierGoodsDAO.maxModifiedTime(), awardBattleItemDAO.maxModifiedTime()), max(magicGoodsDAO.maxModifiedTime(), max(moneyGoodsDAO.maxModifiedTime(), max(cannonBallGoodsDAO.maxModifiedTime(), fuelGoodsDAO.maxModifiedTime())))))));
    }

    /**
     * Empties every goods, award and crew-skill DAO, but leaves md5DAO and md5Cache alone, so
     * resource hashes survive. The calls run one after another, so an exception from one DAO stops
     * the calls after it.
     */
    public void removeAllGoods() {

        universalGoodsDAO.removeAllUniversalGoods();
        magicGoodsDAO.removeAllUniversalGoods();
        piratesGoodsDAO.removeAllUniversalGoods();
        moneyGoodsDAO.removeAllUniversalGoods();
        cannonBallGoodsDAO.removeAllUniversalGoods();
        magicToShipDAO.removeAll();
        fuelGoodsDAO.removeAllUniversalGoods();
        amplifierGoodsDAO.removeAllUniversalGoods();
        amplifierConfigDAO.removeAll();
        awardBattleItemDAO.removeAll();
        awardGoldBonusDAO.removeAll();
        
        crewSkillDAO.removeAll();
        crewSkillItemDAO.removeAll();
        crewSkillItemLinkDAO.removeAll();
    }

    public void removeMagicToShipByShipID(long shipID) {
        magicToShipDAO.removeByShipID(shipID);
    }

    /**
     * Writes the batch through md5DAO.insertHash. Unlike insertResources, it leaves md5Cache as
     * loaded, so getAllMd5ResFile keeps returning the earlier map until clearMd5Cache is called.
     */
    public void saveFileHash(List<FileHash> buff) {
        md5DAO.insertHash(buff);
    }
}

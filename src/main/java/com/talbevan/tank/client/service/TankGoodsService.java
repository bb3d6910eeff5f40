/*
 * Client-side goods service for tanks. Each component kind (armor, attachments, cannons, engines,
 * soldiers, tanks, towers, tracks, turrets) has its own DAO, and most methods forward list, size,
 * insert and remove calls to the matching one. Base goods are also cached by id in a map that is
 * built lazily on the first lookup. Methods named after ship parts in the parent service are
 * mapped onto tank parts. The default-component lookups resolve a tank by id through the shared
 * MarketUtils and then follow the component ids stored on it.
 */
package com.talbevan.tank.client.service;

import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.service.GoodsService;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.client.dao.ArmorGoodsDAO;
import com.talbevan.tank.client.dao.AttachmentGoodsDAO;
import com.talbevan.tank.client.dao.CannonGoodsDAO;
import com.talbevan.tank.client.dao.EngineGoodsDAO;
import com.talbevan.tank.client.dao.GoodsDAO;
import com.talbevan.tank.client.dao.SoldierGoodsDAO;
import com.talbevan.tank.client.dao.TankGoodsDAO;
import com.talbevan.tank.client.dao.TowerGoodsDAO;
import com.talbevan.tank.client.dao.TrackGoodsDAO;
import com.talbevan.tank.client.dao.TurretGoodsDAO;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TankGoodsService extends GoodsService {
  /**
   * Base goods keyed by id; null until the first getBaseGoods call. Volatile so that a thread
   * reading it outside the lock sees the fully built map.
   */
  private volatile Map<Long, Goods> allBaseGoods;

  private CannonGoodsDAO cannonGoodsDAO;
  private EngineGoodsDAO engineGoodsDAO;
  private GoodsDAO goodsDAO;
  private TankGoodsDAO tankGoodsDAO;
  private TowerGoodsDAO towerGoodsDAO;
  private TrackGoodsDAO trackGoodsDAO;
  private ArmorGoodsDAO armorGoodsDAO;
  private AttachmentGoodsDAO attachmentGoodsDAO;
  private TurretGoodsDAO turretGoodsDAO;
  private SoldierGoodsDAO soldierGoodsDAO;

  {
    // Each service instance builds its own DAO set at construction, before any constructor body
    // runs.
    cannonGoodsDAO = new CannonGoodsDAO();
    engineGoodsDAO = new EngineGoodsDAO();
    goodsDAO = new GoodsDAO();
    tankGoodsDAO = new TankGoodsDAO();
    towerGoodsDAO = new TowerGoodsDAO();
    trackGoodsDAO = new TrackGoodsDAO();
    armorGoodsDAO = new ArmorGoodsDAO();
    attachmentGoodsDAO = new AttachmentGoodsDAO();
    turretGoodsDAO = new TurretGoodsDAO();
    soldierGoodsDAO = new SoldierGoodsDAO();
  }

  /**
   * Synchronized, and re-checks for null so that concurrent first callers load only once. The map
   * is filled locally and assigned last, so readers never see a partly filled one. If two goods
   * share an id, the later one from getAllGoods replaces the earlier.
   */
  private synchronized void initAllBaseGoods() {
    if(allBaseGoods == null) {
      Map<Long, Goods> loaded = new HashMap<Long, Goods>();
      for (Goods goods : goodsDAO.getAllGoods()) {
        loaded.put(goods.getId(), goods);
      }
      allBaseGoods = loaded;
    }
  }

  public List<ArmorGoods> getAllArmorGoods() {
    return getAllArmorTankGoods();
  }

  public List<ArmorGoods> getAllArmorTankGoods() {
    return armorGoodsDAO.getAllArmorGoods();
  }

  public List<AttachmentGoods> getAllAttachmentGoods() {
    return attachmentGoodsDAO.getAllAttachmentGoods();
  }

  public int getAllAttachmentGoodsSize() {
    return attachmentGoodsDAO.getAllGoodsSize();
  }

  public List<CannonGoods> getAllCannonGoods() {
    return getAllTankCannonGoods();
  }

  public int getAllCannonGoodsSize() {
    return cannonGoodsDAO.getAllGoodsSize();
  }

  public List<EngineGoods> getAllEngineGoods() {
    return engineGoodsDAO.getAllEngineGoods();
  }

  public int getAllEngineGoodsSize() {
     return engineGoodsDAO.getAllGoodsSize();
  }

  public int getAllGoodsSize() {
    return goodsDAO.getAllGoodsSize();
  }

  /**
   * Sail goods from the parent's model map onto engine goods here.
   */
  public List<EngineGoods> getAllSailGoods() {
    return getAllEngineGoods();
  }

  /**
   * Ship goods map onto tank goods here.
   */
  public List<TankGoods> getAllShipGoods() {
    return getAllTankGoods();
  }

  public List<SoldierGoods> getAllSoldierGoods() {
    return soldierGoodsDAO.getAllSoldierGoods();
  }

  public int getAllSoldierGoodsSize() {
    return soldierGoodsDAO.getAllGoodsSize();
  }

  public List<CannonGoods> getAllTankCannonGoods() {
    return cannonGoodsDAO.getAllCannonGoods();
  }

  public List<TankGoods> getAllTankGoods() {
    return tankGoodsDAO.getAllTankGoods();
  }

  public int getAllTankGoodsSize() {
    return tankGoodsDAO.getAllGoodsSize();
  }

  public List<TowerGoods> getAllTowerGoods() {
    return towerGoodsDAO.getAllTowerGoods();
  }

  public int getAllTowerGoodsSize() {
    return towerGoodsDAO.getAllGoodsSize();
  }

  public List<TrackGoods> getAllTrackGoods() {
    return trackGoodsDAO.getAllTrackGoods();
  }

  public int getAllTrackGoodsSize() {
    return trackGoodsDAO.getAllGoodsSize();
  }

  public List<TurretGoods> getAllTurretGoods() {
    return turretGoodsDAO.getAllTurretGoods();
  }

  public int getAllTurretGoodsSize() {
    return turretGoodsDAO.getAllGoodsSize();
  }

  /**
   * The unsynchronized null check skips the lock once the cache exists; after that, no method here
   * rebuilds the map. Unknown ids return null.
   */
  public Goods getBaseGoods(long id) {
    if(allBaseGoods == null) {
      initAllBaseGoods();
    }
    return allBaseGoods.get(id);
  }

  /**
   * Resolves the tank goods for the id, then the armor that tank references; returns null when the
   * tank id is unknown.
   */
  public ArmorGoods getDefaultArmorByShipId(long shipId) {
    final MarketUtils goodsUtils = Services.getInstance().getMarketUtils();
    TankGoods shipGoods = goodsUtils.getTankGoods(shipId);
    return shipGoods != null ? goodsUtils.getArmorGoods(shipGoods.getArmorGoodsID()) : null;
  }

  public CannonGoods getDefaultBoardCannonByShipId(long shipId) {
    final MarketUtils goodsUtils = Services.getInstance().getMarketUtils();
    TankGoods shipGoods = goodsUtils.getTankGoods(shipId);
    return shipGoods != null ?
            (CannonGoods) goodsUtils.getCannonGoods(shipGoods.getCannonGoodsID()) : null;
  }

  /**
   * Bow, fodder and board lookups all return the same single cannon referenced by the tank.
   */
  public CannonGoods getDefaultBowCannonByShipId(long shipId) {
    return getDefaultBoardCannonByShipId(shipId);
  }

  public CannonGoods getDefaultFodderCannonByShipId(long shipId) {
    return getDefaultBoardCannonByShipId(shipId);
  }

  /**
   * Returns the tank's engine goods under the parent's sail type, which compiles only because
   * EngineGoods is a SailGoods.
   */
  public SailGoods getDefaultSailGoodsByShipId(long shipId) {
    final MarketUtils goodsUtils = Services.getInstance().getMarketUtils();
    TankGoods shipGoods = goodsUtils.getTankGoods(shipId);
    return shipGoods != null ?
            (EngineGoods) goodsUtils.getEngineGoods(shipGoods.getEngineGoodsID()) : null;
  }

  public void insertAllArmorGoods(List<ArmorGoods> list) {
    armorGoodsDAO.insertAllArmorGoods(list);
  }

  public void insertAllAttachmentGoods(List<AttachmentGoods> list) {
    attachmentGoodsDAO.insertAllAttachmentGoods(list);
  }

  public void insertAllCannonGoods(List<CannonGoods> list) {
    cannonGoodsDAO.insertAllCannonGoods(list);
  }

  public void insertAllEngineGoods(List<EngineGoods> list) {
    engineGoodsDAO.insertAllEngineGoods(list);
  }

  public void insertAllSoldierGoods(List<SoldierGoods> list) {
    soldierGoodsDAO.insertAllSoldierGoods(list);
  }

  public void insertAllTankGoods(List<TankGoods> list) {
    tankGoodsDAO.insertAllTankGoods(list);
  }

  public void insertAllTowerGoods(List<TowerGoods> list) {
    towerGoodsDAO.insertAllTowerGoods(list);
  }

  public void insertAllTrackGoods(List<TrackGoods> list) {
    trackGoodsDAO.insertAllTrackGoods(list);
  }

  public void insertAllTurretGoods(List<TurretGoods> list) {
    turretGoodsDAO.insertAllTurretGoods(list);
  }

  @Override
  public Long maxModifiedTime() {
    // Latest modification time across the base goods table, the parent service's goods and the
    // soldier goods, combined pairwise with the inherited max.
    return max(max(goodsDAO.maxModifiedTime(), super.maxModifiedTime()), soldierGoodsDAO.maxModifiedTime());
  }

  @Override
  public void removeAllGoods() {
    // Clears the parent's goods first, then every tank DAO.
    super.removeAllGoods();
    removeAllTankGoods();
  }

  /**
   * Empties all ten DAOs in turn, base goods included; the cached allBaseGoods map is left as it
   * was.
   */
  public void removeAllTankGoods() {
    cannonGoodsDAO.removeAllCannonGoods();
    engineGoodsDAO.removeAllEngineGoods();
    goodsDAO.removeAllGoods();
    tankGoodsDAO.removeAllTankGoods();
    towerGoodsDAO.removeAllTowerGoods();
    trackGoodsDAO.removeAllTrackGoods();
    armorGoodsDAO.removeAllGoods();
    attachmentGoodsDAO.removeAllAttachmentGoods();
    turretGoodsDAO.removeAllTurretGoods();
    soldierGoodsDAO.removeAllSoldierGoods();
  }
}

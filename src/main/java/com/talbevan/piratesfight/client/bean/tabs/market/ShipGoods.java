/*
 * Describes a ship sold in the market. It holds ten required XML attributes: cannon counts for the
 * board, bow and fodder slots, speed, sails, health, type, model path, level and flag. It may also
 * carry optional nested goods: a sail, an armor, one cannon per slot, and a list of magic links.
 * Two optional integers, flexibility and boardingHit, default to 0. getCannonWithMaxDamage picks
 * the strongest of the three fitted cannons. The copy constructor gives a new ShipGoods that
 * shares the nested goods objects and the magic list with its source.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "shipGoods")
public class ShipGoods extends Goods{

	/**
	 * The ten attributes from here through flag are required, so XML missing any of them fails to
	 * deserialize.
	 */
	@Attribute(name ="maxCannonBoard", required = true)
	protected int maxCannonBoard;

	@Attribute(name ="maxCannonBow", required = true)
	protected int maxCannonBow;

	@Attribute(name ="maxCannonFodder", required = true)
	protected int maxCannonFodder;

	@Attribute(name ="maxSpeed", required = true)
	protected int maxSpeed;

	@Attribute(name ="maxSails", required = true)
	protected int maxSails;

	@Attribute(name ="maxHealth", required = true)
	protected int maxHealth;

	@Attribute(name ="shipType", required = true)
	protected ShipType shipType;

	@Attribute(name ="pathModel", required = true)
	protected String pathModel;

	@Attribute(name ="level", required = true)
	protected int level;

	@Attribute(name ="flag", required = true)
	protected String flag;

	/**
	 * Each nested good is optional and stays null when its element is absent. The three
	 * CannonGoods slots use distinct element names, so the reader can tell board, bow and fodder
	 * cannons apart.
	 */
	@Element(name="shipSailGoods", required = false, type = SailGoods.class)
	protected SailGoods sailGoods;

	@Element(name="shipArmorGoods", required = false, type = ArmorGoods.class)
	protected ArmorGoods armorGoods;

	@Element(name="shipCannonBoardGoods", required = false, type = CannonGoods.class)
	protected CannonGoods cannonBoardGoods;

	@Element(name="shipCannonBowGoods", required = false, type = CannonGoods.class)
	protected CannonGoods cannonBowGoods;

	@Element(name="shipCannonFodderGoods", required = false, type = CannonGoods.class)
	protected CannonGoods cannonFodderGoods;

    /**
     * Optional, so an absent flexibility or boardingHit reads as 0.
     */
    @Attribute(name = "flexibility", required = false)
    protected int flexibility;

    @Attribute(name = "boardingHit", required = false)
    protected int boardingHit;

	/**
	 * Not inline, so the MagicToShip entries sit inside a listMagicToShip element. When that
	 * element is absent, the list stays null.
	 */
	@ElementList(name = "listMagicToShip", required = false, type = MagicToShip.class)
	protected List<MagicToShip> magicToShipList;

	public ShipGoods() {
	}
	
	public ArmorGoods getArmorGoods() {
		return armorGoods;
	}

    public int getBoardingHit() {
        return boardingHit;
    }

    public CannonGoods getCannonBoardGoods() {
		return cannonBoardGoods;
	}

	public CannonGoods getCannonBowGoods() {
		return cannonBowGoods;
	}

	public CannonGoods getCannonFodderGoods() {
		return cannonFodderGoods;
	}

	/**
	 * An empty slot counts as 0 damage, and the first slot in board, bow, fodder order that is at
	 * least as large as both others wins. Example: with board empty, bow 12 and fodder 7, board 0
	 * loses and bow is returned. If board is empty and the other cannons deal 0 or no damage, the
	 * result is the null board slot.
	 */
	public CannonGoods getCannonWithMaxDamage() {
		float board = cannonBoardGoods != null ? cannonBoardGoods.getDamage() : 0;
		float bow = cannonBowGoods != null ? cannonBowGoods.getDamage() : 0;
		float fodder = cannonFodderGoods != null ? cannonFodderGoods.getDamage() : 0;

		// The >= comparisons break ties in favour of board, then bow. With board 10, bow 10 and
		// fodder 5, the board cannon is returned.
		if(board >= bow && board >= fodder)
			return cannonBoardGoods;
		else if(bow >= board && bow >= fodder)
			return cannonBowGoods;
		// Reached only when fodder damage is strictly greater than both board and bow damage.
		return cannonFodderGoods;
	}

	public String getFlag() {
		return flag;
	}

    public int getFlexibility() {
        return flexibility;
    }

    public int getLevel() {
		return level;
	}

	public List<MagicToShip> getMagicToShipList() {
		return magicToShipList;
	}

	public int getMaxCannonBoard() {
		return maxCannonBoard;
	}

	public int getMaxCannonBow() {
		return maxCannonBow;
	}

	public int getMaxCannonFodder() {
		return maxCannonFodder;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	public int getMaxSails() {
		return maxSails;
	}

	public int getMaxSpeed() {
		return maxSpeed;
	}

	public String getPathModel() {
		return pathModel;
	}

	public SailGoods getSailGoods() {
		return sailGoods;
	}

	public ShipType getShipType() {
		return shipType;
	}

	public void setArmorGoods(ArmorGoods armorGoods) {
		this.armorGoods = armorGoods;
	}

    public void setBoardingHit(int boardingHit) {
        this.boardingHit = boardingHit;
    }

    public void setCannonBoardGoods(CannonGoods cannonBoardGoods) {
		this.cannonBoardGoods = cannonBoardGoods;
	}

	public void setCannonBowGoods(CannonGoods cannonBowGoods) {
		this.cannonBowGoods = cannonBowGoods;
	}

	public void setCannonFodderGoods(CannonGoods cannonFodderGoods) {
		this.cannonFodderGoods = cannonFodderGoods;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

    public void setFlexibility(int flexibility) {
        this.flexibility = flexibility;
    }

    public void setLevel(int level) {
		this.level = level;
	}

	public void setMagicToShipList(List<MagicToShip> magicToShipList) {
		this.magicToShipList = magicToShipList;
	}

	public void setMaxCannonBoard(int maxCannonBoard) {
		this.maxCannonBoard = maxCannonBoard;
	}

	public void setMaxCannonBow(int maxCannonBow) {
		this.maxCannonBow = maxCannonBow;
	}

	public void setMaxCannonFodder(int maxCannonFodder) {
		this.maxCannonFodder = maxCannonFodder;
	}

	public void setMaxHealth(int maxHealth) {
		this.maxHealth = maxHealth;
	}

	public void setMaxSails(int maxSails) {
		this.maxSails = maxSails;
	}

	public void setMaxSpeed(int maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setPathModel(String pathModel) {
		this.pathModel = pathModel;
	}

	public void setSailGoods(SailGoods sailGoods) {
		this.sailGoods = sailGoods;
	}

	public void setShipType(ShipType shipType) {
		this.shipType = shipType;
	}

	/**
	 * Copies only the base Goods part. All ship numbers stay 0 and all references stay null.
	 */
	public ShipGoods(Goods goods) {
		super(goods);
	}

	/**
	 * A shallow copy: the nested sail, armor and cannon goods and magicToShipList are the same
	 * objects as in the source. Changing one of them through the copy also changes the source.
	 */
	public ShipGoods(ShipGoods goods) {
		super(goods);
		maxCannonBoard = goods.maxCannonBoard;
		maxCannonBow = goods.maxCannonBow;
		maxCannonFodder = goods.maxCannonFodder;
		maxSpeed = goods.maxSpeed;
		maxSails = goods.maxSails;
		maxHealth = goods.maxHealth;
		shipType = goods.shipType;
		pathModel = goods.pathModel;
		level = goods.level;
		flag = goods.flag;
		sailGoods = goods.sailGoods;
		armorGoods = goods.armorGoods;
		cannonBoardGoods = goods.cannonBoardGoods;
		cannonBowGoods = goods.cannonBowGoods;
		cannonFodderGoods = goods.cannonFodderGoods;
        flexibility = goods.flexibility;
        boardingHit = goods.boardingHit;
        magicToShipList = goods.magicToShipList;
	}

	/**
	 * The output starts with a line break and a fixed label. Nested goods print through their own
	 * toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("\nBIZON ShipGoods{");
		sb.append("maxCannonBoard=").append(maxCannonBoard);
		sb.append(", maxCannonBow=").append(maxCannonBow);
		sb.append(", maxCannonFodder=").append(maxCannonFodder);
		sb.append(", maxSpeed=").append(maxSpeed);
		sb.append(", maxSails=").append(maxSails);
		sb.append(", maxHealth=").append(maxHealth);
		sb.append(", shipType=").append(shipType);
		sb.append(", pathModel='").append(pathModel).append('\'');
		sb.append(", level=").append(level);
		sb.append(", flag='").append(flag).append('\'');
		sb.append(", sailGoods=").append(sailGoods);
		sb.append(", armorGoods=").append(armorGoods);
		sb.append(", cannonBoardGoods=").append(cannonBoardGoods);
		sb.append(", cannonBowGoods=").append(cannonBowGoods);
		sb.append(", cannonFodderGoods=").append(cannonFodderGoods);
        sb.append(", flexibility=").append(flexibility);
        sb.append(", boardingHit=").append(boardingHit);
        sb.append(", magicToShipList=").append(magicToShipList);
        sb.append('}');
		return sb.toString();
	}
}

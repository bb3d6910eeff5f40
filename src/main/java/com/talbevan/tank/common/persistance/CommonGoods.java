/*
 * Holds a goods entry on top of the Entity base: three integer costs, a GoodsType, title and
 * description texts with their numeric ids, an active flag, a picture id and a modification time.
 * Identity in equals and hashCode rests only on the id and the goods type, so two entries that
 * differ in price or text but share the id and type count as equal. The copy constructor assigns
 * all eleven declared fields, so the copy shares the same Date and String references as the
 * source.
 */
package com.talbevan.tank.common.persistance;

import com.talbevan.piratesfight.localization.Language;
import com.talbevan.tank.common.types.GoodsType;

import java.util.Date;

public class CommonGoods extends Entity {
	protected int euroCost;
	protected int coinCost;
	protected int expCost;
	protected GoodsType goodsType;
	protected String title;
	protected String description;
	protected long titleID;
	protected long descriptionID;
	protected boolean active;
	protected String pictureId;
	protected Date modifiedTime;

	/**
	 * super(other) copies the base state first, then each declared field is assigned directly.
	 */
	public CommonGoods(CommonGoods other) {
		super(other);
		goodsType = other.goodsType;
		title = other.title;
		active = other.active;
		pictureId = other.pictureId;
		titleID = other.titleID;
		descriptionID = other.descriptionID;
		coinCost = other.coinCost;
		euroCost = other.euroCost;
		modifiedTime = other.modifiedTime;
		description = other.description;
		expCost = other.expCost;
	}

	public CommonGoods() {
	}

	public CommonGoods(GoodsType goodsType) {
		this.goodsType = goodsType;
	}


	@Override
	public boolean equals(Object o) {
		// Compares the argument's id from getId with this object's id, and compares goodsType with
		// ==. Null returns false.
		if (o != null) {
			CommonGoods other = (CommonGoods) o;
			return other.getId() == this.id && other.getGoodsType() == this.goodsType;
		}
		return false;
	}

	public int getCoinCost() {
		return coinCost;
	}

	public String getDescription() {
		return description;
	}

	public long getDescriptionID() {
		return descriptionID;
	}

	public int getEuroCost() {
		return euroCost;
	}

	public int getExpCost() {
		return expCost;
	}

	public GoodsType getGoodsType() {
		return goodsType;
	}

	public Date getModifiedTime() {
		return modifiedTime;
	}

	public String getPictureId() {
		return pictureId;
	}

	public String getTitle() {
		return title;
	}

	public long getTitleID() {
		return titleID;
	}

	@Override
	public int hashCode() {
		// The cast binds before the remainder, so id is narrowed to int and then reduced modulo
		// 1000000. For example, id 2000005 gives 5, and a negative int gives a negative hash.
		// Objects equal by id share a hash.
		return (int) id % 1000000;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setCoinCost(int coinCost) {
		this.coinCost = coinCost;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDescriptionID(long descriptionID) {
		this.descriptionID = descriptionID;
	}

	public void setEuroCost(int euroCost) {
		this.euroCost = euroCost;
	}

	public void setExpCost(int expCost) {
		this.expCost = expCost;
	}

	public void setGoodsType(GoodsType goodsType) {
		this.goodsType = goodsType;
	}

	public void setModifiedTime(Date modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleID(long titleID) {
		this.titleID = titleID;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("CommonGoods{");
		sb.append("euroCost=").append(euroCost);
		sb.append(", coinCost=").append(coinCost);
		sb.append(", expCost=").append(expCost);
		sb.append(", goodsType=").append(goodsType);
		sb.append(", title='").append(title).append('\'');
		sb.append(", description='").append(description).append('\'');
		sb.append(", titleID=").append(titleID);
		sb.append(", descriptionID=").append(descriptionID);
		sb.append(", active=").append(active);
		sb.append(", pictureId='").append(pictureId).append('\'');
		sb.append(", modifiedTime=").append(modifiedTime);
		// The base class's string form is appended after this class's fields.
		sb.append("} ").append(super.toString());
		return sb.toString();
	}

	public String getDescription(Language language) {
		return description;
	}

	/**
	 * Returns the stored title whatever the language argument is, and getDescription(Language)
	 * does the same with the description.
	 */
	public String getTitle(Language language) {
		return title;
	}
}

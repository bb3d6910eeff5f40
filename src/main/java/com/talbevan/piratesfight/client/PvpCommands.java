/*
 * Bundles two AutoFightCommand lists, kill statistics, quests, map title and description and a
 * test-tank flag in one Serializable bean. Plain accessors with no checks set and read each field,
 * so unset lists and strings read back as null and the flag as false.
 */
package com.talbevan.piratesfight.client;

import com.talbevan.tank.common.net.bean.game.AutoFightCommand;
import com.talbevan.tank.common.net.bean.game.AutoFightQuest;
import com.talbevan.tank.common.net.bean.game.KillStatistic;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and an
 * instance serializes only if the lists it holds are serializable.
 */
public class PvpCommands implements Serializable {
	private List<AutoFightCommand> commands1, commands2;
	private List<KillStatistic> killStatisticList;
	private boolean isTestTank;
	/**
	 * These two are protected, so subclasses and same-package classes can change them directly.
	 */
	protected String mapDesc, mapTitle;
	private List<AutoFightQuest> quests;

	/**
	 * Getters return the stored list itself and setters keep the caller's reference, so later
	 * changes to that list show through here.
	 */
	public List<AutoFightCommand> getCommands1() {
		return commands1;
	}

	public List<AutoFightCommand> getCommands2() {
		return commands2;
	}

	public List<KillStatistic> getKillStatisticList() {
		return killStatisticList;
	}

	public String getMapDesc() {
		return mapDesc;
	}

	public String getMapTitle() {
		return mapTitle;
	}

	public List<AutoFightQuest> getQuests() {
		return quests;
	}

	public boolean isTestTank() {
		return isTestTank;
	}

	public void setCommands1(List<AutoFightCommand> commands1) {
		this.commands1 = commands1;
	}

	public void setCommands2(List<AutoFightCommand> commands2) {
		this.commands2 = commands2;
	}

	public void setKillStatisticList(List<KillStatistic> killStatisticList) {
		this.killStatisticList = killStatisticList;
	}

	public void setMapDesc(String mapDesc) {
		this.mapDesc = mapDesc;
	}

	public void setMapTitle(String mapTitle) {
		this.mapTitle = mapTitle;
	}

	public void setQuests(List<AutoFightQuest> quests) {
		this.quests = quests;
	}

	public void setTestTank(boolean isTestTank) {
		this.isTestTank = isTestTank;
	}

}

/*
 * Holds one kill tally against a single aggressor, read from the XML attributes aggid, aky and
 * yka, and formats it for display. getStatistic gives the net balance as youKillAggressor minus
 * aggressorKillYou, and statisticToString shows that balance with an explicit plus sign when it is
 * positive.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Protocol(version = ProtocolVersion.V_22)
@Root(name = "kill_statistic")
public class KillStatistic implements Serializable {
  @Attribute(name = "aggid", required = true) private long aggressorID;
  @Attribute(name = "aky", required = true) private int aggressorKillYou;
  @Attribute(name = "yka", required = true) private int youKillAggressor;

  public KillStatistic() {
  }

  /**
   * Positive values get a leading plus, while zero and negatives keep the String.valueOf form: 3
   * gives "+3", 0 gives "0", -2 gives "-2".
   */
  private String valueToString(int kills) {
    return kills > 0 ? "+" + kills : String.valueOf(kills);
  }

  public String aggressorKillYouToString() {
    return String.valueOf(aggressorKillYou);
  }

  public long getAggressorID() {
    return aggressorID;
  }

  public int getAggressorKillYou() {
    return aggressorKillYou;
  }

  /**
   * Example: youKillAggressor 5 and aggressorKillYou 2 give 3; with the two values swapped the
   * result is -3.
   */
  public int getStatistic() {
    return youKillAggressor - aggressorKillYou;
  }

  public int getYouKillAggressor() {
    return youKillAggressor;
  }

  public void setAggressorID(long aggressorID) {
    this.aggressorID = aggressorID;
  }

  public void setAggressorKillYou(int aggressorKillYou) {
    this.aggressorKillYou = aggressorKillYou;
  }

  public void setYouKillAggressor(int youKillAggressor) {
    this.youKillAggressor = youKillAggressor;
  }

  public String statisticToString() {
    return valueToString(getStatistic());
  }

  @Override public String toString() {
    return "KillStatistic{" +
        "aggressorID=" + aggressorID +
        ", aggressorKillYou=" + aggressorKillYou +
        ", youKillAggressor=" + youKillAggressor +
        '}';
  }

  public String youKillAggressorToString() {
    return String.valueOf(youKillAggressor);
  }
}

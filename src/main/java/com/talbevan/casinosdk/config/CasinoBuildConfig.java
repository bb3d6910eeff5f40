/*
 * Maps each build variant to a fixed partner id string, read back through getPartnerId.
 */
package com.talbevan.casinosdk.config;

public enum CasinoBuildConfig {
  BASE("1000"),
  WAPOS("1100"),
  MOBILEPIN("1128"),
  GOOGLE_PLAY("1123"),
  EMISAR("1101"),
  ;

  private String partnerId;

  private CasinoBuildConfig(String partnerId) {
    this.partnerId = partnerId;
  }

  public String getPartnerId() {
    return partnerId;
  }
}

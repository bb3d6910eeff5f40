/*
 * Holds one client's state as plain fields: a credit balance, wallet and phone strings, and four
 * boolean flags. Each field is read and written through its own getter and setter, with no checks
 * or side effects. Until they are set, the flags are false, the balance is 0 and the strings are
 * null.
 */
package com.talbevan.casinosdk.entity;

public class Client {

  /**
   * Whole credits with no range enforced, so a negative value is stored as given.
   */
  private int balanceInCredit;
  private String wallet;
  private String phone;
  private boolean showMoneyTakeOut;
  private boolean showRefill;
  private boolean addedPlayMoneyBonus;
  private boolean askAboutSwitchToRealMoney;

  public int getBalanceInCredit() {
    return balanceInCredit;
  }

  public void setBalanceInCredit(int balanceInCredit) {
    this.balanceInCredit = balanceInCredit;
  }

  public String getWallet() {
    return wallet;
  }

  public void setWallet(String wallet) {
    this.wallet = wallet;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public boolean isShowMoneyTakeOut() {
    return showMoneyTakeOut;
  }

  public void setShowMoneyTakeOut(boolean showMoneyTakeOut) {
    this.showMoneyTakeOut = showMoneyTakeOut;
  }

  public boolean isShowRefill() {
    return showRefill;
  }

  public void setShowRefill(boolean showRefill) {
    this.showRefill = showRefill;
  }

  public boolean isAddedPlayMoneyBonus() {
    return addedPlayMoneyBonus;
  }

  public void setAddedPlayMoneyBonus(boolean addedPlayMoneyBonus) {
    this.addedPlayMoneyBonus = addedPlayMoneyBonus;
  }

  public boolean isAskAboutSwitchToRealMoney() {
    return askAboutSwitchToRealMoney;
  }

  public void setAskAboutSwitchToRealMoney(boolean askAboutSwitchToRealMoney) {
    this.askAboutSwitchToRealMoney = askAboutSwitchToRealMoney;
  }

  /**
   * Lists every field for debugging, with wallet and phone wrapped in single quotes, so a null one
   * prints as 'null'.
   */
  @Override
  public String toString() {
    return "Client{" +
        "balanceInCredit=" + balanceInCredit +
        ", wallet='" + wallet + '\'' +
        ", phone='" + phone + '\'' +
        ", showMoneyTakeOut=" + showMoneyTakeOut +
        ", showRefill=" + showRefill +
        ", addedPlayMoneyBonus=" + addedPlayMoneyBonus +
        ", askAboutSwitchToRealMoney=" + askAboutSwitchToRealMoney +
        '}';
  }
}

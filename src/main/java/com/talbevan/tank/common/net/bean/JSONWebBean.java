/*
 * A marker interface with no methods, implemented by the JSON response beans such as
 * AgreementResponse and BattleAwardResponse.
 */
package com.talbevan.tank.common.net.bean;

public interface JSONWebBean {
}

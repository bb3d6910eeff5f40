/*
 * A marker interface with no methods that tags response beans such as AgreementResponse and
 * BattleAwardResponse.
 */
package com.talbevan.tank.common.net.bean;

public interface ResponseInterface {
}

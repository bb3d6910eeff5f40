/*
 * Carries two boolean login flags, spyLogin and possibleLogin, each false until its setter runs,
 * with no checks or side effects.
 */
package com.talbevan.casinosdk.entity;

public class LoginOptions {

    private boolean spyLogin;
    private boolean possibleLogin;
    
    public boolean isSpyLogin() {
        return spyLogin;
    }

    public void setSpyLogin(boolean spyLogin) {
        this.spyLogin = spyLogin;
    }

    public boolean isPossibleLogin() {
        return possibleLogin;
    }

    public void setPossibleLogin(boolean possibleLogin) {
        this.possibleLogin = possibleLogin;
    }
}

/*
 * Holds per-app settings as an abstract base. Subclasses supply the domain, service keys, database
 * name and version, game mode, title and debug flag. The base class keeps the two protocol
 * prefixes and the package name. init must run before PACKAGE, which otherwise returns null.
 */
package com.talbevan.common;

public abstract class Const {
    protected final static String PROTOCOL_HTTP = "http://";
    protected final static String PROTOCOL_HTTPS = "https://";
    protected String packageName;
    abstract public String DOMAIN();
    abstract public String TAPJOY_APP_ID();
    abstract public String TAPJOY_SECRET_KEY();
    abstract public String DATA_BASE_NAME();
    abstract public Integer DATA_BASE_VERSION();
    abstract public int GAME_MODE();
    abstract public String TITLE();
    abstract public String BASE_64_ENCODED_PUBLIC_KEY();
    abstract public String CASINO_APP_ID();
    abstract public String CASINO_APP_KEY();
    abstract public String SENDER_ID();
    abstract public String FLURRY_AGENT();
    abstract public boolean isDebug();

    public void init(String packageName){
        this.packageName = packageName;
    }

    public String PROTOCOL_HTTP(){
        return PROTOCOL_HTTP;
    }

    public String PROTOCOL_HTTPS(){
        return PROTOCOL_HTTPS;
    }

    public String PACKAGE(){
        return packageName;
    }
}

package com.talbevan.tank.common;

public final class R {
    private R() {

    }

    public static final class string {
        public final static int app_name = 2131558496;
        private string() {
        }
    }
}

package com.talbevan.piratesfight.client.util;

import java.util.HashMap;

public class ScriptEngine {
    /**
     * Always returns null.
     */
    public <T> T eval(String name){
        return eval(name, null);
    }

    // Script evaluation is not supported; always yields null
    public <T> T eval(String name, HashMap<String, Object> vars){
        return null;
    }
}

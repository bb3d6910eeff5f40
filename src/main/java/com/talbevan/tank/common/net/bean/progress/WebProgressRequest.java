/*
 * JSON bean that carries one long id. Jackson reads it by field, ignoring getters, setters and
 * unknown keys.
 */
package com.talbevan.tank.common.net.bean.progress;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Asks for the prices of a module, by goods or tree link id.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebProgressRequest implements JSONWebBean {

    /**
     * Renaming this field would change its JSON key, because Jackson uses the field and not the
     * getter.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public WebProgressRequest() {
    }

    /**
     * Convenience form for building a request in one step.
     */
    public WebProgressRequest(long id) {
        this.id = id;
    }
}

/*
 * Serialized entity that carries only the session id, as member 1. toString prints the runtime
 * class's simple name, so a subclass shows its own name next to the session id.
 */
package com.obvovia.serialize;

/**
 * Sent first on every connect. Subclasses add their own members from id 11 on.
 */
@Entity(id = -1)
public class AuthorizationRequest {

    @Member(id = 1, type = String.class)
    private String sessionId;

    public AuthorizationRequest() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{sessionId=" + sessionId + "}";
    }
}

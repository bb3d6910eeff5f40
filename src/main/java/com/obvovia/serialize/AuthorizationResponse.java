/*
 * Serialized reply entity with an int state as member 1 and a message as member 2. The no-argument
 * constructor and the setters leave it to be filled field by field.
 */
package com.obvovia.serialize;

/**
 * Reply to AuthorizationRequest. Subclasses add their own members from id 11 on.
 */
@Entity(id = -2)
public class AuthorizationResponse {

    @Member(id = 1, type = int.class)
    private int state;

    @Member(id = 2, type = String.class)
    private String message;

    public AuthorizationResponse() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

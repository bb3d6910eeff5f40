/*
 * Adds one boolean, id 12, to TestEntity under the same entity id 1; equals and hashCode are
 * inherited, so valueBoolExt does not affect them.
 */
package com.obvovia.serialize.test.testentity;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

@Entity(id = 1)
public class TestEntityExt extends TestEntity {

    @Member(id = 12, type = boolean.class)
    private boolean valueBoolExt;

    public boolean isValueBoolExt() {
        return valueBoolExt;
    }

    public void setValueBoolExt(boolean valueBoolExt) {
        this.valueBoolExt = valueBoolExt;
    }

    @Override
    public String toString() {
        // Prints the extra flag first, then appends the parent's description.
        return "TestEntityExt{" +
                "valueBoolExt=" + valueBoolExt +
                "} " + super.toString();
    }
}

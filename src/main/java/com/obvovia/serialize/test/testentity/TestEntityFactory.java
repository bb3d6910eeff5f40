/*
 * Builds a TestEntity whose numeric fields hold the extremes of int and long and whose inner list
 * has listCount TestInnerEntity elements filled the same way.
 */
package com.obvovia.serialize.test.testentity;

import java.util.ArrayList;
import java.util.List;

public class TestEntityFactory {
    public static TestEntity create(int listCount) {

        TestEntity testEntity = new TestEntity();
        testEntity.setValueInt(Integer.MAX_VALUE);
        testEntity.setValueInteger(Integer.MIN_VALUE);
        testEntity.setValueL(Long.MAX_VALUE);
        testEntity.setValueLong(Long.MIN_VALUE);
        // Derived from the hash at this moment, when innerEntityList is still null and counts as 0
        // and valueString is null.
        testEntity.setValueString(String.valueOf(testEntity.hashCode()));

        List<TestInnerEntity> innerEntityList = new ArrayList<>();
        // The list is attached before it is filled; because the entity keeps this same reference,
        // each later add shows up in it, and a listCount of zero or less leaves it empty rather
        // than null.
        testEntity.setInnerEntityList(innerEntityList);
        for (int i = 0; i < listCount; i++) {
            TestInnerEntity testInnerEntity = new TestInnerEntity();
            testInnerEntity.setValueInt(Integer.MAX_VALUE);
            testInnerEntity.setValueInteger(Integer.MIN_VALUE);
            testInnerEntity.setValueL(Long.MAX_VALUE);
            testInnerEntity.setValueLong(Long.MIN_VALUE);
            // Taken from the outer entity after its valueString and list are set, and the list
            // hash changes with each add, so element i sees a list of i elements.
            testInnerEntity.setValueString(String.valueOf(testEntity.hashCode()));
            innerEntityList.add(testInnerEntity);
        }

        return testEntity;
    }
}

/*
 * Holds one test record whose fields carry @Member ids and declared types, read through getters
 * and written through setters. Each @Member field has its own id within the class, and id 12 is
 * declared by the subclass TestEntityExt. Only six fields (valueInt, valueL, valueInteger,
 * valueLong, valueString, innerEntityList) take part in equals, hashCode and toString, so two
 * instances that differ only in other fields count as equal. Most scalar setters and
 * setInnerEntityList also report the new value through a class logger and, when the shared flag
 * sout is set, through standard output.
 */
package com.obvovia.serialize.test.testentity;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@Entity(id = 1)
public class TestEntity {

    /**
     * One logger is shared by every instance; the static block below sets its level before any
     * setter can run.
     */
    private static final Logger LOGGER = Logger.getLogger(TestEntity.class.getName());

    static {
        // SEVERE is above INFO, so the isLoggable(Level.INFO) checks in the setters return false
        // and no message is built unless this logger's level is lowered elsewhere.
        LOGGER.setLevel(Level.SEVERE);
    }

    /**
     * Public, static and mutable, so one assignment turns console echoing on or off for every
     * TestEntity at once; setters read it on each call.
     */
    public static boolean sout = false;

    @Member(id = 1, type = byte.class)
    private byte valueB;
    @Member(id = 2, type = Byte.class)
    private Byte valueByte;
    @Member(id = 3, type = int.class)
    private int valueInt;
    @Member(id = 4, type = Integer.class)
    private Integer valueInteger;
    @Member(id = 5, type = long.class)
    private long valueL;
    @Member(id = 6, type = Long.class)
    private Long valueLong;
    @Member(id = 7, type = boolean.class)
    private boolean valueBool;
    @Member(id = 8, type = Boolean.class)
    private Boolean valueBoolean;
    @Member(id = 9, type = String.class)
    private String valueString;
    /**
     * For list fields the annotation's type is the element class (TestInnerEntity here, String and
     * Byte below), not List.
     */
    @Member(id = 10, type = TestInnerEntity.class)
    private List<TestInnerEntity> innerEntityList;

    /**
     * A new instance holds ONE rather than null until setValueTestEnum is called.
     */
    @Member(id = 11, type = TestEnum.class)
    private TestEnum valueTestEnum = TestEnum.ONE;

    @Member(id = 13, type = String.class)
    private List<String> stringList;
    @Member(id = 14, type = Byte.class)
    private List<Byte> byteList;

    @Member(id = 17, type = short.class)
    private short shortValue;
    private Short shortObjValue;

    private TestEntityCustom testEntityCustom;
    private List<TestEntityCustom> testEntityCustomList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means a TestEntityExt is never equal to a plain TestEntity, even
        // with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        TestEntity that = (TestEntity) o;

        // Primitives are compared with !=, and the boxed fields, string and list below with
        // null-safe equals; valueB, valueBool, valueBoolean, valueByte, the enum, shortValue and
        // the other lists are not checked.
        if (valueInt != that.valueInt) return false;
        if (valueL != that.valueL) return false;
        if (innerEntityList != null ? !innerEntityList.equals(that.innerEntityList) : that.innerEntityList != null)
            return false;
        if (valueInteger != null ? !valueInteger.equals(that.valueInteger) : that.valueInteger != null)
            return false;
        if (valueLong != null ? !valueLong.equals(that.valueLong) : that.valueLong != null) return false;
        return valueString != null ? valueString.equals(that.valueString) : that.valueString == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same six fields that equals compares, so equal objects get equal hashes; the
        // inner list's hash depends on its current elements, so adding to that list changes this
        // value.
        int result = valueInt;
        result = 31 * result + (valueInteger != null ? valueInteger.hashCode() : 0);
        // Folds the high 32 bits into the low ones: for Long.MAX_VALUE the low half 0xFFFFFFFF XOR
        // the high half 0x7FFFFFFF gives 0x80000000, which the int cast turns into
        // Integer.MIN_VALUE.
        result = 31 * result + (int) (valueL ^ (valueL >>> 32));
        result = 31 * result + (valueLong != null ? valueLong.hashCode() : 0);
        result = 31 * result + (valueString != null ? valueString.hashCode() : 0);
        result = 31 * result + (innerEntityList != null ? innerEntityList.hashCode() : 0);
        return result;
    }

    /**
     * The list getters return the stored list objects themselves, so changes through them reach
     * this entity.
     */
    public List<Byte> getByteList() {
        return byteList;
    }

    public List<TestInnerEntity> getInnerEntityList() {
        return innerEntityList;
    }

    public Short getShortObjValue() {
        return shortObjValue;
    }

    public short getShortValue() {
        return shortValue;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public TestEntityCustom getTestEntityCustom() {
        return testEntityCustom;
    }

    public List<TestEntityCustom> getTestEntityCustomList() {
        return testEntityCustomList;
    }

    public byte getValueB() {
        return valueB;
    }

    public Boolean getValueBoolean() {
        return valueBoolean;
    }

    public Byte getValueByte() {
        return valueByte;
    }

    public int getValueInt() {
        return valueInt;
    }

    public Integer getValueInteger() {
        return valueInteger;
    }

    public long getValueL() {
        return valueL;
    }

    public Long getValueLong() {
        return valueLong;
    }

    public String getValueString() {
        return valueString;
    }

    public TestEnum getValueTestEnum() {
        return valueTestEnum;
    }

    public boolean isValueBool() {
        return valueBool;
    }

    public void setByteList(List<Byte> byteList) {
        this.byteList = byteList;
    }

    /**
     * Keeps the caller's list reference, so elements the caller adds later appear in this entity;
     * TestEntityFactory fills the list after this call.
     */
    public void setInnerEntityList(List<TestInnerEntity> innerEntityList) {
        this.innerEntityList = innerEntityList;
        // The guard skips the string concatenation whenever INFO is disabled, which is the case
        // under the level set in the static block.
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("innerEntityList=" + innerEntityList);
        }
        if (sout) {
            System.out.println("TestEntity.innerEntityList=" + innerEntityList);
        }
    }

    /**
     * The short, list and custom-object setters only assign; unlike the other setters they do not
     * log or echo.
     */
    public void setShortObjValue(Short shortObjValue) {
        this.shortObjValue = shortObjValue;
    }

    public void setShortValue(short shortValue) {
        this.shortValue = shortValue;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public void setTestEntityCustom(TestEntityCustom testEntityCustom) {
        this.testEntityCustom = testEntityCustom;
    }

    public void setTestEntityCustomList(List<TestEntityCustom> testEntityCustomList) {
        this.testEntityCustomList = testEntityCustomList;
    }

    public void setValueB(byte valueB) {
        this.valueB = valueB;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueB " + valueB);
        }
        if (sout) {
            System.out.println("TestEntity.valueB " + valueB);
        }
    }

    public void setValueBool(boolean valueBool) {
        this.valueBool = valueBool;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueBool " + valueBool);
        }
        if (sout) {
            System.out.println("TestEntity.valueBool " + valueBool);
        }
    }

    public void setValueBoolean(Boolean valueBoolean) {
        this.valueBoolean = valueBoolean;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueBoolean " + valueBoolean);
        }
        if (sout) {
            System.out.println("TestEntity.valueBoolean " + valueBoolean);
        }
    }

    public void setValueByte(Byte valueByte) {
        this.valueByte = valueByte;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueByte " + valueByte);
        }
        if (sout) {
            System.out.println("TestEntity.valueByte " + valueByte);
        }
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueInt " + valueInt);
        }
        if (sout) {
            System.out.println("TestEntity.valueInt " + valueInt);
        }
    }

    public void setValueInteger(Integer valueInteger) {
        this.valueInteger = valueInteger;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueInteger=" + valueInteger);
        }
        if (sout) {
            System.out.println("TestEntity.valueInteger=" + valueInteger);
        }
    }

    public void setValueL(long valueL) {
        this.valueL = valueL;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueL=" + valueL);
        }
        if (sout) {
            System.out.println("TestEntity.valueL=" + valueL);
        }
    }

    public void setValueLong(Long valueLong) {
        this.valueLong = valueLong;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueLong=" + valueLong);
        }
        if (sout) {
            System.out.println("TestEntity.valueLong=" + valueLong);
        }
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueString=" + valueString);
        }
        if (sout) {
            System.out.println("TestEntity.valueString=" + valueString);
        }
    }

    public void setValueTestEnum(TestEnum valueTestEnum) {
        this.valueTestEnum = valueTestEnum;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueTestEnum=" + valueTestEnum);
        }
        if (sout) {
            System.out.println("TestEntity.valueTestEnum=" + valueTestEnum);
        }
    }

    @Override
    public String toString() {
        // Lists only the six fields that equals uses; the inner list is printed through its own
        // toString, one TestInnerEntity entry per element.
        return "TestEntity{" +
                "valueInt=" + valueInt +
                ", valueInteger=" + valueInteger +
                ", valueL=" + valueL +
                ", valueLong=" + valueLong +
                ", valueString='" + valueString + '\'' +
                ", innerEntityList=" + innerEntityList +
                '}';
    }
}

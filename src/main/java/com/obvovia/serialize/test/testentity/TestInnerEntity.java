/*
 * Holds one nested test record with @Member ids 1 to 10, used as the element type of TestEntity's
 * innerEntityList. equals and hashCode both cover the nine scalar fields, valueB through
 * valueString, and ignore stringList, so records that differ only in their string lists are equal.
 * Scalar setters report each new value through a class logger held at SEVERE, so INFO messages are
 * suppressed by default, and print to standard output when the shared static flag sout is true.
 * setStringList only assigns and does not report.
 */
package com.obvovia.serialize.test.testentity;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@Entity(id = 2)
public class TestInnerEntity {

    /**
     * One logger for every instance; the static block below sets its level when the class loads.
     */
    private static final Logger LOGGER = Logger.getLogger(TestInnerEntity.class.getName());

    static {
        // With SEVERE set, the setters' isLoggable(Level.INFO) checks fail, so they build no log
        // strings.
        LOGGER.setLevel(Level.SEVERE);
    }

    /**
     * Public, static and mutable, so setting it switches console echoing for all TestInnerEntity
     * instances; it is separate from TestEntity.sout.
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
     * The annotation's type is the list's element class, String, and not List.
     */
    @Member(id = 10, type = String.class)
    private List<String> stringList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a subclass instance never equals an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        TestInnerEntity that = (TestInnerEntity) o;

        // Primitive fields are compared directly, and the boxed fields and string are compared
        // with null-safe equals, where two nulls count as equal.
        if (valueB != that.valueB) return false;
        if (valueBool != that.valueBool) return false;
        if (valueInt != that.valueInt) return false;
        if (valueL != that.valueL) return false;
        if (valueBoolean != null ? !valueBoolean.equals(that.valueBoolean) : that.valueBoolean != null)
            return false;
        if (valueByte != null ? !valueByte.equals(that.valueByte) : that.valueByte != null) return false;
        if (valueInteger != null ? !valueInteger.equals(that.valueInteger) : that.valueInteger != null)
            return false;
        if (valueLong != null ? !valueLong.equals(that.valueLong) : that.valueLong != null) return false;
        return valueString != null ? valueString.equals(that.valueString) : that.valueString == null;
    }

    @Override
    public int hashCode() {
        // A byte widens with its sign, so valueB = -1 starts the result at -1, and each following
        // field is added after multiplying by 31.
        int result = valueB;
        result = 31 * result + (valueByte != null ? valueByte.hashCode() : 0);
        result = 31 * result + valueInt;
        result = 31 * result + (valueInteger != null ? valueInteger.hashCode() : 0);
        // Folds the two halves of the long: for Long.MAX_VALUE this gives 0xFFFFFFFF ^ 0x7FFFFFFF
        // = 0x80000000, which the cast turns into Integer.MIN_VALUE.
        result = 31 * result + (int) (valueL ^ (valueL >>> 32));
        result = 31 * result + (valueLong != null ? valueLong.hashCode() : 0);
        // A primitive true contributes 1 and false contributes 0, while the boxed Boolean below
        // uses its own hashCode and contributes 0 when null.
        result = 31 * result + (valueBool ? 1 : 0);
        result = 31 * result + (valueBoolean != null ? valueBoolean.hashCode() : 0);
        result = 31 * result + (valueString != null ? valueString.hashCode() : 0);
        return result;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this entity.
     */
    public List<String> getStringList() {
        return stringList;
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

    public boolean isValueBool() {
        return valueBool;
    }

    /**
     * Keeps the caller's list reference without logging or echoing it.
     */
    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public void setValueB(byte valueB) {
        this.valueB = valueB;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueB " + valueB);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueB " + valueB);
        }
    }

    public void setValueBool(boolean valueBool) {
        this.valueBool = valueBool;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueBool " + valueBool);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueBool " + valueBool);
        }
    }

    public void setValueBoolean(Boolean valueBoolean) {
        this.valueBoolean = valueBoolean;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueBoolean " + valueBoolean);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueBoolean " + valueBoolean);
        }
    }

    public void setValueByte(Byte valueByte) {
        this.valueByte = valueByte;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueByte " + valueByte);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueByte " + valueByte);
        }
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueInt " + valueInt);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueInt " + valueInt);
        }
    }

    public void setValueInteger(Integer valueInteger) {
        this.valueInteger = valueInteger;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueInteger=" + valueInteger);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueInteger=" + valueInteger);
        }
    }

    public void setValueL(long valueL) {
        this.valueL = valueL;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueL=" + valueL);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueL=" + valueL);
        }
    }

    public void setValueLong(Long valueLong) {
        this.valueLong = valueLong;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueLong=" + valueLong);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueLong=" + valueLong);
        }
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info("valueString=" + valueString);
        }
        if (sout) {
            System.out.println("TestInnerEntity.valueString=" + valueString);
        }
    }

    @Override
    public String toString() {
        return "TestInnerEntity{" +
                "valueB=" + valueB +
                ", valueByte=" + valueByte +
                ", valueInt=" + valueInt +
                ", valueInteger=" + valueInteger +
                ", valueL=" + valueL +
                ", valueLong=" + valueLong +
                ", valueBool=" + valueBool +
                ", valueBoolean=" + valueBoolean +
                ", valueString='" + valueString + '\'' +
                ", stringList=" + (stringList != null ? stringList.size() : null) +
                "} " + super.toString();
    }
}

/*
 * Implements ClassWrapper by reflection. Each member id maps to a FieldHolder, and reads and
 * writes go through that holder's getter and setter methods. The constructor indexes the holders
 * and asks the ParserManager to prepare each member's annotated type. Failures while creating,
 * reading or writing are logged and give null or a skipped write; they are not thrown.
 */
package com.obvovia.serialize;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultClassWrapper<T> implements ClassWrapper {
    private static final Logger LOGGER = Logger.getLogger(DefaultClassWrapper.class.getName());

    static {
        // Sets this logger's own level to INFO, so it no longer follows the level of its parent
        // loggers.
        LOGGER.setLevel(Level.INFO);
    }

    private Constructor<T> constructor;
    private Map<Byte, FieldHolder> fieldRMap = new ConcurrentHashMap<>();
    private ParserManager parserManager;

    public DefaultClassWrapper(Class<T> classType, Collection<FieldHolder> fieldManagers, ParserManager parserManager) throws NoSuchMethodException, ParserInitializeException {
        this.parserManager = parserManager;
        try {
            // getConstructor finds only a public no-argument constructor; without one,
            // NoSuchMethodException is logged and rethrown.
            constructor = classType.getConstructor();

            for (FieldHolder fieldHolder : fieldManagers) {
                initField(fieldHolder);
            }
        } catch (NoSuchMethodException e) {
            LOGGER.log(Level.SEVERE, classType.toString(), e);
            throw e;
        }
    }

    private void initField(FieldHolder fieldHolder) throws NoSuchMethodException, ParserInitializeException {
        fieldRMap.put(fieldHolder.getMemberAnnotationId(), fieldHolder);
        // Passes the member's annotated type (FieldHolder.getType) to the manager, not the field's
        // Java type.
        parserManager.getOrCreate(fieldHolder.getType());
    }

    @Override
    public Object create() {
        T obj;
        try {
            obj = constructor.newInstance();
            return obj;
        } catch (InstantiationException e) {
            LOGGER.log(Level.SEVERE, "", e);
        } catch (IllegalAccessException e) {
            LOGGER.log(Level.SEVERE, "", e);
        } catch (InvocationTargetException e) {
            LOGGER.log(Level.SEVERE, "", e);
        }

        return null;
    }

    @Override
    public byte getValueB(byte id, Object object) {
        return getValueByte(id, object);
    }

    @Override
    public boolean getValueBool(byte id, Object object) {
        return getValueBoolean(id, object);
    }

    public Boolean getValueBoolean(byte id, Object object) {
        return (Boolean) getValueObject(id, object);
    }

    public Byte getValueByte(byte id, Object object) {
        return (Byte) getValueObject(id, object);
    }

    public Enum<?> getValueEnum(byte id, Object object) {
        return (Enum<?>) getValueObject(id, object);
    }

    @Override
    public float getValueF(byte id, Object object) {
        return getValueFloat(id, object);
    }

    public Float getValueFloat(byte id, Object object) {
        return (Float) getValueObject(id, object);
    }

    @Override
    public int getValueInt(byte id, Object object) {
        return getValueInteger(id, object);
    }

    public Integer getValueInteger(byte id, Object object) {
        return (Integer) getValueObject(id, object);
    }

    @Override
    public long getValueL(byte id, Object object) {
        return getValueLong(id, object);
    }

    public List<?> getValueList(byte id, Object object) {
        return (List<?>) getValueObject(id, object);
    }

    public Long getValueLong(byte id, Object object) {
        return (Long) getValueObject(id, object);
    }

    @Override
    public Object getValueObject(byte id, Object object) {
        FieldHolder fieldHolder = fieldRMap.get(id);
        if (fieldHolder != null) {
            try {
                return fieldHolder.getMethod.invoke(object);
            } catch (IllegalAccessException e) {
                LOGGER.log(Level.SEVERE, "", e);
            } catch (InvocationTargetException e) {
                LOGGER.log(Level.SEVERE, "", e);
            }
            return null;
        }
        return null;
    }

    @Override
    public short getValueShort(byte id, Object object) {
        // Casts straight to Short instead of going through a boxed helper; the same null and cast
        // rules apply.
        return (Short) getValueObject(id, object);
    }

    public String getValueString(byte id, Object object) {
        return (String) getValueObject(id, object);
    }

    @Override
    public void setValueB(byte id, byte value, Object object) {
        setValueObject(id, value, object);
    }

    @Override
    public void setValueBool(byte id, boolean value, Object object) {
        setValueObject(id, value, object);
    }

    @Override
    public void setValueF(byte id, float value, Object object) {
        setValueObject(id, value, object);
    }

    @Override
    public void setValueInt(byte id, int value, Object object) {
        setValueObject(id, value, object);
    }

    @Override
    public void setValueL(byte id, long value, Object object) {
        setValueObject(id, value, object);
    }

    @Override
    public void setValueObject(byte id, Object value, Object object) {
        FieldHolder fieldHolder = fieldRMap.get(id);

        if (fieldHolder != null) {
            try {
                fieldHolder.setMethod.invoke(object, value);
            } catch (IllegalAccessException e) {
                LOGGER.log(Level.SEVERE,
                        "id=" + id
                                + "\nobject.class=" + object.getClass().getName()
                                + "\nobject=" + object
                                + "\nvalue=" + value
                                + "\nvalue.class=" + (value != null ? value.getClass() : ""), e);
            } catch (InvocationTargetException e) {
                LOGGER.log(Level.SEVERE,
                        "id=" + id
                                + "\nobject.class=" + object.getClass().getName()
                                + "\nobject=" + object
                                + "\nvalue=" + value
                                + "\nvalue.class=" + (value != null ? value.getClass() : ""), e);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,
                        "id=" + id
                                + "\nobject.class=" + object.getClass().getName()
                                + "\nobject=" + object
                                + "\nvalue=" + value
                                + "\nvalue.class=" + (value != null ? value.getClass() : ""), e);
            }
        }
    }

    @Override
    public void setValueShort(byte id, short value, Object object) {
        setValueObject(id, value, object);
    }
}

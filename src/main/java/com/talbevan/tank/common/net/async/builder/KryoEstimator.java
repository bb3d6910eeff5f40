/*
 * Estimates an upper bound on the Kryo-serialized size of a message class by building random
 * instances through reflection, serializing each one and keeping the largest byte count.
 * initializeInstance fills fields through their public setters and recurses into nested classes.
 * It adds fixed allowances for String and List fields instead of filling them. estimateSize drives
 * the sampling and caches one result per class, so builders that call it from their constructors
 * pay the cost once.
 */
package com.talbevan.tank.common.net.async.builder;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.talbevan.tank.common.net.kryo.Network;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class KryoEstimator {
    private static final KryoEstimator instance = new KryoEstimator();
    /**
     * Количество тестов при оценке памяти
     */
    private static final int TEST_COUNT = 100;
    /**
     * Количество байтов на строку
     */
    private static final int ESTIMATED_STRING_BYTES_COUNT = 3;
    /**
     * Количество байт на лист
     */
    private static final int ESTIMATED_LIST_BYTES_COUNT = 3;

    private Random rnd = new Random();
    /**
     * Keyed by class alone, so a cached size is returned whatever hasStrings a later caller
     * passes.
     */
    private Map<Class, Integer> estimatedSizes = new ConcurrentHashMap<>();

    public static KryoEstimator getInstance() {
        return instance;
    }


    /**
     * Проинициализировать все поля объекта рандомными значениями
     *
     * @param type       класс-конструктор объекта
     * @param strings    счетчик байтов на строки и листы
     * @param hasStrings есть ли в данных строки (для проверки верности использования builder'a)
     * @return новый объект, с обработанными полями
     */
    private Object initializeInstance(Class type, AtomicInteger strings, boolean hasStrings) throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        // Arrays are not sampled and come back as null, so an array field adds only what Kryo
        // writes for null.
        if (type.isArray()) {
            return null;
        } else if (type == byte.class || type == Byte.class) {
            // The remainder of nextInt by 127 lies in -126..126, so the cast never wraps. The
            // short case likewise stays within -32766..32766.
            return (byte) (rnd.nextInt() % Byte.MAX_VALUE);
        } else if (type == short.class || type == Short.class) {
            return (short) (rnd.nextInt() % Short.MAX_VALUE);
        } else if (type == char.class) {
            return (char) (rnd.nextInt() % Short.MAX_VALUE);
        } else if (type == int.class || type == Integer.class) {
            return rnd.nextInt();
        } else if (type == long.class || type == Long.class) {
            return rnd.nextLong();
        } else if (type == float.class || type == Float.class) {
            return rnd.nextFloat();
        } else if (type == double.class || type == Double.class) {
            return rnd.nextDouble();
        } else if (type == boolean.class || type == Boolean.class) {
            return rnd.nextBoolean();
        } else {
            // Any other class needs an accessible no-argument constructor, and only its declared
            // fields are set, not inherited ones.
            Object instance = type.newInstance();
            Field[] fields = type.getDeclaredFields();
            if (fields != null) for (Field f : fields) {
                // Only transient fields are skipped. Every other declared field, static ones
                // included, needs a public setter taking exactly its type, or the whole estimate
                // fails.
                if (Modifier.isTransient(f.getModifiers())) continue;
                Class fieldClass = f.getType();
                Method method = null;
                String methodName = setterName(f.getName());
                try {
                    method = type.getMethod(methodName, f.getType());
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("can't find setter for field " + f.getName() + " of class " + type);
                }
                Object data = null;
                if (fieldClass == byte.class || fieldClass == Byte.class) {
                    data = (byte) (rnd.nextInt() % Byte.MAX_VALUE);
                } else if (fieldClass == short.class || fieldClass == Short.class) {
                    data = (short) (rnd.nextInt() % Short.MAX_VALUE);
                } else if (fieldClass == char.class) {
                    data = (char) (rnd.nextInt() % Short.MAX_VALUE);
                } else if (fieldClass == int.class || fieldClass == Integer.class) {
                    data = rnd.nextInt();
                } else if (fieldClass == long.class || fieldClass == Long.class) {
                    data = rnd.nextLong();
                } else if (fieldClass == float.class || fieldClass == Float.class) {
                    data = rnd.nextFloat();
                } else if (fieldClass == double.class || fieldClass == Double.class) {
                    data = rnd.nextDouble();
                } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                    data = rnd.nextBoolean();
                } else if (fieldClass == String.class) {
                    // String fields stay unset and count a fixed 3 bytes each. A builder that is
                    // not a StringEstimator could not account for the real text, so such types are
                    // rejected.
                    if (!hasStrings) {
                        throw new IllegalArgumentException("Type " + type + " contains String field " + f.getName() +
                                " and it's builder don't implement com.talbevan.tank.network.async.builder.StringEstimator");
                    }
                    strings.addAndGet(ESTIMATED_STRING_BYTES_COUNT);
                    continue;
                } else if (List.class.isAssignableFrom(fieldClass)) {
                    strings.addAndGet(ESTIMATED_LIST_BYTES_COUNT);
                    continue;
                } else if (fieldClass.isEnum()) {
                    // values() is static, so the invoke target is ignored. An enum with no
                    // constants makes nextInt(0) throw, and the estimate fails.
                    Object[] values = (Object[]) fieldClass.getMethod("values").invoke(fieldClass);
                    data = values[rnd.nextInt(values.length)];
                } else {
                    data = initializeInstance(fieldClass, strings, hasStrings);
                }
                method.invoke(instance, data);
            }
            return instance;
        }
    }

    /**
     * Follows the JavaBeans capitalization rule: "speed" becomes "Speed", but a name whose first
     * or second letter is upper case is kept, so "xPos" yields setxPos.
     */
    private String methodPostfix(String fieldName) {
        char c = fieldName.charAt(0);
        if (Character.isUpperCase(c) || (fieldName.length() > 1 && Character.isUpperCase(fieldName.charAt(1)))) {
            return fieldName;
        }
        return Character.toUpperCase(c) + fieldName.substring(1);
    }

    private String setterName(String fieldName) {
        return "set" + methodPostfix(fieldName);
    }

    /**
     * Попытаться оценить максимальный размер сообщения
     *
     * @param type       класс-конструктор объекта
     * @param hasStrings есть ли в данных строки (для проверки верности использования builder'a)
     * @return приближенный размер класса
     */
    public int estimateSize(Class type, boolean hasStrings) {
        // A cached result returns at once. Otherwise sampling runs here, and two threads arriving
        // together may both sample before either stores a value.
        Integer size = estimatedSizes.get(type);
        if (size != null) return size;
        try {
            Kryo kryo = new Kryo();
            Network.register(kryo, type);
            // One serialized sample must fit in 65535 bytes, because a larger sample makes the
            // write fail and the estimate throw.
            Output output = new Output(65535);
            int bytesPerMessage = 0;

            for (int i = 0; i < TEST_COUNT; i++) {
                AtomicInteger strings = new AtomicInteger();
                Object object = initializeInstance(type, strings, hasStrings);
                output.clear();
                kryo.writeClassAndObject(output, object);
                // This takes the worst case over 100 samples: a sample written in 14 bytes with
                // one String field scores 14 + 3 = 17, and the largest score wins.
                bytesPerMessage = Math.max(bytesPerMessage, output.position() + strings.get());
            }
            estimatedSizes.put(type, bytesPerMessage);
            System.out.println("KryoEstimator.DATA_SIZE_OF " + type + " = " + bytesPerMessage);
            return bytesPerMessage;
        } catch (Exception e) {
            // Reflection and serialization failures, including a missing setter or a rejected
            // String field, surface as one RuntimeException naming the type.
            throw new RuntimeException("can't estimate size of " + type, e);
        }
    }
}

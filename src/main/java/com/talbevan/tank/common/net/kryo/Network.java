/*
 * Registers classes with a Kryo instance in one of two ways. One overload registers a fixed list
 * of common JDK types. The other starts from a root class and recursively walks its declared field
 * types, array component types, List/Set/Map type arguments and superclasses. It gathers every
 * reachable class not in the ignore set into a set sorted by class name, then registers each one
 * in that order. A single visited set is shared by the whole walk, so each class is entered at
 * most once and reference cycles end.
 */
package com.talbevan.tank.common.net.kryo;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

@Deprecated
public class Network {

	/**
	 * Classes never collected and never descended into: primitives and their boxes, strings,
	 * common JDK value and collection types, Object and Object[]. A root class found here yields
	 * an empty result.
	 */
	private static Set<Class> ignoredClasses = new HashSet<Class>(Arrays.asList(boolean.class,
			Boolean.class, byte.class, Byte.class, char.class, Character.class, short.class,
			Short.class, int.class, Integer.class, long.class, Long.class, float.class,
			Float.class, double.class, Double.class, byte[].class, String.class,
			BigInteger.class, BigDecimal.class, Collection.class, Date.class,
			Collections.emptyList().getClass(), Collections.singleton(new Object()).getClass(),
			Map.class, StringBuilder.class, TreeMap.class, Collections.emptyMap().getClass(),
			Collections.emptySet().getClass(), KryoSerializable.class, StringBuffer.class,
			Class.class, Collections.singletonList(new Object()).getClass(),
			Collections.singletonMap(new Object(), new Object()).getClass(), Currency.class,
			Calendar.class, TimeZone.class, Enum.class, EnumSet.class, Object.class, Object[].class,
			Array.class));

	/**
	 * Orders classes by fully qualified name, so registration order does not depend on the
	 * unspecified order of getDeclaredFields. The TreeSet treats two classes with the same name as
	 * one entry.
	 */
	public static Comparator<Class> classComparator = new Comparator<Class>() {
		@Override
		public int compare(Class o1, Class o2) {
			return o1.getName().compareTo(o2.getName());
		}
	};

	public static Collection<Class> getAllSubClasses(Class clazz){
		return getAllSubClasses(null, clazz);
	}

	/**
	 * Registers the root class and everything reachable from it, one kryo.register call per class
	 * in name order.
	 */
	public static void register(Kryo kryo, Class clazz) {
		for (Class aClass : getAllSubClasses(clazz)) {
			kryo.register(aClass);
		}
	}

	/**
	 * Walks the fields of clazz and its superclass chain, skipping null, ignored types, a type
	 * that equals the class it was reached from and any type already visited in this walk.
	 */
	private static Collection<Class> getAllSubClasses(Class parent, Class clazz) {
		return getAllSubClasses(parent, clazz, new HashSet<Class>());
	}

	/**
	 * Each call builds and returns its own sorted set and merges the results of its recursive
	 * calls into it. Only visited is shared across the walk.
	 */
	private static Collection<Class> getAllSubClasses(Class parent, Class clazz, Set<Class> visited) {
		Set<Class> classes = new TreeSet<Class>(classComparator);
		// visited.add runs last, so a class is marked only after it passes the other checks. A
		// repeat returns false and stops the branch.
		if (clazz != null && !ignoredClasses.contains(clazz) && parent != clazz && visited.add(clazz)) {
			classes.add(clazz);
			for (Field field : clazz.getDeclaredFields()) {
				if (field.getType().isArray()) {
					// An array field contributes its component type, so Foo[] reaches Foo. A
					// two-dimensional array steps down one level per call, so int[][] adds int[].
					classes.addAll(getAllSubClasses(clazz, field.getType().getComponentType(), visited));
				} else if (field.getType() == List.class || field.getType() == Set.class
						|| field.getType() == Map.class) {
					Type genericType = field.getGenericType();
					if (genericType instanceof ParameterizedType) {
						ParameterizedType parType = (ParameterizedType) genericType;
						Type[] actualTypes = parType.getActualTypeArguments();
						for (Type actualType : actualTypes) {
							// Only type arguments that are plain classes are walked; a wildcard or
							// nested generic argument is skipped.
							if (actualType instanceof Class) {
								classes.addAll(getAllSubClasses(clazz, (Class) actualType, visited));
							}
						}
					}
				} else if (!Modifier.isTransient(field.getModifiers())) {
					classes.addAll(getAllSubClasses(clazz, field.getType(), visited));
				}
			}
			// Superclass fields are walked through the superclass itself. The chain ends when it
			// reaches Object, which is ignored.
			if (clazz.getSuperclass() != null) {
				classes.addAll(getAllSubClasses(clazz, clazz.getSuperclass(), visited));
			}
		}
		return classes;
	}

	/**
	 * Registers a fixed set of JDK types in a set order, including the class of
	 * Collections.EMPTY_LIST, which is a distinct class from ArrayList.
	 */
	public static void register(Kryo kryo) {
		kryo.register(String.class);
		kryo.register(ArrayList.class);
		kryo.register(LinkedList.class);
		kryo.register(HashSet.class);
		kryo.register(TreeSet.class);
		kryo.register(HashMap.class);
		kryo.register(TreeMap.class);
		kryo.register(Collections.EMPTY_LIST.getClass());
	}
}

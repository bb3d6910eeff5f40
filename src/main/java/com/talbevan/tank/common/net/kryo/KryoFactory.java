/*
 * Builds Kryo instances whose class registrations are fixed per protocol version. init() walks the
 * object graph of ROOT_CLASSES by reflection and keeps each type whose @Protocol version is not
 * newer than the target. It adds the standard collection classes, plus primitive arrays from V_34,
 * and sorts the result by class name into registrableTypesByProtocol. createVersioned() then
 * registers that list in order on a fresh Kryo. init() must run before createVersioned(): the
 * one-argument constructor calls it, the no-argument one does not.
 */
package com.talbevan.tank.common.net.kryo;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.obvovia.serialize.AuthorizationRequest;
import com.obvovia.serialize.AuthorizationResponse;
import com.talbevan.tank.common.net.bean.game.ConnectionTestRequest;
import com.talbevan.tank.common.net.bean.game.ConnectionTestResponse;
import com.talbevan.tank.common.net.bean.game.TankAsyncRequestDTO;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO_V5;
import com.talbevan.tank.common.net.bean.game.TankGameRequest;
import com.talbevan.tank.common.net.bean.game.TankGameRequest_V23;
import com.talbevan.tank.common.net.bean.game.TankGameRequest_V24;
import com.talbevan.tank.common.net.bean.game.TankGameRequest_V27;
import com.talbevan.tank.common.net.bean.game.TankGameResponse;
import com.talbevan.tank.common.net.bean.game.TankGameResponse_V22;

import java.lang.annotation.Annotation;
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

public class KryoFactory {

	private static final Set<Class> IGNORED_CLASSES = Collections.unmodifiableSet(new HashSet<Class>(Arrays.asList(new Class[] { //
					boolean.class, Boolean.class,//
					byte.class, Byte.class, //
					char.class, Character.class, //
					short.class, Short.class, //
					int.class, Integer.class, //
					long.class, Long.class, //
					float.class, Float.class, //
					double.class, Double.class, //
					byte[].class, //
					String.class, //
					BigInteger.class, //
					BigDecimal.class, //
					Collection.class, //
					Date.class, //
					Collections.emptyList().getClass(), //
					Collections.singleton(new Object()).getClass(), //
					Map.class, //
					StringBuilder.class, //
					TreeMap.class, //
					Collections.emptyMap().getClass(), //
					Collections.emptySet().getClass(), KryoSerializable.class, //
					StringBuffer.class, //
					Class.class, //
					Collections.singletonList(new Object()).getClass(), //
					Collections.singletonMap(new Object(), new Object()).getClass(), //
					Currency.class, Calendar.class, //
					TimeZone.class, //
					Enum.class, //
					EnumSet.class, //
					Object.class, //
					Object[].class, //
					Array.class //
	})));

	/**
	 * Concrete collection types registered for every version. The walk never adds them, because it
	 * only walks the type arguments of List, Set and Map fields.
	 */
	private static final List<Class> STANDARD_CLASSES = Collections.unmodifiableList(Arrays.asList(new Class[] { //
					String.class, //
					ArrayList.class, //
					LinkedList.class, //
					HashSet.class, //
					TreeSet.class, //
					HashMap.class, //
					TreeMap.class, //
					Collections.EMPTY_LIST.getClass() //
	}));

	/**
	 * Added only for versions whose code is at least V_34's, the same point at which
	 * createVersioned makes registration required.
	 */
	protected static final List<Class> STANDARD_ARRAYS = Collections.unmodifiableList(Arrays.asList(new Class[] { //
					byte[].class, //
					short[].class, //
					char[].class, //
					int[].class, //
					long[].class, //
					float[].class //
	}));

	/**
	 * Starting points of the graph walk: each reachable type that is not ignored and is supported
	 * by the version gets registered.
	 */
	protected static final List<Class> ROOT_CLASSES = Collections.unmodifiableList(Arrays.asList(new Class[] { //
					TankAsyncRequestDTO.class,//
					TankAsyncResponseDTO_V5.class,//
					TankGameRequest_V27.class,//
					TankGameRequest_V24.class,//
					TankGameRequest_V23.class,//
					TankGameResponse_V22.class,//
					AuthorizationRequest.class,//
					AuthorizationResponse.class,//
					ConnectionTestRequest.class,//
					ConnectionTestResponse.class//
	}));

	/**
	 * Sorts by fully qualified name, giving an order that does not depend on HashSet iteration.
	 * That order decides which registration id each class receives.
	 */
	protected static final Comparator<Class> CLASS_NAME_COMPARATOR = new Comparator<Class>() {
		@Override
		public int compare(Class o1, Class o2) {
			return o1.getName().compareTo(o2.getName());
		}
	};

	/**
	 * When set, init builds the list for this version alone and the other slots stay null.
	 */
	private ProtocolVersion theOnlyVersion;

	/**
	 * Indexed by ProtocolVersion ordinal, each slot holds the sorted class list for that version;
	 * the array is null until init() runs.
	 */
	protected List<Class>[] registrableTypesByProtocol;

	private static final Class[] EMPTY_CLASS_ARR = new Class[0];

	/**
	 * Leaves registrableTypesByProtocol null, so init() must be called before createVersioned().
	 */
	public KryoFactory() {
	}

	/**
	 * Recursively collects types reachable from objc: array components, non-transient List/Set/Map
	 * type arguments and field types, RegisterAlso extras and superclasses. Classes already
	 * collected stop the recursion, which also ends cycles.
	 */
	private void addAllSubClasses(final Set<Class> destination, final Class obj, final Class objc, final ProtocolVersion version) {
		if (objc == null) {
			return;
		}
		if (isIgnored(objc)) {
			return;
		}
		// obj is the class whose field or annotation led here; returning when objc equals it stops
		// a class that refers to itself.
		if (obj == objc) {
			return;
		}
		if (destination.contains(objc)) {
			return;
		}
		// A type newer than the requested version is not registered, but it is still descended
		// into. supportsVersion throws for a reachable class that lacks @Protocol, unless it is an
		// authorization type or an interface.
		if (this.supportsVersion(objc, version)) {
			destination.add(objc);
		}

		final Field[] fields = objc.getDeclaredFields();
		for (final Field field : fields) {
			if (field.getType().isArray()) {
				this.addAllSubClasses(destination, objc, field.getType().getComponentType(), version);
			} else if (field.getType() == List.class || field.getType() == Set.class || field.getType() == Map.class) {
				final Type tp = field.getGenericType();
				if (tp instanceof ParameterizedType && !Modifier.isTransient(field.getModifiers())) {
					final Type[] types = ((ParameterizedType) tp).getActualTypeArguments();
					for (final Type t : types) {
						// Only plain class type arguments are walked; a wildcard or nested generic
						// is skipped.
						if (t instanceof Class) {
							this.addAllSubClasses(destination, objc, (Class) t, version);
						}
					}
				}
			} else {
				// Transient fields of non-array, non-container type are not walked.
				if (!Modifier.isTransient(field.getModifiers())) {
					this.addAllSubClasses(destination, objc, field.getType(), version);
				}
			}
		}
		// Classes listed in a RegisterAlso annotation declared on the type are walked as if they
		// were field types.
		for (final Class registerAlso : this.getRegisterAlso(objc)) {
			this.addAllSubClasses(destination, objc, registerAlso, version);
		}

		// getDeclaredFields returns only the class's own fields, so walking the superclass chain
		// also collects inherited field types. The chain ends at Object, which is ignored.
		if (objc.getSuperclass() != null) {
			final Class superclass = objc.getSuperclass();
			try {
				this.addAllSubClasses(destination, objc, superclass, version);
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Only annotations declared directly on the class are consulted. Returns the shared empty
	 * array when no RegisterAlso is present.
	 */
	private Class[] getRegisterAlso(Class objc) {
		final Annotation[] annotations = objc.getDeclaredAnnotations();
		for (int i = 0; i < annotations.length; i++) {
			if (RegisterAlso.class.isAssignableFrom(annotations[i].annotationType())) {
				final RegisterAlso registerAlso = (RegisterAlso) annotations[i];
				return registerAlso.value();
			}
		}
		return EMPTY_CLASS_ARR;
	}

	private boolean isIgnored(final Class objc) {
		return IGNORED_CLASSES.contains(objc);
	}

	/**
	 * Below V_34 the list is the eight STANDARD_CLASSES plus the collected types; from V_34 the
	 * six primitive array types are added too, and everything is then sorted by name. String and
	 * TreeMap are also in IGNORED_CLASSES, so the walk never adds them a second time.
	 */
	protected List<Class> buildClassList(final ProtocolVersion version) {
		final List<Class> registrableClasses = new ArrayList<Class>();

		registrableClasses.addAll(STANDARD_CLASSES);
		if (version.getCode() >= ProtocolVersion.V_34.getCode()) {
			registrableClasses.addAll(STANDARD_ARRAYS);
		}

		// A set, so a type reached from several roots is collected once.
		final Set<Class> rootClottection = new HashSet<Class>();

		final int size = ROOT_CLASSES.size();
		for (int c = 0; c < size; c++) {
			this.addAllSubClasses(rootClottection, null, ROOT_CLASSES.get(c), version);

		}

		registrableClasses.addAll(rootClottection);

		// Sorting the whole list, standard types included, fixes the registration order, and with
		// it the ids Kryo assigns, from the class names alone.
		Collections.sort(registrableClasses, CLASS_NAME_COMPARATOR);

		return registrableClasses;
	}

	/**
	 * @return new instance of Kryo object with initialized serializers for all used classes
	 */
	@Deprecated
	public Kryo create() {
		Kryo kryo = new Kryo();
		Network.register(kryo);
		Network.register(kryo, TankAsyncRequestDTO.class);
		Network.register(kryo, TankAsyncResponseDTO.class);
		Network.register(kryo, TankGameRequest.class);
		Network.register(kryo, TankGameResponse.class);
		Network.register(kryo, AuthorizationRequest.class);
		Network.register(kryo, AuthorizationResponse.class);
		Network.register(kryo, ConnectionTestRequest.class);
		Network.register(kryo, ConnectionTestResponse.class);
		return kryo;
	}

	/**
	 * Builds a fresh Kryo for one version from the list init() prepared. A version whose slot was
	 * never filled makes the loop fail with a NullPointerException.
	 */
	public Kryo createVersioned(ProtocolVersion version) {
		final Kryo kryo = new Kryo();
		// From V_23, object identity is not tracked. An object reached twice is written twice, and
		// a cyclic graph cannot be serialized.
		if (version.getCode() >= ProtocolVersion.V_23.getCode()) {
			kryo.setReferences(false);
		}
		// From V_34, serializing an unregistered class fails instead of writing its class name.
		if (version.getCode() >= ProtocolVersion.V_34.getCode()) {
			kryo.setRegistrationRequired(true);
		}
		// Kryo hands out ids in registration order, so both sides get matching ids only if they
		// build the same list.
		for (final Class clazz : this.registrableTypesByProtocol[version.ordinal()]) {
			kryo.register(clazz).getId();
		}
		return kryo;
	}

	protected ProtocolVersion getProtocolVersion(final Class objc) {
		final Annotation[] annotations = objc.getDeclaredAnnotations();
		for (int i = 0; i < annotations.length; i++) {
			if (Protocol.class.isAssignableFrom(annotations[i].annotationType())) {
				final Protocol protocol = (Protocol) annotations[i];
				return protocol.version();
			}
		}
		return null;
	}

	/**
	 * Allocates one slot per protocol version, then fills either every slot or only
	 * theOnlyVersion's. A repeated call rebuilds the lists from scratch.
	 */
	public void init() {
		this.registrableTypesByProtocol = new List[ProtocolVersion.count()];

		if (this.theOnlyVersion == null) {
			for (int i = 0; i < this.registrableTypesByProtocol.length; i++) {
				this.registrableTypesByProtocol[i] = this.buildClassList(ProtocolVersion.value(i));
			}
		} else {
			this.registrableTypesByProtocol[this.theOnlyVersion.ordinal()] = this.buildClassList(this.theOnlyVersion);
		}
	}

	/**
	 * A class is supported when its declared version code is at or below the requested one. For
	 * example, QuestInfo, marked START, is accepted for every version whose code is not below
	 * START's. Unannotated authorization types and interfaces are accepted; any other unannotated
	 * class throws, which aborts init().
	 */
	protected boolean supportsVersion(final Class objc, final ProtocolVersion version) {
		final ProtocolVersion declaredProtocolVersion = this.getProtocolVersion(objc);
		if (declaredProtocolVersion == null) {
			if (AuthorizationRequest.class.isAssignableFrom(objc) || AuthorizationResponse.class.isAssignableFrom(objc)
					|| objc.isInterface()) {
				return true;
			} else {
				throw new RuntimeException(new StringBuilder().append("Type ").append(objc).append(" has no ").//
								append(Protocol.class.getSimpleName()).append(" annotation!").toString());
			}
		}
		return declaredProtocolVersion.getCode() <= version.getCode();
	}

	/**
	 * Builds the class list for theOnlyVersion right away, so createVersioned works only for that
	 * version.
	 */
	public KryoFactory(ProtocolVersion theOnlyVersion) {
		this.theOnlyVersion = theOnlyVersion;
		this.init();
	}
}

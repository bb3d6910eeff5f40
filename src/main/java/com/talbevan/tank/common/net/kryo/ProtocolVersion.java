/*
 * Lists protocol versions, each with an integer code, and maps a code back to its constant through
 * an array indexed by code that the static initializer fills once. Codes are not contiguous, so
 * unused codes such as 7 or 13 look up to null, while codes 0 to 4 resolve to START.
 */
package com.talbevan.tank.common.net.kryo;

public enum ProtocolVersion {
	@Deprecated START(1), V_5(5), V_6(6), V_8(8), V_9(9), V_10(10), V_11(11), V_12(12), V_14(14),
	V_15(15), V_17(17), V_18(18), V_19(19), V_20(20), V_21(21), V_22(22), V_23(23), V_24(24),
	V_25(25), V_26(26), V_27(27), V_28(28), V_29(29), V_30(30), V_31(31), V_32(32), V_33(33),
	V_34(34), V_35(35), V_36(36), V_37(37), V_38(38), V_39(39), V_40(40), V_41(41), V_42(42),
	V_43(43), V_44(44), V_45(45), V_46(46), V_47(47), V_48(48), V_49(49), V_50(50), V_51(51),
	V_52(52);

	/**
	 * Highest code among all constants, currently 52. It sizes the lookup array and selects
	 * last().
	 */
	private final static int LAST_VERSION_CODE;

	private final static ProtocolVersion[] VERSIONS_BY_CODE;
	static {
		int last = 0;
		for (ProtocolVersion version : ProtocolVersion.values()) {
			if (version.getCode() > last)
				last = version.getCode();
		}
		LAST_VERSION_CODE = last;

		VERSIONS_BY_CODE = new ProtocolVersion[LAST_VERSION_CODE + 1];
		// Indices 0 to 4 are preset to START. The next loop then stores each constant at its own
		// code, so index 1 is rewritten with START and the gaps stay null.
		for (int i = 0; i < ProtocolVersion.V_5.getCode(); i++) {
			VERSIONS_BY_CODE[i] = ProtocolVersion.START;
		}
		for (ProtocolVersion version : ProtocolVersion.values()) {
			VERSIONS_BY_CODE[version.getCode()] = version;
		}
	}

	private int code;

	private ProtocolVersion(int code) {
		this.code = code;
	}

	public static int count() {
		return values().length;
	}

	public static ProtocolVersion last() {
		return VERSIONS_BY_CODE[LAST_VERSION_CODE];
	}

	/**
	 * Indexes by declaration order, not by code: value(1) is V_5 and value(2) is V_6.
	 */
	public static ProtocolVersion value(int index) {
		return values()[index];
	}

	public static ProtocolVersion versionFor(Integer versionCode) {
		if (versionCode == null)
			return null;
		return versionFor(versionCode.intValue());
	}

	public int getCode() {
		return code;
	}

	/**
	 * A negative code or one above the last code returns null instead of throwing. For example, 53
	 * gives null and 3 gives START.
	 */
	public static ProtocolVersion versionFor(int versionCode) {
		if (versionCode < 0 || versionCode > LAST_VERSION_CODE)
			return null;
		return VERSIONS_BY_CODE[versionCode];
	}

}

/*
 * Converts between float and a 16-bit half bit pattern stored in a short. floatToShort rounds,
 * while toFloat is exact, so toFloat(floatToShort(x)) returns x whenever x is already
 * representable as a half.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

/**
 * 16-bit floats in the IEEE 754 half precision format: 1 sign bit, 5 exponent bits, 10 mantissa
 * bits. Values are rounded to the nearest half, ties to even; values too large become infinity.
 */
public class FloatUtils {

    public static short floatToShort(float value) {
        int bits = Float.floatToRawIntBits(value);
        int sign = (bits >>> 16) & 0x8000;
        int exponent = (bits >>> 23) & 0xff;
        int mantissa = bits & 0x7fffff;

        if (exponent == 0xff) {
            // Infinity keeps a zero mantissa, NaN keeps a non-zero one.
            return (short) (sign | 0x7c00 | (mantissa != 0 ? 0x200 | (mantissa >>> 13) : 0));
        }

        // Rebiases the exponent from 127 to 15; for example 1.0f has exponent 127, which gives 15
        // and the result 0x3c00.
        int halfExponent = exponent - 127 + 15;
        if (halfExponent >= 0x1f) {
            return (short) (sign | 0x7c00);
        }

        if (halfExponent <= 0) {
            // Subnormal half: the value in units of 2^-24.
            int shift = 14 - halfExponent;
            // Float zeros and subnormals land here with halfExponent -112, so the implicit bit
            // OR-ed in below never reaches the result; past a shift of 24 the value is under half
            // the smallest subnormal.
            if (shift > 24) {
                return (short) sign;
            }
            int full = mantissa | 0x800000;
            int result = full >>> shift;
            int rest = full & ((1 << shift) - 1);
            int halfway = 1 << (shift - 1);
            if (rest > halfway || (rest == halfway && (result & 1) != 0)) {
                result++;
            }
            return (short) (sign | result);
        }

        int result = (halfExponent << 10) | (mantissa >>> 13);
        // For example 65520f gives 0x7bff with rest exactly 0x1000, and because that result is odd
        // it rounds up to 0x7c00, which is infinity.
        int rest = mantissa & 0x1fff;
        // A carry out of the mantissa moves to the next exponent, up to infinity.
        if (rest > 0x1000 || (rest == 0x1000 && (result & 1) != 0)) {
            result++;
        }
        return (short) (sign | result);
    }

    public static float toFloat(short value) {
        int bits = value & 0xffff;
        int sign = (bits & 0x8000) << 16;
        int exponent = (bits >>> 10) & 0x1f;
        int mantissa = bits & 0x3ff;

        if (exponent == 0x1f) {
            return Float.intBitsToFloat(sign | 0x7f800000 | (mantissa << 13));
        }
        if (exponent == 0) {
            // Exact in float; a set sign with mantissa 0 returns -0.0f.
            float subnormal = mantissa * 0x1p-24f;
            return sign != 0 ? -subnormal : subnormal;
        }
        return Float.intBitsToFloat(sign | ((exponent + 112) << 23) | (mantissa << 13));
    }
}

/*
 * Checks FloatUtils' float to half-float conversion by round trips: exact encodings, rounding to
 * nearest even where halves are coarser than floats, overflow to infinity, NaN, and the subnormal
 * range.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FloatUtilsTest {

    private static float pack(float value) {
        return FloatUtils.toFloat(FloatUtils.floatToShort(value));
    }

    @Test
    public void halfFloatsRoundToNearestEvenAndOverflowToInfinity() {
        assertEquals(0x3c00, FloatUtils.floatToShort(1f));
        assertEquals((short) 0xc000, FloatUtils.floatToShort(-2f));
        assertEquals(-1.5f, pack(-1.5f), 0f);
        assertEquals(65504f, pack(65504f), 0f);

        // Above 2048 halves step by 2: a tie goes to the even mantissa.
        assertEquals(2048f, pack(2049f), 0f);
        assertEquals(2052f, pack(2051f), 0f);
        assertEquals(2050f, pack(2050.1f), 0f);

        // The largest half is 65504, and the next step would be 32 higher, so the halfway point is
        // 65520: 65519 rounds down, while 65520 ties and overflows to infinity.
        assertEquals(65504f, pack(65519f), 0f);
        assertEquals(Float.POSITIVE_INFINITY, pack(65520f), 0f);
        assertEquals(Float.NEGATIVE_INFINITY, pack(-1e6f), 0f);
        assertTrue(Float.isNaN(pack(Float.NaN)));

        // Subnormal halves go down to 2^-24; half of that ties to zero.
        assertEquals(0x1p-24f, pack(0x1p-24f), 0f);
        assertEquals(0x3p-24f, pack(0x3p-24f), 0f);
        assertEquals(0f, pack(0x1p-25f), 0f);
        assertEquals(0x1p-24f, pack(0x1.8p-25f), 0f);
        // 0x1.ffcp-15 lies halfway between the largest subnormal, 1023 times 2^-24, and 2^-14; the
        // tie goes to the even mantissa, which gives 2^-14.
        assertEquals(0x1p-14f, pack(0x1.ffcp-15f), 0f);
    }
}

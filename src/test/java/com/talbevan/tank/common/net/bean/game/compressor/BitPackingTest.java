/*
 * Checks that BitWriter packs mixed-width fields into one long that BitReader returns last-written
 * first, and that a value too wide for its field keeps only its low bits.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitPackingTest {

    @Test
    public void fieldsComeBackInReverseOrderAndTooWideValuesAreCut() {
        BitWriter writer = new BitWriter();
        writer.append(true);
        writer.append(5, 3);
        // 0x1ff in a 4-bit field keeps only its low four bits, so it is read back as 0xf.
        writer.append(0x1ff, 4);
        writer.append(false);

        BitReader reader = new BitReader();
        reader.setRaw(writer.toLong());
        assertFalse(reader.readBit());
        assertEquals(0xf, reader.readInt(4));
        assertEquals(5, reader.readInt(3));
        assertTrue(reader.readBit());
    }
}

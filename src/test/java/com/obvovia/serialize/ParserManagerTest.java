/*
 * Round-trips two response beans through ParserManager over one byte stream. The write-then-read
 * pairing checks parent fields, a nested bean, a list of nested beans holding a byte list, and
 * that nothing is left over.
 */
package com.obvovia.serialize;

import static org.junit.Assert.assertEquals;

import com.talbevan.casinosdk.net.command.GameAuthorizationResponse;
import com.talbevan.casinosdk.net.command.ThemeData;
import com.talbevan.casinosdk.net.command.slot.SlotDrum;
import com.talbevan.casinosdk.net.command.slot.SlotEnterResponse;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

public class ParserManagerTest {

    @Test
    public void entitiesWithParentNestedAndListMembersComeBackEqual() throws Exception {
        // initialize() returns the manager itself, so construction and setup chain.
        ParserManager parserManager = new ParserManager(new MarshalingConfig()).initialize();
        // Both response classes are registered before anything is written or read.
        parserManager.initializeClass(GameAuthorizationResponse.class);
        parserManager.initializeClass(SlotEnterResponse.class);

        GameAuthorizationResponse auth = new GameAuthorizationResponse();
        auth.setState(1);
        auth.setCredits(700);
        ThemeData theme = new ThemeData();
        theme.setFilePrefix("theme");
        theme.setSlotFrameVerticalOffside(0.05f);
        auth.setThemeData(theme);
        SlotEnterResponse enter = new SlotEnterResponse();
        enter.setMaxBet(5);
        SlotDrum drum = new SlotDrum();
        // The byte list includes -1, which checks that negative values keep their sign through the
        // stream.
        drum.setSymbolId(Arrays.asList((byte) 3, (byte) -1, (byte) 28));
        // The same drum instance appears three times in the list, and the read side must still
        // produce three entries.
        enter.setDrums(Arrays.asList(drum, drum, drum));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Both beans are written back to back into one stream, with no length or separator added
        // by the test.
        parserManager.write(GameAuthorizationResponse.class, out, auth);
        parserManager.write(SlotEnterResponse.class, out, enter);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));

        // readStream is given no class, yet the test casts the result, so the written data must
        // say which type follows.
        GameAuthorizationResponse auth2 = (GameAuthorizationResponse) parserManager.readStream(in);
        assertEquals(1, auth2.getState());
        assertEquals(700, auth2.getCredits());
        // ThemeData is compared by its toString output rather than with equals.
        assertEquals(theme.toString(), auth2.getThemeData().toString());
        SlotEnterResponse enter2 = (SlotEnterResponse) parserManager.readStream(in);
        assertEquals(5, enter2.getMaxBet());
        assertEquals(3, enter2.getDrums().size());
        // The last drum's symbols, 3, -1 and 28, must come back in order.
        assertEquals(drum.getSymbolId(), enter2.getDrums().get(2).getSymbolId());
        // Zero remaining bytes shows that the two reads consumed exactly what the two writes
        // produced.
        assertEquals(0, in.available());
    }
}

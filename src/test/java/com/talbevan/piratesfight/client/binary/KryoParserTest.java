/*
 * Checks KryoParser's framing in both directions. A written message must be an int counting the
 * bytes after it, an int protocol version (52 here) and the Kryo payload; a read frame must be an
 * int length, then the version, an int flags word, a RowAssembler.CUSTOM_MESSAGE marker byte and
 * the class and object. The second test checks on its own that a Kryo built by KryoFactory for
 * version 52 round-trips a ConnectionTestResponse.
 */
package com.talbevan.piratesfight.client.binary;

import static org.junit.Assert.assertEquals;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.talbevan.tank.common.net.async.statesync.RowAssembler;
import com.talbevan.tank.common.net.async.statesync.SenderRoot;
import com.talbevan.tank.common.net.bean.game.ConnectionTestResponse;
import com.talbevan.tank.common.net.bean.game.LoadingRequest;
import com.talbevan.tank.common.net.kryo.KryoFactory;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KryoParserTest {

    @Test
    public void singleMessagesGoThroughTheClientFrames() throws Exception {
        // The factory is set up with the application first; both the parser and the decoding below
        // use its instance.
        CachedClientKryoFactory.init(RuntimeEnvironment.getApplication());
        KryoParser parser = new KryoParser();
        parser.initialize();
        parser.setVersion(ProtocolVersion.versionFor(52));

        LoadingRequest request = new LoadingRequest();
        // Registering one state name gives the request a non-empty name-to-id map, which must
        // survive the round trip.
        SenderRoot senderRoot = new SenderRoot(1, null, 0);
        senderRoot.registerState("CHAT_MSG");
        request.setReceiverIdByName(senderRoot.getStateIdByName());
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        parser.write(LoadingRequest.class, new DataOutputStream(sent), request);

        DataInputStream frame = new DataInputStream(new ByteArrayInputStream(sent.toByteArray()));
        // The length prefix counts only the bytes after itself, hence the total size minus its own
        // 4 bytes.
        assertEquals(sent.size() - 4, frame.readInt());
        assertEquals(52, frame.readInt());
        // The payload is what follows the two 4-byte ints, the length and the version.
        byte[] payload = new byte[sent.size() - 8];
        frame.readFully(payload);
        // The payload is decoded the way the far side would read it, with RowAssembler and a newly
        // created Kryo.
        LoadingRequest read = (LoadingRequest) new RowAssembler().read(new Input(payload),
                CachedClientKryoFactory.getInstance().create().getKryo());
        assertEquals(request.getReceiverIdByName(), read.getReceiverIdByName());

        // A server frame carries a flags word after the version; 0 means not compressed.
        ConnectionTestResponse response = new ConnectionTestResponse();
        response.setMagicNumber(-8080L);
        Output output = new Output(1024);
        output.writeInt(52);
        output.writeInt(0);
        output.writeByte(RowAssembler.CUSTOM_MESSAGE);
        CachedClientKryoFactory.getInstance().create().getKryo().writeClassAndObject(output, response);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // output.position() is the number of bytes written, the same bytes that toBytes returns,
        // so the prefix matches the body written after it.
        new DataOutputStream(received).writeInt(output.position());
        received.write(output.toBytes());
        ConnectionTestResponse answer = (ConnectionTestResponse) parser.readStream(
                new DataInputStream(new ByteArrayInputStream(received.toByteArray())));
        assertEquals(-8080L, answer.getMagicNumber());
    }

    @Test
    public void theProtocolClassWalkGivesAKryoThatCarriesAConnectionTest() {
        ProtocolVersion version = ProtocolVersion.versionFor(52);
        Kryo kryo = new KryoFactory(version).createVersioned(version);
        ConnectionTestResponse response = new ConnectionTestResponse();
        response.setMagicNumber(-8080L);
        Output output = new Output(1024);
        kryo.writeClassAndObject(output, response);
        // The magic number surviving writeClassAndObject and readClassAndObject shows that
        // ConnectionTestResponse is registered in this Kryo.
        assertEquals(-8080L, ((ConnectionTestResponse) kryo.readClassAndObject(new Input(output.toBytes()))).getMagicNumber());
    }
}

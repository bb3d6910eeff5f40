package com.talbevan.tank.common.net.async.statesync;

import static org.junit.Assert.assertEquals;

import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.talbevan.piratesfight.client.binary.CachedClientKryoFactory;
import com.talbevan.tank.client.net.async.KryoMessageSerializer;
import com.talbevan.tank.common.net.async.Writer;
import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;
import com.talbevan.tank.common.net.bean.game.LoadingRequest;
import com.talbevan.tank.common.net.bean.game.delta.ChatMessageInDTO;
import com.talbevan.tank.common.net.bean.game.delta.IntMessageDTO;
import com.talbevan.tank.common.net.kryo.AutoRemovable;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DeltaPacketTest {

    private final ProtocolVersion version = ProtocolVersion.versionFor(52);
    private final AutoRemovable kryo = new CachedClientKryoFactory(version).create();

    @Test
    public void deltaPacketComesBackInStepGroups() {
        final List<Object> sent = new ArrayList<Object>();
        RowBind bind = new RowBind(new ConfirmationManager(200), new KryoMessageSerializer(kryo), 500);
        bind.setWriter(new Writer() {
            public boolean isOpen() {
                return true;
            }

            public void write(Object object) {
                sent.add(object);
            }

            public void disconnect() {
            }

            public ProtocolVersion getProtocolVersion() {
                return version;
            }
        });
        IntMessageDTO state = new IntMessageDTO();
        state.setReceiverId(3);
        state.setValue(42);
        ChatMessageInDTO chat = new ChatMessageInDTO();
        chat.setReceiverId(4);
        chat.setLogin("tanker");
        chat.setText("hello");

        bind.start(7);
        bind.bind(null, chat, 6);
        bind.bind(null, state, 5);
        bind.flush();

        assertEquals(1, sent.size());
        DeltaResponse response = (DeltaResponse) new RowAssembler().read(new Input((byte[]) sent.get(0)), kryo.getKryo());
        assertEquals(0, response.getPacketIndex());
        assertEquals(7, response.getStep());
        assertEquals(2, response.getPairs().size());
        assertEquals(5, response.getPairs().get(0).getStepId());
        IntMessageDTO stateRead = (IntMessageDTO) response.getPairs().get(0).getMessages().get(0);
        assertEquals(3, stateRead.getReceiverId());
        assertEquals(42, stateRead.getValue());
        assertEquals(6, response.getPairs().get(1).getStepId());
        ChatMessageInDTO chatRead = (ChatMessageInDTO) response.getPairs().get(1).getMessages().get(0);
        assertEquals(4, chatRead.getReceiverId());
        assertEquals("tanker", chatRead.getLogin());
        assertEquals("hello", chatRead.getText());
    }

    @Test
    public void singleMessageIsOneKryoObjectAfterTheMarker() {
        LoadingRequest request = new LoadingRequest();
        Map<String, Integer> names = new HashMap<String, Integer>();
        names.put("CHAT_MSG", 4);
        request.setReceiverIdByName(names);
        Output output = new Output(1024);
        output.writeByte(RowAssembler.CUSTOM_MESSAGE);
        kryo.getKryo().writeClassAndObject(output, request);

        LoadingRequest read = (LoadingRequest) new RowAssembler().read(new Input(output.toBytes()), kryo.getKryo());
        assertEquals(request.getReceiverIdByName(), read.getReceiverIdByName());
    }
}

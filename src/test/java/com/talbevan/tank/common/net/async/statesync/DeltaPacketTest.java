/*
 * Tests the delta path from end to end. States or messages are bound into size-limited packets,
 * and a writer keeps each sent item in a list. Sent packets are read back with RowAssembler and
 * the shared Kryo, and a ConfirmationManager that confirms one packet index is checked against
 * what that packet carried. The first test goes from a SenderRoot to a ReceiverRoot by state name.
 * The other two confirm only the last of several packets and check that exactly its contents are
 * marked.
 */
package com.talbevan.tank.common.net.async.statesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esotericsoftware.kryo.io.Input;
import com.talbevan.piratesfight.client.binary.CachedClientKryoFactory;
import com.talbevan.tank.client.net.async.KryoMessageSerializer;
import com.talbevan.tank.common.net.async.Bind;
import com.talbevan.tank.common.net.async.TimeQuantor;
import com.talbevan.tank.common.net.async.Writer;
import com.talbevan.tank.common.net.async.builder.RowListBuilder;
import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.confirm.ConfirmedImpl;
import com.talbevan.tank.common.net.async.statesync.mapper.IntStateMapper;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.async.statesync.states.IntState;
import com.talbevan.tank.common.net.bean.game.BlackLabelDTO;
import com.talbevan.tank.common.net.bean.game.CompactAsyncResponse;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;
import com.talbevan.tank.common.net.bean.game.PacketConfirmationDTO;
import com.talbevan.tank.common.net.bean.game.delta.IntMessageDTO;
import com.talbevan.tank.common.net.kryo.AutoRemovable;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DeltaPacketTest {

    /**
     * The same version builds the Kryo and is reported by the writers, so bytes written and read
     * here agree.
     */
    private final ProtocolVersion version = ProtocolVersion.versionFor(52);
    /**
     * One instance both serializes in RowBind and decodes the sent bytes, so both sides use one
     * class registration.
     */
    private final AutoRemovable kryo = new CachedClientKryoFactory(version).create();
    /**
     * Read by the sender's TimeQuantor; the test sets it before each setValue, and the steps the
     * receivers later report show each state kept the step current at its change.
     */
    private int step;

    @Test
    public void changedStatesReachTheReceiversOfTheirNames() {
        SenderRoot senderRoot = new SenderRoot(1, new TimeQuantor() {
            public int getCurrentStep() {
                return step;
            }
        }, 0);
        IntState tutorStage = new IntState();
        IntState carrierState = new IntState();
        senderRoot.addState("TUTOR_STAGE", tutorStage, SendAnywayPolicy.INSTANCE, new IntStateMapper());
        senderRoot.addState("CARRIER_STATE", carrierState, SendAnywayPolicy.INSTANCE, new IntStateMapper());
        // Tutor stage changes at step 6 and carrier state at step 5, the reverse of their binding
        // order, so the assertion can show delivery sorted by step.
        step = 6;
        tutorStage.setValue(3);
        step = 5;
        carrierState.setValue(42);

        final List<Object> sent = new ArrayList<Object>();
        RowBind bind = bind(new ConfirmationManager(200), sent);
        DeltaGenerator generator = senderRoot.getGeneratorForGroup(null, version, "DELTA");
        generator.setBind(bind);
        // Opens the packet for step 7, the step the receiver later confirms.
        bind.start(7);
        generator.process(0L, 7, 0, false);
        // Both small int states fit in one 500-byte packet, hence exactly one sent entry.
        bind.flush();
        assertEquals(1, sent.size());

        ReceiverRoot receiverRoot = new ReceiverRoot();
        // Gives the receiver the sender's name-to-id table so each message reaches the receiver
        // registered under its state's name.
        receiverRoot.setNameTable(senderRoot.getStateIdByName());
        final List<String> received = new ArrayList<String>();
        // Each receiver records name=value@stepId, so content and delivery order show in one
        // string.
        for (final String name : new String[] {"TUTOR_STAGE", "CARRIER_STATE"}) {
            receiverRoot.register(name, new Receiver<IntMessageDTO>() {
                public void receive(int currentStep, int stepId, int messageId, IntMessageDTO message) {
                    received.add(name + "=" + message.getValue() + "@" + stepId);
                }

                public void reset(int messageId) {
                }
            });
        }
        // sent holds raw bytes here because RowBind writes through KryoMessageSerializer; reading
        // them with the same Kryo gives back the DeltaResponse.
        DeltaResponse response = (DeltaResponse) new RowAssembler().read(new Input((byte[]) sent.get(0)), kryo.getKryo());
        receiverRoot.processMessage(response);

        // Step groups come in ascending order, whatever order the states were bound in.
        assertEquals("[CARRIER_STATE=42@5, TUTOR_STAGE=3@6]", received.toString());
        // Processing the packet queues one confirmation naming the bind's step 7 and index 0, the
        // only packet sent for that step.
        List<PacketConfirmationDTO> confirmations = receiverRoot.getConfirmationsToSend();
        assertEquals(1, confirmations.size());
        assertEquals(7, confirmations.get(0).getConfirmedStep());
        assertEquals(0, confirmations.get(0).getPacketIndex());
    }

    @Test
    public void anAcknowledgedPacketConfirmsExactlyTheMessagesItCarried() {
        final List<Object> sent = new ArrayList<Object>();
        ConfirmationManager confirmations = new ConfirmationManager(200);
        RowBind bind = bind(confirmations, sent);
        bind.start(7);
        List<ConfirmedImpl> confirmed = new ArrayList<ConfirmedImpl>();
        // 200 int messages cannot fit one 500-byte packet, so the bind splits them. Each message
        // gets its own ConfirmedImpl, whose step shows whether it was confirmed.
        for (int i = 0; i < 200; i++) {
            IntMessageDTO message = new IntMessageDTO();
            message.setValue(i);
            confirmed.add(new ConfirmedImpl());
            bind.bind(confirmed.get(i), message);
        }
        bind.flush();
        assertTrue(sent.size() > 1);

        // only the last packet arrives
        confirmations.confirm(7, sent.size() - 1);
        // Packet indexes count from 0, as in the first test, so sent.size() - 1 names the last
        // packet; decoding it lists the values it carried.
        DeltaResponse last = (DeltaResponse) new RowAssembler().read(new Input((byte[]) sent.get(sent.size() - 1)), kryo.getKryo());
        List<Integer> carried = new ArrayList<Integer>();
        for (MessagesByStepContainer pair : last.getPairs()) {
            for (Object message : pair.getMessages()) {
                carried.add(((IntMessageDTO) message).getValue());
            }
        }
        // Message i must show step 7 exactly when the last packet carried it, so nothing from
        // earlier packets may be marked confirmed.
        for (int i = 0; i < 200; i++) {
            assertEquals("message " + i, carried.contains(i), confirmed.get(i).getStep() == 7);
        }
    }

    @Test
    public void anAcknowledgedResponseConfirmsExactlyTheDataItCarried() {
        final List<Object> sent = new ArrayList<Object>();
        ConfirmationManager confirmations = new ConfirmationManager(200);
        RowListBuilder<CompactAsyncResponse, BlackLabelDTO> builder = new RowListBuilder<CompactAsyncResponse, BlackLabelDTO>(BlackLabelDTO.class);
        // The limit is three times the builder's size estimate, small enough that ten labels spill
        // over several responses. The writer then receives CompactAsyncResponse objects rather
        // than bytes, which the later cast relies on.
        Bind<CompactAsyncResponse> bind = new Bind<CompactAsyncResponse>(builder.estimateSize(null) * 3, confirmations) {
            protected CompactAsyncResponse createResponse() {
                return new CompactAsyncResponse();
            }
        };
        bind.setResponseBuilder(builder);
        bind.setWriter(writer(sent));
        bind.start(7);
        List<ConfirmedImpl> confirmed = new ArrayList<ConfirmedImpl>();
        for (int i = 0; i < 10; i++) {
            BlackLabelDTO label = new BlackLabelDTO();
            // The byte step offset carries i so each label can be found in a response; 0 to 9 fit
            // a byte unchanged.
            label.setStepOffset((byte) i);
            confirmed.add(new ConfirmedImpl());
            bind.bind(confirmed.get(i), label);
        }
        bind.flush();
        assertTrue(sent.size() > 1);

        // only the last response arrives
        confirmations.confirm(7, sent.size() - 1);
        List<Integer> carried = new ArrayList<Integer>();
        for (Object label : ((CompactAsyncResponse) sent.get(sent.size() - 1)).getMessages()) {
            carried.add((int) ((BlackLabelDTO) label).getStepOffset());
        }
        // Same check as for packets: confirmed at step 7 if and only if the last response carried
        // the label.
        for (int i = 0; i < 10; i++) {
            assertEquals("label " + i, carried.contains(i), confirmed.get(i).getStep() == 7);
        }
    }

    /**
     * A bind of 500-byte packets whose writer keeps what is sent.
     */
    private RowBind bind(ConfirmationManager confirmations, final List<Object> sent) {
        // The shared kryo serializes here, so the tests can decode whatever this bind writes.
        RowBind bind = new RowBind(confirmations, new KryoMessageSerializer(kryo), 500);
        bind.setWriter(writer(sent));
        return bind;
    }

    /**
     * A writer that keeps what is sent.
     */
    private Writer writer(final List<Object> sent) {
        return new Writer() {
            public boolean isOpen() {
                return true;
            }

            public void write(Object object) {
                sent.add(object);
            }

            public void disconnect() {
            }

            // Reports the version the shared Kryo was built for.
            public ProtocolVersion getProtocolVersion() {
                return version;
            }
        };
    }
}

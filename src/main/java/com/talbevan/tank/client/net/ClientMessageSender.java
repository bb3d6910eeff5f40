/*
 * Builds the client side of the async send/receive pipeline on top of the compound sender. The
 * owner first supplies the confirmation manager, the receiver root and two time offsets through
 * setters, then calls init(). init() wires confirmation and ping handling into the receiver root.
 * It then registers generators for confirmations, pings, shots, movement, soldiers and the two
 * sender-root groups before the base initialisation. senderInit() hands the sender root to a
 * listener ahead of all this.
 */
package com.talbevan.tank.client.net;

import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.net.async.SenderInitListener;
import com.talbevan.tank.client.net.async.generator.MoveControlGenerator;
import com.talbevan.tank.client.net.async.generator.PingGenerator;
import com.talbevan.tank.client.net.async.generator.ShotControlGenerator;
import com.talbevan.tank.client.processors.ClientPingReceiver;
import com.talbevan.tank.common.net.async.AsyncCompoundSender;
import com.talbevan.tank.common.net.async.LinearDescSendingPolicy;
import com.talbevan.tank.common.net.async.Writer;
import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.statesync.ConfirmationGenerator;
import com.talbevan.tank.common.net.async.statesync.ConfirmationReceiver;
import com.talbevan.tank.common.net.async.statesync.MessageSerializer;
import com.talbevan.tank.common.net.async.statesync.ReceiverRoot;
import com.talbevan.tank.common.net.async.statesync.RowBind;
import com.talbevan.tank.common.net.async.statesync.SenderRoot;
import com.talbevan.tank.common.net.bean.game.PacketConfirmationDTO;
import com.talbevan.tank.common.net.bean.game.PingInDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public class ClientMessageSender extends AsyncCompoundSender {
	private ConfirmationManager confirmationManager;
	private ReceiverRoot receiverRoot;
	private MessageSerializer serializer;
	private TankNetwork tankNetwork;
	private long clientTimeOffset;
	private long serverTimeOffset;

	private SenderRoot senderRoot;

	private SenderInitListener senderInitListener;

	public ClientMessageSender(ProtocolVersion version, TankNetwork tankNetwork, MessageSerializer serializer, SenderRoot senderRoot, SenderInitListener senderInitListener) {
		super(version, tankNetwork, 0, new LinearDescSendingPolicy(Integer.MAX_VALUE));
		this.tankNetwork = tankNetwork;
		this.serializer = serializer;
		this.senderRoot = senderRoot;
		this.senderInitListener = senderInitListener;
	}

	public SenderRoot getSenderRoot() {
		return senderRoot;
	}

	@Override
	public void init() {
		// Every setter must be called before this point, because the bind, the receivers and the
		// ping objects take their values here. The two long offsets are copied as values, so
		// setting them after init() changes nothing that is already built.
		setBind(new RowBind(confirmationManager, serializer, 500));
		receiverRoot.register(PacketConfirmationDTO.class, new ConfirmationReceiver(confirmationManager));
		addGenerator(new ConfirmationGenerator(receiverRoot));
		addGenerator(new PingGenerator(clientTimeOffset));
		receiverRoot.register(PingInDTO.class, new ClientPingReceiver(clientTimeOffset, serverTimeOffset, tankNetwork.getTimeSynchronizer(),
			tankNetwork.getPingCounter()));
		receiverRoot.addFilter(tankNetwork.getTimer());
		// The activity must already have its own tank; a null tank fails at getSoldierManager().
		ClientTank tank = tankNetwork.getTankActivity3D().getMyTank();
		addGenerator(new ShotControlGenerator(tank));
		addGenerator(new MoveControlGenerator(tankNetwork.getTankActivity3D().getMover()));
		addGenerator(tank.getSoldierManager());
		addGenerator(senderRoot.getGeneratorForGroup(null, version, "DELTA"));
		addGenerator(senderRoot.getHolderGeneratorForGroup(null, version, "HOLDER"));
		// The base initialisation runs last, after every generator is in place.
		super.init();
	}

	/**
	 * The network calls this before loading, so the listener can fill the sender root whose state
	 * ids go into the loading request.
	 */
	public void senderInit() {
		senderInitListener.onInit(senderRoot);
	}

	public void setClientTimeOffset(long clientTimeOffset) {
		this.clientTimeOffset = clientTimeOffset;
	}

	public void setConfirmationManager(ConfirmationManager confirmationManager) {
		this.confirmationManager = confirmationManager;
	}

	public void setReceiverRoot(ReceiverRoot receiverRoot) {
		this.receiverRoot = receiverRoot;
	}

	public void setServerTimeOffset(long serverTimeOffset) {
		this.serverTimeOffset = serverTimeOffset;
	}

	@Override
	protected int writeMessages(Writer writer) {
		return super.writeMessages(writer);
	}
}

/*
 * Sends queued requests to one server as UDP datagrams and passes decoded incoming datagrams to
 * listeners registered per response class. addRequest queues work and wakes the sender thread;
 * start opens a socket and runs one sender and one receiver thread; stop clears the shared alive
 * flag, wakes the sender and closes the socket. Each outgoing datagram holds the protocol version
 * code, the Kryo-written session id, then either raw bytes or a -1 marker and a Kryo
 * class-and-object value. Incoming datagrams must begin with the same version code and are decoded
 * by a RowAssembler. The sender uses kryoOut and the receiver uses kryoIn, and each thread
 * releases its own holder when it exits.
 */
package com.talbevan.piratesfight.client.binary;

import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.np.client.udp.UDPClientConfig;
import com.obvovia.serialize.ParserInitializeException;
import com.talbevan.tank.common.net.async.statesync.RowAssembler;
import com.talbevan.tank.common.net.kryo.AutoRemovable;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KryoMarshaledUDPClient {
    private static final Logger LOGGER = Logger.getLogger(KryoMarshaledUDPClient.class.getName());

    /**
     * The receiver looks up listeners by the exact runtime class of the decoded value, so a
     * listener registered for a supertype is not called for its subclasses.
     */
    private Map<Class, ResponseListener> responseListenerMap = new HashMap<>();

    /**
     * FIFO queue shared by callers and the sender thread; its monitor guards it and also carries
     * the wait/notify signal that wakes the sender.
     */
    private final List<Request> requests = new ArrayList<Request>();
    private DatagramSocket datagramSocket;

    private NPErrorListener errorListener;

    private String sessionId;


    /**
     * Both thread loops check this flag; stop clears it, and so does the receiver on any
     * exception.
     */
    private boolean alive = true;

    /**
     * A UDP payload can't exceed 65535 bytes, so this buffer holds any datagram in full.
     */
    private byte[] inBuffer = new byte[65536];
    private DatagramPacket inDatagramPacket = new DatagramPacket(inBuffer, inBuffer.length);

    private Thread senderThread;
    private Thread receiverThread;
    private Output output = new Output(65536);
    private RowAssembler assembler = new RowAssembler();

    protected DatagramPacket outDatagramPacket;
    private ProtocolVersion version;
    private AutoRemovable kryoIn;
    private AutoRemovable kryoOut;

    /**
     * Resolves the server host once and takes two Kryo holders, one for each thread; no socket is
     * opened until start.
     */
    public KryoMarshaledUDPClient(UDPClientConfig config, ProtocolVersion version) throws UnknownHostException {
        outDatagramPacket = new DatagramPacket(new byte[65536], 65536, InetAddress.getByName(config.getServerHost()),
                config.getServerPort());
        this.version = version;
        kryoIn = CachedClientKryoFactory.getInstance().create();
        kryoOut = CachedClientKryoFactory.getInstance().create();
    }

    /**
     * Unconnected socket on an ephemeral port; the destination of every send comes from
     * outDatagramPacket.
     */
    private void startSocket() throws SocketException {
        LOGGER.info("SKAR Start DatagramSocket");
        datagramSocket = new DatagramSocket();
    }

    /**
     * notifyAll lets the sender start draining at once instead of waiting out its one-second
     * timeout.
     */
    public void addRequest(Request request) {
        synchronized (requests) {
            requests.add(request);
            requests.notifyAll();
        }
    }

    /**
     * A null listener is ignored, and registering a class again replaces its listener; responses
     * of a class with no listener are dropped.
     */
    public <CT>  void initializeClass(Class<CT> clazz, ResponseListener<CT> listener) throws ParserInitializeException {
        if (listener != null) {
            responseListenerMap.put(clazz, listener);
        }
    }


    public void setErrorListener(NPErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void start() throws SocketException {
        // Calling start again while the earlier threads still run blocks here, because they only
        // exit once alive is false, so stop must come first.
        if (senderThread != null) {
            // Threads from an earlier run release their Kryo instances on exit, so wait for them
            // and take fresh ones.
            joinQuietly(senderThread);
            joinQuietly(receiverThread);
            kryoIn = CachedClientKryoFactory.getInstance().create();
            kryoOut = CachedClientKryoFactory.getInstance().create();
        }
        // Reset before the threads start, otherwise a restart after stop would see false and exit
        // at once.
        alive = true;
        startSocket();
        senderThread = new Thread(new SendRunnable());
        receiverThread = new Thread(new ReceiveRunnable());
        senderThread.start();
        receiverThread.start();
    }

    private static void joinQuietly(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of discarding it; start still goes on to open a
            // new socket.
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        alive = false;
        synchronized (requests) {
            // Wakes the sender from its timed wait so it sees alive as false without waiting up to
            // a second.
            requests.notifyAll();
        }
        if (datagramSocket != null) {
            datagramSocket.disconnect();
            // Closing the socket makes the receiver's blocking receive throw, which ends its loop.
            datagramSocket.close();
        }
    }

    private class SendRunnable implements Runnable {
        @Override
        public void run() {
            try {
                while (alive) {
                    synchronized (requests) {
                        try {
                            // The timed wait re-checks alive at least once a second; a request
                            // added while no one waits is still sent within that second.
                            requests.wait(1000);
                        } catch (InterruptedException e) {
                            // do nothing
                        }
                    }
                    // Drains every queued request before waiting again, and stops early once stop
                    // clears alive.
                    while (alive && !requests.isEmpty()) {
                        Request request;
                        synchronized (requests) {
                            request = requests.remove(0);
                        }
                        // Output and its buffer are reused for every request, so clear resets the
                        // position before each datagram.
                        output.clear();
                        output.writeInt(version.getCode());
                        // sessionId may still be null before setSessionId is called; Kryo then
                        // writes its null marker.
                        kryoOut.getKryo().writeClassAndObject(output, sessionId);

                        // A byte[] value is copied as-is straight after the session id with no
                        // marker; any other value gets a -1 byte before its Kryo encoding.
                        if (request.getValue().getClass() == byte[].class) {
                            output.write((byte[]) request.getValue());
                        } else {
                            output.writeByte(-1);
                            kryoOut.getKryo().writeClassAndObject(output, request.getValue());
                        }

                        // Sends only bytes 0 to position of the shared buffer, that is, the
                        // message just written.
                        outDatagramPacket.setData(output.getBuffer(), 0, output.position());
                        try {
                            datagramSocket.send(outDatagramPacket);
                        } catch (IOException e) {
                            // A failed send is reported with error code 2 and logged, and the loop
                            // goes on to the next request.
                            errorListener.onError(new NPError(2, "Can't send udp package."));
                            LOGGER.log(Level.SEVERE, "Error on send udp package!!!", e);
                        }
                    }


                }
            } finally {
                kryoOut.release();
                try {
                    datagramSocket.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private class ReceiveRunnable implements Runnable {
        @Override
        public void run() {
            try {
                while (alive) {
                    try {

                        // receive shrinks the packet length to the last datagram's size, so it is
                        // reset each time; otherwise later, longer datagrams would be cut short.
                        inDatagramPacket.setLength(inBuffer.length);
                        datagramSocket.receive(inDatagramPacket);
                        Input input = new Input(inDatagramPacket.getData(), 0, inDatagramPacket.getLength());

                        int version = input.readInt();
                        // A mismatched version throws, which the catch below turns into the end of
                        // the receiver loop.
                        if (version != KryoMarshaledUDPClient.this.version.getCode()) {
                            throw new RuntimeException("Unsupported incoming protocol version " + version + "! Must be " +
                                KryoMarshaledUDPClient.this.version.getCode());
                        }

                        // A null result from the assembler dispatches nothing.
                        Object value = assembler.read(input, kryoIn.getKryo());
                        if (value != null) {
                            ResponseListener listener = responseListenerMap.get(value.getClass());
                            if (listener != null) {
                                listener.onResponse(value);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure ends the receiver, including the SocketException that stop
                        // causes by closing the socket; the error is logged only while the socket
                        // is open, so a normal shutdown stays silent.
                        alive = false;
                        if (!datagramSocket.isClosed()) {
                             com.talbevan.piratesfight.client.logger.Logger.error("KryoMarshaledUDPClient", e);
                        }
                    }
                }
            } finally {
                kryoIn.release();
            }
        }
    }
}

/*
 * Sends requests to one server as UDP datagrams and passes replies to listeners registered per
 * class. addRequest queues a request. A sender thread serializes it with the ParserManager, lets
 * the PackageBufferedBuilder split the bytes into fragments, and sends each fragment after the
 * serialized authorization request and a fragment header. A receiver thread blocks on the same
 * socket, feeds each datagram to the PackageBufferedBuilder and calls the listener for the class
 * of any object it returns. Call setParserManager and setAuthorizationRequest before start, since
 * both threads use them. requestTime is shared by both threads and drives a timeout error when
 * nothing arrives after a send.
 */
package com.obvovia.np.client.udp;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.np.client.util.LogSender;
import com.obvovia.serialize.AuthorizationRequest;
import com.obvovia.serialize.ParserInitializeException;
import com.obvovia.serialize.ParserManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("WeakerAccess")
public class UDPClient {
    private static final Logger LOGGER = Logger.getLogger(UDPClient.class.getName());
    protected DatagramPacket outDatagramPacket;
    private AuthorizationRequest authorizationRequest;
    private DatagramSocket datagramSocket;
    private NPErrorListener errorListener;
    private LogSender logSender;
    private Map<Class, ResponseListener> responseListenerMap = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private ParserManager parserManager;
    private long requestTime;
    private boolean run = true;
    private boolean alive = true;
    private Thread senderThread;
    private Thread receiverThread;
    private byte[] inBuffer = new byte[65536];
    private DatagramPacket inDatagramPacket = new DatagramPacket(inBuffer, inBuffer.length);
    private byte[] outBuffer = new byte[65536];
    private AtomicLong requestPackageCounter = new AtomicLong();
    private ByteArrayOutputStream sendByteArrayOutputStream = new ByteArrayOutputStream();
    private DataOutputStream sendDataOutputStream = new DataOutputStream(sendByteArrayOutputStream);
    private ByteArrayOutputStream bodyByteArrayOutputStream = new ByteArrayOutputStream();
    private DataOutputStream bodyDataOutputStream = new DataOutputStream(bodyByteArrayOutputStream);
    private UDPClientConfig config;
    private PackageBufferedBuilder packageBufferedBuilder;

    /**
     * Resolves the server host once here, so a failed name lookup surfaces as UnknownHostException
     * at construction; the fragment size comes from the config.
     */
    public UDPClient(UDPClientConfig config) throws UnknownHostException {
        this.config = config;
        packageBufferedBuilder = new PackageBufferedBuilder();
        packageBufferedBuilder.setPackageLength(config.getUdpPackageLength());
        outDatagramPacket = new DatagramPacket(outBuffer, outBuffer.length, InetAddress.getByName(config.getServerHost()), config.getServerPort());
    }

    /**
     * Writes one datagram: the serialized authorization request, then a 22-byte header (short 1,
     * long package counter, int fragment count, int fragment index, int payload length), then the
     * payload. For a 100-byte payload the datagram is the auth bytes plus 122 bytes. The send
     * streams are shared fields, so only the sender thread calls this.
     */
    private void send(long packageCounter, int numPackages, int index, byte[] payload) throws IOException {
        // write auth info
        sendByteArrayOutputStream.reset();
        try {
            parserManager.write(authorizationRequest.getClass(), sendDataOutputStream, authorizationRequest);
        } catch (IOException e) {
            // A failed auth write reopens the socket and logs, but the header and payload are
            // still written and sent.
            startSocket();
            LOGGER.log(Level.SEVERE, "", e);
        } catch (InvocationTargetException e) {
            LOGGER.log(Level.SEVERE, "", e);
        } catch (IllegalAccessException e) {
            LOGGER.log(Level.SEVERE, "", e);
        }

        int payloadLen = payload.length;

        // write packet offsets info
        sendDataOutputStream.writeShort(1);
        sendDataOutputStream.writeLong(packageCounter);
        sendDataOutputStream.writeInt(numPackages);
        sendDataOutputStream.writeInt(index);
        sendDataOutputStream.writeInt(payloadLen);

        sendDataOutputStream.write(payload, 0, payload.length);

        byte[] bytes = sendByteArrayOutputStream.toByteArray();
        if (bytes.length < payloadLen) {
            String msg = "bytes.length=" + bytes.length + " but bytesCount=" + payloadLen + " packageId=" + packageCounter + " subPackageCount=" + numPackages + " subPackageNum=" + index;
            LOGGER.log(Level.SEVERE, msg);
            if (logSender != null) {
                logSender.log(msg);
            }
        }

        // setData replaces the packet's buffer with this call's bytes, so the outBuffer given in
        // the constructor is not used after the first send.
        outDatagramPacket.setData(bytes);
        outDatagramPacket.setLength(bytes.length);

        datagramSocket.send(outDatagramPacket);

        // Records only the first send since the last reset; the receiver sets it back to 0 when
        // any datagram arrives, and the sender reports error 3 once it is older than the read
        // timeout.
        if (requestTime == 0) {
            requestTime = System.currentTimeMillis();
        }
    }

    /**
     * Opens a socket on an ephemeral local port; the destination comes from outDatagramPacket.
     * Clearing requestTime stops sends made on an earlier socket from counting toward the timeout.
     */
    private void startSocket() throws SocketException {
        LOGGER.info("SKAR Start DatagramSocket");
        datagramSocket = new DatagramSocket();
        requestTime = 0;
    }

    /**
     * Appends under the list's lock and wakes the sender thread, which otherwise polls once a
     * second.
     */
    public void addRequest(Request request) {
        synchronized (requests) {
            requests.add(request);
            requests.notifyAll();
        }
    }

    /**
     * Requires setParserManager first. The listener is stored under the exact class, so a reply is
     * dispatched only when its runtime class equals requestClass. A null listener registers the
     * class for parsing without dispatch, and a second call replaces the earlier listener.
     */
    public <CT> void initializeClass(Class<CT> requestClass, ResponseListener<CT> responseListener) throws ParserInitializeException {
        if (parserManager == null) {
            throw new ParserInitializeException("parserManager is null!!! You must set ParserManager to TCPClient.");
        }

        parserManager.initializeClass(requestClass);

        if (responseListener != null) {
            responseListenerMap.put(requestClass, responseListener);
        }
    }

    public void setAuthorizationRequest(AuthorizationRequest authorizationRequest) {
        this.authorizationRequest = authorizationRequest;
    }

    public void setErrorListener(NPErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setLogSender(LogSender logSender) {
        this.logSender = logSender;
    }

    /**
     * Shares the same manager with the fragment builder, so one manager serves both outgoing and
     * incoming data.
     */
    public void setParserManager(ParserManager parserManager) {
        this.parserManager = parserManager;
        this.packageBufferedBuilder.setParserManager(parserManager);
    }

    /**
     * The socket must exist before either thread starts, since both use it right away.
     */
    public void start() throws SocketException {
        alive = true;

        startSocket();

        senderThread = new Thread(new SendRunnable());
        receiverThread = new Thread(new ReceiveRunnable());

        senderThread.start();
        receiverThread.start();
    }

    /**
     * Closing the socket makes a blocked receive throw, which lets the receive loop see that alive
     * is false; the sender exits within its one-second wait.
     */
    public void stop() {
        alive = false;
        datagramSocket.disconnect();
        datagramSocket.close();
    }

    private class SendRunnable implements Runnable {
        @Override
        public void run() {
            // Waits up to one second for the notify from addRequest, then drains the queue; the
            // timeout lets the loop notice when alive turns false.
            while (alive) {
                synchronized (requests) {
                    try {
                        requests.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (alive && !requests.isEmpty()) {
                    Request request;
                    synchronized (requests) {
                        request = requests.remove(0);
                    }
                    Object requestObject = request.getValue();

                    bodyByteArrayOutputStream.reset();

                    try {
                        parserManager.write(request.getRequestClass(), bodyDataOutputStream, requestObject);
                    } catch (IOException e) {
                        LOGGER.log(Level.SEVERE, "", e);
                    } catch (InvocationTargetException e) {
                        LOGGER.log(Level.SEVERE, "", e);
                    } catch (IllegalAccessException e) {
                        LOGGER.log(Level.SEVERE, "", e);
                    }

                    // A null result sends the whole body as one fragment with count 1 and index 0.
                    ByteBuffer[] packages = packageBufferedBuilder.breakBytes(bodyByteArrayOutputStream);

                    try {
                        if (packages != null) {
                            int numPackages = packages.length;
                            // All fragments of one request share one counter value: counter 7
                            // split into 3 fragments is sent as (7,3,0), (7,3,1), (7,3,2).
                            long packageCounter = requestPackageCounter.incrementAndGet();
                            for (int i = 0; i < numPackages; i++) {
                                ByteBuffer buffer = packages[i];
                                byte[] payload = buffer.array();
                                send(packageCounter, numPackages, i, payload);
                            }
                        } else {
                            long packageCounter = requestPackageCounter.incrementAndGet();
                            send(packageCounter, 1, 0, bodyByteArrayOutputStream.toByteArray());
                        }
                    } catch (IOException e) {
                        // Error code 2 reports a failed send; the loop carries on with the next
                        // request.
                        errorListener.onError(new NPError(2, "Can't send udp package."));
                        LOGGER.log(Level.SEVERE, "Error on send udp package!!!", e);
                    }

                    // Checked after each request: if requestTime is set and no datagram has
                    // arrived for more than udpReadTimeout ms, error 3 is reported, and again
                    // after each later request until a reply arrives.
                    if (requestTime > 0 && System.currentTimeMillis() - requestTime > config.getUdpReadTimeout()) {
                        errorListener.onError(new NPError(3, "Can't send udp package."));
                    }
                }
            }
        }
    }

    private class ReceiveRunnable implements Runnable {
        @Override
        public void run() {

            while (alive) {
                try {
                    // receive shrinks the packet length to the last datagram's size, so it is set
                    // back to the full 65536-byte buffer first; otherwise the next, longer
                    // datagram would be cut short.
                    inDatagramPacket.setLength(inBuffer.length);
                    datagramSocket.receive(inDatagramPacket);

                    byte[] bytes = inDatagramPacket.getData();

                    // Wraps the whole backing array; the received length is not passed on, so
                    // bytes beyond it may be left over from earlier, longer datagrams.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                    Object obj = packageBufferedBuilder.handle(byteBuffer);

                    if (obj != null) {
                        Class<?> keyClass = obj.getClass();

                        // Lookup is by exact runtime class; objects of an unregistered class are
                        // dropped without notice.
                        ResponseListener listener = responseListenerMap.get(keyClass);
                        if (listener != null) {
                            listener.onResponse(obj);
                        }
                    }

                    // Any received datagram, even one that yields no object, clears the timeout
                    // clock.
                    requestTime = 0;
                } catch (IOException e) {
                    // Any I/O failure, including the one caused by stop closing the socket, opens
                    // a new socket before the loop continues.
                    try {
                        startSocket();
                    } catch (SocketException socketException) {
                        LOGGER.log(Level.SEVERE, "", e);
                    }
                    LOGGER.log(Level.SEVERE, "", e);
                } catch (InstantiationException e) {
                    LOGGER.log(Level.SEVERE, "", e);
                } catch (IllegalAccessException e) {
                    LOGGER.log(Level.SEVERE, "", e);
                } catch (InvocationTargetException e) {
                    LOGGER.log(Level.SEVERE, "", e);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "", e);
                }
            }
        }
    }
}

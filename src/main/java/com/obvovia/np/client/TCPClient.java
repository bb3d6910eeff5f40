/*
 * Keeps a TCP connection to a configured host and port and moves objects over it with two daemon
 * threads. A writer drains a shared request queue and serializes each entry through the parser
 * manager; a reader decodes incoming objects and hands each one to the listener registered for its
 * class. A parser manager must exist before classes are registered, and the authorization request
 * must be set before connect, because each new connection sends it first. The requests list is
 * both the queue and the lock, so enqueueing, writing from the queue and reconnecting exclude each
 * other.
 */
package com.obvovia.np.client;

import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.serialize.AuthorizationRequest;
import com.obvovia.serialize.AuthorizationResponse;
import com.obvovia.serialize.IParserManager;
import com.obvovia.serialize.MarshalingConfig;
import com.obvovia.serialize.ParserInitializeException;
import com.obvovia.serialize.ParserManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class TCPClient {
	private static final Logger LOGGER = Logger.getLogger(TCPClient.class.getName());

	// Sent by onConnect on every new connection; if it is still null at connect, getClass throws.
	private AuthorizationRequest authorizationRequest;
	private NPClientConfig config;
	private DataInputStream dataInputStream;
	private DataOutputStream dataOutputStream;
	private NPErrorListener errorListener;
	private NetExceptionHandler exceptionHandler;
	private Thread readThread;
	private Socket socket;
	// Time in milliseconds at which the writer thread began its latest send.
	long start;
	private IParserManager parserManager;
	private Thread writeThread;

	/**
	 * key - Class Object in message
	 */
	private Map<Class, ResponseListener> responseListenerMap = new HashMap<Class, ResponseListener>();
	// True while one thread runs the reconnect loop, so the reader and writer don't both reconnect
	// after failing on the same socket.
	private AtomicBoolean reconnectionStarted = new AtomicBoolean();
	private boolean active = true;

	// Pending outbound requests in FIFO order, and also the monitor for the writer's wait/notify.
	private final List<Request> requests = new LinkedList<Request>();

	public TCPClient(NPClientConfig config) {
		this.config = config;
	}

	// New Thread objects are built on each start because a Java thread can be started only once;
	// daemon status lets the JVM exit without a disconnect.
	private void createThreads() {
		this.writeThread = new Thread(new RequestRunnable());
		this.readThread = new Thread(new ResponseRunnable());

		this.writeThread.setPriority(this.config.getThreadPriority());
		this.readThread.setPriority(this.config.getThreadPriority());
		this.writeThread.setDaemon(true);
		this.readThread.setDaemon(true);
	}

	// Writes on the calling thread, bypassing the queue, so the authorization goes out on a new
	// socket before any queued request.
	private void onConnect() throws IOException, InvocationTargetException, IllegalAccessException {
		Request authRQ = new Request();
		authRQ.setRequestClass(this.authorizationRequest.getClass());
		authRQ.setValue(this.authorizationRequest);
		LOGGER.info("send authorization: " + this.authorizationRequest);
		send(authRQ);
	}

	// Blocks until the parser manager has decoded one whole object; a subclass of a registered
	// type finds no listener.
	private void read() throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException {
		@SuppressWarnings("unchecked")
		Object object = this.parserManager.readStream(this.dataInputStream);
		ResponseListener responseListener = this.responseListenerMap.get(object.getClass());
		if (responseListener != null) {
			responseListener.onResponse(object);
		}
	}

	// Only the caller that wins the compare-and-set runs the retry loop; a concurrent caller
	// sleeps one second and returns to its own loop. A false answer from the error listener stops
	// the client, and a failed attempt is retried after the configured reconnection period.
	private void reconnect(int errorCode) {
		if (this.reconnectionStarted.compareAndSet(false, true)) {
			while (true) {
				if (active) {
					try {
						boolean allow;
						// Holding the queue lock keeps the writer from sending while the socket is
						// closed and replaced.
						synchronized (this.requests) {
							if (this.errorListener != null) {
								int code = errorCode;
								// The writer calls reconnect(0), so the listener sees code 1 for
								// write failures, the same as for reader I/O errors.
								if (errorCode == 0) {
									code = 1;
								}
								allow = this.errorListener.onError(new NPError(code, "Connection error!"));
							} else {
								allow = true;
							}
							if (!allow) {
								this.active = false;
								break;
							}
							if (!this.socket.isClosed()) {
								try {
									this.socket.close();
								} catch (Exception e) {
									LOGGER.log(Level.SEVERE, "", e);
								}
							}
							connect(this.config.getHost(), this.config.getPort());
							break;
						}
					} catch (Exception e2) {
						// Any failure in the attempt, including an exception from the error
						// listener, lands here and the loop tries again.
						LOGGER.log(Level.SEVERE, "can't connect to " + this.config.getHost() + ":" + this.config.getPort());
						sleep(this.config.getReconnectionPeriod());
					}
				} else {
					break;
				}
			}
			// Reset even when retrying was refused, so a later error can start a new round.
			this.reconnectionStarted.set(false);
		} else {
			// Lets the losing thread back off instead of retrying the broken socket while the
			// other thread reconnects.
			sleep(1000);
		}
	}

	// Serializes with the request's declared class rather than the value's runtime class, then
	// flushes so the buffered bytes leave at once.
	private void send(Request request) throws InvocationTargetException, IOException, IllegalAccessException {
		this.parserManager.write(request.getRequestClass(), this.dataOutputStream, request.getValue());
		this.dataOutputStream.flush();
	}

	// Interruption is logged and swallowed, so the caller continues early with its interrupt flag
	// cleared.
	private void sleep(long timeout) {
		try {
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			LOGGER.log(Level.WARNING, "", e);
		}
	}

	// Wakes the writer, which otherwise only rechecks the queue once per second.
	public void addRequest(Request requestobject) {
		synchronized (this.requests) {
			this.requests.add(requestobject);
			this.requests.notifyAll();
		}
	}

	// Opens the socket and sends authorization on the caller's thread, so connection errors reach
	// the caller before any thread is started.
	public void connect() throws InvocationTargetException, IOException, IllegalAccessException {
		connect(this.config.getHost(), this.config.getPort());
		start();
	}

	// Clears active first, then discards queued requests unsent. After input shutdown, a pending
	// read returns end of stream, and because active is already false the reader's reconnect call
	// exits at once and its loop ends.
	public void disconnect() {
		this.active = false;
		synchronized (this.requests) {
			this.requests.clear();
			this.requests.notifyAll();
		}
		if (this.socket != null) {
			try {
				if (!this.socket.isInputShutdown()) {
					this.socket.shutdownInput();
				}
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "", e);
			}
			try {
				if (!this.socket.isOutputShutdown()) {
					this.socket.shutdownOutput();
				}
			} catch (IOException e2) {
				LOGGER.log(Level.SEVERE, "", e2);
			}
			try {
				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException e3) {
				LOGGER.log(Level.SEVERE, "", e3);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (this.socket != null && !this.socket.isClosed()) {
			try {
				this.socket.close();
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "can't close old socket ", e);
			}
		}
	}

	// Builds a default parser manager only when none was injected, and registers both
	// authorization classes so the handshake can be encoded and decoded.
	public void initialize() throws InvocationTargetException, IllegalAccessException, InstantiationException {
		if (this.parserManager == null) {
			this.parserManager = new ParserManager(new MarshalingConfig());
			this.parserManager.initialize();
			this.parserManager.initializeClass(AuthorizationRequest.class);
			this.parserManager.initializeClass(AuthorizationResponse.class);
		}
	}

	// A null listener registers the class for serialization only; a second call for the same class
	// replaces its listener.
	public <CT> void initializeClass(Class<CT> classType, ResponseListener<CT> responseListener) throws ParserInitializeException {
		if (this.parserManager == null) {
			throw new ParserInitializeException("parserManager is null!!! You must set ParserManager to TCPClient.");
		}
		this.parserManager.initializeClass(classType);
		if (responseListener != null) {
			this.responseListenerMap.put(classType, responseListener);
		}
	}

	protected void readThreadFinish() {
		this.parserManager.readThreadFinish();
	}

	// Registers the expected response class with its listener; this needs a parser manager to be
	// set already.
	public <ART extends AuthorizationResponse> void setAuthorizationRequest(AuthorizationRequest authorizationRequest, Class<ART> classType, ResponseListener<ART> responseListener) throws ParserInitializeException {
		this.authorizationRequest = authorizationRequest;
		initializeClass(classType, responseListener);
	}

	public void setErrorListener(NPErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setExceptionHandler(NetExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void setParserManager(IParserManager parserManager) {
		this.parserManager = parserManager;
	}

	// Resets active, so a stopped client can run again with new threads.
	protected void start() throws InvocationTargetException, IOException, IllegalAccessException {
		this.active = true;
		createThreads();
		startThreads();
	}

	// Throws if createThreads has not run, or if these threads were already started.
	public void startThreads() {
		this.writeThread.start();
		this.readThread.start();
	}

	protected void writeThreadFinish() {
		this.parserManager.writeThreadFinish();
	}

	// Closes any open socket, then connects within the configured connect timeout. When soTimeout
	// is above zero, a read with no data for that long throws, which the reader handles as an I/O
	// error and reconnects.
	private void connect(String host, int port) throws IOException, InvocationTargetException, IllegalAccessException {
		if (this.socket != null && !this.socket.isClosed()) {
			try {
				this.socket.close();
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "can't close old socket ", e);
			}
		}
		LOGGER.info("Try connect " + host + ":" + port + " soTimeout=" + this.config.getSoTimeout());
		this.socket = new Socket();
		this.socket.connect(new InetSocketAddress(host, port), this.config.getSocketConnectTimeout());
		LOGGER.info("Connected " + host + ":" + port + " localPort=" + this.socket.getLocalPort());
		this.socket.setSoTimeout(this.config.getSoTimeout());
		this.socket.setTcpNoDelay(true);
		// Streams are rebuilt for each socket, since the old ones belong to the closed socket.
		this.dataOutputStream = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream(), this.config.getWriteBufferSize()));
		this.dataInputStream = new DataInputStream(new BufferedInputStream(this.socket.getInputStream(), this.config.getReadBufferSize()));
		onConnect();
	}

	// If a send throws IOException, the request goes back to the tail of the queue and
	// reconnect(0) runs, so it is retried after the other pending requests. Reflection errors log
	// the request and drop it.
	private class RequestRunnable implements Runnable {
		private RequestRunnable() {
		}

		@Override
		public void run() {
			Request obj;
			try {
				while (TCPClient.this.active) {
					// The one-second timeout lets the loop recheck active even when nothing
					// notifies.
					synchronized (TCPClient.this.requests) {
						TCPClient.this.requests.wait(1000);
					}
					while (TCPClient.this.active && !TCPClient.this.requests.isEmpty()) {
						synchronized (TCPClient.this.requests) {
							// Checked again under the lock because the loop condition reads the
							// list without it.
							if (TCPClient.this.requests.isEmpty()) {
								continue;
							}
							obj = TCPClient.this.requests.remove(0);
						}
						try {
							TCPClient.this.start = System.currentTimeMillis();
							// Sending under the lock keeps reconnect from swapping the socket
							// during a write; addRequest callers block until the write ends.
							synchronized (TCPClient.this.requests) {
								TCPClient.this.send(obj);
							}
						} catch (IOException ex) {
							if (obj != null) {
								TCPClient.this.addRequest(obj);
							}
							TCPClient.LOGGER.log(Level.SEVERE, "", ex);
							TCPClient.this.reconnect(0);
						} catch (IllegalAccessException e4) {
							TCPClient.LOGGER.log(Level.SEVERE, "", e4);
						} catch (InvocationTargetException e5) {
							TCPClient.LOGGER.log(Level.SEVERE, "", e5);
						}
					}
				}
			} catch (InterruptedException ie) {
				TCPClient.LOGGER.log(Level.SEVERE, "Loop interrupted", ie);
			} finally {
				TCPClient.this.writeThreadFinish();
			}
		}
	}

	// On end of stream the reader reconnects with code 4, and on other I/O errors with code 1.
	// Reflection errors are logged and reading continues; any other exception stops the client and
	// is passed to the exception handler.
	private class ResponseRunnable implements Runnable {
		private ResponseRunnable() {
		}

		@Override
		public void run() {
			try {
				while (TCPClient.this.active) {
					// Logged with the current socket's hash on an error, to show whether the
					// socket was replaced during the read.
					int socketHash = System.identityHashCode(TCPClient.this.socket);
					try {
						TCPClient.this.read();
					} catch (EOFException e) {
						TCPClient.LOGGER.log(Level.SEVERE, "Server disctonnected", e);
						TCPClient.this.reconnect(4);
					} catch (IOException e5) {
						TCPClient.LOGGER.log(Level.SEVERE, "soHash " + socketHash + " " + System.identityHashCode(TCPClient.this.socket), e5);
						TCPClient.this.reconnect(1);
					} catch (InvocationTargetException e6) {
						TCPClient.LOGGER.log(Level.SEVERE, "", e6);
					} catch (IllegalAccessException e7) {
						TCPClient.LOGGER.log(Level.SEVERE, "", e7);
					} catch (InstantiationException e8) {
						TCPClient.LOGGER.log(Level.SEVERE, "", e8);
					} catch (Exception e9) {
						TCPClient.this.active = false;
						if (TCPClient.this.exceptionHandler != null) {
							TCPClient.this.exceptionHandler.handle(e9);
						}
					}
				}
			} finally {
                // The socket is closed whenever the reader loop ends, including after an
                // unexpected exception.
                try {
                    if (TCPClient.this.socket != null && !TCPClient.this.socket.isClosed()) {
                        TCPClient.this.socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                TCPClient.this.readThreadFinish();
			}
		}
	}
}

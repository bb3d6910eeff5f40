/*
 * Runs server requests on one background thread and also fronts a TCP client for typed request and
 * response objects. Callers queue ServerRequestTask objects with addTasks; the daemon thread
 * started by initialize pops them one at a time. For each task it makes sure the shared Connection
 * is open and then runs the task's lifecycle. Requests given to addRequest bypass this queue and
 * go straight to the TCP client. The task list and its replacement by reload are guarded by the
 * lock on this object.
 */
package com.talbevan.casinosdk.net;

import android.util.Log;

import com.obvovia.np.client.NPClientConfig;
import com.obvovia.np.client.Request;
import com.obvovia.np.client.TCPClient;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.serialize.AuthorizationResponse;
import com.obvovia.serialize.MarshalingConfig;
import com.obvovia.serialize.ParserInitializeException;
import com.obvovia.serialize.ParserManager;
import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.Settings;
import com.talbevan.casinosdk.net.command.GameAuthorizationRequest;
import com.talbevan.casinosdk.net.command.GameAuthorizationResponse;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ServerRequestProcessor implements Runnable {
    /**
     * Created eagerly; after clear() nulls it, get() builds a fresh instance that needs
     * initialize() before tcpClient is set.
     */
    private static ServerRequestProcessor instance = new ServerRequestProcessor();
    /**
     * This list is not thread safe. addTasks, reload() and run() all access it while holding the
     * lock on this object.
     */
    private List<ServerRequestTask> tasks = new LinkedList<ServerRequestTask>();

    private TCPClient tcpClient;

    /**
     * Loop flag for run(); open() sets it back to true.
     */
    private boolean alive = true;

    private ParserManager parserManager;

    private NPErrorListener npErrorListener;

    public void initialize(){
        parserManager = new ParserManager(new MarshalingConfig());
        parserManager.initialize();
        parserManager.initializeClass(GameAuthorizationRequest.class);
        parserManager.initializeClass(GameAuthorizationResponse.class);

        NPClientConfig npClientConfig = new NPClientConfig();
        npClientConfig.setHost(Settings.NP_HOST);
        npClientConfig.setPort(Settings.NP_PORT);
        // Connect timeout is 5000 ms and socket read timeout is 300000 ms, five minutes.
        npClientConfig.setSocketConnectTimeout(5000);
        npClientConfig.setSoTimeout(300000);
        tcpClient = new TCPClient(npClientConfig);
        tcpClient.setParserManager(parserManager);
        tcpClient.setErrorListener(npErrorListener);
        // Reflection failures from client initialization are only printed; the worker thread below
        // still starts.
        try {
            tcpClient.initialize();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // As a daemon thread the worker does not keep the process alive; it starts draining tasks
        // at once.
        Thread thread = new Thread(this);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The listener reaches the TCP client only inside initialize, so this must be called before
     * initialize to take effect.
     */
    public void setNpErrorListener(NPErrorListener npErrorListener) {
        this.npErrorListener = npErrorListener;
    }

    /**
     * Disconnects and drops the singleton; the next get() returns a new instance that has not been
     * initialized.
     */
    public static void clear() {
        if (instance != null) {
            instance.disconnect();
        }
        instance = null;
    }

    /**
     * Reflection failures during connect are printed and swallowed; only IOException reaches the
     * caller.
     */
    public void connect() throws IOException {
        try {
            tcpClient.connect();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void disconnect(){
        if (tcpClient != null) {
            tcpClient.disconnect();
        }
    }

    public <ART extends AuthorizationResponse> void setAuthorizationRequest(GameAuthorizationRequest authorizationRequest, Class<ART> authResponseClass, com.obvovia.np.client.ResponseListener<ART> responseListener) {
        tcpClient.setAuthorizationRequest(authorizationRequest, authResponseClass, responseListener);
    }

    public <CT> void initializeClass(Class<CT> aClass, com.obvovia.np.client.ResponseListener<CT> responseListener) throws ParserInitializeException {
        tcpClient.initializeClass(aClass, responseListener);
    }

    /**
     * Synchronized on the class, not the instance, so it does not contend with the task-list lock.
     */
    public synchronized static ServerRequestProcessor get() {
        if (instance == null) {
            instance = new ServerRequestProcessor();
        }
        return instance;
    }

    /**
     * Swaps in a new empty list instead of clearing the old one. If run() is mid-drain it keeps
     * its own reference and still runs the old tasks; otherwise those tasks are dropped at the
     * next snapshot.
     */
    public void reload() {
        synchronized (this) {
            tasks = new LinkedList<ServerRequestTask>();
        }
    }

    /**
     * Appends in argument order; tasks run one at a time in that order.
     */
    public synchronized void addTasks(ServerRequestTask... serverRequestTask) {
        Collections.addAll(tasks, serverRequestTask);
    }

    /**
     * Registers the request class without a listener and the response class with the given one,
     * then queues the request on the TCP client instead of the task list.
     */
    public synchronized void addRequest(Request request, Class responseClass, com.obvovia.np.client.ResponseListener responseListener){
        tcpClient.initializeClass(request.getRequestClass(), null);
        tcpClient.initializeClass(responseClass, responseListener);
        tcpClient.addRequest(request);
    }

    protected void open(Connection connection) throws IOException {
        connection.open();
        alive = true;
    }

    @Override
    public void run() {
        // Each pass takes the current list reference, drains it one task at a time, then sleeps
        // 100 ms.
        while (alive) {
            List<ServerRequestTask> tasks;
            synchronized (this) {
                tasks = this.tasks;
            }
            while (true) {
                ServerRequestTask task;
                // The lock is held only to pop the head, so addTasks can append while a task runs,
                // and tasks added to this list during the drain run in the same pass.
                synchronized (this) {
                    if (tasks.isEmpty()) {
                        break;
                    }
                    task = tasks.remove(0);
                }
                // A null entry ends the current pass; the remaining tasks run in the next pass
                // after the sleep.
                if (task == null) {
                    break;
                }

                final Connection connection = Connection.get();
                // Reopens when the socket is missing, unconnected, unbound or closed; a failed
                // open is only logged and the task still runs.
                if (connection.socket == null || !connection.socket.isConnected() || !connection.socket.isBound() || connection.socket.isClosed()) {
                    try {
                        Log.i("S2W", "Try open connection.");
                        open(connection);
                    } catch (IOException e) {
                        Log.i("S2W", "Cant open socket.");
                    }
                }

                // Per task the order is onStartTask, process, then onFinishTask even if process
                // throws. An IOException then triggers onConnectException and a reopen attempt;
                // any other exception is only logged.
                try {
                    task.onStartTask();
                    Log.i("S2W", String.format("Start Task %s", task));
                    try {
                        task.process(connection);
                        Log.i("S2W", String.format("Finish process Task %s", task));
                    } finally {
                        task.onFinishTask();
                        Log.i("S2W", String.format("Finish Task %s", task));
                    }
                } catch (IOException e) {
                    Log.e("S2W", String.format("IOException on task: %s", task), e);
                    task.onConnectException();
                    try {
                        open(connection);
                    } catch (IOException e1) {
                        Log.e("S2W", "", e1);
                    }
                } catch (Exception e) {
                    Log.e("S2W", String.format("Exception on task: %s", task), e);
                }
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.w("S2W", "", e);
            }
        }
    }
}

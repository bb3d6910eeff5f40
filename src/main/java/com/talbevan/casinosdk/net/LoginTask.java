/*
 * Logs in over the shared connection, either with the given credentials or, in demo mode, with
 * fixed demo credentials plus a counter. process opens the connection and sends LOGIN with the
 * credentials, then readLoginResponse decodes the reply. A success code reads the post-login
 * blocks and calls onLoginSuccess. A help-page code calls onLoginCancel, and an unknown code
 * throws IOException so the processor reports a connection failure. Reads follow the server's
 * fixed order, so each step must consume its bytes before the next step reads.
 */
package com.talbevan.casinosdk.net;

import android.util.Log;

import com.talbevan.casinosdk.Connection;

import java.io.IOException;
import java.util.Arrays;

public class LoginTask extends ServerRequestTask<LoginResponseListener> {

    /**
     * Type bytes that open the three blocks readLoginMenu reads, in the order user menu, pay page,
     * recover.
     */
    private static final byte BYTE_PAY_PAGE = 0x22;
    private static final byte BYTE_START_RECOVER = 0x21;
    private static final byte BYTE_USER_MENU = 0x23;

    protected String login;
    protected String password;
    protected boolean realMoney;
    /**
     * Counts demo logins for this task instance; it is written as two bytes with each demo login
     * and raised again after a demo success. From 0, the first demo process sends 1 and a success
     * leaves it at 2, so a second run of the same task would send 3.
     */
    private int playDemoCount;

    public LoginTask(LoginResponseListener responseListener, boolean realMoney, String login, String password) {
        super(responseListener);
        this.realMoney = realMoney;
        this.login = login;
        this.password = password;
    }

    @Override
    public void process(Connection connection) throws IOException {
        // Demo mode passes true and real money passes false; the host is chosen before open.
        connection.setHost(!realMoney);
        connection.open();
        connection.write(Command.LOGIN);

        if (!realMoney) {
            String str = "test" + "/" + "test";
            // The counter is incremented before it is written, so the first demo login sends 1.
            playDemoCount++;
            connection.writeRSA(str.getBytes("UTF-8"));
            connection.writeInt2(playDemoCount);
        } else {
            connection.writeRSA((login + "/" + password).getBytes("UTF-8"));
        }

        connection.flush();

        String message = "";

        readLoginResponse(message);
    }

    protected void readLoginResponse(String message) throws IOException {
        byte code;
        // Reads from Connection.get() instead of a parameter; when ServerRequestProcessor runs the
        // task, this is the same object it passed to process.
        Connection connection = Connection.get();

        // The reply starts with two bytes: an answer type that must equal LOGIN_ANSWER, then a
        // result code where 0 and 1 mean success and 2 means a help page that cancels the login.
        final byte codeAuth = (byte) connection.read();
        code = (byte) connection.read();//код конекта
        System.out.println("type code   " + codeAuth + "  " + code);
        if (codeAuth == Command.LOGIN_ANSWER) {
            switch (code) {
                case 0:
                case 1:
                    // Code 1 carries a help page number and text before the menu blocks; they are
                    // read and acknowledged with HELP_EXIT before readLoginMenu reads.
                    if (code == 1) {
                        int helpPage = connection.readInt2();
                        String s = connection.readString();
                        Log.i("S2W", String.format("LoginTask: processOnLineHelpPage helpPage=%s s=%s", helpPage, s));
                        connection.write(Command.HELP_EXIT);
                        connection.flush();
                    }

                    // The menu blocks are consumed before onLoginSuccess, so the listener runs
                    // only after the whole reply has been read.
                    readLoginMenu(connection);

                    responseListener.onLoginSuccess();

                    if (!realMoney) {
                        playDemoCount++;
                    }
                    if (message != null) {
                        Log.w("S2W", String.format("LoginTask: Do something with this message %s", message));
                    }
                    break;

                case 2:
                    processOnLineHelpPage(connection);
                    break;

                // The IOException leaves process; ServerRequestProcessor then calls
                // onConnectException and tries to reopen the connection.
                default:
                    Log.e("S2W", String.format("LoginTask: Wrong answer code: %s", code));
                    throw new IOException();
            }
        } else {
            // A wrong answer type closes the connection without calling any listener method.
            Log.e("S2W", String.format("LoginTask: ТУТ ДОЛЖЕН БЫЛА БЫТЬ '1'"));
            connection.close();
        }
    }

    /**
     * Handles result code 2: reads a help page number and message, and flushes the HELP_EXIT
     * acknowledgement before reporting both through onLoginCancel.
     */
    public void processOnLineHelpPage(Connection connection) throws IOException {
        int helpPage = connection.readInt2();
        String s = connection.readString();
        connection.write(Command.HELP_EXIT);
        connection.flush();
        responseListener.onLoginCancel(helpPage, s);
        Log.i("S2W", String.format("LoginTask: processOnLineHelpPage helpPage=%s s=%s", helpPage, s));
    }

    private void readLoginMenu(Connection connection) throws IOException {
        int[] cmdListID = null;
        String[] cmdListName = null;

        byte n;

        // Demo logins carry no menu blocks, so nothing more is read for them.
        if (realMoney) {
            byte cType = (byte) connection.read();

            if (cType == BYTE_USER_MENU) {
                // The count excludes the prompt slot, hence the increment: a count of 3 gives
                // arrays of 4, with entries 1 to 3 read from the server. Being a byte, a count of
                // 127 wraps to -128 and array creation throws NegativeArraySizeException.
                n = (byte) connection.read();
                n++;

                cmdListID = new int[n];
                cmdListName = new String[n];

                // index 0 is reserved for the prompt entry
                for (byte j = 1; j < n; j++) {

                    cmdListID[j] = connection.readInt2();
                    cmdListName[j] = connection.readString();
                }

                cmdListName[0] = "Choose the game";

                Log.i("S2W", String.format("LoginTask: cmdListID=%s cmdListName=%s", Arrays.toString(cmdListID), Arrays.toString(cmdListName)));
            } else {
                Log.e("S2W", "LoginTask: UNEXPECTED ANSWER. <> BYTE_USER_MENU");
                connection.close();
            }

            cType = (byte) connection.read();
            if (cType == BYTE_PAY_PAGE) {
                int paymentPage = connection.readInt2();
                Log.e("S2W", String.format("LoginTask: paymentPage=%s", paymentPage));
            } else {
                Log.e("S2W", "LoginTask: UNEXPECTED ANSWER. <> BYTE_PAY_PAGE");
                connection.close();
            }

            cType = (byte) connection.read();
            if (cType == BYTE_START_RECOVER) {
                // The recover id is a single byte from read(), unlike the two-byte numbers in the
                // other blocks.
                int rId = connection.read();
                Log.i("S2W", String.format("LoginTask: Recover on login rId=%s", rId));
            } else {
                Log.e("S2W", "LoginTask: UNEXPECTED ANSWER. <> BYTE_START_RECOVER");
                connection.close();
            }
        }
    }

}

/*
 * Asks the server for the current client's data and parses the typed reply into a Client that is
 * handed to the listener. process writes a two-byte request and flushes it, then reads a state
 * byte and a field count. Seven known fields follow in a fixed order. Each field starts with a
 * type tag, which checkDataType checks before the value is read. Any extra fields past those seven
 * are read by their tag and dropped. The state and the filled Client then go to
 * onClientDataResponse.
 */
package com.talbevan.casinosdk.net.client;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.entity.Client;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class ClientDataTask extends ServerRequestTask<ClientDataResponseListener> {

    /**
     * Sent as the second request byte to select the client-data command.
     */
    public static final byte COMMAND_DATA = 1;

    /**
     * Tags that come before every field in the reply; checkDataType checks known fields against
     * them, and the skip loop uses them to pick how many bytes to consume.
     */
    private static final byte DATA_TYPE_BYTE = 1;
    private static final byte DATA_TYPE_INT_2 = 2;
    private static final byte DATA_TYPE_INT_4 = 3;
    private static final byte DATA_TYPE_LONG = 4;
    private static final byte DATA_TYPE_STRING = 5;

    public ClientDataTask(ClientDataResponseListener responseListener) {
        super(responseListener);
    }

    @Override
    public void process(Connection connection) throws IOException {
        // Both request bytes are buffered until flush, which must come before the blocking reads
        // below or the server would not see the request.
        connection.write((byte) 67);
        connection.write(ClientDataTask.COMMAND_DATA);
        connection.flush();

        // count is the total number of fields the server sends, the seven known ones included.
        int state = connection.read();
        int count = connection.read();
        Client client = new Client();

        // Each decrement accounts for one known field; these reads must follow the server's field
        // order, since a wrong tag throws IllegalArgumentException before the value is read.
        count--;
        checkDataType(connection, ClientDataTask.DATA_TYPE_INT_4);
        client.setBalanceInCredit(connection.readInt4());

        count--;
        checkDataType(connection, ClientDataTask.DATA_TYPE_STRING);
        client.setWallet(connection.readString());

        count--;
        checkDataType(connection, ClientDataTask.DATA_TYPE_STRING);
        client.setPhone(connection.readString());

        count--;
        checkDataType(connection, ClientDataTask.DATA_TYPE_BYTE);
        client.setShowMoneyTakeOut(connection.readBoolean());

        count--;
        checkDataType(connection, ClientDataTask.DATA_TYPE_BYTE);
        client.setShowRefill(connection.readBoolean());

        count--;
        checkDataType(connection, ClientDataTask.DATA_TYPE_BYTE);
        client.setAddedPlayMoneyBonus(connection.readBoolean());

        count--;
        checkDataType(connection, ClientDataTask.DATA_TYPE_BYTE);
        client.setAskAboutSwitchToRealMoney(connection.readBoolean());

        // skip any remaining fields this client does not know about
        for (; count > 0; count--) {
            int type = connection.read();
            switch (type) {
                case DATA_TYPE_BYTE:
                    connection.read();
                    break;
                case DATA_TYPE_INT_2:
                    connection.readInt2();
                    break;
                case DATA_TYPE_INT_4:
                    connection.readInt4();
                    break;
                case DATA_TYPE_LONG:
                    connection.readLong();
                    break;
                case DATA_TYPE_STRING:
                    connection.readString();
                    break;
                default:
                    // An unknown tag throws because the length of its value cannot be known, so
                    // the rest of the stream could not be parsed.
                    throw new IllegalArgumentException(String.format("Unknown data type %s", type));
            }
        }
        System.out.println(client);

        // The listener is called only after every field of this reply has been read from the
        // connection.
        responseListener.onClientDataResponse(state, client);
    }

    /**
     * Reads one tag byte and throws IllegalArgumentException naming the expected and received tags
     * if they differ.
     */
    private void checkDataType(Connection connection, byte dataType) throws IOException {
        int receivedDataType;
        if (dataType != (receivedDataType = connection.read())) {
            throw new IllegalArgumentException(String.format("Incorrect data type %s, receivedDataType is %s", dataType, receivedDataType));
        }
    }

}

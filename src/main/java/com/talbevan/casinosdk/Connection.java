/*
 * Lazily created singleton that speaks a framed binary protocol over TCP on port 5000. open()
 * sends build, language, uid, partner and referral data, receives an RSA public key and follows
 * any redirect. It then exchanges screen and locale details. Input arrives as length-prefixed
 * frames that are read through the read methods and, while hashing is on, acknowledged with a
 * checksum byte. Output collects in outputBuffer until flush(), and writeRSA() encrypts with the
 * received key.
 */
package com.talbevan.casinosdk;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Locale;

public class Connection {

	public static final String HOST_MFOOT = "s0.games-one.example";
	public static final String HOST_SPIN_2_WIN = "s0.games-two.example";
	public static final String HOST_SAMSUNG = "192.168.0.103";
	public static final String HOST = "192.168.0.103";
	private static final int PORT = 5000;

	private static final int BYTE_SERVER_REDIRECT = 36;

	boolean isDemoHost;

	private static Connection connection;

	/**
	 * Both start at HOST and are overwritten by a server redirect, so later opens go straight to
	 * the redirected address.
	 */
	public String hostReal = HOST;
	public String hostDemo = HOST;

	private String serverString = "";

	public Socket socket;
	public InputStream input;
	public OutputStream output;

	private byte[] inputBuffer;
	private byte[] outputBuffer;

	private int inputBufferLength;
	private int inputBufferPos;
	private int outputBufferPos;

	private int serverByte;

	private byte buildID[] = { 1, 0, 0, 16 };

	private RSAEngine rsa;

	private byte langID = 2;

    private boolean hash_enabled = true;

	/**
	 * Creates and opens the connection on first use and retries open() once on failure. If both
	 * attempts fail, the errors are only logged and the unconnected instance is still returned.
	 */
	public static Connection get() {

		if (connection == null) {
			connection = new Connection();
			connection.setHost(false);
            try {
                connection.open();
            } catch (IOException e1) {
                try {
                    connection.open();
                } catch (IOException e2) {
                    Log.e("Casino", "", e2);
                }
                Log.e("Casino", "", e1);
            }
		}
		return connection;
	}

	public void setHost(boolean isDemo){
		isDemoHost = isDemo;
	}

	public void open() throws IOException {
        // Hashing is switched back on, and close() drops any previous socket before reconnecting.
        setHashEnabled(true);
		close();

		if (inputBuffer == null)
			inputBuffer = new byte[4056];
		if (outputBuffer == null)
			outputBuffer = new byte[1024];

		Log.i("S2W", "Open Socket");

		// Repeats only when the server answers with a redirect; each attempt resets the cursors
		// and restarts the full handshake on the new host.
		boolean reconnect;
		do {
			reconnect = false;
			inputBufferLength = 0;
			inputBufferPos = 0;
			outputBufferPos = 0;

			String host;
			if (isDemoHost)
				host = hostDemo;
			else
				host = hostReal;

			Log.i("S2W", "CONNECT TO: " + host + ":" + PORT);

			try {
				socket = new Socket();
				SocketAddress socketAddress = new InetSocketAddress(host, PORT);
				socket.connect(socketAddress, 5000);
				socket.setSoTimeout(5000);

				input = new BufferedInputStream(socket.getInputStream());
				output = new BufferedOutputStream(socket.getOutputStream());

				write(buildID[0]);
				write(buildID[1]);
				write(buildID[2]);
				write(buildID[3]);

				write(langID);

				// uid
				writeString(Settings.uid);

				writeString(Settings.buildConfig.getPartnerId());

				writeInt4(Settings.referalId);

				flush();

				if (rsa == null)
					rsa = new RSAEngine();

				// The key arrives as two decimal strings, modulus first, which initRSA parses with
				// BigInteger.
				String modulebase = readString();
				String exponent = readString();

				initRSA(modulebase, exponent);

				serverByte = read();

				if (serverByte == BYTE_SERVER_REDIRECT) {

					int a = read();
					int b = read();
					int c = read();
					int d = read();

					String strHost = a + "." + b + "." + c + "." + d;

					if (isDemoHost)
						hostDemo = strHost;
					else
						hostReal = strHost;

					reconnect = true;
					Log.i("S2W", "Recieve reconnect: new server ip=" + strHost);
					close();
					// close() nulled inputBuffer, so it is reallocated here; without this, the
					// next attempt's first read would fail.
					inputBuffer = new byte[4056];
				}

				// Any status byte other than 0x04 ends the handshake with an IOException, unless a
				// redirect was taken.
				if (serverByte != 0x04)
					if (!reconnect)
						throw new IOException("serverByte");

			} catch (IOException ex) {
				Log.e("Casino", "", ex);
				throw ex;
			}

		} while (reconnect);

		// Reached only after a non-redirected handshake; the server name is read before the client
		// sends its screen size and locale.
		serverString = readString();
		Log.i("S2W", "server: " + serverString);
		writeInt2(Settings.gWidth);
		writeInt2(Settings.gHeight);
		writeString("Android");
		writeString(Locale.getDefault().getCountry());
		writeString(Locale.getDefault().getLanguage());
		flush();
	}

	/**
	 * Shuts down both directions before closing the socket and nulls inputBuffer, which open()
	 * reallocates; any exception is printed and swallowed.
	 */
	public void close() {
		Log.i("S2W", "con. close start");
		try {
			if (socket != null) {
				if (!socket.isInputShutdown())
					socket.shutdownInput();
				if (!socket.isOutputShutdown())
					socket.shutdownOutput();
				socket.close();
				socket = null;
			}
			inputBuffer = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.i("S2W", "con. close end");
	}

	public void setHashEnabled(boolean enabled){
        this.hash_enabled = enabled;
    }

	// вот бы проверить на валидность хотя бы
	private void readBuffer() throws IOException {
		// Reads one frame: a two-byte big-endian length, then that many payload bytes, looping
		// because read() may return fewer bytes than asked. While hashing is on, it writes back
		// and flushes a checksum: the length's low byte plus every payload byte, mod 256, so
		// length 3 with bytes 10, 20, 30 gives 63. The cursors are reset only after the whole
		// frame has arrived.
		int b1 = input.read();
		int b2 = input.read();
		if (b1 < 0 || b2 < 0)
			throw new IOException("Cannot readByte! (-1)");
		int length = (b1 << 8) + b2;

		int off = 0;
		while (off != length) {
			int k = input.read(inputBuffer, off, length - off);

			if (k == -1)
				throw new IOException("Cannot readByte! (-1)");

			off += k;
		}
        if(hash_enabled) {
            int control = length & 0xFF;
            for (int i = 0; i < length; i++) {
                control = (control + (inputBuffer[i] & 0xFF)) & 0xFF;
            }
            Log.i("S2W", "write hash start " + control);
            write((byte) control);
            flush();
            Log.i("S2W", "write hash end");
        }
		inputBufferPos = 0;
		inputBufferLength = length;
	}

	public boolean readBoolean() throws IOException {
		return read() == 1;
	}

	/**
	 * Returns the next payload byte as 0..255 and fetches a new frame when the current one is used
	 * up; end of stream surfaces as an IOException from readBuffer.
	 */
	public int read() throws IOException {
		if (inputBufferPos >= inputBufferLength)
			readBuffer();
        Log.i("S2W", "read  " + (inputBuffer[inputBufferPos] & 0xFF));
		return inputBuffer[inputBufferPos++] & 0xFF;
	}

	/**
	 * Big-endian; Java evaluates the left read() first, so bytes 0x01, 0x2C give 300.
	 */
	public int readInt2() throws IOException {
		return (read() << 8) | read();
	}

	public int readInt4() throws IOException {
		return (read() << 24) | (read() << 16) | (read() << 8) | read();
	}

	public long readLong() throws IOException {
        return ((long) read() << 56) | ((long) read() << 48) | ((long) read() << 40) | ((long) read() << 32) | ((long) read() << 24) | ((long) read() << 16) | (read() << 8) | read();
    }

	/**
	 * Reads a two-byte length and then that many UTF-8 bytes. It decodes straight from the current
	 * frame when that frame holds them all. Otherwise it copies pieces across as many frames as
	 * needed.
	 */
	public String readString() throws IOException {
		Log.i("S2W", ">readstring start");
		int len = readInt2();
        Log.i("S2W", "LEN " + (len>>8) + " " + (len&0xff));
		String res;
		if (inputBufferPos + len <= inputBufferLength) {
            for(int i = 0; i < len; i++){
                Log.i("S2W", "read  " + (inputBuffer[inputBufferPos + i] & 0xFF));
            }
			res = new String(inputBuffer, inputBufferPos, len, "UTF-8");
			inputBufferPos += len;
		} else {
			byte[] b = new byte[len];
			int q = len;
			int p = 0;
			while (q > 0) {
				if (inputBufferPos >= inputBufferLength)
					readBuffer();
				int k = Math.min(q, inputBufferLength - inputBufferPos);
				System.arraycopy(inputBuffer, inputBufferPos, b, p, k);
                for(int i = 0; i < k; i++){
                    Log.i("S2W", "read  " + (inputBuffer[inputBufferPos + i] & 0xFF));
                }
				inputBufferPos += k;
				q -= k;
				p += k;
			}

			res = new String(b, 0, len, "UTF-8");
		}
		Log.i("S2W", "readString: " + res);
        Log.i("S2W", ">readstring end");
		return res;
	}

	public void write(byte data) throws IOException {
		if (outputBufferPos >= outputBuffer.length)
			flush();
		outputBuffer[outputBufferPos++] = data;
		Log.i("S2W", "write1: " + (data & 0xFF));
	}

	public void writeInt2(int data) throws IOException {
		write((byte) (data >> 8));
		write((byte) (data & 0xFF));
	}

	public void writeInt4(int data) throws IOException {
		write((byte) (data >> 24));
		write((byte) (data >> 16));
		write((byte) (data >> 8));
		write((byte) (data & 0xFF));
	}

	public void write(byte[] buf) throws IOException {
		int k, off = 0;
		while (off != buf.length) {
			if (outputBufferPos == outputBuffer.length)
				flush();
			k = Math.min(buf.length - off, outputBuffer.length - outputBufferPos);
			System.arraycopy(buf, off, outputBuffer, outputBufferPos, k);
			outputBufferPos += k;
			off += k;
		}
        StringBuilder sb = new StringBuilder();
        sb.append("write []: ");
        for(int i = 0; i < buf.length; i++){
            sb.append("\n").append(buf[i]).append(" ");
        }
        sb.append("\n");
        Log.i("S2W", sb.toString());
	}

	/**
	 * The cursor is reset even when the write fails, so unsent bytes are discarded rather than
	 * resent.
	 */
	public void flush() throws IOException {
		try {
			Log.i("S2W", "FLUSH. output buffer len = " + outputBufferPos);
			if (outputBufferPos > 0){
				output.write(outputBuffer, 0, outputBufferPos);
				output.flush();
			}
			outputBufferPos = 0;
		} catch (IOException ex) {
			outputBufferPos = 0;
			throw ex;
		}
	}

	/**
	 * The length prefix is a single byte holding only the low 8 bits of the UTF-8 byte count,
	 * unlike the two-byte prefix readString expects.
	 */
	public void writeString(String str) throws IOException {
		byte[] data = str.getBytes("UTF-8");
		Log.i("S2W", "write string: data len = " + (byte) data.length + " '" + str + "'");
		write((byte) data.length);
		write(data);
	}

	/**
	 * Splits data into blocks of the RSA input block size, sends the block count as two bytes,
	 * then writes each encrypted block at full output size. With a 1024-bit modulus, blocks are
	 * 127 bytes in and 128 out, so 300 bytes give 3 blocks of 127, 127 and 46. open() must have
	 * run so the key is set.
	 */
	public void writeRSA(byte[] data) throws IOException {
		int len = rsa.getInputBlockSize();
        int particles = (data.length / len) + (data.length % len == 0 ? 0 : 1);
        Log.i("S2W", "rsa inputBlock size: " + len + "  output " + rsa.getOutputBlockSize());
        Log.i("S2W", "particles: " + particles);
        writeInt2(particles);
		int data_len, pos = 0;
		byte[] b;
		while(pos < data.length){
			data_len = Math.min(len, data.length - pos);
			b = rsa.processBlock(data, pos, data_len);
            Log.i("S2W", "part. len = " + b.length);
			pos += data_len;
			write(b);
		}
        Log.i("S2W", "end rsa");
	}

	private void initRSA(String s_modulus, String s_exponent) {

		BigInteger modulus = new BigInteger(s_modulus);
		BigInteger exponent = new BigInteger(s_exponent);
		rsa.init(exponent, modulus);

		Log.i("S2W", "initRSA: ok");
	}

}

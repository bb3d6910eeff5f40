/*
 * Frames Kryo-encoded messages over data streams, one int length followed by that many bytes.
 * write emits the protocol version code, then raw bytes or a -1 marker and a Kryo class-and-object
 * value. readStream reads one frame, checks the version, reads a flags int, LZMA2-decompresses the
 * rest when the COMPRESSED flag is set, and decodes the result with a RowAssembler. initialize and
 * setVersion must run before any read or write; kryoIn serves the reading thread and kryoOut the
 * writing thread, released by readThreadFinish and writeThreadFinish.
 */
package com.talbevan.piratesfight.client.binary;

import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.rensabex.utils.Lzma2;
import com.obvovia.serialize.ClassWrapperFactory;
import com.obvovia.serialize.IParserManager;
import com.obvovia.serialize.ParserInitializeException;
import com.talbevan.tank.common.net.async.statesync.RowAssembler;
import com.talbevan.tank.common.net.kryo.AutoRemovable;
import com.talbevan.tank.common.net.kryo.DataProperties;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class KryoParser implements IParserManager {
    /**
     * 128 KiB is the largest incoming frame and the largest decompressed payload.
     */
    private static final int BUFFER_SIZE = 128 * 1024;
    private AutoRemovable kryoIn;
    private AutoRemovable kryoOut;
    private ProtocolVersion protocolVersion;
    private ByteArrayOutputStream outputByteBuf = new ByteArrayOutputStream();
    private byte[] inputBytes = new byte[BUFFER_SIZE];
    private byte[] decompressed = new byte[BUFFER_SIZE];
    private RowAssembler assembler = new RowAssembler();

    @Override
    public IParserManager initialize() throws ParserInitializeException {
        kryoIn = CachedClientKryoFactory.getInstance().create();
        kryoOut = CachedClientKryoFactory.getInstance().create();
        return this;
    }

    @Override
    public Object readStream(DataInputStream dataInputStream) throws InvocationTargetException, IOException, InstantiationException, IllegalAccessException {
        // End of stream while reading the length leaves size at 0, so no bytes are read and the
        // method returns null.
        int size = 0;
        try {
            size = dataInputStream.readInt();
        } catch (EOFException ignored) {
        }

        // Rejects negative or oversized lengths before anything is read into the fixed buffer.
        if (size < 0 || size > inputBytes.length) {
            throw new IOException("Invalid incoming packet size " + size);
        }

        int read;
        int total = 0;

        // A read may return fewer bytes than asked, so bytes accumulate until total equals size;
        // if the stream ends first, read returns -1 and the method returns null.
        while ((read = dataInputStream.read(inputBytes, total, size-total)) > 0) {
            total += read;
            if (total == size) {

                Input input = new Input(inputBytes, 0, total);
                int version = input.readInt();
                if (version != protocolVersion.getCode()) {
                    throw new RuntimeException(
                        "Unsupported incoming protocol version " + version + "! Must be " + protocolVersion.getCode());
                }
                int flags = input.readInt();
                if (DataProperties.COMPRESSED.available(flags)) {
                    // Decompresses everything after the version and flags into its own buffer; a
                    // negative or oversized result length throws.
                    int length = Lzma2.decode(inputBytes, input.position(), input.available(), decompressed, 0);
                    if (length < 0 || length > decompressed.length) {
                        throw new IOException("Invalid decompressed packet size " + length);
                    }
                    input = new Input(decompressed, 0, length);
                }

                return assembler.read(input, kryoIn.getKryo());
            }
        }
        return null;
    }

    @Override
    public void readThreadFinish() {
        kryoIn.release();
    }

    @Override
    public IParserManager setClassWrapperFactory(ClassWrapperFactory classWrapperFactory) {
        // The factory is ignored and this parser is returned unchanged.
        return this;
    }

    @Override
    public <CT> IParserManager initializeClass(Class<CT> aClass) {
        return null;
    }

    public void setVersion(ProtocolVersion version) {
        this.protocolVersion = version;
    }


    @Override
    public void write(Class aClass, DataOutputStream dataOutputStream, Object o) throws IOException, InvocationTargetException, IllegalAccessException {


        // Reset so the frame holds only this message and not bytes from earlier calls.
        outputByteBuf.reset();

        Output output = new Output(outputByteBuf);

        output.writeInt(protocolVersion.getCode());

        if (o.getClass() == byte[].class) {
            output.write((byte[]) o);
        } else {
            output.writeByte(-1);
            kryoOut.getKryo().writeClassAndObject( output, o);
        }

        // The Output buffers internally, so without this flush toByteArray would miss the last
        // bytes written.
        output.flush();

        byte[] bytes = outputByteBuf.toByteArray();
        // The length prefix is the payload byte count, which readStream reads back with readInt.
        dataOutputStream.writeInt(bytes.length);
        dataOutputStream.write(bytes);
    }

    @Override
    public void writeThreadFinish() {
        kryoOut.release();
    }
}

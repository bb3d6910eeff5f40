/*
 * Reads a 16-bit, mono, 22050 Hz PCM WAV file from external storage and returns its sample bytes.
 * It returns null if the file is missing or unreadable, or if its header has any other layout. The
 * header is read in order, with little-endian numbers: the RIFF tag and size, the WAVE tag, then a
 * format chunk that must be exactly 16 bytes. Next come the data tag and size, and that many bytes
 * are then read. Each rejection is logged through Logger.trace. Progress and up to the first 1000
 * sample bytes are printed to standard output.
 */
package com.talbevan.tank.client.sound.readers;

import android.content.Context;

import com.google.common.io.LittleEndianDataInputStream;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.logger.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WAVReader {
    /**
     * This is the size of the plain PCM format chunk; longer chunks that carry extension fields
     * are rejected.
     */
    private static final int FORMAT_DATA_LENGTH = 16;

    public static byte[] readAll(Context context, String fileName) {
        InputStream inputStream = FileUtils.getExternalFile(context, fileName);
        if (inputStream != null) {
            try {
                LittleEndianDataInputStream dataInputStream = new LittleEndianDataInputStream(
                        new BufferedInputStream(inputStream));
                {
                    byte[] bytes = new byte[4];
                    dataInputStream.readFully(bytes);
                    // Tag bytes are decoded with the platform default charset before being
                    // compared.
                    String header = new String(bytes);
                    System.out.println("``` format = " + header);
                    if (!"RIFF".equals(header)) {
                        Logger.trace("WAVReader: can't load audio file " + fileName
                                + ". Unknown file format " + header);
                        return null;
                    }
                    // This is the chunk size that follows the RIFF tag; values of 44 or less are
                    // rejected.
                    int fileSize = dataInputStream.readInt();
                    System.out.println("``` fileSize = " + fileSize);
                    if (fileSize <= 44) {
                        Logger.trace("WAVReader: can't load audio file " + fileName
                                + ". File size " + fileSize + " is too small.");
                        return null;
                    }
                    dataInputStream.readFully(bytes);
                    String type = new String(bytes);
                    if (!"WAVE".endsWith(type)) {
                        Logger.trace("WAVReader: can't load audio file " + fileName
                                + ". Unknown file type " + type);
                        return null;
                    }
                    // Skips the four-byte format chunk tag without checking it.
                    dataInputStream.readInt();
                    int formatDataLength = dataInputStream.readInt();
                    System.out.println("```  formatDataLength = " + formatDataLength);
                    if (formatDataLength != FORMAT_DATA_LENGTH) {
                        Logger.trace("WAVReader: can't load audio file " + fileName
                                + ". Can't process format data length " + formatDataLength);
                        return null;
                    }
                    // Format code 1 means uncompressed PCM.
                    short audioFormat = dataInputStream.readShort();
                    if (audioFormat != 1) {
                        Logger.trace("WAVReader: can't load audio file " + fileName + ". " +
                                "Only PCM encoding is supported. Value " + audioFormat + " is incorrect");
                        return null;
                    }
                    short numChannels = dataInputStream.readShort();
                    if (numChannels != 1) {
                        Logger.trace("WAVReader: can't load audio file " + fileName
                                + ". Only one channel is allowed, not " + numChannels);
                        return null;
                    }
                    int sampleRate = dataInputStream.readInt();
                    if (sampleRate != 22050) {
                        Logger.trace("WAVReader: can't load audio file " + fileName
                                + ". Only 22050 Hz rate is allowed, not " + sampleRate);
                        return null;
                    }
                    // skip byte rate (4) and block align (2)
                    dataInputStream.skipBytes(4 + 2);
                    short bitsPerSample = dataInputStream.readShort();
                    if (bitsPerSample != 16) {
                        Logger.trace("WAVReader: can't load audio file " + fileName +
                                ". Only 16 bits per sample are supported, not " + bitsPerSample);
                        return null;
                    }

                    // The data tag must come right after the format chunk; any other chunk between
                    // them causes rejection.
                    dataInputStream.readFully(bytes);
                    String threeBytesBeforeData = new String(bytes);
                    if (!"data".equals(threeBytesBeforeData)) {
                        Logger.trace("WAVReader: can't load audio file " + fileName
                                + ". No 'data' string found.");
                        return null;
                    }

                    int dataSize = dataInputStream.readInt();

                    // The buffer is sized from the header, so a data size larger than what the
                    // file holds leaves the tail of the buffer zero-filled.
                    byte[] b = new byte[dataSize];

                    System.out.println("```     dataSize = " + dataSize);

                    int off = 0;
                    // read may return fewer bytes than requested, so the loop goes on from off
                    // until dataSize bytes have arrived or the stream ends. For example, a
                    // dataSize of 10000 filled by reads of 8192 and 1808 bytes ends with off at
                    // 10000.
                    while (true) {
                        int r = dataSize - off;
                        if (r <= 0) {
                            break;
                        }
                        int readed = dataInputStream.read(b, off, r);
                        // At end of stream the partly filled buffer is still returned, with its
                        // unread bytes left at zero.
                        if (readed == -1) {
                            break;
                        }
                        System.out.println("``` off = " + off);
                        off += readed;
                    }

                    System.out.println("```  last bytes; offset = " + off);
                    // Prints at most 1000 leading bytes, or fewer when the data is shorter.
                    for (int fg = 0; fg < 1000 && fg < b.length; fg++) {
                        System.out.println("```    b[" + fg + "] = " + b[fg]);
                    }

                    return b;
                }
            } catch (IOException e) {
                // I/O errors, such as a file shorter than its header, end in null after being
                // logged.
                Logger.trace("WAVReader: can't load audio file " + fileName, e);
            } finally {
                try {
                    // Runs on every exit, including the early null returns, so the underlying
                    // stream is always closed.
                    inputStream.close();
                } catch (IOException e) {
                    Logger.trace("WAVReader: can't close audio file " + fileName, e);
                }
            }
        } else {
            // getExternalFile returned null, so there is nothing to parse.
            Logger.trace("WAVReader: can't load audio file " + fileName
                    + " due to previous errors.");
        }
        return null;
    }
}

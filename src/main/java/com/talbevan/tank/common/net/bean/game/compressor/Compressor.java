/*
 * Two-way conversion between a message and its compact wire form.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

public interface Compressor<MessageType, CompressedMessageType> {
    CompressedMessageType compress(MessageType xyz);
    
    MessageType decompress(CompressedMessageType compressed);
}

/*
 * MINA codec for the control channel that splits incoming bytes into fixed 84-byte frames and
 * passes outgoing byte arrays through unchanged. Every session gets the same encoder and decoder
 * instance, and CumulativeProtocolDecoder keeps each session's leftover bytes with that session,
 * not in the decoder.
 */
package com.raltarex.client;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 控制通道编解码: 收发均为84字节的命令帧(byte[])
 */
public class ByteArrayCodecFactory implements ProtocolCodecFactory {
    public static final int FRAME_LENGTH = 84;

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            // The message must already be a byte[]; any other type throws ClassCastException.
            out.write(IoBuffer.wrap((byte[]) message));
        }
    };

    private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
            // Returning false keeps the partial bytes buffered until more arrive. After a true
            // return MINA calls again while bytes remain, so 200 buffered bytes give two frames
            // and 32 bytes are kept for the next read.
            if (in.remaining() < FRAME_LENGTH) {
                return false;
            }
            byte[] frame = new byte[FRAME_LENGTH];
            in.get(frame);
            out.write(frame);
            return true;
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}

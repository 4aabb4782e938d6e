/*
 * Splits an incoming MINA byte stream into packets whose sizes come from a shared FIFO of expected
 * lengths in GlobalTools, not from headers in the data. Each packet uses the first queued length,
 * is emitted as a new IoBuffer, and then has that length dequeued.
 */
package com.raltarex.client;

import com.raltarex.utils.GlobalTools;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class TcpArrayDecoder extends CumulativeProtocolDecoder
{

    @Override
    protected boolean doDecode(IoSession ioSession, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // With no length queued, nothing is consumed and the cumulative buffer keeps the bytes for
        // the next call.
        if (GlobalTools.getInstance().getLengthArray().size()<1)
        {
            return false;
        }
        if(in.remaining() > 4)
        {
            in.mark();
            int len = GlobalTools.getInstance().getLengthArray().get(0);
            if(in.remaining() < len)
            {
                in.reset();
                System.out.println("内容不足....");
                return false;
            } else {
                System.out.println("内容够了...." +len);
            }
            in.reset();
            byte[] packArr = new byte[len];
            in.get(packArr, 0, len);
            IoBuffer packBuffer = IoBuffer.allocate(len);
            packBuffer.put(packArr);
            packBuffer.flip();
            out.write(packBuffer);
            GlobalTools.getInstance().getLengthArray().remove(0);
            // Returning true makes CumulativeProtocolDecoder call doDecode again on the leftover
            // bytes. Example: with lengths [8, 12] and 20 bytes buffered, it emits 8 bytes, then
            // 12, then stops with 0 remaining.
            if (0 < in.remaining())
            {
                return true;
            }

        }

        return false;
    }
}

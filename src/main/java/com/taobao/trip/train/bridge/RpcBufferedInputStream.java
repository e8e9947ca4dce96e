/*
 * Wraps a stream in an 8192-byte buffer and keeps a running total of bytes handed to callers,
 * exposing it next to the buffer's own read position and fill count.
 */
package com.taobao.trip.train.bridge;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RpcBufferedInputStream extends BufferedInputStream {

    /**
     * Total bytes returned across all read overloads; it only grows, and nothing here resets it.
     */
    protected int mReaded = 0;

    public RpcBufferedInputStream(final InputStream stream) {
        super(stream, 8192);
    }

    @Override
    public synchronized int read() throws IOException {
        int preReaded =  mReaded;
        int result = super.read();
        // super.read() may already count through read(byte[], int, int)
        if (preReaded == mReaded && result != -1) {
            mReaded ++;
        }
        return result;
    }

    @Override
    public int read(byte data[]) throws IOException {
        return read(data, 0, data.length);
    }

    @Override
    public synchronized int read(byte[] data, int offset, int length) throws IOException {
        int result = super.read(data, offset, length);
        // End of stream (-1) and zero-length reads add nothing.
        if (result > 0) {
            mReaded += result;
        }
        return result;
    }

    /**
     * pos and count are BufferedInputStream's index into its internal buffer and number of valid
     * bytes there, not offsets in the stream.
     */
    public int getPos() {
        return this.pos;
    }

    public int getCount() {
        return this.count;
    }

    public int getReaded() {
        return this.mReaded;
    }

    @Override
    public synchronized int available() throws IOException {
        return super.available();
    }
}

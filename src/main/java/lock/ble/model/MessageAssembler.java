/*
 * Rebuilds one message from a stream of BLE packets. The first packet given to addPacket sets the
 * expected length from its header and keeps the bytes after that header. Each later packet is
 * appended whole, and every call reports whether the buffer has reached the expected length. The
 * instance is never reset, so a packet added after completion pushes the buffer past that length
 * and throws.
 */
package lock.ble.model;

import app.codec.ByteCodecKt;
import co.bratezo.ble.error.Exception;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A class which assembles a complete message from transmission packet responses.
 */
public final class MessageAssembler {
    private byte[] buffer = new byte[0];
    private int expectedLength;

    public MessageAssembler() {
    }

    public final byte[] getBuffer() {
        return this.buffer;
    }

    // Lengths from 0 to 254 use a one-byte header, all others a three-byte header.
    private final void parseHeader(byte[] packet) throws Exception.DecodingException {
        this.expectedLength = ByteCodecKt.getMessageLengthFromPacket(packet);
        if (this.expectedLength >= 0 && 254 >= this.expectedLength) {
            this.buffer = CollectionsKt.toByteArray(ArraysKt.toList(packet).subList(1, ArraysKt.getLastIndex(packet) + 1));
        } else {
            this.buffer = CollectionsKt.toByteArray(ArraysKt.toList(packet).subList(3, ArraysKt.getLastIndex(packet) + 1));
        }
    }

    private final boolean isComplete() throws Exception.DecodingException {
        if (this.buffer.length > this.expectedLength) {
            throw new Exception.DecodingException("Message response length exceeded expected length.");
        }
        return this.buffer.length == this.expectedLength;
    }

    public final boolean addPacket(byte[] response) throws Exception.DecodingException {
        Intrinsics.checkParameterIsNotNull(response, "response");
        if (response.length == 0) {
            throw new Exception.DecodingException("BLE response packet was empty");
        }
        // Zero means no header has been read yet. For example, with an expected length of 30, a
        // 20-byte first packet with a one-byte header leaves 19 bytes, and an 11-byte second
        // packet brings the buffer to 30, so the call returns true.
        if (this.expectedLength == 0) {
            this.parseHeader(response);
        } else {
            this.buffer = ArraysKt.plus(this.buffer, response);
        }
        return this.isComplete();
    }
}

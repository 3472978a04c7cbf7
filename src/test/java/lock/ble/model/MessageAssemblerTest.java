/*
 * Checks MessageAssembler, which rebuilds one message from packets that begin with the length
 * header made by messageLengthToHeader. addPacket answers false until the whole message has
 * arrived, then true. getBuffer then returns the message without its header.
 */
package lock.ble.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.ble.message.GetTimeResponse;
import app.cbor.CborDecoder;
import app.codec.ByteCodecKt;
import co.bratezo.ble.error.Exception.DecodingException;

import java.util.Arrays;

import org.junit.Test;

public class MessageAssemblerTest {

    /**
     * Prepends the length header, framing the message the way a sender does before splitting it
     * into packets.
     */
    private static byte[] framed(byte[] message) throws Exception {
        byte[] header = ByteCodecKt.messageLengthToHeader(message.length);
        byte[] framed = Arrays.copyOf(header, header.length + message.length);
        System.arraycopy(message, 0, framed, header.length, message.length);
        return framed;
    }

    @Test
    public void replySplitOverPacketsIsReassembledAndDecoded() throws Exception {
        GetTimeResponse reply = new GetTimeResponse(0, 1700000000, 5);
        byte[] framed = framed(reply.encode());
        MessageAssembler assembler = new MessageAssembler();

        assertFalse(assembler.addPacket(Arrays.copyOfRange(framed, 0, 6)));
        assertTrue(assembler.addPacket(Arrays.copyOfRange(framed, 6, framed.length)));
        assertEquals(reply, CborDecoder.decode(assembler.getBuffer()));
    }

    @Test
    public void longMessageTakesThreeByteHeaderOverManyPackets() throws Exception {
        byte[] message = new byte[255];
        Arrays.fill(message, (byte) 7);
        byte[] framed = framed(message);
        MessageAssembler assembler = new MessageAssembler();
        boolean complete = false;
        // Packets hold up to 20 bytes, the last one shorter. complete must be false before every
        // packet and true after the last, so completion is reported once, at the end.
        for (int start = 0; start < framed.length; start += 20) {
            assertFalse(complete);
            complete = assembler.addPacket(Arrays.copyOfRange(framed, start, Math.min(start + 20, framed.length)));
        }
        assertTrue(complete);
        assertArrayEquals(message, assembler.getBuffer());
    }

    @Test
    public void emptyOrOverlongPacketsAreDecodingErrors() throws Exception {
        assertThrows(DecodingException.class, () -> new MessageAssembler().addPacket(new byte[0]));
        MessageAssembler assembler = new MessageAssembler();
        assertFalse(assembler.addPacket(new byte[] {5, 1, 2}));
        // A fresh assembler is used after the empty packet, so this rejection comes from the
        // overlong second packet alone.
        assertThrows(DecodingException.class, () -> assembler.addPacket(new byte[] {3, 4, 5, 6}));
    }
}

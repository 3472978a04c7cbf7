/*
 * Tests the CBOR message codec both by reflection and by hand-built bytes. everyMessage finds the
 * compiled classes next to GetTimeResponse and builds each concrete Message through its widest
 * public constructor, using sample values. The first test checks that every encoding is a map
 * whose first key is 0, holding the class's type code, and that exactly 16 classes decode back to
 * identical bytes. The other tests pin single cases: unknown keys in a reply, a 24-entry map
 * header, UTF-8 text length, hex prefixes and arrays.
 */
package app.ble.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.cbor.CborDecoder;
import app.cbor.CborEncoder;
import app.codec.ByteCodecKt;
import co.bratezo.ble.error.Exception.DecodingException;
import codec.Message;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MessageCodecTest {
    /**
     * typeCode returns the first declared field whose name is in this list, so a message must keep
     * its type code under one of these names.
     */
    private static final List<String> TYPE_FIELDS = List.of("opcode", "opCode", "commandCode", "commandId", "messageType");

    /**
     * Gives one argument per constructor parameter type. Any other type throws, so a message
     * taking, say, a long breaks everyMessage until a sample is added here.
     */
    private static Object sample(Class<?> type) {
        if (type == byte[].class) return new byte[] {1, 2};
        if (type == int.class || type == Integer.class) return 1;
        if (type == boolean.class || type == Boolean.class) return true;
        if (type == String.class) return "1";
        throw new IllegalArgumentException("No sample for " + type);
    }

    /** Every message class, built with a value in each field. */
    private static List<Message> everyMessage() throws Exception {
        List<Message> messages = new ArrayList<>();
        // The package directory is located from GetTimeResponse's class file, which only works
        // when the test classes are loaded from a directory rather than a jar.
        File dir = new File(GetTimeResponse.class.getResource("GetTimeResponse.class").toURI()).getParentFile();
        for (String name : dir.list()) {
            // Every listed class is loaded before the filter below, including nested and anonymous
            // ones, which are then skipped.
            Class<?> type = Class.forName("app.ble.message." + name.replace(".class", ""));
            if (name.contains("$") || !Message.class.isAssignableFrom(type) || type.isInterface()) continue;
            Constructor<?> constructor = null;
            for (Constructor<?> candidate : type.getConstructors()) {
                // Picks the public non-synthetic constructor with the most parameters, so every
                // field gets a value; on a tie the first one found stays.
                if (!candidate.isSynthetic() && (constructor == null || candidate.getParameterCount() > constructor.getParameterCount())) {
                    constructor = candidate;
                }
            }
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) args[i] = sample(constructor.getParameterTypes()[i]);
            messages.add((Message) constructor.newInstance(args));
        }
        return messages;
    }

    private static int typeCode(Message message) throws Exception {
        for (Field field : message.getClass().getDeclaredFields()) {
            if (TYPE_FIELDS.contains(field.getName())) {
                field.setAccessible(true);
                return (Integer) field.get(message);
            }
        }
        throw new AssertionError("No type code in " + message.getClass());
    }

    @Test
    public void everyMessageEncodesItsTypeUnderKeyZeroAndKnownOnesDecodeBack() throws Exception {
        List<Message> messages = everyMessage();
        // A lower bound, so a directory scan that quietly finds few classes fails here instead of
        // passing with little checked.
        assertTrue(messages.size() > 80);
        int decoded = 0;
        for (Message message : messages) {
            byte[] bytes = message.encode();
            List<Object> input = new ArrayList<>();
            // The decoder consumes this list from the front, so the next three calls read, in
            // turn, the map header, key 0 and its value.
            for (byte b : bytes) input.add(b);
            // Major type 5 is a CBOR map.
            assertEquals(message.toString(), 5, CborDecoder.decodeMajorType(input));
            // Decoded integers come back as Long, hence 0L and the long cast of the type code.
            assertEquals(message.toString(), 0L, CborDecoder.decodeObject(input));
            assertEquals(message.toString(), (long) typeCode(message), CborDecoder.decodeObject(input));
            try {
                // Decoding and re-encoding must give back the very same bytes. Types the decoder
                // does not know throw instead, with an "Unknown message type" message.
                assertArrayEquals(message.toString(), bytes, CborDecoder.decode(bytes).encode());
                decoded++;
            } catch (DecodingException unknownType) {
                assertTrue(unknownType.getMessage(), unknownType.getMessage().startsWith("Unknown message type"));
            }
        }
        // Exactly 16 types decode, so giving the decoder another type means raising this count.
        assertEquals(16, decoded);
    }

    @Test
    public void lockReplyDecodesToItsMessage() throws Exception {
        // {0: 30, 11: 0, 12: 87, 13: 1, 14: true, 99: "skipped"}: a battery reply with a field it does not know.
        byte[] reply = {(byte) 0xA6, 0x00, 0x18, 0x1E, 0x0B, 0x00, 0x0C, 0x18, 0x57, 0x0D, 0x01, 0x0E, (byte) 0xF5,
                0x18, 0x63, 0x61, 0x78};

        // 0xA6 opens a map of six pairs. 0x18 0x1E is the two-byte form of 30, and 0x18 0x57 of
        // 87. Key 99 (0x18 0x63) holds a one-byte text (0x61 0x78), which the decoder passes over.
        assertEquals(new GetBatteryLevelResponse(0, 87, 1, true, null), CborDecoder.decode(reply));
        // A map holding only type code 200 (0x18 0xC8), and below only type code 22 (0x16), are
        // both refused with DecodingException.
        assertThrows(DecodingException.class, () -> CborDecoder.decode(new byte[] {(byte) 0xA1, 0x00, 0x18, (byte) 0xC8}));
        assertThrows(DecodingException.class, () -> CborDecoder.decode(new byte[] {(byte) 0xA1, 0x00, 0x16}));
    }

    @Test
    public void everyFieldIsEncodedAndReadBack() throws Exception {
        byte[] password = {1, 2};
        // The password bytes sit under tag 11 as the same byte array.
        assertArrayEquals(password, (byte[]) new SetBridgeConfigurationRequest(password, "Hotel", null, null, null).toFieldMap().get(11));
        // OperationResponse's second argument is stored under tag 100.
        assertEquals(7, new OperationResponse(0, 7).toFieldMap().get(100));

        // A map of 24 fields counts them in the byte after its header.
        Map<Integer, Object> fields = new LinkedHashMap<>(new GetBatteryLevelResponse(0, 87, 1, true, null).toFieldMap());
        // Pads with zero values at tags 20, 21 and so on until the map holds 24 entries, whatever
        // the response itself contributed.
        for (int tag = 20; fields.size() < 24; tag++) fields.put(tag, 0);
        List<?> encoded = CborEncoder.encode(fields);
        byte[] bytes = new byte[encoded.size()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (Byte) encoded.get(i);
        // 0xB8 is a map header whose low bits are 24, meaning the count follows in the next byte.
        // 24 is the first count that no longer fits in the header's five low bits (0 to 23).
        assertEquals(Arrays.asList((byte) 0xB8, (byte) 24), Arrays.asList(bytes[0], bytes[1]));
        // The padding tags are unknown to the response, so decoding still yields the same battery
        // reply.
        assertEquals(new GetBatteryLevelResponse(0, 87, 1, true, null), CborDecoder.decode(bytes));
    }

    @Test
    public void hexPrefixesCborTextAndArraysReadBack() throws Exception {
        // Both the upper and the lower case hex prefix are accepted.
        assertArrayEquals(new byte[] {0x1F}, ByteCodecKt.hexStringToByteArray("0X1F"));
        assertArrayEquals(new byte[] {0x1F}, ByteCodecKt.hexStringToByteArray("0x1F"));

        // CBOR text is UTF-8: its length counts bytes, not characters.
        List<Object> text = new ArrayList<>(CborEncoder.encode("\u00e9"));
        // 0x62 is a text string of length 2, because "é" takes the two UTF-8 bytes C3 A9.
        assertEquals(Arrays.asList((byte) 0x62, (byte) 0xC3, (byte) 0xA9), text);
        assertEquals("\u00e9", CborDecoder.decodeObject(text));

        // 0x82 is an array of two items, and small-integer arrays decode to a byte array.
        List<Object> array = new ArrayList<>(Arrays.asList((byte) 0x82, (byte) 0x01, (byte) 0x02));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) CborDecoder.decodeObject(array));
    }
}

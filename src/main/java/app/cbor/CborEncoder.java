/*
 * Encodes Java values as CBOR and returns the bytes as a list of Byte. encode picks a writer by
 * runtime type and recurses through arrays, collections and maps, while a Message contributes its
 * stored payload unchanged. Integers and sizes share one scheme: values under 24 go in the initial
 * byte, larger ones in 1, 2, 4 or 8 big-endian bytes after it. Maps take integer keys and drop
 * null values, which is the shape CborDecoder.decode reads back.
 */
package app.cbor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import co.bratezo.ble.error.Exception.DecodingException;
import codec.Message;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class CborEncoder
{

    /**
     * 0xF6 is major type 7, simple value 22, the CBOR null.
     */
    private static final List encodeNull()
    {
        final List array = new ArrayList();
        array.add(((byte) 246));
        return array;
    }

    /**
     * Example: 500 gives 0x19 0x01 0xF4; -100 becomes 99 under major type 1, giving 0x38 0x63.
     */
    private static final List encodeInteger(final long value)
    {
        boolean positive;
        if (value >= 0) {
            positive = true;
        } else {
            positive = false;
        }
        // Negative values are encoded as major type 1 holding the one's complement.
        long newValue;
        if (positive) {
            newValue = value;
        } else {
            // XOR with all ones is ~value, i.e. -1 - value, so -1 becomes 0.
            newValue = value ^ 0xFFFFFFFFFFFFFFFFL;
        }
        final long additionalInfo;
        if (newValue < 24) {
            additionalInfo = newValue;
        } else if (newValue < 256) {
            additionalInfo = 24;
        } else if (newValue < 65536) {
            additionalInfo = 25;
        } else if (newValue < 4294967296L) {
            additionalInfo = 26;
        } else {
            additionalInfo = 27;
        }
        final List accumulation = new ArrayList();
        // Major type in the top three bits plus the additional info; values under 24 are complete
        // in this one byte.
        accumulation.add(((byte) (((positive ? 0 : 1) << 5) + additionalInfo)));
        switch ((int)additionalInfo) {
            case 24:
                accumulation.add(((byte) newValue));
                break;
            case 25:
                accumulation.addAll(encodeUInt16Long(newValue));
                break;
            case 26:
                accumulation.addAll(encodeUInt32Long(newValue));
                break;
            case 27:
                accumulation.addAll(encodeUInt64(newValue));
                break;
        }
        return accumulation;
    }

    public static final List encode(final Object obj)
        throws DecodingException
        {
        // The order of checks matters: Message is tested before the generic cases, Enum is written
        // as its name, and Integer, Byte, Short and Long all go through encodeInteger. Any other
        // type, Character for example, yields null and the DecodingException below.
        final List encoded = obj == null ? encodeNull() :
        obj instanceof Message ? ArraysKt.toList(((Message)obj).getPayload()) :
        obj instanceof Boolean ? encodeBoolean((boolean) obj) :
        obj instanceof String ? encodeString((String) obj) :
        obj instanceof Enum ? encodeString(((Enum)obj).name()) :
        obj instanceof byte[] ? encodeByteArray((byte[]) obj) :
        obj instanceof Integer ? encodeInteger((int) obj) :
        obj instanceof Byte ? encodeInteger((byte) obj) :
        obj instanceof Short ? encodeInteger((short) obj) :
        obj instanceof Long ? encodeInteger((long) obj) :
        obj instanceof Float ? encodeFloat((float) obj) :
        obj instanceof Double ? encodeDouble((double) obj) :
        obj instanceof Collection ? encodeArray((Collection) obj) :
        obj instanceof Object[] ? encodeArray(ArraysKt.asList((Object[]) obj)) :
        obj instanceof List ? encodeArray((List) obj) :
        obj instanceof Map ? encodeMap((Map) obj) :
        null;
        if (encoded == null) {
            throw new DecodingException("Unknown encoding type: " + obj);
        }
        return encoded;
    }

    private static final List encodeString(final String text)
    {
        final List array = new ArrayList();
        // The header counts UTF-8 bytes, not characters: "é" is 2 bytes, so its header is 0x62.
        final byte[] bytes = text.getBytes(Charsets.UTF_8);
        array.addAll(encodeHeader(96, bytes.length));
        Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
        array.addAll(ArraysKt.toList(bytes));
        return array;
    }

    /**
     * The initial byte of a string, array, byte array or map (majorBase is its major type shifted
     * into the top 3 bits) and its size: within the initial byte below 24, else in the 1, 2 or 4
     * bytes that follow.
     */
    private static final List encodeHeader(final int majorBase, final int size)
    {
        final List array = new ArrayList();
        int elements;
        if (size < 24) {
            elements = size;
        } else if (size < 256) {
            elements = 24;
        } else if (size < 65536) {
            elements = 25;
        } else {
            elements = 26;
        }
        // Example: an array of 300 elements (majorBase 128) gives 0x99 0x01 0x2C.
        array.add(((byte) (majorBase + elements)));
        switch (elements) {
            case 24:
                array.add(((byte) size));
                break;
            case 25:
                array.addAll(encodeUInt16(size));
                break;
            case 26:
                array.addAll(encodeUInt32(size));
                break;
        }
        return array;
    }

    private static final List encodeUInt16(int value)
    {
        final List array = new ArrayList();
        // Only the low 16 bits are written.
        array.add(((byte)(value >>> 8)));
        array.add((byte)value);
        return array;
    }

    private static final List encodeBoolean(final boolean value)
    {
        int data;
        if (value) {
            data = 21;
        } else {
            data = 20;
        }
        // 224 is major type 7; true gives 0xF5 and false gives 0xF4, the values isTrueValue reads
        // back.
        int header = 224 + data;
        final List array = new ArrayList();
        array.add(((byte) header));
        return array;
    }

    private static final List encodeArray(final Collection collection)
        throws DecodingException
    {
        final List array = new ArrayList();
        // 128 is major type 4, and each element is encoded recursively after the count.
        // CborDecoder reads major type 4 back as a byte[] and requires numeric elements.
        array.addAll(encodeHeader(128, collection.size()));
        final Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            array.addAll(encode(iterator.next()));
        }
        return array;
    }

    private static final List encodeByteArray(final byte[] array)
    {
        final List byteList = new ArrayList();
        // 64 is major type 2: the header, then the raw bytes.
        byteList.addAll(encodeHeader(64, array.length));
        byteList.addAll(ArraysKt.toList(array));
        return byteList;
    }

    private static final List encodeUInt32(int value)
    {
        final List array = new ArrayList();
        array.add(((byte)(value >>> 24)));
        array.add((byte)(value >>> 16));
        array.add((byte)(value >>> 8));
        array.add((byte)value);
        return array;
    }
    /**
     * encodeInteger passes values under 65536 here and under 2^32 to encodeUInt32Long, so the int
     * cast keeps every set bit.
     */
    private static final List encodeUInt16Long(long value)
    {
        return encodeUInt16((int)value);
    }

    private static final List encodeFloat(float value)
    {
        final List bytes = new ArrayList();
        // 0xFA marks a single-precision float; taking the raw bits keeps NaN payloads unchanged.
        bytes.add(((byte)250));
        bytes.addAll(encodeUInt32(Float.floatToRawIntBits(value)));
        return bytes;
    }

    private static final List encodeDouble(double value)
    {
        final List bytes = new ArrayList();
        // 0xFB marks a double-precision float, written as its raw 64 bits.
        bytes.add(((byte)251));
        bytes.addAll(encodeUInt64(Double.doubleToRawLongBits(value)));
        return bytes;
    }

    private static final List encodeUInt32Long(long value)
    {
        return encodeUInt32((int)value);
    }

    private static final List encodeUInt64(final long value)
    {
        final List array = new ArrayList();
        array.add(((byte)(value >>> 56)));
        array.add(((byte)(value >>> 48)));
        array.add(((byte)(value >>> 40)));
        array.add(((byte)(value >>> 32)));
        array.add(((byte)(value >>> 24)));
        array.add(((byte)(value >>> 16)));
        array.add(((byte)(value >>> 8)));
        array.add(((byte) value));
        return array;
    }

    private static final List encodeMap(final Map map)
        throws DecodingException
    {
        final List array = new ArrayList();
        // Null-valued entries are left out and the header counts only the rest; the decoder fills
        // any known key that is missing with null.
        Map nonNullItems = new LinkedHashMap();
        for (Map.Entry item : (Set<Map.Entry>) map.entrySet()) {
            if (item.getValue() != null) {
                nonNullItems.put(item.getKey(), item.getValue());
            }
        }
        // 160 is major type 5.
        array.addAll(encodeHeader(160, nonNullItems.size()));
        for (Map.Entry item : (Set<Map.Entry>) nonNullItems.entrySet()) {
            // Keys must be Numbers and are narrowed to int; another key type throws
            // ClassCastException.
            final int key = ((Number) item.getKey()).intValue();
            Object value = item.getValue();
            array.addAll(encodeInteger(key));
            array.addAll(encode(value));
        }
        return array;
    }
}

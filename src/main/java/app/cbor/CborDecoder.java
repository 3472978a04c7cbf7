/*
 * Decodes CBOR-encoded messages into Message objects. The input is a mutable list of Byte values
 * that every reader consumes from the front with remove(0), so the list acts as a shared cursor
 * and each call must run in stream order. decode checks for a map header, decodeMessageType reads
 * the type stored under the first key, and decodePropertyMap collects the remaining key/value
 * pairs for MessageFactory. decodeObject dispatches one item by major type. Each sized reader
 * takes its length or value from the additional info: 0–23 is the value itself, and 24, 25 or 26
 * mean 1, 2 or 4 following big-endian bytes.
 */
package app.cbor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import co.bratezo.ble.error.Exception.DecodingException;
import codec.Message;
import codec.MessageFactory;
import encoding.Base16Kt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class CborDecoder
{

    /**
     * Maps a sign-extended byte value to 0–255, e.g. -1 becomes 255; values that are already
     * non-negative pass through.
     */
    public static final int toUnsignedByte(final int byte1)
    {
        int ub = byte1;
        if (ub < 0) {
            ub += 256;
        }
        return ub;
    }

    /**
     * Same mapping on a long; callers pass single byte values, so the result is 0–255.
     */
    public static final long toUnsignedLong(final long long1)
    {
        long ul = long1;
        if (ul < 0) {
            ul += 256;
        }
        return ul;
    }

    /**
     * Consumes four bytes big-endian, e.g. 00 01 00 00 gives 65536. The top byte goes through
     * toUnsignedLong so the shift by 24 happens in long arithmetic: 0x80 gives 2147483648 rather
     * than a negative int.
     */
    public static final long decodeUInt32(final List input)
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        return
            (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 24)
            +
            (toUnsignedByte(((Number)input.remove(0)).byteValue()) << 16)
            +
            (toUnsignedByte(((Number)input.remove(0)).byteValue()) << 8)
            +
            toUnsignedByte(((Number)input.remove(0)).byteValue());
    }

    /**
     * Reads one item and removes all its bytes from input. It handles unsigned and negative
     * integers (returned as Long), false/true, major type 4 as a byte[] of numeric elements, text
     * strings and byte strings. Any other major type, including maps and other simple values,
     * throws IllegalArgumentException. Empty input throws EndOfInputException before anything is
     * removed.
     */
    public static final Object decodeObject(final List input)
        throws DecodingException,
               EndOfInputException
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        if (input.isEmpty()) {
            throw new EndOfInputException();
        }
        final int byte1 = ((Number)input.remove(0)).byteValue();
        final int ub = toUnsignedByte(byte1);
        // The initial byte holds the major type in its top 3 bits and the additional info in the low 5 bits.
        final int majorType = ub >>> 5;
        final int additionalInfo = ub & 31;
        final Object object;
        if (majorType == 0) {
            object = decodeNumber(input, true, additionalInfo);
        } else {
            if (majorType == 1) {
                object = decodeNumber(input, false, additionalInfo);
            } else {
                // Within major type 7 only additional info 20 (false) and 21 (true) are accepted.
                if (majorType == 7 && CollectionsKt.listOf(new Integer[] {20, 21}).contains(additionalInfo)) {
                    object = isTrueValue(additionalInfo);
                } else {
                    if (majorType == 4) {
                        object = decodeByteArray(input, additionalInfo);
                    } else {
                        if (majorType == 3) {
                            object = decodeString(input, additionalInfo);
                        } else {
                            if (majorType == 2) {
                                object = decodeByteString(input, additionalInfo);
                            } else {
                                throw new IllegalArgumentException();
                            }
                        }
                    }
                }
            }
        }
        return object;
    }

    /**
     * Called right after the map header is removed, with that header's additional info. It
     * consumes any extra length bytes, requires at least one pair, then reads the first key and
     * the value after it as the message type.
     */
    public static final int decodeMessageType(final List input, final int additionalInfo)
        throws DecodingException,
               EndOfInputException,
               ExtraDataException,
               EmptyItemException
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        final int accumulation;
        if (additionalInfo == 24) {
            accumulation = toUnsignedByte(((Number)input.remove(0)).byteValue());
        } else {
            if (additionalInfo == 25) {
                accumulation = (toUnsignedByte(((Number)input.remove(0)).byteValue()) << 8)
                    +
                    toUnsignedByte(((Number)input.remove(0)).byteValue());
            } else {
                if (additionalInfo == 26) {
                    accumulation = (int)decodeUInt32(input);
                } else {
                    if (additionalInfo < 0 || 23 < additionalInfo) {
                        throw new IllegalArgumentException();
                    }
                    accumulation = additionalInfo;
                }
            }
        }
        // An empty map (0xA0) has no room for the type pair.
        if (accumulation < 1) {
            throw new EmptyItemException();
        }
        // Removes only the first key's initial byte and checks that its major type is 0 (unsigned
        // integer); the key's value isn't compared, so for key 0 (byte 0x00) the next item is the
        // type value.
        final int majorType = decodeMajorType(input);
        if (majorType != 0) {
            throw new ExtraDataException();
        }
        final Object item = decodeObject(input);
        // A non-numeric type value, such as a string, is rejected with a DecodingException.
        final Number type = item instanceof Number ? (Number) item : null;
        if (type == null) {
            throw new DecodingException("decodeMessageType(). " +
                    "Invalid message type: " + item + ", " +
                    "class: " + item.getClass().getSimpleName());
        }
        return type.intValue();
    }

    /**
     * Returns the length or value encoded by additionalInfo, consuming 0, 1, 2 or 4 bytes; 27 and
     * above throw IllegalArgumentException. decode passes it a copy of the input, so nothing in
     * the real list is consumed.
     */
    public static final int decodeInt(final List input, final int additionalInfo)
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        final int accumulation;
        if (additionalInfo == 24) {
            accumulation = toUnsignedByte(((Number)input.remove(0)).byteValue());
        } else {
            if (additionalInfo == 25) {
                accumulation = (toUnsignedByte(((Number)input.remove(0)).byteValue()) << 8)
                    +
                    toUnsignedByte(((Number)input.remove(0)).byteValue());
            } else {
                if (additionalInfo == 26) {
                    accumulation = (int)decodeUInt32(input);
                } else {
                    if (additionalInfo < 0 || 23 < additionalInfo) {
                        throw new IllegalArgumentException();
                    }
                    accumulation = additionalInfo;
                }
            }
        }
        return accumulation;
    }

    /**
     * Returns true only for 21; decodeObject calls it only with 20 or 21.
     */
    public static final boolean isTrueValue(final int additionalInfo)
    {
        boolean accumulation;
        if (additionalInfo != 21) {
            accumulation = false;
        } else {
            accumulation = true;
        }
        return accumulation;
    }

    /**
     * Reads major type 2: the length, then that many raw bytes. E.g. 0x43 followed by AA BB CC
     * yields those three bytes.
     */
    public static final byte[] decodeByteString(final List input, final int additionalInfo)
        throws DecodingException
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        final int accumulation;
        if (additionalInfo == 24) {
            accumulation = toUnsignedByte(((Number)input.remove(0)).byteValue());
        } else {
            if (additionalInfo == 25) {
                accumulation = (toUnsignedByte(((Number)input.remove(0)).byteValue()) << 8)
                    +
                    (toUnsignedByte(((Number)input.remove(0)).byteValue()));
            } else {
                if (additionalInfo == 26) {
                    accumulation = (int)decodeUInt32(input);
                } else {
                    if (additionalInfo < 0 || 23 < additionalInfo) {
                        throw new DecodingException("Error in parseByteString(). " +
                                "Unknown additionalInfo: " + additionalInfo + ".");
                    }
                    accumulation = additionalInfo;
                }
            }
        }
        // The length is checked against the bytes left, so a short input fails with
        // DecodingException instead of running out mid-copy; length 0 gives an empty array.
        if (accumulation < 0 || accumulation > input.size()) {
            throw new DecodingException("Error in parseByteString(). " +
                    "Invalid length: " + accumulation + ".");
        }
        int len = accumulation;
        byte[] bytes = new byte[len];
        len = 0;
        while (true) {
            if (len >= accumulation) {
                break;
            }
            bytes[len] = ((Number)input.remove(0)).byteValue();
            len++;
        }
        return bytes;
    }

    /**
     * Reads major type 3 and decodes it as UTF-8. There is no length check here, so with the
     * ArrayList that decode builds, a length beyond the remaining input makes remove(0) throw
     * IndexOutOfBoundsException.
     */
    public static final String decodeString(final List input, final int additionalInfo)
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        final int accumulation;
        if (additionalInfo == 24) {
            accumulation = toUnsignedByte(((Number)input.remove(0)).byteValue());
        } else {
            if (additionalInfo == 25) {
                accumulation = (toUnsignedByte(((Number)input.remove(0)).byteValue()) << 8)
                    +
                    (toUnsignedByte(((Number)input.remove(0)).byteValue()));
            } else {
                if (additionalInfo == 26) {
                    accumulation = (int)decodeUInt32(input);
                } else {
                    if (additionalInfo < 0 || 23 < additionalInfo) {
                        throw new IllegalArgumentException();
                    }
                    accumulation = additionalInfo;
                }
            }
        }
        final byte[] bytes = new byte[accumulation];
        for (int i = 0; i < accumulation; i++) {
            bytes[i] = ((Number)input.remove(0)).byteValue();
        }
        final String text = new String(bytes, Charsets.UTF_8);
        Intrinsics.checkExpressionValueIsNotNull(text, "String(bytes, charset)");
        return text;
    }

    /**
     * Reads major type 4 (an array) into a byte[]. Each element is a full CBOR item decoded by
     * decodeObject, must be a number, and is narrowed with byteValue. E.g. 0x82 0x01 0x18 0xFF
     * yields {1, -1}.
     */
    public static final byte[] decodeByteArray(final List input, final int additionalInfo)
        throws DecodingException,
               EndOfInputException
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        final int accumulation;
        if (additionalInfo == 24) {
            accumulation = toUnsignedByte(((Number)input.remove(0)).byteValue());
        } else {
            if (additionalInfo == 25) {
                accumulation = (toUnsignedByte(((Number)input.remove(0)).byteValue()) << 8)
                    +
                    toUnsignedByte(((Number)input.remove(0)).byteValue());
            } else {
                if (additionalInfo == 26) {
                    accumulation = (int)decodeUInt32(input);
                } else {
                    if (additionalInfo < 0 || 23 < additionalInfo) {
                        throw new IllegalArgumentException();
                    }
                    accumulation = additionalInfo;
                }
            }
        }
        // Each element takes at least one byte, so comparing the element count with the bytes left
        // rejects only lengths that cannot fit.
        if (accumulation < 0 || accumulation > input.size()) {
            throw new DecodingException("parseByteArray(). Invalid length: " + accumulation + ".");
        }
        int len = accumulation;
        byte[] bytes = new byte[len];
        len = 0;
        while (true) {
            if (len >= accumulation) {
                break;
            }
            final Object item = decodeObject(input);
            final Number byte1 = item instanceof Number ? (Number) item : null;
            if (byte1 == null) {
                // The message shows the remaining, unconsumed input in hex.
                throw new DecodingException("parseByteArray(). Error in populating byte array = input: " + Base16Kt.encodeToBase16(CollectionsKt.toByteArray(input)));
            }
            bytes[len] = byte1.byteValue();
            len++;
        }
        return bytes;
    }

    /**
     * Reads up to propertyCount key/value pairs and returns the message built from the values of
     * the keys in propertyMap, in ascending key order. Example: known keys {1,2,3} and pairs
     * 3→"a", 1→5, 9→x give [5, null, "a"]: key 9 is skipped and key 2 is filled with null. Keys
     * must be Integer for the sort further down.
     */
    public static final Message decodePropertyMap(final int messageType, final Map propertyMap, final List input, final int propertyCount)
        throws DecodingException,
               EndOfInputException
    {
        Intrinsics.checkParameterIsNotNull(propertyMap, "propertyMap");
        Intrinsics.checkParameterIsNotNull(input, "input");
        // Ordered by each key's intValue, so the entries come out in ascending tag order.
        final SortedMap accumulation = MapsKt.toSortedMap(MapsKt.emptyMap(), new Comparator() {
            @Override
            public final int compare(final Object key1, final Object key2) {
                return ComparisonsKt.compareValues(((Number)key1).intValue(), ((Number)key2).intValue());
            }
        });

        for (int i = 0; i < propertyCount; i++) {
            // Once input runs out the remaining iterations read nothing, so a map shorter than
            // propertyCount leaves the rest unset.
            if (!input.isEmpty()) {
                final Object key = decodeObject(input);
                final Number indexNumber = key instanceof Number ? (Number) key : null;
                if (indexNumber == null) {
                    throw new DecodingException("Failed to retrieve property index.");
                }
                final int index = indexNumber.intValue();
                // Values of properties unknown to the property map are read and skipped.
                if (propertyMap.get(index) == null) {
                    // The value is still decoded so the cursor moves past it; a key mapped to null
                    // in propertyMap is skipped the same way.
                    decodeObject(input);
                } else {
                    Object value = decodeObject(input);
                    if (value instanceof Number) {
                        // Numbers arrive as Long and are narrowed to Integer; values outside int
                        // range keep only their low 32 bits.
                        value = ((Number)value).intValue();
                    }
                    accumulation.put(index, value);
                }
            }
        }

        // Every known property absent from the input gets a null value, so the list has one slot
        // per property.
        for (Map.Entry entry : (Set<Map.Entry>) propertyMap.entrySet()) {
            if (!accumulation.keySet().contains(entry.getKey())) {
                accumulation.put(entry.getKey(), null);
            }
        }

        final Map filteredValues = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) accumulation.entrySet()) {
            if (propertyMap.containsKey(entry.getKey())) {
                filteredValues.put(entry.getKey(), entry.getValue());
            }
        }

        final Iterable objs = CollectionsKt.sortedWith(MapsKt.toList(filteredValues), new Comparator() {
            @Override
            public final int compare(final Object obj1, final Object obj2) {
                return ComparisonsKt.compareValues((Integer)((Pair)obj1).getFirst(), (Integer)((Pair)obj2).getFirst());
            }
        });

        // Only the values go to MessageFactory, so a property is identified by its position in the
        // list, not by its key.
        final List values = new ArrayList(CollectionsKt.collectionSizeOrDefault(objs, 10));
        for (Pair item : (Iterable<Pair>) objs) {
            values.add(item.getSecond());
        }

        return MessageFactory.Companion.get().create(messageType, values);
    }

    /**
     * Consumes eight bytes big-endian; a top byte of 0x80 or more wraps into a negative long.
     */
    public static final long decodeUInt64(final List input)
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        return
            (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 56)
            +
            (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 48)
            +
            (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 40)
            +
            (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 32)
            +
            (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 24)
            +
            (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 16)
            +
            (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 8)
            +
            toUnsignedLong(((Number)input.remove(0)).byteValue());
    }

    /**
     * Reads the value of major type 0 or 1: 0–23 inline, or 1, 2, 4 or 8 following bytes, returned
     * as a boxed Long. Examples: 0x18 0x64 gives 100; 0x38 0x63 gives ~99 = -100.
     */
    public static final Number decodeNumber(final List input, final boolean positive, final int additionalInfo)
        throws DecodingException
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        final long value;
        if (additionalInfo == 24) {
            value = toUnsignedLong(((Number)input.remove(0)).byteValue());
        } else {
            if (additionalInfo == 25) {
                value = (toUnsignedLong(((Number)input.remove(0)).byteValue()) << 8)
                    +
                    toUnsignedLong(((Number)input.remove(0)).byteValue());
            } else {
                if (additionalInfo == 26) {
                    value = decodeUInt32(input);
                } else {
                    if (additionalInfo == 27) {
                        value = decodeUInt64(input);
                    } else {
                        if (additionalInfo < 0 || 23 < additionalInfo) {
                            throw new DecodingException("parseNumber(). Unknown type: " + additionalInfo + ".");
                        }
                        value = additionalInfo;
                    }
                }
            }
        }
        // The eight bytes are already consumed when this throws.
        if (positive && additionalInfo == 27) {
            throw new DecodingException("Decoder doesn't support unsigned UInt64");
        }
        // Negative integers are stored as their one's complement.
        if (positive) {
            return value;
        } else {
            return ~value;
        }
    }

    /**
     * Consumes one byte and returns its top three bits, e.g. 0xA3 gives 5.
     */
    public static final int decodeMajorType(final List input)
    {
        Intrinsics.checkParameterIsNotNull(input, "input");
        final int byte1 = ((Number)input.remove(0)).byteValue();
        return toUnsignedByte(byte1) >>> 5;
    }

    /**
     * Reads one message sent as a CBOR map: its type under key 0, then the fields that type holds,
     * handed to MessageFactory in ascending tag order.
     */
    public static final Message decode(final byte[] bytes)
        throws DecodingException,
               EndOfInputException,
               ExtraDataException,
               EmptyItemException
    {
        Intrinsics.checkParameterIsNotNull(bytes, "bytes");
        // Boxes each byte into a mutable list so the readers can consume it from the front.
        final List input = new ArrayList(ArraysKt.toList(bytes));
        if (input.isEmpty()) {
            throw new EndOfInputException();
        }
        final int ub = toUnsignedByte(((Number)input.remove(0)).byteValue());
        // Major type 5 is a map; e.g. 0xA3 is a map of 3 pairs.
        if ((ub >>> 5) != 5) {
            throw new DecodingException("decode(). Message is not a map.");
        }
        // Reads the pair count from a copy so the length bytes stay in input; decodeMessageType
        // reads them again from the real list and consumes them.
        final int propertyCount = decodeInt(new ArrayList(input), ub & 31);
        final int messageType = decodeMessageType(input, ub & 31);
        // One pair was spent on the message type, so e.g. 0xA3 leaves 2 property pairs.
        return decodePropertyMap(messageType, MessageFactory.Companion.get().propertyMap(messageType), input, propertyCount - 1);
    }
}

/*
 * Tests the key and payload codecs. PayloadCodec encodes pairing data into a key and parses keys
 * into credentials. TokenParser unpacks "cipherKey.token.version" strings, and MessageEncoder
 * encrypts bytes into base64 messages and decodes them. The helpers build fixed byte arrays and
 * tokens made with Token.createToken, so each case names exactly which key signs and which key
 * carries a payload.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import co.bratezo.ble.error.Exception.DecodingException;
import co.bratezo.ble.error.Exception.InvalidKeyException;
import co.bratezo.ble.lock.crypto.Token;

import java.nio.charset.StandardCharsets;

import kotlin.Pair;
import lock.ble.model.Credential;
import lock.ble.model.PairingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadCodecTest {
    /**
     * KEY holds the 32 bytes 1 to 32, and PASSWORD the six bytes 90 to 95.
     */
    private static final byte[] KEY = bytes(32, 1);
    private static final byte[] PASSWORD = bytes(6, 90);

    /**
     * Fills consecutive values from first, wrapping through the byte cast: bytes(300, 0) runs 0 to
     * 127, then -128 to -1, then starts over at 0.
     */
    private static byte[] bytes(int length, int first) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (first + i);
        }
        return bytes;
    }

    /**
     * NO_WRAP keeps line breaks out of the output, so the parts can be joined with dots into one
     * key string.
     */
    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** A key in the "key.token.1" form, the token made under tokenKey and carried with cipherKey. */
    private static String tokenString(byte[] cipherKey, byte[] tokenKey, String json, String version) throws Exception {
        byte[] token = Token.INSTANCE.createToken(tokenKey, json.getBytes(StandardCharsets.UTF_8));
        // The version is passed as text, so a test can build a key with a version the parser
        // refuses.
        return b64(cipherKey) + "." + b64(token) + "." + version;
    }

    @Test
    public void encodedAdminKeyParsesBackToItsCredential() throws Exception {
        PairingData data = new PairingData("IG01", 1, 2, 1, 5, 3, KEY, PASSWORD, null, null, 60, 4, new byte[8]);
        // An admin key encoded from pairing data must parse back to an Admin credential holding
        // the same key and password.
        String encoded = PayloadCodec.instance.encode(data, "Europe/Paris");

        assertEquals(new Credential.Admin(KEY, PASSWORD), PayloadCodec.instance.parseKey(encoded));
    }

    @Test
    public void tokenStringUnpacksAndParsesToGuestCredential() throws Exception {
        byte[] aesKey = bytes(16, 40);
        byte[] guestToken = bytes(20, 60);
        // A guest payload holds three base64 fields: the AES key, the guest token and the
        // password.
        String json = "{\"guestAesKey\":\"" + b64(aesKey) + "\",\"guestToken\":\"" + b64(guestToken)
                + "\",\"password\":\"" + b64(PASSWORD) + "\"}";
        // Here KEY both carries the token and signs it, which is the accepted case.
        String key = tokenString(KEY, KEY, json, "1");

        // Unpacking a valid key gives back exactly the JSON bytes the token was made from.
        assertArrayEquals(json.getBytes(StandardCharsets.UTF_8), TokenParser.instance.unpack(key));
        assertEquals(new Credential.Guest(aesKey, guestToken, PASSWORD), PayloadCodec.instance.parseKey(key));
    }

    @Test
    public void parseTokenReadsTypeAndValue() throws Exception {
        String json = "{\"type\":3,\"value\":\"" + b64(PASSWORD) + "\"}";
        // parseToken decodes a message and returns its numeric type and its base64 value as bytes,
        // here 3 and PASSWORD.
        Pair item = PayloadCodec.instance.parseToken(MessageEncoder.instance.encryptRandom(json.getBytes(StandardCharsets.UTF_8)));

        assertEquals(3, item.getFirst());
        assertArrayEquals(PASSWORD, (byte[]) item.getSecond());
    }

    @Test
    public void messageEncoderRoundTripsShortAndLongPayloads() throws Exception {
        // decode is given only the message string, yet it recovers PASSWORD encrypted under KEY.
        assertArrayEquals(PASSWORD, MessageEncoder.instance.decode(MessageEncoder.instance.encrypt(PASSWORD, KEY)));
        // A token of 255 bytes or more takes the three-byte length header.
        byte[] longPayload = bytes(300, 0);
        // 300 bytes is past the 255 limit, so the longer length header is exercised.
        assertArrayEquals(longPayload, MessageEncoder.instance.decode(MessageEncoder.instance.encryptRandom(longPayload)));
    }

    @Test
    public void malformedPayloadsAreRejected() throws Exception {
        assertThrows(DecodingException.class, () -> MessageEncoder.instance.decode(" "));
        // A key with only two dot-separated parts cannot be unpacked.
        assertThrows(DecodingException.class, () -> TokenParser.instance.unpack("a.b"));
        // Version "2" is refused as an invalid key, while "1" unpacks.
        assertThrows(InvalidKeyException.class, () -> TokenParser.instance.unpack(tokenString(KEY, KEY, "{}", "2")));

        byte[] message = Base64.decode(MessageEncoder.instance.encrypt(PASSWORD, KEY), Base64.DEFAULT);
        // The byte just before the trailing KEY.length bytes holds the version. Setting it to 2
        // makes decode report exactly "Invalid version: 2".
        message[message.length - KEY.length - 1] = 2;
        DecodingException wrongVersion = assertThrows(DecodingException.class, () -> MessageEncoder.instance.decode(b64(message)));
        assertEquals("Invalid version: 2", wrongVersion.getMessage());
    }

    @Test
    public void keyUnderAnotherKeyOrOfNoKindIsInvalid() throws Exception {
        String admin = "{\"adminKey\":\"" + b64(KEY) + "\",\"password\":\"" + b64(PASSWORD) + "\"}";
        // The token is made under bytes(32, 2) but carried with KEY, so parsing rejects it as an
        // invalid key.
        assertThrows(InvalidKeyException.class, () -> PayloadCodec.instance.parseKey(tokenString(KEY, bytes(32, 2), admin, "1")));
        // A payload with neither admin nor guest fields is not a key of any kind.
        assertThrows(InvalidKeyException.class,
                () -> PayloadCodec.instance.parseKey(MessageEncoder.instance.encryptRandom("{\"lockName\":\"IG01\"}".getBytes(StandardCharsets.UTF_8))));
    }
}

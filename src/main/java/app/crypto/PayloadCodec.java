/*
 * Encodes pairing data into an encrypted Base64 string and decodes strings back into a credential
 * or a TLV item. Encoding chains BinaryPayloadCodec.encode and MessageEncoder.encryptRandom; both
 * parse methods share decodeBytes and then hand its bytes to BinaryPayloadCodec.
 */
package app.crypto;

import lock.ble.model.Credential;
import lock.ble.model.PairingData;

import org.json.JSONException;

public final class PayloadCodec {
  public static final PayloadCodec instance = new PayloadCodec();

  private PayloadCodec() {
  }

  /**
   * Tries the three-part token format first and, if unpack throws
   * co.bratezo.ble.error.Exception, decodes the same string as a MessageEncoder message instead.
   */
  private final byte[] decodeBytes(String payload) throws co.bratezo.ble.error.Exception.DecodingException {
    byte[] bytes;
    try {
      bytes = app.crypto.TokenParser.instance.unpack(payload);
    } catch (co.bratezo.ble.error.Exception invalidKey) {
      // Failures from this fallback are not caught, so its DecodingException reaches the caller.
      bytes = app.crypto.MessageEncoder.instance.decode(payload);
    }
    return bytes;
  }

  public final String encode(PairingData data, String timezone) throws co.bratezo.ble.error.Exception.DecodingException, JSONException {
    byte[] encoded = app.crypto.BinaryPayloadCodec.instance.encode(data, timezone);
    // A new random key is drawn on every call and carried inside the message, so encoding the same
    // data twice gives different strings.
    return app.crypto.MessageEncoder.instance.encryptRandom(encoded);
  }

  public final Credential parseKey(String payload) throws co.bratezo.ble.error.Exception.DecodingException, co.bratezo.ble.error.Exception.InvalidKeyException, JSONException {
    byte[] bytes = decodeBytes(payload);

    return app.crypto.BinaryPayloadCodec.instance.parseCredential(bytes);
  }

  public final kotlin.Pair parseToken(String payload) throws co.bratezo.ble.error.Exception.DecodingException, JSONException {
    byte[] bytes = decodeBytes(payload);

    return app.crypto.BinaryPayloadCodec.instance.parseTlvItem(bytes);
  }
}

/*
 * Converts between lock credentials and the JSON bytes that carry them once decrypted. encode
 * serialises pairing data together with a timezone. parseCredential turns such bytes into an Admin
 * or a Guest credential, and parseTlvItem reads one typed token item. Decryption happens
 * elsewhere, and a null input here stands for bytes that failed it. Every Base64 field passes
 * through bytesOf.
 */
package app.crypto;

import lock.ble.model.Credential;
import lock.ble.model.PairingData;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.text.Charsets;

/**
 * The plain bytes inside an encoded key or token: a UTF-8 JSON object whose byte arrays are Base64.
 * An admin key holds the names PairingData.toJson writes; a guest key holds guestAesKey, guestToken
 * and password, as Credential.Guest does.
 */
public final class BinaryPayloadCodec {
  public static final BinaryPayloadCodec instance = new BinaryPayloadCodec();

  private BinaryPayloadCodec() {
  }

  /**
   * put returns the same object, so the timezone is added to toJson's result in one chain; a
   * timezone key already present is replaced.
   */
  public final byte[] encode(PairingData data, String timezone) throws JSONException {
    JSONObject json = data.toJson().put("timezone", timezone);
    return json.toString().getBytes(Charsets.UTF_8);
  }

  /**
   * Bytes that did not decrypt (null) or that hold neither an admin nor a guest key are an
   * InvalidKeyException.
   */
  public final Credential parseCredential(byte[] bytes) throws JSONException, co.bratezo.ble.error.Exception.InvalidKeyException {
    if (bytes == null) {
      throw new co.bratezo.ble.error.Exception.InvalidKeyException("Key did not decrypt.");
    }
    JSONObject json = new JSONObject(new String(bytes, Charsets.UTF_8));
    // Admin is tried first, so bytes holding both an adminKey and the guest fields parse as Admin;
    // in both branches getString fails with JSONException when password is absent.
    if (json.has("adminKey")) {
      return new Credential.Admin(bytesOf(json, "adminKey"), bytesOf(json, "password"));
    }
    if (json.has("guestAesKey") && json.has("guestToken")) {
      return new Credential.Guest(bytesOf(json, "guestAesKey"), bytesOf(json, "guestToken"), bytesOf(json, "password"));
    }
    throw new co.bratezo.ble.error.Exception.InvalidKeyException("Payload holds neither an admin nor a guest key.");
  }

  /**
   * A token's item: its type and its Base64 value, read from the keys "type" and "value".
   */
  public final Pair parseTlvItem(byte[] bytes) throws JSONException, co.bratezo.ble.error.Exception.DecodingException {
    if (bytes == null) {
      throw new co.bratezo.ble.error.Exception.DecodingException("Token did not decrypt.");
    }
    JSONObject json = new JSONObject(new String(bytes, Charsets.UTF_8));
    // getInt also accepts a numeric string, and it fails with JSONException when type is missing.
    return new Pair(json.getInt("type"), bytesOf(json, "value"));
  }

  private static byte[] bytesOf(JSONObject json, String name) throws JSONException {
    return app.codec.ByteCodecKt.base64StringToByteArray(json.getString(name));
  }
}

package app.crypto;

import co.bratezo.ble.lock.crypto.Token;

import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class TokenParser {
  public static final TokenParser instance;

  private static String separator = ".";

  private static String version = "1";

  private TokenParser() {
  }

  /**
   * Unpacks a token by verifying its version and decrypting it.
   * 
   * @param payload The encoded token
   * @return The decrypted payload
   * @throws co.bratezo.ble.error.Exception.DecodingException if the token does not have three parts
   * @throws co.bratezo.ble.error.Exception.InvalidKeyException if the token version does not match
   */
  public byte[] unpack(String payload) throws co.bratezo.ble.error.Exception.DecodingException, co.bratezo.ble.error.Exception.InvalidKeyException {
    // A valid token has exactly three parts: base64 cipher key, base64 token, then the version,
    // for example "<key>.<token>.1".
    List parts = StringsKt.split(payload, new String[]{separator}, false, 0);

    if (parts.size() != 3) {
      throw new co.bratezo.ble.error.Exception.DecodingException();
    }

    byte[] cipherKey = app.codec.ByteCodecKt.base64StringToByteArray((String) parts.get(0));
    byte[] token = app.codec.ByteCodecKt.base64StringToByteArray((String) parts.get(1));
    String versionString = (String) parts.get(2);

    // A wrong version raises InvalidKeyException, while a wrong part count raises
    // DecodingException.
    if (!Objects.equals(versionString, version)) {
      throw new co.bratezo.ble.error.Exception.InvalidKeyException();
    }

    // Only reached once the part count and version both check out.
    return Token.INSTANCE.decryptToken(cipherKey, token);
  }

  static {
    instance = new TokenParser();

    separator = ".";
    version = "1";
  }
}

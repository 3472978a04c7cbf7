package app.crypto;

import co.bratezo.ble.lock.crypto.Token;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MessageEncoder {
  public static final MessageEncoder instance;

  private static int version = 1;

  private MessageEncoder() {
  }

  /**
   * Encrypts a payload with a randomly generated key.
   * 
   * @param payload The data to encrypt
   * @return The encrypted and encoded message
   */
  public final String encryptRandom(byte[] payload) throws co.bratezo.ble.error.Exception.DecodingException {
    // Key length comes from Token, so messages built here match what decryptToken expects.
    byte[] randomKey = new byte[Token.INSTANCE.getKeyLength()];
    new SecureRandom().nextBytes(randomKey);

    return encrypt(payload, randomKey);
  }

  /**
   * Builds an encrypted message with a provided cipher key.
   * 
   * @param payload The data to encrypt
   * @param cipherKey The encryption key
   * @return The encoded message: header, token, version byte and cipher key
   */
  public final String encrypt(byte[] payload, byte[] cipherKey) throws co.bratezo.ble.error.Exception.DecodingException {
    // Byte layout is header, token, one version byte, cipher key, then base64. A 40-byte token
    // with a one-byte header and a k-byte key gives 42 + k bytes.
    byte[] token = Token.INSTANCE.createToken(cipherKey, payload);
    byte versionByte = (byte) version;
    // The header records only the token length. decode reads it back to find where the version
    // byte starts.
    byte[] header = app.codec.ByteCodecKt.messageLengthToHeader(token.length);

    List bytesToEncode = new ArrayList();
    bytesToEncode.addAll(ArraysKt.toList(header));
    bytesToEncode.addAll(ArraysKt.toList(token));
    bytesToEncode.add(Byte.valueOf(versionByte));
    bytesToEncode.addAll(ArraysKt.toList(cipherKey));

    return app.codec.ByteCodecKt.toBase64String(CollectionsKt.toByteArray(bytesToEncode));
  }

  /**
   * Decodes an encoded encrypted message and decrypts it.
   * 
   * @param payload Encoded encrypted message
   * @return The decrypted payload
   * @throws co.bratezo.ble.error.Exception.DecodingException if payload is empty, invalid, or has unsupported version
   */
  public final byte[] decode(String payload) throws co.bratezo.ble.error.Exception.DecodingException {
    if (StringsKt.isBlank(payload)) {
      throw new co.bratezo.ble.error.Exception.DecodingException("Empty payload.");
    }

    byte[] bytes = app.codec.ByteCodecKt.base64StringToByteArray(payload);
    // A linked list lets header, token and version bytes be taken off the front in order.
    LinkedList mutablePayload = new LinkedList(ArraysKt.toList(bytes));

    int messagePayloadLength = app.codec.ByteCodecKt.getMessageLengthFromPacket(bytes);

    // A length outside 0 to 254 means a three-byte header, otherwise one byte. For example, length
    // 40 strips one byte and length 300 strips three.
    if (messagePayloadLength < 0 || 254 < messagePayloadLength) {
      for (int i = 0; i < 3; i++) {
        mutablePayload.removeFirst();
      }
    } else {
      mutablePayload.removeFirst();
    }

    int size = mutablePayload.size();
    // There must be more bytes than the token length, so that at least the version byte follows
    // the token.
    if (size <= messagePayloadLength) {
      throw new co.bratezo.ble.error.Exception.DecodingException("Invalid payload. Message length is less than what is given by message header. Expected: " + messagePayloadLength + ", found: " + mutablePayload.size());
    }

    // Copies the token before those bytes are removed from the list.
    byte[] token = CollectionsKt.toByteArray(mutablePayload.subList(0, messagePayloadLength));

    for (int i = 0; i < messagePayloadLength; i++) {
      mutablePayload.remove();
    }

    // A zero-length token is rejected.
    if (token.length == 0) {
      throw new co.bratezo.ble.error.Exception.DecodingException("Invalid payload. Encryption version missing.");
    }

    byte encryptionVersion = ((Number) mutablePayload.remove()).byteValue();
    // Only version 1 is accepted, the value encrypt writes.
    if (encryptionVersion != 1) {
      throw new co.bratezo.ble.error.Exception.DecodingException("Invalid version: " + encryptionVersion);
    }

    // Every byte after the version byte is taken as the key, with no length check here.
    byte[] cipherKey = CollectionsKt.toByteArray(mutablePayload);

    return Token.INSTANCE.decryptToken(cipherKey, token);
  }

  static {
    instance = new MessageEncoder();

    version = 1;
  }
}

/*
 * Collects what pairing with a lock yields and serializes it to JSON through toJson, writing byte
 * arrays as Base64 strings. That data is the identity, the protocol and revision numbers, the
 * admin key, the optional secrets, the time offset and eight bytes of advertising data. The
 * constructor checks the required fields and the advertising length. equals and hashCode cover the
 * identity, protocol, key, secret and offset fields, but not lockVersion, the advertising data,
 * sdkVersion or platform.
 */
package lock.ble.model;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.ByteCodecKt;
import kotlin.jvm.internal.Intrinsics;

public final class PairingData {
    private final String lockName;
    private final int vendorId;
    private final int lockType;
    private final int protocolMajorVersion;
    private final int protocolMinorVersion;
    private final int revisionNumber;
    private final byte[] adminKey;
    private final byte[] password;
    private final byte[] pinKey;
    private final String masterLockCode;
    /**
     * Nullable, so a null offset is left out of the JSON and counts as 0 in hashCode.
     */
    private final Integer gmtOffset;
    private final int lockVersion;
    private final byte[] bluetoothAdvertisingData;
    private final String sdkVersion;
    /**
     * The only non-final field, and the constructor leaves it at 0.
     */
    private int platform;

    public PairingData(
        String lockName,
        int vendorId,
        int lockType,
        int protocolMajorVersion,
        int protocolMinorVersion,
        int revisionNumber,
        byte[] adminKey,
        byte[] password,
        byte[] pinKey,
        String masterLockCode,
        Integer gmtOffset,
        int lockVersion,
        byte[] bluetoothAdvertisingData
    ) {
        super();
        // lockName, adminKey and the advertising data must be non-null, while password, pinKey,
        // masterLockCode and gmtOffset may be null.
        Intrinsics.checkParameterIsNotNull(lockName, "lockName");
        Intrinsics.checkParameterIsNotNull(adminKey, "adminKey");
        Intrinsics.checkParameterIsNotNull(bluetoothAdvertisingData, "bluetoothAdvertisingData");
        this.lockName = lockName;
        this.vendorId = vendorId;
        this.lockType = lockType;
        this.protocolMajorVersion = protocolMajorVersion;
        this.protocolMinorVersion = protocolMinorVersion;
        this.revisionNumber = revisionNumber;
        this.adminKey = adminKey;
        this.password = password;
        this.pinKey = pinKey;
        this.masterLockCode = masterLockCode;
        this.gmtOffset = gmtOffset;
        this.lockVersion = lockVersion;
        this.bluetoothAdvertisingData = bluetoothAdvertisingData;
        // Fixed at construction rather than passed in, so every instance carries the same value.
        this.sdkVersion = "2.56.1-3cfe162";

        // The advertising data must be exactly 8 bytes. A 7- or 9-byte array throws
        // IllegalArgumentException after the fields are set, so no instance escapes.
        if (bluetoothAdvertisingData.length != 8) {
            throw new IllegalArgumentException();
        }
    }

    public final JSONObject toJson() throws JSONException {
        byte[] bytes;
        JSONObject json = new JSONObject();
        json.put("lockName", lockName);
        // org.json's put removes the key when the value is null, so a null gmtOffset or
        // masterLockCode leaves no key at all rather than a JSON null.
        json.put("gmtOffset", gmtOffset);
        json.put("lockType", lockType);
        json.put("masterLockCode", masterLockCode);
        json.put("protocolMajorVersion", protocolMajorVersion);
        json.put("protocolMinorVersion", protocolMinorVersion);
        json.put("lockVersion", lockVersion);
        // Written under dfuRevisionNumber rather than the field name; the advertising data is
        // likewise written under bluetoothAdvertisementData.
        json.put("dfuRevisionNumber", revisionNumber);
        json.put("vendorId", vendorId);
        json.put("adminKey", ByteCodecKt.toBase64String(this.adminKey));
        bytes = this.password;
        // put returns the same object, so chained is json and the later puts add to the returned
        // object. A missing password or pinKey is omitted the same way as gmtOffset.
        JSONObject chained = json.put("password", bytes != null ? ByteCodecKt.toBase64String(bytes) : null);
        bytes = this.pinKey;
        chained.put("pinKey", bytes != null ? ByteCodecKt.toBase64String(bytes) : null).put("bluetoothAdvertisementData", ByteCodecKt.toBase64String(this.bluetoothAdvertisingData)).put("platform", this.platform).put("sdkVersion", this.sdkVersion);
        return json;
    }

    public boolean equals(Object other) {
        if (other != null && other instanceof PairingData) {
            PairingData that = (PairingData)other;
            if (Intrinsics.areEqual(that.lockName, this.lockName) && that.vendorId == this.vendorId && that.lockType == this.lockType && that.protocolMajorVersion == this.protocolMajorVersion && that.protocolMinorVersion == this.protocolMinorVersion && that.revisionNumber == this.revisionNumber && Arrays.equals(that.adminKey, this.adminKey)) {
                // A missing array on the other side only matches a missing array here.
                byte[] otherPassword = that.password;
                Object passwordMatch;
                if (otherPassword != null) {
                    byte[] ownPassword = this.password;
                    passwordMatch = Arrays.equals(otherPassword, ownPassword == null ? new byte[0] : ownPassword);
                } else {
                    passwordMatch = this.password;
                }

                if (passwordMatch == null || Boolean.TRUE.equals(passwordMatch)) {
                    byte[] otherPinKey = that.pinKey;
                    Object pinKeyMatch;
                    if (otherPinKey != null) {
                        byte[] ownPinKey = this.pinKey;
                        pinKeyMatch = Arrays.equals(otherPinKey, ownPinKey == null ? new byte[0] : ownPinKey);
                    } else {
                        pinKeyMatch = this.pinKey;
                    }

                    // pinKey follows the same rule as the password, and then masterLockCode and
                    // gmtOffset are compared null-safely.
                    if ((pinKeyMatch == null || Boolean.TRUE.equals(pinKeyMatch)) && Intrinsics.areEqual(that.masterLockCode, this.masterLockCode) && Intrinsics.areEqual(that.gmtOffset, this.gmtOffset)) {
                        return true;
                    }

                    return false;
                }
            }
        }

        return false;
    }

    public int hashCode() {
        String text = this.lockName;
        // Sums the field hashes and multiplies the total by 91. Each int contributes its own value
        // through Integer.hashCode, so vendorId 2 and lockType 3 add 5 to the sum, and a null
        // array or string adds 0. The fields that equals ignores are left out here too.
        int result = text.hashCode() + Integer.valueOf(this.vendorId).hashCode();
        result = result + Integer.valueOf(this.lockType).hashCode();
        result = result + Integer.valueOf(this.protocolMajorVersion).hashCode();
        result = result + Integer.valueOf(this.protocolMinorVersion).hashCode();
        result = result + Integer.valueOf(this.revisionNumber).hashCode();
        result += Arrays.hashCode(this.adminKey);
        byte[] bytes = this.password;
        result += bytes != null ? Arrays.hashCode(bytes) : 0;
        bytes = this.pinKey;
        result += bytes != null ? Arrays.hashCode(bytes) : 0;
        text = this.masterLockCode;
        result += text != null ? text.hashCode() : 0;
        Integer offset = this.gmtOffset;
        return (result + (offset != null ? offset.hashCode() : 0)) * 91;
    }

    public String toString() {
        // The keys, the password and the master code open the lock: the string form only tells
        // whether each is set.
        String adminKeyShown = "<hidden>";
        byte[] bytes = this.password;
        Object passwordShown = bytes != null ? "<hidden>" : null;
        bytes = this.pinKey;
        // Prints bluetoothAdvertisingData as plain hex through ByteCodecKt.toPlainHex.
        // lockVersion, sdkVersion and platform also appear here, although equals ignores them.
        return "PairingData.V5(lockName=" + this.lockName + ", " + "vendorId=" + this.vendorId + ", " + "lockType=" + this.lockType + ", " + "protocolMajorVersion=" + this.protocolMajorVersion + ", " + "protocolMinorVersion=" + this.protocolMinorVersion + ", " + "revisionNumber=" + this.revisionNumber + ", " + "adminKey=" + adminKeyShown + ", " + "password=" + passwordShown + ", " + "pinKey=" + (bytes != null ? "<hidden>" : null) + ", " + "masterLockCode=" + (this.masterLockCode != null ? "<hidden>" : null) + ", " + "gmtOffset=" + this.gmtOffset + "lockVersion=" + this.lockVersion + "bluetoothAdvertisingData=" + ByteCodecKt.toPlainHex(this.bluetoothAdvertisingData) + "sdkVersion=" + this.sdkVersion + "platform=" + this.platform + ")";
    }
}

/*
 * Encodes message 81, whose twelve values are all optional, the password included. Each non-null
 * value is added under its own key from 11 to 21, or 100 for the operation id, so with every value
 * null the map is just {0=81}. Equality requires the exact same runtime class, compares the
 * password by content and checks every other value plus the message type. hashCode folds the same
 * thirteen values in the same order, so equal objects hash alike.
 */
package app.ble.message

import codec.Message

class SetNbRegistrationRequest(
    private val password: ByteArray?,
    private val cellApn: String?,
    private val cellDns: String?,
    private val cellNetworkType: Int?,
    private val cellNetworkBand: Int?,
    private val nbPowerSavingModeEnabled: Boolean?,
    private val nbPowerSavingModeActiveTimer: Int?,
    private val nbPowerSavingModeTau: Int?,
    private val nbMqttTopic: String?,
    private val nbMqttBrokerUrl: String?,
    private val nbMqttBrokerPort: String?,
    private val operationId: Int?
) : Message {
    val messageType = 81

    override fun toFieldMap(): Map<Int, Any> {
        // The additions run in ascending key order and mapOf keeps insertion order, so the map
        // iterates the present keys as 0, 11, 12 through 21, then 100; for example, only cellApn
        // and operationId set gives keys 0, 12 and 100.
        val fields = mutableListOf<Pair<Int, Any>>()
        password?.let { fields.add(Pair(11, it)) }
        cellApn?.let { fields.add(Pair(12, it)) }
        cellDns?.let { fields.add(Pair(13, it)) }
        cellNetworkType?.let { fields.add(Pair(14, it)) }
        cellNetworkBand?.let { fields.add(Pair(15, it)) }
        nbPowerSavingModeEnabled?.let { fields.add(Pair(16, it)) }
        nbPowerSavingModeActiveTimer?.let { fields.add(Pair(17, it)) }
        nbPowerSavingModeTau?.let { fields.add(Pair(18, it)) }
        nbMqttTopic?.let { fields.add(Pair(19, it)) }
        nbMqttBrokerUrl?.let { fields.add(Pair(20, it)) }
        nbMqttBrokerPort?.let { fields.add(Pair(21, it)) }
        operationId?.let { fields.add(Pair(100, it)) }

        return mapOf(
            0 to messageType,
            *fields.toTypedArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Once the runtime classes match, the cast on the next line cannot fail.
        if (javaClass != other?.javaClass) return false

        other as SetNbRegistrationRequest

        // contentEquals on nullable arrays treats two nulls as equal and a null against a non-null
        // array as unequal, so an absent password matches only another absent one.
        if (!password.contentEquals(other.password)) return false
        if (cellApn != other.cellApn) return false
        if (cellDns != other.cellDns) return false
        if (cellNetworkType != other.cellNetworkType) return false
        if (cellNetworkBand != other.cellNetworkBand) return false
        if (nbPowerSavingModeEnabled != other.nbPowerSavingModeEnabled) return false
        if (nbPowerSavingModeActiveTimer != other.nbPowerSavingModeActiveTimer) return false
        if (nbPowerSavingModeTau != other.nbPowerSavingModeTau) return false
        if (nbMqttTopic != other.nbMqttTopic) return false
        if (nbMqttBrokerUrl != other.nbMqttBrokerUrl) return false
        if (nbMqttBrokerPort != other.nbMqttBrokerPort) return false
        if (operationId != other.operationId) return false
        if (messageType != other.messageType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = password?.contentHashCode() ?: 0
        result = 31 * result + (cellApn?.hashCode() ?: 0)
        result = 31 * result + (cellDns?.hashCode() ?: 0)
        // Nullable Ints are added directly with null as 0, which gives the same value as their
        // hashCode, since an Int hashes to itself.
        result = 31 * result + (cellNetworkType ?: 0)
        result = 31 * result + (cellNetworkBand ?: 0)
        result = 31 * result + (nbPowerSavingModeEnabled?.hashCode() ?: 0)
        result = 31 * result + (nbPowerSavingModeActiveTimer ?: 0)
        result = 31 * result + (nbPowerSavingModeTau ?: 0)
        result = 31 * result + (nbMqttTopic?.hashCode() ?: 0)
        result = 31 * result + (nbMqttBrokerUrl?.hashCode() ?: 0)
        result = 31 * result + (nbMqttBrokerPort?.hashCode() ?: 0)
        result = 31 * result + (operationId ?: 0)
        result = 31 * result + messageType
        return result
    }


    override fun toString(): String {
        return "SetNbRegistrationRequest(password=${password?.contentToString()}, cell_apn=$cellApn, cell_dns=$cellDns, cell_network_type=$cellNetworkType, cell_network_band=$cellNetworkBand, nb_power_saving_mode_enabled=$nbPowerSavingModeEnabled, nb_power_saving_mode_active_timer=$nbPowerSavingModeActiveTimer, nb_power_saving_mode_tau=$nbPowerSavingModeTau, nb_mqtt_topic=$nbMqttTopic, nb_mqtt_broker_url=$nbMqttBrokerUrl, nb_mqtt_broker_port=$nbMqttBrokerPort, operation_id=$operationId)"
    }
}

/*
 * Models one BLE lock found by scanning and drives an RxJava connection to it: connect opens GATT,
 * discovers the service, enables notifications and runs the admin or guest key handshake, then
 * emits the lock and stays open until disposed. GATT callbacks are pushed into subjects, and the
 * write, discovery and reply chains each filter those subjects for the event they wait on.
 * Commands go through a queue so only one request/reply exchange runs at a time. Each request is
 * encrypted by LockConnections, split into 20-byte packets, and each packet waits for its own
 * write callback. Incoming notifications are reassembled, decrypted, decoded and published to the
 * waiting command, and disposing the connection disconnects and clears the key, session and queue.
 */
package co.bratezo.ble.lock

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import codec.Message
import co.bratezo.ble.error.Exception
import co.bratezo.ble.error.translateLockResultCodeToException
import lock.ble.model.Credential
import app.crypto.PayloadCodec
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import lock.ble.model.BleUuids
import lock.ble.model.BluetoothConnectionState
import lock.ble.model.MessageAssembler
import lock.ble.model.PowerState
import lock.ble.model.LockTypeKt
import lockstatus.AdvertisingDetails
import lockstatus.BluetoothState
import lockstatus.BluetoothMonitor
import lockstatus.LockConnections
import logging.Logger
import app.ble.message.AdminConnectionStep1
import app.ble.message.AdminConnectionStep2
import app.ble.message.AdminConnectionStep3
import app.ble.message.GetBatteryLevelRequest
import app.ble.message.GetBatteryLevelResponse
import app.ble.message.GetTimeRequest
import app.ble.message.GetTimeResponse
import app.ble.message.GuestConnectionStep1
import app.ble.message.GuestConnectionStep2
import app.ble.message.GuestConnectionStep3
import app.ble.message.GuestConnectionStep4
import app.ble.message.UnlockRequest
import app.ble.message.UnlockResponse
import app.cbor.CborDecoder
import app.codec.messageLengthToHeader
import co.bratezo.ble.lock.crypto.AdminConnection
import co.bratezo.ble.lock.crypto.GuestConnection
import io.reactivex.functions.BiFunction
import java.util.Arrays
import app.ble.message.UnpairResponse

/**
 * Instances are kept by LockRegistry, one per address, and LockRegistry refreshes rssi and the
 * decoded advertising details each time the same address is seen again.
 */
class IglooLock(
    rssi: Int,
    val bleDevice: BluetoothDevice,
    val name: String,
    val address: String,
    advertisingData: ByteArray,
    val handler: Handler
) {
    /**
     * Replaced by LockRegistry.register on each new sighting, so pairedStatus and the protocol
     * getters always read the latest advertisement.
     */
    private var advertisingDetails = AdvertisingDetails.Companion.decode(advertisingData)
    var rssi: Int = rssi
        private set
    /**
     * Read by connect: while the lock advertises as unpaired, admin and guest credentials are
     * refused before any connection is made.
     */
    val pairedStatus: Boolean get() = advertisingDetails.lockStatus.paired

    val serviceUuid: UUID = BleUuids.serviceUuid
    val pairingCharacteristicUuid: UUID = BleUuids.characteristicUuidB
    val descriptorUuid: UUID = BleUuids.descriptorUuidC

    /**
     * Holds the last state passed to updateConnectionState, using the BluetoothProfile numbers (0
     * disconnected, 1 connecting, 2 connected, 3 disconnecting); connect refuses to start while it
     * is 1 or 2.
     */
    private val internalConnectionState = AtomicInteger(0)
    private val gattConnectionState = AtomicInteger(0)
    /**
     * A BehaviorSubject, so a subscriber that arrives late still gets the current state at once;
     * it starts as state 0 with status 0.
     */
    private val connectionStateSubject = BehaviorSubject.createDefault(BluetoothConnectionState(0, 0))
    private val stateSubject = PublishSubject.create<Int>()
    /**
     * Each triple holds the UUID, a copy of the written value and the GATT status of one write
     * callback; characteristicSubject below uses the same shape for characteristic writes.
     */
    internal val descriptorSubject = PublishSubject.create<Triple<UUID, ByteArray, Int>>()
    private val characteristicSubject = PublishSubject.create<Triple<UUID, ByteArray, Int>>()
    private val rssiSubject = PublishSubject.create<Pair<Int, Int>>()
    private val servicesDiscoveredSubject = PublishSubject.create<Pair<Int, BluetoothGatt?>>()
    /**
     * Carries every reassembled reply, or the exception raised while reading it, to whichever
     * command is waiting.
     */
    private val responseSubject = PublishSubject.create<Result<Message>>()
    /**
     * Emitter of the current connect subscription; failures detected on the handler thread (a
     * write or discovery that can't start, a disconnect) end the whole connection through it.
     */
    internal var connectionEmitter: ObservableEmitter<IglooLock>? = null
    private var bleConnection: BluetoothGatt? = null
    private var currentKey: Credential? = null
    /**
     * Non-null only while a reply is partly received; handleNotification creates it on the first
     * packet and drops it once the reply is complete or unreadable.
     */
    private var packetAssembler: MessageAssembler? = null
    /**
     * Pending commands, each a Completable that starts one request/reply exchange;
     * commandInProgress is true while one of them owns the link.
     */
    private val writeRequestQueue = ConcurrentLinkedQueue<Completable>()
    private val commandInProgress = AtomicBoolean(false)
    private val lockConnections = LockConnections()

    fun getProtocolMajorVersion(): Int = advertisingDetails.lockBluetoothVersion.protocolMajorVersion

    fun getProtocolMinorVersion(): Int = advertisingDetails.lockBluetoothVersion.protocolMinorVersion

    @Throws(Exception.DecodingException::class)
    fun getLockType(): LockType = LockTypeKt.toLockType(advertisingDetails.lockBluetoothVersion.lockType)

    class LockRegistry {
        companion object {
            private val locks = HashMap<String, IglooLock>()

            /** Returns the lock already known for this address, updated from this sighting. */
            @Synchronized
            fun register(rssi: Int, device: BluetoothDevice, name: String, address: String, advertisingData: ByteArray, handler: Handler): IglooLock {
                val lock = locks[address]
                if (lock != null) {
                    lock.rssi = rssi
                    lock.advertisingDetails = AdvertisingDetails.Companion.decode(advertisingData)
                    return lock
                }
                return IglooLock(rssi, device, name, address, advertisingData, handler).also { locks[address] = it }
            }
        }
    }

    /**
     * The key string is parsed only when the result is subscribed; a null key connects without a
     * handshake and only enables notifications.
     */
    fun connectByStringKey(context: Context, key: String?): Observable<IglooLock> =
        Observable.defer(KeyConnectCallable(key, context))

    /**
     * Repeats equal to the previous state are dropped, so subscribers see only changes.
     */
    fun observeConnectionStateChange(): Observable<BluetoothConnectionState> = connectionStateSubject.distinctUntilChanged()

    private fun updateConnectionState(state: Int, status: Int) {
        // The atomic is set before publishing, so code reacting to the event already sees the new
        // value in internalConnectionState.
        internalConnectionState.set(state)
        connectionStateSubject.onNext(BluetoothConnectionState(state, status))
    }

    fun unlock(timestamp: Int): Completable =
        Completable.defer {
            // Deferred so the key is checked at subscription time; without a key the Completable
            // fails with InvalidKeyException and nothing is sent. A non-zero lock result becomes
            // an exception through ResultChecker.
            val password = currentKey?.password ?: throw Exception.InvalidKeyException("No key to unlock with.")
            sendCommand(UnlockRequest(password, timestamp, null), UnlockResponse::class.java).map(ResultChecker).ignoreElement()
        }

    fun getPowerState(operationId: Int?): Single<PowerState> =
        Single.defer {
            val password = currentKey?.password ?: throw Exception.InvalidKeyException("No key for this command.")
            sendCommand(GetBatteryLevelRequest(password, operationId), GetBatteryLevelResponse::class.java).map(ResponseConverter)
        }

    fun getTime(operationId: Int?): Single<Int> =
        Single.defer {
            // The reply's result is checked and its timestamp returned by ResponseValueMapper.
            val password = currentKey?.password ?: throw Exception.InvalidKeyException("No key for this command.")
            sendCommand(GetTimeRequest(password, operationId), GetTimeResponse::class.java).map(ResponseValueMapper)
        }

    /**
     * Enables notifications, then runs the handshake of the credential's kind. Once it succeeds,
     * LockConnections encrypts and decrypts every later message with that connection.
     */
    private fun performKeyHandshake(gatt: BluetoothGatt, credential: Credential?): Completable {
        // Built once but deferred, so each subscription runs EnableNotificationsCallable again.
        val enableNotifications = Completable.defer(EnableNotificationsCallable(this, gatt))
        return when (credential) {
            is Credential.Admin -> Completable.defer {
                val connection = AdminConnection(credential.adminKey)
                // The lock opens the admin handshake with step 1 once notifications are on, so
                // the reply is awaited from before the descriptor write.
                Single.zip(enableNotifications.toSingleDefault(Unit), awaitResponse(AdminConnectionStep1::class.java),
                    BiFunction<Unit, Message, Message> { _, step1 -> step1 })
                    .flatMap { step1 ->
                        connection.setStep1(step1.toFieldMap()[11] as ByteArray)
                        // createStep2 returns null when it can't build the message; the reply to
                        // step 2 is awaited as an AdminConnectionStep3.
                        val step2 = connection.createStep2() ?: throw Exception.ConnectionException("Admin handshake step 2 failed.")
                        sendCommand(AdminConnectionStep2(step2), AdminConnectionStep3::class.java)
                    }
                    .doOnSuccess { step3 ->
                        // The lock answers step 2 with whether it accepted the key.
                        if (step3.toFieldMap()[11] != true || !connection.receiveStep3(step3.encode())) {
                            throw Exception.InvalidKeyException("Lock refused the admin key.")
                        }
                        // The connection is installed only after step 3 passes both checks, so a
                        // refused key leaves LockConnections unchanged.
                        lockConnections.setAdminConnection(connection)
                    }
                    .doOnError { connection.close() }
                    .ignoreElement()
            }
            is Credential.Guest -> Completable.defer {
                // Guest handshake in four steps: the app sends step 1, receives step 2, sends step
                // 3 and receives step 4, each reply awaited through sendCommand after
                // notifications are on.
                val connection = GuestConnection(credential.guestAesKey, credential.guestToken)
                enableNotifications
                    .andThen(Single.defer {
                        val step1 = connection.createStep1() ?: throw Exception.ConnectionException("Guest handshake step 1 failed.")
                        sendCommand(GuestConnectionStep1(step1), GuestConnectionStep2::class.java)
                    })
                    .flatMap { step2 ->
                        if (!connection.receiveStep2(step2.toFieldMap()[11] as ByteArray)) {
                            throw Exception.ConnectionException("Guest handshake step 2 failed.")
                        }
                        val step3 = connection.createStep3() ?: throw Exception.ConnectionException("Guest handshake step 3 failed.")
                        sendCommand(GuestConnectionStep3(step3), GuestConnectionStep4::class.java)
                    }
                    .doOnSuccess { step4 ->
                        if (step4.toFieldMap()[11] != true || !connection.receiveStep4(step4.encode())) {
                            throw Exception.InvalidKeyException("Lock refused the guest key.")
                        }
                        lockConnections.setGuestConnection(connection)
                    }
                    .doOnError { connection.close() }
                    .ignoreElement()
            }
            else -> enableNotifications
        }
    }

    /** The next message of this type the lock sends; subscribe before the request goes out. */
    private fun awaitResponse(type: Class<out Message>): Single<Message> =
        responseSubject.map { it.getOrThrow() }.filter { type.isInstance(it) }.firstOrError()

    /**
     * Queues the request; commands run one at a time, each writing its packets in turn and then
     * waiting for the reply of the given type.
     */
    private fun sendCommand(request: Message, responseType: Class<out Message>): Single<Message> =
        Single.create { emitter ->
            val command = awaitResponse(responseType).toObservable()
                .mergeWith(writeMessage(request))
                .firstOrError()
                .doFinally {
                    // Runs on success, error and dispose alike, so the slot is always released and
                    // the next queued command started.
                    commandInProgress.set(false)
                    runNextCommand()
                }
            // Runs when this command reaches the front of the queue; if the caller disposed
            // meanwhile, it releases the slot instead of writing.
            writeRequestQueue.add(Completable.fromAction {
                if (!emitter.isDisposed) {
                    // mergeWith subscribes the reply listener before the write starts, so a fast
                    // reply isn't missed; the write emits no item, so the first item is the reply
                    // and a write failure ends the command with an error.
                    emitter.setDisposable(command.subscribe(emitter::onSuccess, emitter::tryOnError))
                } else {
                    commandInProgress.set(false)
                    runNextCommand()
                }
            })
            // Starts this command at once if no other is running; otherwise the finishing
            // command's doFinally starts it later.
            runNextCommand()
        }

    private fun runNextCommand() {
        // compareAndSet claims the slot; if another thread emptied the queue between the check and
        // poll, the slot is released and the loop checks again. Only one command is started per
        // call.
        while (!writeRequestQueue.isEmpty() && commandInProgress.compareAndSet(false, true)) {
            val next = writeRequestQueue.poll()
            if (next == null) {
                commandInProgress.set(false)
            } else {
                next.subscribe()
                return
            }
        }
    }

    /** Encrypts the message, puts the length header in front and writes it in 20-byte packets. */
    private fun writeMessage(message: Message): Completable = Completable.defer {
        // Checked at subscription: without a GATT connection or the service characteristic the
        // write fails before any packet is sent.
        val gatt = bleConnection ?: throw Exception.ConnectionException("Not connected.")
        val characteristic = gatt.getService(serviceUuid)?.getCharacteristic(pairingCharacteristicUuid)
            ?: throw Exception.BluetoothException("Unable to locate characteristic for write.")
        val payload = lockConnections.encode(message.encode())
        // The header carries the length of the encrypted payload. For example, 50 bytes in all are
        // written as packets starting at 0, 20 and 40, of 20, 20 and 10 bytes; concat writes each
        // only after the previous one's callback.
        val bytes = payload.size.messageLengthToHeader + payload
        Completable.concat((bytes.indices step PACKET_SIZE).map { start ->
            writePacket(gatt, characteristic, bytes.copyOfRange(start, minOf(start + PACKET_SIZE, bytes.size)))
        })
    }

    /**
     * merge subscribes the callback listener before posting the write, so the callback can't
     * arrive unseen. The callback is matched by characteristic UUID and equal bytes, and a
     * non-zero status fails it with CommandDeliveryException.
     */
    private fun writePacket(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, packet: ByteArray): Completable =
        Completable.merge(listOf(
            characteristicSubject.filter { it.first == characteristic.uuid && Arrays.equals(it.second, packet) }
                .firstOrError()
                .flatMapCompletable {
                    if (it.third != 0) Completable.error(Exception.CommandDeliveryException("Characteristic write failed, status: ${it.third}"))
                    else Completable.complete()
                },
            Completable.fromAction {
                // GATT calls run on the handler thread. If writeCharacteristic returns false, the
                // error goes to the connection emitter, not to this packet's listener.
                if (!handler.post {
                        characteristic.value = packet
                        if (!gatt.writeCharacteristic(characteristic)) {
                            connectionEmitter?.tryOnError(Exception.CommandDeliveryException("Characteristic write initialization failed."))
                        }
                    }) {
                    throw Exception.CommandDeliveryException("Failed to post characteristic write.")
                }
            }
        ))

    /**
     * Gathers the packets of one reply; a complete reply is decrypted, decoded and handed to the
     * waiting command. A reply that can't be read fails the waiting command.
     */
    private fun handleNotification(bytes: ByteArray) {
        val result = try {
            // The assembler is created on the first packet of a reply and reused for the following
            // ones.
            val assembler = packetAssembler ?: MessageAssembler().also { packetAssembler = it }
            // addPacket returns false while more packets are needed, so nothing is published until
            // the reply is complete.
            if (!assembler.addPacket(bytes)) return
            // Cleared before decoding so the next reply starts fresh; the catch clears it too when
            // assembly or decoding throws.
            packetAssembler = null
            Result.success(CborDecoder.decode(lockConnections.decode(assembler.buffer)))
        } catch (e: kotlin.Exception) {
            packetAssembler = null
            Logger.e(e, "Failed to read lock notification.")
            Result.failure(e)
        }
        responseSubject.onNext(result)
    }

    companion object {
        /**
         * 20 bytes is the default ATT MTU of 23 less its 3-byte header.
         */
        private const val PACKET_SIZE = 20
    }

    private fun connect(context: Context, credential: Credential? = null): Observable<IglooLock> = Observable.defer {
        if (!pairedStatus) {
            if (credential is Credential.Admin || credential is Credential.Guest) {
                throw Exception.InvalidKeyException("Invalid key.")
            }
        }
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Asks the system about any GATT connection it already holds to this device, not only this
        // object's own.
        if (manager.getConnectionState(bleDevice, BluetoothProfile.GATT) != BluetoothProfile.STATE_DISCONNECTED) {
            throw Exception.BluetoothException("Connection already made on another instance of the same lock.")
        }
        if (internalConnectionState.get() == 2 || internalConnectionState.get() == 1) {
            throw Exception.BluetoothException("Connection already made.")
        }
        // Set before connecting so NotificationEnabler can pass it to the handshake; cleared again
        // on teardown.
        currentKey = credential
        val bluetoothStateSource = BluetoothMonitor(context)
        // distinct drops any state seen before, not only repeats: after ON, OFF and ON, the second
        // ON is ignored. A state other than ON throws in BluetoothStateChecker and ends the
        // stream, and each emitted lock sets state 2.
        bluetoothStateSource.observeState()
            .distinct()
            .switchMap(BluetoothStateChecker(context, manager))
            .doOnNext { updateConnectionState(2, 0) }
            .doOnDispose { bluetoothStateSource.close() }
    }

    /**
     * Merges the GATT connection observable, which emits nothing itself but owns the connection
     * and its teardown, with the chain that emits the lock once it reports connected.
     */
    private inner class BluetoothStateChecker(
        private val context: Context,
        private val manager: BluetoothManager
    ) : Function<BluetoothState, Observable<IglooLock>> {
        override fun apply(state: BluetoothState): Observable<IglooLock> {
            if (state != BluetoothState.ON) {
                throw Exception.BluetoothException("Bluetooth is not turned on. State: $state")
            }
            return Observable.merge(
                Observable.create(ConnectionSubscriber(context, manager)),
                stateSubject.filter(ConnectedStatePredicate)
                    .distinctUntilChanged()
                    .flatMap(ConnectionStateMapper())
                    .flatMap(NotificationEnabler())
            )
        }
    }

    inner class ConnectionSubscriber(
        private val context: Context,
        private val manager: BluetoothManager
    ) : ObservableOnSubscribe<IglooLock> {
        override fun subscribe(emitter: ObservableEmitter<IglooLock>) {
            // Stored so handler-thread failures and the disconnect callback can end this
            // connection.
            connectionEmitter = emitter
            // status reported by the last disconnecting/disconnected state change
            var disconnectStatus: Int? = null
            // Runs on dispose. When a disconnect was issued, it blocks the disposing thread,
            // polling every 10 ms until the system reports the device as disconnected (0) or the
            // thread is interrupted.
            emitter.setCancellable {
                // Teardown publishes state 3 first and state 0 only after the wait below, both
                // with the last disconnect status or 0.
                updateConnectionState(3, disconnectStatus ?: 0)
                // Captured before the reset so the wait runs only when a disconnect was actually
                // issued.
                val disconnecting = bleConnection != null
                if (bleConnection != null) {
                    bleConnection?.disconnect()
                }
                currentKey = null
                lockConnections.disconnect()
                packetAssembler = null
                writeRequestQueue.clear()
                commandInProgress.set(false)
                // wait until the system reports the device as disconnected
                while (disconnecting &&
                    manager.getConnectionState(bleDevice, BluetoothProfile.GATT) != BluetoothProfile.STATE_DISCONNECTED
                ) {
                    try {
                        Thread.sleep(10L)
                    } catch (e: InterruptedException) {
                        // Restores the interrupt flag that sleep cleared, then stops waiting.
                        Thread.currentThread().interrupt()
                        break
                    }
                }
                updateConnectionState(0, disconnectStatus ?: 0)
            }
            val callback = object : BluetoothGattCallback() {
                override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
                    if (gatt != null) {
                        // Each callback records the GATT object it was given, so bleConnection
                        // follows the callback's connection.
                        bleConnection = gatt
                    }
                    if (characteristic != null) {
                        // A copy is taken so later changes to the characteristic value can't alter
                        // the bytes being assembled.
                        handleNotification(characteristic.value.clone())
                    }
                }

                override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
                    if (gatt != null) {
                        bleConnection = gatt
                    }
                    if (characteristic != null) {
                        // The copy is what writePacket compares against the bytes it wrote.
                        characteristicSubject.onNext(Triple(characteristic.uuid, characteristic.value.clone(), status))
                    }
                }

                override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                    if (gatt != null) {
                        bleConnection = gatt
                    }
                    gattConnectionState.set(newState)
                    stateSubject.onNext(newState)
                    // Status from a disconnecting or disconnected event is kept for the teardown's
                    // state updates.
                    if (newState == 3 || newState == 0) {
                        disconnectStatus = status
                    }
                    if (newState == 0) {
                        // Removes every pending runnable on the shared handler, including queued
                        // writes and delayed discovery, before closing the GATT object and failing
                        // the connection.
                        handler.removeCallbacksAndMessages(null)
                        gatt?.close()
                        bleConnection = null
                        connectionEmitter?.tryOnError(Exception.ConnectionException("Device has disconnected, status: $status"))
                    }
                }

                override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
                    if (gatt != null) {
                        bleConnection = gatt
                    }
                    if (descriptor != null) {
                        descriptorSubject.onNext(Triple(descriptor.uuid, descriptor.value.clone(), status))
                    }
                }

                override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
                    rssiSubject.onNext(Pair(rssi, status))
                }

                override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
                    if (gatt != null) {
                        bleConnection = gatt
                    }
                    servicesDiscoveredSubject.onNext(Pair(status, gatt))
                }
            }
            if (!emitter.isDisposed) {
                // connectGatt runs on the handler thread with autoConnect false and transport 2,
                // which is BluetoothDevice.TRANSPORT_LE.
                if (!handler.post { bleConnection = bleDevice.connectGatt(context, false, callback, 2) }) {
                    emitter.onError(Exception.ConnectionException("Failed to initiate ble connection"))
                } else {
                    // State 1 is published once the connect is posted, before the stack reports
                    // any progress.
                    updateConnectionState(1, 0)
                }
            }
        }
    }

    object ConnectedStatePredicate : Predicate<Int> {
        override fun test(t: Int): Boolean {
            // 2 is BluetoothProfile.STATE_CONNECTED.
            return t == 2
        }
    }

    /**
     * Subscribes to the discovery result first, then posts discoverServices 100 ms later. The
     * result is a one-element list with the lock's service; if discovery doesn't list it, the
     * service is looked up again on bleConnection, giving an empty list when still missing.
     */
    inner class ConnectionStateMapper : Function<Int, Observable<List<BluetoothGattService>>> {
        override fun apply(connectionState: Int): Observable<List<BluetoothGattService>> {
            return Maybe.merge(
                servicesDiscoveredSubject.firstElement().flatMap { (status, gatt) ->
                    if (status != 0) {
                        throw Exception.BluetoothException("Discovered services error: $status")
                    }
                    val service = gatt?.getService(serviceUuid)
                    if (service == null) Maybe.empty<BluetoothGattService>() else Maybe.just(service)
                },
                Maybe.fromAction<BluetoothGattService> {
                    if (!handler.postDelayed({
                            val gatt = bleConnection
                            // A missing connection or a refused discovery ends the whole
                            // connection through the emitter.
                            if (gatt == null || !gatt.discoverServices()) {
                                Logger.e("Failed to execute service discovery.")
                                connectionEmitter?.onError(Exception.ConnectionException("Discover services initialization failed."))
                            }
                        }, 100L)) {
                        throw Exception.ConnectionException("Failed to post runnable to start service discovery.")
                    }
                }
            ).map { listOf(it) }
                .switchIfEmpty(Observable.defer {
                    val service = bleConnection?.getService(serviceUuid)
                    Observable.just(if (service != null) listOf(service) else emptyList())
                }.toFlowable(BackpressureStrategy.BUFFER))
                .toObservable()
        }
    }

    /**
     * An empty list means the service wasn't found during discovery, so it is looked up once more
     * on bleConnection before giving up with ConnectionException.
     */
    inner class NotificationEnabler : Function<List<BluetoothGattService?>, Observable<IglooLock>> {
        override fun apply(sentServices: List<BluetoothGattService?>): Observable<IglooLock> {
            val bleServices: List<BluetoothGattService?> =
                if (sentServices.isEmpty()) listOf(bleConnection?.getService(serviceUuid)) else sentServices
            val bleService = bleServices.firstOrNull { it?.uuid == serviceUuid }
                ?: throw Exception.ConnectionException("Service UUID not found.")
            val bleCharacteristic = bleService.getCharacteristic(pairingCharacteristicUuid)
                ?: throw Exception.ConnectionException("Characteristic UUID not found.")
            val gatt = bleConnection
            // setCharacteristicNotification only enables delivery on the Android side; false or a
            // missing connection fails the chain.
            if (gatt == null || !gatt.setCharacteristicNotification(bleCharacteristic, true)) {
                throw Exception.ConnectionException("Unable to set characteristic notification.")
            }
            // After the handshake the lock is emitted once, and never() keeps the stream open so
            // the connection lasts until disposed.
            return performKeyHandshake(bleConnection!!, currentKey)
                .andThen(Observable.never<IglooLock>().startWith(this@IglooLock))
        }
    }

    inner class KeyConnectCallable internal constructor(private val key: String?, private val context: Context) :
        Callable<Observable<IglooLock>> {
        override fun call(): Observable<IglooLock> {
            return if (key != null) {
                // parseKey runs inside call, which defer invokes at subscription, so a key that
                // can't be parsed arrives as an error on the stream.
                Single.just(PayloadCodec.instance.parseKey(key))
                    .flatMapObservable { credential -> connect(context, credential) }
            } else {
                connect(context)
            }
        }
    }

    /**
     * Casts to UnlockResponse; result 0 means success and any other code becomes the exception
     * from translateLockResultCodeToException.
     */
    object ResultChecker : Function<Message, Unit> {
        override fun apply(response: Message) {
            val code = (response as UnlockResponse).result
            if (code != 0) {
                throw translateLockResultCodeToException(code)
            }
        }
    }

    /**
     * Fails on a non-zero result code first, then with CommandDeliveryException when the timestamp
     * is null.
     */
    object ResponseValueMapper : Function<Message, Int> {
        override fun apply(message: Message): Int {
            val response = message as GetTimeResponse
            if (response.result != 0) {
                throw translateLockResultCodeToException(response.result)
            }
            val timestamp = response.timestamp
                ?: throw Exception.CommandDeliveryException("Missing values in response.")
            return timestamp
        }
    }

    /**
     * Same rule as ResultChecker, applied to an UnpairResponse.
     */
    object WriteResultChecker : Function<Message, Unit> {
        override fun apply(result: Message) {
            val status = (result as UnpairResponse).result
            if (status != 0) {
                throw translateLockResultCodeToException(status)
            }
        }
    }
}

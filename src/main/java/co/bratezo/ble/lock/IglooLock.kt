package co.bratezo.ble.lock

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import codec.Message
import co.bratezo.ble.error.Exception
import co.bratezo.ble.error.translateLockResultCodeToException
import lock.ble.model.Credential
import app.crypto.PayloadCodec
import io.reactivex.BackpressureStrategy
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.Callable
import lockstatus.BluetoothState
import lockstatus.BluetoothStateSource
import logging.Logger
import app.ble.message.GetTimeResponse
import app.ble.message.UnlockResponse
import app.ble.message.UnpairResponse

class IglooLock {

    /**
     * Deferred so the checks run at each subscription. A lock that isn't paired rejects Admin and
     * Guest credentials, and a lock that the system or this instance already reports as connected
     * or connecting is refused.
     */
    private fun connect(context: Context, credential: Credential? = null): Observable<IglooLock> = Observable.defer {
        if (!pairedStatus) {
            if (credential is Credential.Admin || credential is Credential.Guest) {
                throw Exception.InvalidKeyException("Invalid key.")
            }
        }
        val manager = context.getSystemService("bluetooth") as BluetoothManager
        // 7 is the GATT profile
        if (manager.getConnectionState(bleDevice, 7) != 0) {
            throw Exception.BluetoothException("Connection already made on another instance of the same lock.")
        }
        if (internalConnectionState.get() == 2 || internalConnectionState.get() == 1) {
            throw Exception.BluetoothException("Connection already made.")
        }
        currentKey = credential
        val bluetoothStateSource = BluetoothStateSource(context)
        // switchMap drops the previous connection whenever a new Bluetooth state arrives. Any
        // state other than ON errors the whole stream, and distinct() passes each state only the
        // first time it is seen.
        bluetoothStateSource.observe()
            .distinct()
            .switchMap(BluetoothStateChecker(context, manager))
            .doOnNext { updateConnectionState(2, 0) }
            .doOnDispose { bluetoothStateSource.close() }
    }

    private inner class BluetoothStateChecker(
        private val context: Context,
        private val manager: BluetoothManager
    ) : Function<BluetoothState, Observable<IglooLock>> {
        override fun apply(state: BluetoothState): Observable<IglooLock> {
            if (state != BluetoothState.ON) {
                throw Exception.BluetoothException("Bluetooth is not turned on. State: $state")
            }
            // The created source emits nothing itself and only carries errors such as a
            // disconnect. The lock is emitted by the branch that runs once the GATT state reaches
            // connected (2).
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
            // Stored so GATT callbacks and the delayed service discovery can fail this stream.
            connectionEmitter = emitter
            // status reported by the last disconnecting/disconnected state change
            var disconnectStatus: Int? = null
            // Runs on dispose and blocks the disposing thread, polling every 10 ms until the
            // system reports the device as disconnected (0). An interrupt does not end the wait.
            emitter.setCancellable {
                updateConnectionState(3, disconnectStatus ?: 0)
                if (bleConnection != null) {
                    bleConnection?.disconnect()
                }
                currentKey = null
                packetAssembler = null
                writeRequestQueue.clear()
                commandInProgress.set(false)
                // wait until the system reports the device as disconnected
                while (manager.getConnectionState(bleDevice, 7) != 0) {
                    try {
                        Thread.sleep(10L)
                    } catch (e: InterruptedException) {
                    }
                }
                updateConnectionState(0, disconnectStatus ?: 0)
            }
            val callback = object : BluetoothGattCallback() {
                // Each copy is passed on with clone(), so later changes to the characteristic's
                // value do not alter what consumers received.
                override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
                    if (gatt != null) {
                        bleConnection = gatt
                    }
                    if (characteristic != null) {
                        handleNotification(characteristic.value.clone())
                    }
                }

                override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
                    if (gatt != null) {
                        bleConnection = gatt
                    }
                    if (characteristic != null) {
                        characteristicSubject.onNext(Triple(characteristic.uuid, characteristic.value.clone(), status))
                    }
                }

                override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                    if (gatt != null) {
                        bleConnection = gatt
                    }
                    gattConnectionState.set(newState)
                    stateSubject.onNext(newState)
                    // The status is kept for both disconnecting (3) and disconnected (0), so the
                    // cancellable can report why the link ended.
                    if (newState == 3 || newState == 0) {
                        disconnectStatus = status
                    }
                    // Pending handler work, including a delayed service discovery, is dropped
                    // before the GATT is closed and the stream is errored.
                    if (newState == 0) {
                        handler.removeCallbacksAndMessages(null)
                        gatt?.close()
                        bleConnection = null
                        connectionEmitter?.onError(Exception.ConnectionException("Device has disconnected, status: $status"))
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
                // autoConnect is false and transport 2 is LE. post returns false if the handler
                // cannot run the task.
                if (!handler.post { bleConnection = bleDevice.connectGatt(context, false, callback, 2) }) {
                    emitter.onError(Exception.ConnectionException("Failed to initiate ble connection"))
                } else {
                    updateConnectionState(1, 0)
                }
            }
        }
    }

    object ConnectedStatePredicate : Predicate<Int> {
        override fun test(t: Int): Boolean {
            return t == 2
        }
    }

    inner class ConnectionStateMapper : Function<Int, Observable<List<BluetoothGattService>>> {
        override fun apply(connectionState: Int): Observable<List<BluetoothGattService>> {
            // The listener comes first in the merge, so it is subscribed before discovery is
            // posted. The fromAction branch completes empty, so only the listener can emit. A
            // non-zero discovery status is an error.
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

    inner class NotificationEnabler : Function<List<BluetoothGattService?>, Observable<IglooLock>> {
        override fun apply(sentServices: List<BluetoothGattService?>): Observable<IglooLock> {
            val bleServices: List<BluetoothGattService?> =
                if (sentServices.isEmpty()) listOf(bleConnection?.getService(serviceUuid)) else sentServices
            val bleService = bleServices.firstOrNull { it?.uuid == serviceUuid }
                ?: throw Exception.ConnectionException("Service UUID not found.")
            val bleCharacteristic = bleService.getCharacteristic(pairingCharacteristicUuid)
                ?: throw Exception.ConnectionException("Characteristic UUID not found.")
            val gatt = bleConnection
            if (gatt == null || !gatt.setCharacteristicNotification(bleCharacteristic, true)) {
                throw Exception.ConnectionException("Unable to set characteristic notification.")
            }
            // After the handshake, the lock is emitted once and the stream never completes, which
            // holds the connection open until disposal.
            return performKeyHandshake(bleConnection!!, currentKey)
                .andThen(Observable.never<IglooLock>().startWith(this@IglooLock))
        }
    }

    inner class KeyConnectCallable internal constructor(private val key: String?, private val context: Context) :
        Callable<Observable<IglooLock>> {
        override fun call(): Observable<IglooLock> {
            // A null key connects with no credential, so the paired-status check in connect never
            // rejects it.
            return if (key != null) {
                Single.just(PayloadCodec.parseKey(key))
                    .flatMapObservable { credential -> connect(context, credential) }
            } else {
                connect(context)
            }
        }
    }

    /**
     * Any message that is not an UnlockResponse fails the cast. A non-zero result becomes the
     * matching lock exception.
     */
    object ResultChecker : Function<Message, Unit> {
        override fun apply(response: Message) {
            val code = (response as UnlockResponse).result
            if (code != 0) {
                throw translateLockResultCodeToException(code)
            }
        }
    }

    object ResponseValueMapper : Function<Message, Int> {
        override fun apply(message: Message): Int {
            val response = message as GetTimeResponse
            // The result code is checked first, so a failed response never reaches the timestamp
            // check.
            if (response.result != 0) {
                throw translateLockResultCodeToException(response.result)
            }
            val timestamp = response.timestamp
                ?: throw Exception.CommandDeliveryException("Missing values in response.")
            return timestamp
        }
    }

    object WriteResultChecker : Function<Message, Unit> {
        override fun apply(result: Message) {
            val status = (result as UnpairResponse).result
            if (status != 0) {
                throw translateLockResultCodeToException(status)
            }
        }
    }
}

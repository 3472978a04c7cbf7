package workarounds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Handler;
import android.os.Looper;
import co.bratezo.ble.lock.IglooLock;
import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import lockdevice.LockAdvertisement;
import lockdevice.LockDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Type 2 is the deadbolt and 5 the padlock in the cases below; the lock gets a handler on the
     * main looper, the one idle() drives.
     */
    private IglooLock lock(LockDevice device, int minor, int lockType) {
        return new IglooLock(-60, device.advertisement.device, device.name, device.address,
                LockAdvertisement.manufacturerData(1, minor, lockType, true), new Handler(Looper.getMainLooper()));
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void padlockOnOldProtocolReadsTimeAfterSettingIt() throws Exception {
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setState(BluetoothAdapter.STATE_ON);
        LockDevice device = new LockDevice(app, "IGP1001", "AA:00:00:00:07:01");
        AtomicInteger setCount = new AtomicInteger();
        Completable setTime = Completable.fromAction(setCount::incrementAndGet);

        // a deadbolt, or a padlock from protocol 1.3 on, keeps the given completable
        assertSame(setTime, TimeSync.queueGetTimeAfterSetTime(setTime, lock(device, 2, 2)));
        assertSame(setTime, TimeSync.queueGetTimeAfterSetTime(setTime, lock(device, 3, 5)));

        IglooLock padlock = lock(device, 2, 5);
        TestObserver<IglooLock> connection = padlock.connectByStringKey(app, device.getKey()).test();
        idle();
        connection.assertValueCount(1);
        TestObserver<Void> sync = TimeSync.queueGetTimeAfterSetTime(setTime, padlock).test();
        // the time is set, then the sync waits for the lock's answer to the time read
        assertEquals(1, setCount.get());
        sync.assertNotComplete();
        idle();
        sync.assertComplete();
    }
}

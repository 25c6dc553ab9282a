package unnamed;

import java.lang.reflect.Proxy;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/**
 * Does the host's part for RMS in tests: an in-memory record store manager whose free space a
 * test may bound through room.
 */
final class Rms {

    static int room;

    private Rms() {
    }

    static void install() {
        room = Integer.MAX_VALUE;
        final MemoryRecordStoreManager manager = new MemoryRecordStoreManager() {
            public int getSizeAvailable(RecordStoreImpl store) {
                return room;
            }
        };
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
                Rms.class.getClassLoader(), new Class[] {MicroEmulator.class},
                (proxy, method, args) -> "getRecordStoreManager".equals(method.getName()) ? manager : null));
    }
}

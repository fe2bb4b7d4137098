// Stand-in for the watch itself (a device, not rebuilt): one plain in-memory watch that the stand-ins of the
// watch SDKs (com.renrilin.ukprotocollibary, com.melrenia.zhbraceletsdk, and com.evmero.protocol through its VEP face
// VepWatch), the scan library (com.inuker) and the firmware-upgrade libraries work over. It starts empty, holds what
// the app writes and what a test or a run puts on it.
package watchstandin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InMemoryWatch {

    /** Kinds of records a watch keeps until they are synced. */
    public enum Kind { STEP, SLEEP, HEART_RATE, BLOOD_PRESSURE, SPO2, HRV, TEMPERATURE, GLUCOSE, ECG, SPORT }

    /** One stored record: when it was taken and its values (see each SDK stand-in for their order). */
    public static final class Record {
        public final Kind kind;
        public final long time;
        public final int[] values;

        public Record(Kind kind, long time, int... values) {
            this.kind = kind;
            this.time = time;
            this.values = values;
        }
    }

    /** Told when the link to the watch drops. */
    public interface Link {
        void onLinkLost();

        /** Something done on the watch that the phone hears about ("takePhoto", "findPhone", "musicNext" ...). */
        default void onEvent(String event) {
        }
    }

    private static final List<InMemoryWatch> ADVERTISED = new CopyOnWriteArrayList<>();
    /** The number each model reports, as raw/devicetypeinfo lists it, by the name it advertises. */
    private static final Map<String, Integer> MODEL_NUMBERS = Map.of("V06C", 860, "V16", 834, "V15C", 126, "V08PRO", 124,
            "GT1", 121, "GT3", 20137, "V09S", 309, "ZH", 95);
    private static volatile boolean bluetoothOn = true;

    private volatile String name;
    private volatile String serviceUuid = "000001ff-3c17-d293-8e48-14fe2e4da212";
    private volatile String mac;
    private volatile int rssi = -60;
    private volatile boolean connected;
    private volatile int battery = 100;
    private volatile boolean charging;
    private String firmwareVersion = "1.0.0";
    private final Map<String, Object> settings = Collections.synchronizedMap(new HashMap<String, Object>());
    private final Map<String, Boolean> functions = Collections.synchronizedMap(new HashMap<String, Boolean>());
    private final List<Record> records = new ArrayList<>();
    private final Map<Kind, List<int[]>> measurements = new HashMap<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> installedFiles = new CopyOnWriteArrayList<>();

    /** A watch out of range: it keeps what is put on it and can be seen once it advertises. */
    public InMemoryWatch() {
    }

    // ---- the air: which watches can be seen and whether the phone's Bluetooth is on

    /** Puts a watch in range, advertising under the given name and address; returns it. */
    public static InMemoryWatch advertise(String name, String mac) {
        return new InMemoryWatch().advertise(name, mac, -60);
    }

    /** Puts this watch in range under the given name, address and signal, in place of any other with that address. */
    public synchronized InMemoryWatch advertise(String name, String mac, int rssi) {
        ADVERTISED.remove(this);
        InMemoryWatch old = find(mac);
        if (old != null) {
            ADVERTISED.remove(old);
        }
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        if (mac != null) {
            ADVERTISED.add(this);
        }
        return this;
    }

    /** Takes this watch away (between tests): out of range and not connected, nobody told. */
    public void remove() {
        ADVERTISED.remove(this);
        release();
    }

    public static List<InMemoryWatch> advertised() {
        return new ArrayList<>(ADVERTISED);
    }

    public static InMemoryWatch find(String mac) {
        if (mac == null) {
            return null;
        }
        for (InMemoryWatch w : ADVERTISED) {
            if (mac.equalsIgnoreCase(w.mac)) {
                return w;
            }
        }
        return null;
    }

    /** The watch the phone is connected to, or null. */
    public static InMemoryWatch connectedWatch() {
        for (InMemoryWatch w : ADVERTISED) {
            if (w.connected) {
                return w;
            }
        }
        return null;
    }

    /** Removes every watch (between tests). */
    public static void reset() {
        ADVERTISED.clear();
        bluetoothOn = true;
    }

    public static boolean isBluetoothOn() {
        return bluetoothOn;
    }

    /** Switching Bluetooth off drops every connection. */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static void setBluetoothOn(boolean on) {
        bluetoothOn = on;
        try {
            android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                if (on) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
        } catch (RuntimeException e) {
            // the phone's adapter can't be switched from here; the stand-ins still follow the flag
        }
        if (!on) {
            for (InMemoryWatch w : ADVERTISED) {
                w.drop();
            }
        }
    }

    // ---- connection

    public String getName() {
        return name;
    }

    /** The service UUID the watch advertises (its SDK family); a UK watch's unless set. */
    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /** The number the watch reports for its model (by its advertised name); 0 for a name of no model. */
    public int getModelNumber() {
        return name == null ? 0 : MODEL_NUMBERS.getOrDefault(name, 0);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Accepts a connection when Bluetooth is on and the watch is in range. */
    public boolean accept(Link link) {
        if (!bluetoothOn || !ADVERTISED.contains(this)) {
            return false;
        }
        connected = true;
        // A new connection replaces any earlier link without telling it, so only the latest SDK
        // hears of link loss and watch events.
        links.clear();
        if (link != null) {
            links.add(link);
        }
        return true;
    }

    /** The phone closes the link (no loss report). */
    public void release() {
        connected = false;
        links.clear();
    }

    /** The link is lost (out of range, watch off): the SDK is told. */
    public void drop() {
        if (!connected) {
            return;
        }
        connected = false;
        for (Link l : links) {
            l.onLinkLost();
        }
        links.clear();
    }

    /** A button or gesture on the watch: the connected phone is told (see the SDK stand-ins for the names). */
    public boolean trigger(String event) {
        if (!connected) {
            return false;
        }
        for (Link l : links) {
            l.onEvent(event);
        }
        return true;
    }

    // ---- state

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /** Declares what the watch supports (function name as the SDK names it). */
    public void setFunction(String function, boolean supported) {
        functions.put(function, supported);
    }

    public boolean supports(String function) {
        Boolean b = functions.get(function);
        return b != null && b;
    }

    public Map<String, Boolean> getFunctions() {
        synchronized (functions) {
            return new HashMap<>(functions);
        }
    }

    /** Keeps a setting the app writes. */
    public void write(String key, Object value) {
        settings.put(key, value);
    }

    /** Answers a read with what was written, or null. */
    public Object read(String key) {
        return settings.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T fallback) {
        Object v = settings.get(key);
        return v == null ? fallback : (T) v;
    }

    public boolean has(String key) {
        return settings.containsKey(key);
    }

    /** Keeps a notification, call alert or other message the app sends to the watch. */
    public void receive(String message) {
        received.add(message);
    }

    public List<String> getReceived() {
        return new ArrayList<>(received);
    }

    // ---- records and measurements

    public synchronized void addRecord(Kind kind, long time, int... values) {
        records.add(new Record(kind, time, values));
    }

    public synchronized List<Record> getRecords(Kind kind) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            if (r.kind == kind) {
                out.add(r);
            }
        }
        return out;
    }

    /** Hands over the records of one kind and forgets them, as a watch does once they are synced. */
    public synchronized List<Record> takeRecords(Kind kind) {
        List<Record> out = new ArrayList<>();
        for (Iterator<Record> it = records.iterator(); it.hasNext(); ) {
            Record r = it.next();
            if (r.kind == kind) {
                out.add(r);
                it.remove();
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(a.time, b.time));
        return out;
    }

    public synchronized int recordCount() {
        return records.size();
    }

    /** Puts the result of the next measurement of a kind (what the sensor will read). */
    public synchronized void putMeasurement(Kind kind, int... values) {
        List<int[]> list = measurements.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            measurements.put(kind, list);
        }
        list.add(values);
    }

    /** The next measurement result of a kind, or null when the sensor has nothing. */
    public synchronized int[] takeMeasurement(Kind kind) {
        List<int[]> list = measurements.get(kind);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.remove(0);
    }

    // ---- firmware

    /** Takes a firmware or resource file; returns its size or -1 when it can't be read. */
    public long install(String path) {
        java.io.File f = path == null ? null : new java.io.File(path);
        if (f == null || !f.isFile()) {
            return -1;
        }
        // Only the path is noted: the file is neither checked nor applied, so the firmware version
        // stays as it was after an upgrade.
        installedFiles.add(path);
        return f.length();
    }

    public List<String> getInstalledFiles() {
        return new ArrayList<>(installedFiles);
    }
}

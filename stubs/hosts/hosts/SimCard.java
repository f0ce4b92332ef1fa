// Stand-in for the SIM card device (the Bluetooth LE SIM the app talks to). It is reached only through
// Robolectric's Bluetooth shadows: it advertises its 12-char name, offers the 6E400001 GATT service, speaks
// the pack/* framing, runs the 3DES auth challenge and answers the card APDUs, keeping its state for the run.
package hosts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * Simulates a Bluetooth LE card device inside Robolectric tests. attach() registers a remote
 * device whose GATT connections go to onGatt, which builds a service with a write and a notify
 * characteristic and wraps the app's callback in Link. A daemon thread sends scan results every
 * 100 ms while the card is powered and unlinked. Packets written by the app run on one executor
 * thread, where they are reassembled by sequence number and checked against a 16-bit sum. After
 * the challenge started by the CCCD write is answered correctly, each frame goes to process, and
 * the reply is split into packets sent as notifications. Card state lasts for the whole run, while
 * the link fields are reset on each new connection and disconnection.
 */
public class SimCard {
    public static final String WALLET_AID = "535A542E57414C4C45542E454E56";
    public static final String WATCH_AID = "A0004E6174696F6E5A4D4844000401";
    public static final String MAC = "C0:FF:EE:51:4D:01";
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final byte[] WATCH_PIN = "ABCDEFGH".getBytes();
    static final int RSSI = -60;

    private final String name;
    private final byte[] key;
    private final SecureRandom random = new SecureRandom();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService device;
    private BluetoothDevice btDevice;

    // card state, kept for the run
    private int balance;
    private int atc;
    private int station;
    private final LinkedList<byte[]> records = new LinkedList<>();
    private final Set<String> applets = new LinkedHashSet<>(Arrays.asList(WALLET_AID, WATCH_AID));
    private final byte[] imeiFile = hex("00FFFFFFFFFFFFFFFF");
    private final List<String> apdus = new ArrayList<>();
    private final Map<String, String> answers = new LinkedHashMap<>();
    private String rcc;
    // session state, reset by each SELECT or link
    private String selected;
    private boolean pinOk;
    private Integer pendingLoad;
    private byte[] pendingTerminal = new byte[6];

    // link state
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile BluetoothGattCharacteristic rx;
    private volatile boolean linked, authed, mute, advertPosted, powered = true;
    private byte[] challenge;
    private int mtu;
    private final ByteArrayOutputStream inFrame = new ByteArrayOutputStream();
    private int inNext;

    public SimCard(String name, String pin) {
        if (name.length() != 12 || pin.length() != 6) throw new IllegalArgumentException();
        this.name = name;
        this.key = authKey(name.substring(10) + pin);
    }

    /** Makes the phone BLE-capable and on, and puts this card in range (advertising until a link is up). */
    public SimCard attach() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        btDevice = adapter.getRemoteDevice(MAC);
        shadowOf(btDevice).setName(name);
        shadowOf(btDevice).setGattConnectionInterceptor(this::onGatt);
        device = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "SimCard");
            t.setDaemon(true);
            return t;
        });
        device.scheduleWithFixedDelay(this::advertise, 0, 100, TimeUnit.MILLISECONDS);
        return this;
    }

    public void detach() {
        powered = false;
        if (device != null) device.shutdownNow();
    }

    /** Announce this MTU (frame A0 lo hi) after the CCCD write; 0 = none, packets stay 101 bytes. */
    public void setMtu(int mtu) { this.mtu = mtu; }

    /** A muted card still links and authenticates but answers no APDU. */
    public void setMute(boolean mute) { this.mute = mute; }

    /** The card drops the GATT link (e.g. out of range); it advertises again while powered. */
    public void dropLink() {
        final BluetoothGatt g = gatt;
        if (g != null) main.post(() -> shadowOf(g).notifyDisconnection(MAC));
    }

    public void setPowered(boolean on) {
        powered = on;
        if (!on) dropLink();
    }

    public boolean isAuthenticated() { return authed; }

    // ---- card state for tests and the backend stand-ins ----

    public synchronized void setBalance(int cents) { balance = cents; }

    public synchronized int getBalance() { return balance; }

    public synchronized void setStation(int status) { station = status; }

    /** Adds a record as the newest one: type 0x09 purchase, 0x02 load; time "yyyyMMddHHmmss". */
    public synchronized void addRecord(int type, int cents, String time, String terminalHex) {
        byte[] r = new byte[23];
        atc++;
        r[0] = (byte) (atc >> 8);
        r[1] = (byte) atc;
        put4(r, 5, cents);
        r[9] = (byte) type;
        byte[] term = hex(terminalHex == null ? "000000000000" : terminalHex);
        System.arraycopy(term, 0, r, 10, 6);
        System.arraycopy(hex(time), 0, r, 16, 7);
        records.addFirst(r);
    }

    public synchronized boolean hasApplet(String aid) { return applets.contains(aid.toUpperCase()); }

    public synchronized void installApplet(String aid) { applets.add(aid.toUpperCase()); }

    public synchronized void removeApplet(String aid) { applets.remove(aid.toUpperCase()); }

    /** IMEI as written by UPDATE BINARY: byte 0 = digit count, then the digits padded with f. */
    public synchronized String getImei() {
        int n = imeiFile[0] & 0xff;
        return n > 16 ? null : hex(imeiFile).substring(2, 2 + n);
    }

    public synchronized void setImei(String imei) {
        StringBuilder b = new StringBuilder(String.format("%02X", imei.length())).append(imei);
        while (b.length() < 18) b.append('F');
        System.arraycopy(hex(b.toString()), 0, imeiFile, 0, 9);
    }

    /** A load the next CREDIT FOR LOAD applies when no INITIALIZE FOR LOAD set one (a backend or test hands it). */
    public synchronized void setPendingLoad(int cents) { pendingLoad = cents; }

    /** The card answers replyHex (R-APDU incl. SW) to commands starting with apduPrefixHex; null reply removes it. */
    public synchronized void answer(String apduPrefixHex, String replyHex) {
        if (replyHex == null) answers.remove(apduPrefixHex.toUpperCase());
        else answers.put(apduPrefixHex.toUpperCase(), replyHex);
    }

    /** Every APDU the card received, upper-case hex, in order. */
    public synchronized List<String> apdus() { return new ArrayList<>(apdus); }

    /** The last RCC challenge handed out (hex), or null. */
    public synchronized String rccChallenge() { return rcc; }

    // ---- APDUs ----

    synchronized byte[] process(byte[] c) {
        String h = hex(c);
        apdus.add(h);
        for (Map.Entry<String, String> e : answers.entrySet()) {
            if (h.startsWith(e.getKey())) return hex(e.getValue());
        }
        if (c.length < 4) return sw(0x6700);
        int ins = c[1] & 0xff, p1 = c[2] & 0xff, p2 = c[3] & 0xff;
        int lc = c.length > 5 ? c[4] & 0xff : 0;
        byte[] data = Arrays.copyOfRange(c, Math.min(5, c.length), Math.min(5 + lc, c.length));
        switch (ins) {
            case 0xA4:
                return select(p1, data);
            case 0x5C:
                return ok(int4(balance ^ 0x80000000));
            case 0xB2:
                return readRecord(p1, p2 >> 3);
            case 0xB0:
                if (!WATCH_AID.equals(selected)) return sw(0x6985);
                int from = Math.min(p1 << 8 | p2, imeiFile.length), le = c.length == 5 ? c[4] & 0xff : 0;
                return ok(Arrays.copyOfRange(imeiFile, from, le == 0 ? imeiFile.length : Math.min(imeiFile.length, from + le)));
            case 0xD6:
                if (!WATCH_AID.equals(selected) || !pinOk) return sw(0x6982);
                int off = p1 << 8 | p2;
                if (off + data.length > imeiFile.length) return sw(0x6B00);
                System.arraycopy(data, 0, imeiFile, off, data.length);
                return sw(0x9000);
            case 0x20:
                pinOk = Arrays.equals(data, WATCH_PIN);
                return sw(pinOk ? 0x9000 : 0x63C2);
            case 0x48:
                byte[] r = new byte[16];
                random.nextBytes(r);
                rcc = hex(r);
                return ok(r);
            case 0x50:
                return p2 == 0x02 && lc == 0x0B ? initLoad(data) : initUpdate(p1);
            case 0x52:
                return creditLoad(data);
            case 0xE6:
                return install(p1, data);
            case 0xE4:
                return delete(data);
            // Any instruction not handled above gets 9000 in this stub. An ISO 7816 card answers
            // 6D00 for an unsupported instruction, so commands such as EXTERNAL AUTHENTICATE or
            // GET RESPONSE always seem to succeed here.
            default:
                return sw(0x9000);
        }
    }

    private byte[] select(int p1, byte[] data) {
        pinOk = false;
        if (p1 == 0x04) {
            String aid = hex(data);
            selected = applets.contains(aid) ? aid : null;
            return sw(selected != null ? 0x9000 : 0x6A82);
        }
        if (p1 == 0x00 && "1001".equals(hex(data)) && (WALLET_AID.equals(selected) || "1001".equals(selected))) {
            selected = "1001";
            return sw(0x9000);
        }
        return sw(0x6A82);
    }

    private byte[] readRecord(int n, int sfi) {
        if (sfi == 0x18) return n >= 1 && n <= records.size() ? ok(records.get(n - 1).clone()) : sw(0x6A83);
        if (sfi == 0x08 && n == 1) {
            byte[] r = new byte[32];
            r[3] = (byte) station;
            return ok(r);
        }
        return sw(0x6A83);
    }

    // PBOC INITIALIZE FOR LOAD: 80 50 00 02 0B keyIdx amount4 terminal6
    private byte[] initLoad(byte[] d) {
        pendingLoad = (int) get4(d, 1);
        pendingTerminal = Arrays.copyOfRange(d, 5, 11);
        byte[] r = new byte[16];
        // Apart from the balance, counter and key fields set below, the response is random. So its
        // MAC1 is not one a PBOC card would compute from its load key and session data.
        random.nextBytes(r);
        System.arraycopy(int4(balance), 0, r, 0, 4);
        r[4] = (byte) (atc + 1 >> 8);
        r[5] = (byte) (atc + 1);
        r[6] = 0x01;
        r[7] = 0x00;
        return ok(r);
    }

    // PBOC CREDIT FOR LOAD: 80 52 00 00 0B date4 time3 mac2_4
    private byte[] creditLoad(byte[] d) {
        // The MAC2 in the command data is never checked, and the TAC returned is random in this
        // stub. A PBOC card verifies MAC2 before crediting the balance and computes the TAC from
        // its keys.
        if (pendingLoad == null || d.length < 7) return sw(0x6985);
        int amount = pendingLoad;
        pendingLoad = null;
        balance += amount;
        addRecord(0x02, amount, hex(Arrays.copyOfRange(d, 0, 7)), hex(pendingTerminal));
        byte[] tac = new byte[4];
        random.nextBytes(tac);
        return ok(tac);
    }

    // GP INITIALIZE UPDATE: diversification 10, key info 2, card challenge 8, cryptogram 8
    private byte[] initUpdate(int keyVersion) {
        byte[] r = new byte[28];
        // The card challenge and card cryptogram are random here, while a GlobalPlatform card
        // derives the cryptogram from its keys and both challenges. No secure channel is ever
        // required, so install and delete below work without one.
        random.nextBytes(r);
        r[10] = (byte) (keyVersion == 0 ? 1 : keyVersion);
        r[11] = 0x02;
        return ok(r);
    }

    // GP INSTALL [for install]: LV load file AID, LV module AID, LV application AID, ...
    private byte[] install(int p1, byte[] d) {
        if ((p1 & 0x04) == 0) return sw(0x9000);
        int i = 0;
        for (int k = 0; k < 2; k++) {
            if (i >= d.length) return sw(0x6A80);
            i += 1 + (d[i] & 0xff);
        }
        if (i >= d.length || i + 1 + (d[i] & 0xff) > d.length || d[i] == 0) return sw(0x6A80);
        applets.add(hex(Arrays.copyOfRange(d, i + 1, i + 1 + (d[i] & 0xff))));
        return sw(0x9000);
    }

    // GP DELETE: 4F len AID
    private byte[] delete(byte[] d) {
        if (d.length < 2 || d[0] != 0x4F || 2 + (d[1] & 0xff) > d.length) return sw(0x6A80);
        String aid = hex(Arrays.copyOfRange(d, 2, 2 + (d[1] & 0xff)));
        if (!applets.remove(aid)) return sw(0x6A88);
        if (aid.equals(selected)) selected = null;
        return ok(new byte[1]);
    }

    // ---- BLE link ----

    private void advertise() {
        if (!powered || linked || advertPosted) return;
        advertPosted = true;
        main.post(() -> {
            advertPosted = false;
            if (!powered || linked) return;
            BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
            for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(a).getLeScanCallbacks())) {
                cb.onLeScan(btDevice, RSSI, scanRecord());
            }
        });
    }

    /** Flags, 16-bit UUID 0x1800, 128-bit UUID 6E400001, complete name; padded to 62 bytes like adv + scan response. */
    byte[] scanRecord() {
        byte[] uuid = new byte[16];
        long hi = SERVICE.getMostSignificantBits(), lo = SERVICE.getLeastSignificantBits();
        for (int i = 0; i < 8; i++) {
            uuid[i] = (byte) (lo >>> (8 * i));
            uuid[8 + i] = (byte) (hi >>> (8 * i));
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{2, 1, 6, 3, 3, 0x00, 0x18, 17, 7}, 0, 9);
        o.write(uuid, 0, 16);
        o.write(1 + name.length());
        o.write(9);
        o.write(name.getBytes(), 0, name.length());
        return Arrays.copyOf(o.toByteArray(), 62);
    }

    private void onGatt(BluetoothGatt g) {
        ShadowBluetoothGatt sg = shadowOf(g);
        BluetoothGattService svc = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        svc.addCharacteristic(tx);
        svc.addCharacteristic(notify);
        sg.addDiscoverableService(svc);
        sg.allowCharacteristicNotification(notify);
        final BluetoothGattCallback appCb = sg.getGattCallback();
        sg.setGattCallback(new Link(appCb));
        if (!powered) return;
        synchronized (this) {
            gatt = g;
            app = appCb;
            rx = notify;
            linked = true;
            authed = false;
            selected = null;
            pinOk = false;
        }
        main.post(() -> sg.notifyConnection(MAC));
    }

    private class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) { this.app = app; }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            if (state == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                linked = false;
                authed = false;
                gatt = null;
            }
            app.onConnectionStateChange(g, status, state);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
            if (status == 0 && CCCD.equals(d.getUuid()) && d.getValue() != null && (d.getValue()[0] & 1) != 0) {
                device.execute(() -> startAuth(g));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] pkt = c.getValue() == null ? null : c.getValue().clone();
            if (pkt != null && pkt.length > 0 && WRITE.equals(c.getUuid())) device.execute(() -> receive(g, pkt));
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) { app.onReadRemoteRssi(g, RSSI, status); }
    }

    private void startAuth(BluetoothGatt g) {
        if (g != gatt) return;
        if (mtu > 0) send(g, new byte[]{(byte) 0xA0, (byte) mtu, (byte) (mtu >> 8)});
        challenge = new byte[16];
        random.nextBytes(challenge);
        send(g, concat(new byte[]{(byte) 0xE0}, challenge));
    }

    private void receive(BluetoothGatt g, byte[] pkt) {
        if (g != gatt) return;
        int head = pkt[0] & 0xff;
        if (head >> 6 == 3) {
            auth(g, Arrays.copyOfRange(pkt, 1, pkt.length));
            return;
        }
        if (head >> 6 != 0) return;
        if ((head & 0x1f) == 0) inFrame.reset();
        else if ((head & 0x1f) != inNext) {
            inFrame.reset();
            inNext = 0;
            return;
        }
        inFrame.write(pkt, 1, pkt.length - 1);
        inNext = (head & 0x1f) + 1;
        if ((head & 0x20) == 0) return;
        byte[] f = inFrame.toByteArray();
        inFrame.reset();
        inNext = 0;
        if (f.length < 3 || (sum(f, f.length - 2) & 0xffff) != ((f[f.length - 2] & 0xff) << 8 | (f[f.length - 1] & 0xff))) return;
        if (f[0] == 0 || !authed || mute) return;
        byte[] reply = process(Arrays.copyOfRange(f, 1, f.length - 2));
        byte[] out = concat(new byte[]{f[0]}, reply);
        int s = sum(out, out.length);
        out = concat(out, new byte[]{(byte) (s >> 8), (byte) s});
        int body = mtu > 0 ? mtu - 1 : 100;
        for (int i = 0, n = 0; i < out.length; i += body, n++) {
            boolean last = i + body >= out.length;
            byte[] p = concat(new byte[]{(byte) ((last ? 0x20 : 0) | n)}, Arrays.copyOfRange(out, i, Math.min(out.length, i + body)));
            send(g, p);
        }
    }

    private void auth(BluetoothGatt g, byte[] body) {
        if (challenge == null || body.length != 16) return;
        byte[] s = des(Cipher.DECRYPT_MODE, challenge);
        byte[] t = des(Cipher.DECRYPT_MODE, body);
        challenge = null;
        int n = ((s[8] & 0xff) << 8 | (s[7] & 0xff)) + 1;
        s[7] = (byte) n;
        s[8] = (byte) (n >> 8);
        authed = Arrays.equals(s, t);
        send(g, authed ? new byte[]{(byte) 0xE0, (byte) 0x90, 0x00} : new byte[]{(byte) 0xE0, 0x6A, (byte) 0x86});
    }

    private void send(BluetoothGatt g, byte[] pkt) {
        BluetoothGattCharacteristic c = rx;
        BluetoothGattCallback cb = app;
        if (g != gatt || c == null || cb == null) return;
        c.setValue(pkt);
        cb.onCharacteristicChanged(g, c);
    }

    // ---- helpers ----

    private byte[] des(int mode, byte[] in) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(concat(key, Arrays.copyOf(key, 8)), "DESede"));
            return c.doFinal(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A = the 8 chars read as hex (a non-hex char keeps that nibble's last value); K = A A A 00000000. */
    static byte[] authKey(String s) {
        byte[] a = new byte[4];
        int[] nib = new int[2];
        for (int i = 0; i < 8; i++) {
            char ch = s.charAt(i);
            int d = ch < 128 ? Character.digit(ch, 16) : -1;
            if (d >= 0) nib[i % 2] = d;
            if (i % 2 == 1) a[i / 2] = (byte) (nib[0] * 16 + nib[1]);
        }
        byte[] k = new byte[16];
        for (int i = 0; i < 12; i++) k[i] = a[i % 4];
        return k;
    }

    private static int sum(byte[] b, int n) {
        int s = 0;
        for (int i = 0; i < n; i++) s += b[i] & 0xff;
        return s;
    }

    private static byte[] ok(byte[] data) { return concat(data, new byte[]{(byte) 0x90, 0x00}); }

    private static byte[] sw(int sw) { return new byte[]{(byte) (sw >> 8), (byte) sw}; }

    private static byte[] int4(int v) { return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}; }

    private static void put4(byte[] b, int off, int v) { System.arraycopy(int4(v), 0, b, off, 4); }

    private static long get4(byte[] b, int off) {
        return (b[off] & 0xffL) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}

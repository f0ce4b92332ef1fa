package com.valrevia.ec.ycx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.sim.sdk.ValreviaSim;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import hosts.SimCard;

/**
 * Base of the tests that need the card: the SIM card stand-in attached over BLE, carrying the name and pin the
 * backend stand-in issued to the Bluetooth-card user.
 */
public abstract class CardTest extends AppTest {

    protected String name;
    protected String pin;
    protected SimCard sim;

    @Before
    public void attachCard() throws Exception {
        name = server.card(BLE_USER).bluetooth_name;
        pin = server.card(BLE_USER).bluetooth_match_code;
        sim = new SimCard(name, pin).attach();
    }

    @After
    public void detachCard() throws InterruptedException {
        if (MyApplication.mValreviaSim != null) MyApplication.mValreviaSim.close();
        sim.detach();
        // a worker still waiting for a card reply in wirteSync (static state) would wake in the next test, resend
        // there and take that test's replies: let it time out against the closed SDK and end here
        ValreviaSim.setSyncTimeout(1000);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if ("wirteSync".equals(e.getMethodName()) && ValreviaSim.class.getName().equals(e.getClassName())) {
                    t.join(5000);
                    break;
                }
            }
        }
        ValreviaSim.setSyncTimeout(10 * 1000);
    }

    /** Runs the main looper, moving its clock for the SDK's delayed steps, while the card and workers answer. */
    protected static void awaitCard(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out; SDK state " + ValreviaSim.getConnectionState());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

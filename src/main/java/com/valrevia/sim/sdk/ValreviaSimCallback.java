package com.valrevia.sim.sdk;

/**
 * Callbacks of the SDK, delivered on the main looper. States: see the constants in {@link ValreviaSim}
 * (27 connect timeout, 28 the card is held by another app).
 */
public interface ValreviaSimCallback {

    void onConnectionStateChange(int state);

    void onMsgWrite(int state);

    void onMsgBack(String packageName, String appName);
}

// Stand-in for Umeng analytics: the real com.umeng.umsdk:common aar does not load under Robolectric
// (its classes fail JVM bytecode verification: VerifyError "Expecting a stackmap frame"). Does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

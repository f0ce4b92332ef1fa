package com.valrevia.sim.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtil {

    public static String getPacName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }
}

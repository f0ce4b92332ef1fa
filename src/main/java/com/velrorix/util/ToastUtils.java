/*
 * Shows toasts through a Context stored once by init. init must run before any toast method, since
 * each one passes ctx to Toast.makeText.
 */
package com.velrorix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context ctx;

    private ToastUtils() {
    }

    public static void init(Context ctx) {
        ToastUtils.ctx = ctx;
    }

    public static void shortToast(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The int overloads treat the argument as a string resource id and resolve it through ctx
     * before showing it.
     */
    public static void shortToast(int sourceId) {
        Toast.makeText(ctx, ctx.getResources().getString(sourceId), Toast.LENGTH_SHORT).show();

    }
    public static void longToast(int sourceId) {
        Toast.makeText(ctx, ctx.getResources().getString(sourceId), Toast.LENGTH_LONG).show();

    }
}

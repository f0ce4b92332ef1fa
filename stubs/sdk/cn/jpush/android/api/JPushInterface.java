// Stand-in for JPush (push service, not on Maven Central): records the alias calls and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    /** The alias last set (null after deleteAlias). */
    public static String getAlias() {
        return sAlias;
    }
}

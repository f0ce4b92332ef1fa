/*
 * Resolves the launcher through a package-manager query rather than by name and starts it via
 * AppTest.start. It then idles the main looper so server and card answers can land. Finally it
 * walks the decor view depth-first to print each view, and renders the same view into a bitmap
 * written as PNG.
 */
package com.valrevia.ec.ycx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: with the stand-in server running and the stand-in SIM card in reach, creates the app from its
 * manifest, starts the launcher activity, prints its view tree with texts and saves target/launch.png. Not a *Test, so plain `mvn test` skips it:
 * run `mvn -q test -Dtest=Launch`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends CardTest {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Queries the merged manifest, so this finds whichever activity declares MAIN/LAUNCHER.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        // With several matches, only the first is started.
        ActivityInfo info = found.get(0).activityInfo;
        System.out.println("application " + app.getClass().getName() + ", launcher " + info.name
                + ", server " + System.getProperty("ycx.server"));

        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
        // Copies action and category from main and makes the intent explicit, since start() builds
        // that exact class.
        Activity activity = start(new Intent(main).setClassName(app, info.name), cls);
        idleFor(1500);

        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // createBitmap throws on a zero width or height, which a view that was never laid out
        // reports, so both are raised to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The launch.png system property overrides the output path.
        String out = System.getProperty("launch.png", "target/launch.png");
        try (FileOutputStream png = new FileOutputStream(out)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screenshot " + out + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void dump(View v, String indent) {
        // Example output line: TextView #title "Hi" [0,48 1080x120], indented two spaces per
        // depth, with " (hidden)" for INVISIBLE or GONE.
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + shown
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        try {
            // Throws Resources.NotFoundException, a RuntimeException, for ids not defined in
            // resources, such as generated ones.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // Falls back to the raw id in hex, e.g. 0x1f becomes "1f".
            return Integer.toHexString(v.getId());
        }
    }
}

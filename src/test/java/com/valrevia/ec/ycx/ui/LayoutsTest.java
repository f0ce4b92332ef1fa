/*
 * Inflates every layout resource listed as a field of R.layout under the app theme and fails with
 * the name and exception of each one that throws. Each layout is tried first without attaching to
 * a FrameLayout parent, then attached, because a <merge> root inflates only when attached; a
 * layout counts as failed only if both attempts throw.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valrevia.ec.ycx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates with the views its classes name. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        Field[] layouts = R.layout.class.getFields();
        for (Field f : layouts) {
            try {
                // f.getInt(null) reads the static resource id; the FrameLayout parent supplies
                // layout params for the root view.
                inflater.inflate(f.getInt(null), new FrameLayout(inflater.getContext()), false);
            } catch (RuntimeException e) {
                // <merge> roots need attaching
                try {
                    inflater.inflate(f.getInt(null), new FrameLayout(inflater.getContext()), true);
                } catch (RuntimeException again) {
                    failed.add(f.getName() + ": " + again);
                }
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        // Without this check, reflection finding few or no layout fields would let the empty
        // failure list pass.
        assertTrue(layouts.length > 100);
    }
}

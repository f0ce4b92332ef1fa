/*
 * Base dialog with a no-title style that can narrow its window to seven eighths of the display
 * width for subclasses.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Window;
import android.view.WindowManager;

import com.valrevia.ec.ycx.R;

public class MyBaseDialog extends Dialog {

    public MyBaseDialog(Context context) {
        super(context, R.style.notitle);
    }

    /**
     * Called by subclasses from onCreate, once the window exists.
     */
    protected void setWidth() {
        Window dialogWindow = this.getWindow();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        int width = size.x;
        // Integer division runs before the multiplication, so a 1080-pixel-wide display gives 1080
        // / 8 * 7 = 945 and a 1081-pixel one also gives 945.
        p.width = width / 8 * 7;
        dialogWindow.setAttributes(p);
    }
}

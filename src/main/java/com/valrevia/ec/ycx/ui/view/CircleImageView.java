/*
 * Draws a bitmap cropped to its central square and masked to a circle. setBitmap stores the input
 * and, once the view has a width, builds a cached output bitmap. Before that, onDraw builds it on
 * its first pass, and the invalidate inside the build triggers the pass that draws it. With the
 * recycle flag set, the input is recycled and dropped right after the output is made.
 */
package com.valrevia.ec.ycx.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CircleImageView extends View {

    private Bitmap inputBitmap;
    private Bitmap outputBitmap;
    private boolean isRecycleOriginalBitmap = false;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, boolean isRecycleOriginalBitmap) {
        this.isRecycleOriginalBitmap = isRecycleOriginalBitmap;
        this.inputBitmap = bitmap;
        if (outputBitmap != null && !outputBitmap.isRecycled()) {
            outputBitmap.recycle();
        }
        outputBitmap = null;
        // A width of 0 means the view is not laid out yet. The output stays null, so onDraw builds
        // it later at the real size.
        if (getWidth() == 0) {
            return;
        }
        createOutputBitmap();
    }

    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, false);
    }

    private void createOutputBitmap() {
        if (inputBitmap == null) {
            return;
        }

        // A square output, sized from the width alone.
        outputBitmap = Bitmap.createBitmap(getWidth(), getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        int inputCenterPointX = inputBitmap.getWidth() / 2;
        int inputCenterPointY = inputBitmap.getHeight() / 2;

        Rect outputForm = new Rect(0, 0, getWidth(), getHeight());
        Rect inputForm;
        // Crops the largest centred square. Example: a 400x300 input gives centres 200 and 150, so
        // the source rect runs from x 50 to 350 and y 0 to 300.
        if (inputCenterPointX > inputCenterPointY) {
            int startX = inputCenterPointX - inputCenterPointY;
            int endX = inputCenterPointX + inputCenterPointY;
            inputForm = new Rect(startX, 0, endX, inputCenterPointY * 2);
        } else {
            int startY = inputCenterPointY - inputCenterPointX;
            int endY = inputCenterPointY + inputCenterPointX;
            inputForm = new Rect(0, startY, inputCenterPointX * 2, endY);
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        //画背景
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        //上面已经画了圆形的背景，所以设置成PorterDuff.Mode.SRC_IN,以此达到显示照片为圆形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the bitmap only where the circle was already drawn, so pixels outside the
        // circle stay transparent.
        canvas.drawBitmap(inputBitmap, inputForm, outputForm, paint);
        invalidate();
        if (isRecycleOriginalBitmap) {
            if (inputBitmap != null && !inputBitmap.isRecycled()) {
                inputBitmap.recycle();
            }
            inputBitmap = null;
        }
    }

    /**
     * Null before the first build, and after each new setBitmap until it is rebuilt.
     */
    public Bitmap getShowBitmap() {
        return outputBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (outputBitmap != null) {
            canvas.drawBitmap(outputBitmap, 0, 0, null);
        } else {
            // Draws nothing this pass; the build calls invalidate, so the next pass shows the
            // result.
            createOutputBitmap();
        }
    }
}

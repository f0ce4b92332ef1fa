package com.valrevia.ec.ycx.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyHProgressBar extends View {

    private int solidColor; //进度色
    private int currentProgress;            //当时进度
    /**
     * Kept as a double so the ratio in onDraw is a fractional division. With int/int, 35/100 would
     * give 0.
     */
    private double maxProgress = 100.0;            //进度条最大值
    private Paint mPaint;

    public MyHProgressBar(Context context) {
        this(context, null);
    }

    /**
     * mPaint is created only in this constructor, which the one-argument one also runs;
     * setSolidColor and onDraw use it.
     */
    public MyHProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }

    public void setSolidColor(int color) {
        this.solidColor = color;
        mPaint.setColor(color);
    }

    //更新进度
    public void setProgress(int progress) {
        this.currentProgress = progress;
        // postInvalidate lets the progress be set from a non-UI thread.
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filled width equals width * progress / 100. With 200 px and progress 35 this is 70 px.
        // Values are not clamped, so anything above 100 extends past the view.
        canvas.drawRect(0, 0, (int) (getWidth() * (currentProgress / maxProgress)), getHeight(), mPaint);
    }
}

/*
 * A page indicator that draws count dots in a row, filling the dot at currentItem with fillColor
 * and the rest with pagerColor. Sizes and colours come from styled attributes. The wrap-content
 * size follows count and radius, and onDraw centres the row horizontally in whatever width the
 * view gets.
 */
package com.valrevia.ec.ycx.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.ec.ycx.R;

public class CircleView extends View {

    private float radius;   // 圆半径
    private float three_radius;       // 圆心距
    private int count;           // 分页个数
    private int currentItem = 0; // 当前展现的页数
    private int pagerColor;     // 非选择状态颜色
    private int fillColor;      // 选择状态颜色
    private Paint paint;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.circleview);
        // Defaults: radius 3 px, centre spacing three radii, zero dots, and the transparent
        // resource for both colours, so the colour attributes must be set for the dots to show.
        radius = a.getDimension(R.styleable.circleview_radius, 3);
        three_radius = a.getDimension(R.styleable.circleview_three_radius,radius*3);
        count = a.getInt(R.styleable.circleview_count_num, 0);
        pagerColor = a.getColor(R.styleable.circleview_page_color,
                getResources().getColor(R.color.transparent));
        fillColor = a.getColor(R.styleable.circleview_fill_color, getResources()
                .getColor(R.color.transparent));
        a.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
    }
    /**
     * Changes the number of dots and redraws. A new count also asks for a new layout, since the
     * wrap-content width follows it (the home pager sets the same count on each measure).
     */
    public void setCount(int number) {
        if (number != count) requestLayout();
       count = number;
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureLong(widthMeasureSpec);
        int height = measureShort(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 设置当前项
     *
     * @param item 当前项
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     *  获得 宽
     */
    private int measureLong(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);  //获取测量模式
        int size = MeasureSpec.getSize(measureSpec);   //获取大小
        if (mode != MeasureSpec.EXACTLY) { //非EXACTLY模式，如WRAP_CONTENT
            //自定义所需的大小
            float width = getPaddingLeft() + getPaddingRight()+count*2*radius+(count-1)*radius+1;
            int result = (int) width;
            // AT_MOST caps the wanted size at the parent's limit, UNSPECIFIED takes it as is, and
            // EXACTLY keeps the parent's size.
            if (mode == MeasureSpec.AT_MOST) {
                //取最小值
                size = Math.min(result, size);
            } else {
                size = result;
            }
        }
        return size;
    }

    /**
     * 获得 高
     */
    private int measureShort(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);  //获取测量模式
        int size = MeasureSpec.getSize(measureSpec);   //获取大小
        if (mode != MeasureSpec.EXACTLY) {
            //自定义所需的大小
            float high = 2*radius + getPaddingTop()+ getPaddingBottom() +1;
            int result = (int) high;
            if (mode == MeasureSpec.AT_MOST) {
                //取最小值
                size = Math.min(result, size);
            } else {
                size = result;
            }
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float shortBarWidth = getPaddingLeft() + getPaddingRight()+count*2*radius+(count-1)*radius+1;
        int spaceWidth = width-(int)shortBarWidth ;  //整个界面宽度减去原点圆心宽度剩下就为圆心左右两边空闲宽度
        for (int i = 0; i <count; i++) {
            // A currentItem outside 0..count-1 leaves every dot in pagerColor.
            if (i == currentItem) {
                paint.setColor(fillColor);
            } else {
                paint.setColor(pagerColor);
            }
            // spaceWidth/2 is integer division. Example: a width of 100 and the 34 px bar above
            // leave 66, so with a spacing of 9 the centres fall at 36, 45, 54 and 63.
            float x = spaceWidth/2+radius+i*three_radius;
            // The centre y equals the radius, so the dots touch the top of the view and top
            // padding does not move them.
            canvas.drawCircle(x,radius,radius,paint);
       }
    }
}

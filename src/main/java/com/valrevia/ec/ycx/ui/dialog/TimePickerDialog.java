/*
 * Shows a bottom dialog with three wheels for year, month and day, and returns the picked date as
 * a yyyy-MM-dd string. onCreate fills the label arrays, binds them to wheels positioned on today's
 * date, then attaches this dialog as their change listener. onChanged keeps the day wheel's length
 * matched to the chosen month and year, clamping the day when the month gets shorter. It also
 * mirrors the date into three fields, which the confirm button formats and hands to CallBack.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.widget.OnWheelChangedListener;
import com.valrevia.ec.ycx.ui.widget.WheelView;
import com.valrevia.ec.ycx.ui.widget.adapters.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickerDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {
    private WheelView mViewY;
    private WheelView mViewM;
    private WheelView mViewD;
    private String[] months;
    private String[] years;
    private String[] days31;
    private String[] days30;
    private String[] days29;
    private String[] days28;
    /**
     * 1-based year, month and day mirrored from the wheels by onChanged; callBack() reads them.
     */
    private int currentY;
    private int currentM;
    private int currentD;
    private CallBack callBack;

    private Context context;

    private TextView tv_cancel,tv_sure;

    public TimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_timepiker);
        Log.e("TAG",  "onCreate");
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = size.x;  //设置宽
        window.setAttributes(params);


        TextView title = (TextView) findViewById(R.id.picker_title);
        title.setText("时间选择");
        // Data comes first because the wheel adapters read these arrays; listeners are attached
        // last, after the wheels are positioned.
        setUpData();
        setUpViews();
        setUpListener();
    }

    private void setUpViews() {
        mViewY = (WheelView) findViewById(R.id.id_province);
        mViewM = (WheelView) findViewById(R.id.id_city);
        mViewD = (WheelView) findViewById(R.id.id_district);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        mViewY.setViewAdapter(new ArrayWheelAdapter<String>(context, years));
        mViewM.setViewAdapter(new ArrayWheelAdapter<String>(context, months));
        mViewD.setViewAdapter(new ArrayWheelAdapter<String>(context, days31));
        mViewY.setVisibleItems(7);
        mViewM.setVisibleItems(7);
        mViewD.setVisibleItems(7);

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // Formatting and reparsing drops the time of day, leaving midnight of today.
            calendar.setTime(format.parse(format.format(calendar.getTime())));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The year index is offset from 1900, so 2024 becomes index 124. Months and days are
            // 0-based, so 5 March is month index 2 and day index 4.
            mViewY.setCurrentItem(year - 1900);
            mViewM.setCurrentItem(month - 1);
            mViewD.setCurrentItem(day - 1);
            currentY = year;
            currentM = month;
            currentD = day;
            // The day wheel takes the current month's length, as a change of month would give it.
            onChanged(mViewM, month - 1, month - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setUpListener() {
        mViewY.addChangingListener(this);
        mViewM.addChangingListener(this);
        mViewD.addChangingListener(this);
    }

    private void setUpData() {
        // The 151 labels cover 1900 through 2050; index i stands for year 1900+i.
        years = new String[151];
        for (int i = 0; i < 151; i++) {
            years[i] = String.valueOf(1900+i);
        }
        months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
                "9月", "10月", "11月", "12月"};
        // Four day lists, one per possible month length, which onChanged swaps into the day wheel.
        days31 = new String[31];
        for (int i = 0; i < 31; i++) {
            days31[i] = String.valueOf(i + 1) + "日";
        }
        days30 = new String[30];
        for (int i = 0; i < 30; i++) {
            days30[i] = String.valueOf(i + 1) + "日";
        }
        days29 = new String[29];
        for (int i = 0; i < 29; i++) {
            days29[i] = String.valueOf(i + 1) + "日";
        }
        days28 = new String[28];
        for (int i = 0; i < 28; i++) {
            days28[i] = String.valueOf(i + 1) + "日";
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Every change reads all three wheels back, so the fields also follow day-wheel moves;
        // only year and month changes reshape the day wheel.
        currentY = mViewY.getCurrentItem()+1900;
        currentM = mViewM.getCurrentItem() + 1;
        currentD = mViewD.getCurrentItem() + 1;
        // A year change matters only in February, where the leap rule picks 29 or 28 days: 2000
        // and 2024 give 29, while 1900 and 2023 give 28.
        if (wheel == mViewY && currentM == 2) {
            if ((currentY % 4 == 0 && currentY % 100 != 0) || currentY % 400 == 0) {
                mViewD.setViewAdapter(new ArrayWheelAdapter<String>(context, days29));
                // Clamps the day to the new list's end, e.g. day 30 becomes index 28 (the 29th);
                // otherwise the same day stays selected. currentD is reread afterwards.
                mViewD.setCurrentItem(currentD > 29 ? 28 : currentD-1);
                currentD = mViewD.getCurrentItem()+1;
            } else {
                mViewD.setViewAdapter(new ArrayWheelAdapter<String>(context, days28));
                mViewD.setCurrentItem(currentD > 28 ? 27 : currentD-1);
                currentD = mViewD.getCurrentItem()+1;
            }
        } else if (wheel == mViewM) {
            if (currentM == 2) {
                if ((currentY % 4 == 0 && currentY % 100 != 0) || currentY % 400 == 0) {
                    mViewD.setViewAdapter(new ArrayWheelAdapter<String>(context, days29));
                    mViewD.setCurrentItem(currentD > 29 ? 28 : currentD-1);
                    currentD = mViewD.getCurrentItem()+1;
                } else {
                    mViewD.setViewAdapter(new ArrayWheelAdapter<String>(context, days28));
                    // For example, moving from 31 March to February 2023 selects day 28.
                    mViewD.setCurrentItem(currentD > 28 ? 27 : currentD-1);
                    currentD = mViewD.getCurrentItem()+1;
                }
            } else if (currentM == 1 || currentM == 3 || currentM == 5 || currentM == 7
                    || currentM == 8 || currentM == 10 || currentM == 12) {
                mViewD.setViewAdapter(new ArrayWheelAdapter<String>(context, days31));
                // No clamp is needed, since 31 is the longest month.
                mViewD.setCurrentItem(currentD-1);
                currentD = mViewD.getCurrentItem()+1;
            } else {
                mViewD.setViewAdapter(new ArrayWheelAdapter<String>(context, days30));
                // 30-day months clamp the 31st to the 30th.
                mViewD.setCurrentItem(currentD > 30 ?  29 : currentD-1);
                currentD = mViewD.getCurrentItem()+1;
            }
        }
    }

    /**
     * Zero-pads month and day to two digits, e.g. 2024, 3, 5 gives 2024-03-05; the caller checks
     * that callBack is set.
     */
    private void callBack(){
        String month= String.valueOf(currentM);
        String day= String.valueOf(currentD);
        if (currentM<10){
            month="0"+currentM;
        }
        if (currentD<10){
            day="0"+currentD;
        }
        callBack.callBack(currentY+"-"+month+"-"+day);
    }

    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }

    public interface CallBack {
        void callBack(String date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // Confirm reports the date only when a callback is set; both buttons close the
                // dialog.
                if (callBack!=null){
                    callBack();
                }
                dismiss();
                break;
        }
    }
}

/*
 * Bottom sheet spanning the full screen width with a wheel that lists the professions from a
 * string array resource. Turning the wheel updates currentProfessionIndex through onChanged. The
 * confirm button passes that profession to the callback and dismisses, while cancel only
 * dismisses. The views exist only after onCreate, so showProfession must be called after show().
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.widget.OnWheelChangedListener;
import com.valrevia.ec.ycx.ui.widget.WheelView;
import com.valrevia.ec.ycx.ui.widget.adapters.ArrayWheelAdapter;

public class ProfessionPickerDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {
    private WheelView mViewProfession;
    private TextView tv_cancel;
    private Button tv_sure;
    private Context context;
    private String[] professions;
    /**
     * Index into professions of the entry last reported by the wheel; it starts at 0, the first
     * entry.
     */
    private int currentProfessionIndex = 0;
    private OnChooseProfessionCallback callBack;

    public interface OnChooseProfessionCallback {
        void onChooseProfession(String profession);
    }

    public ProfessionPickerDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The list is loaded at construction, so showProfession and the callback index into the
        // same array the wheel displays.
        professions = context.getResources().getStringArray(R.array.professions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_professionpiker);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window width is set to the full display width, unlike MyBaseDialog's seven eighths.
        p.width = size.x;
        dialogWindow.setAttributes(p);
        setUpViews();
        setUpListener();
    }

    /**
     * Scrolls the wheel to the first entry equal to profession. An empty or unknown value leaves
     * the wheel where it is.
     */
    public void showProfession(String profession) {
        if (!TextUtils.isEmpty(profession)) {
            for (int i = 0; i < professions.length; i++) {
                if (profession.equals(professions[i])) {
                    mViewProfession.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    private void setUpViews() {
        mViewProfession = (WheelView) findViewById(R.id.view_profession);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (Button) findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        mViewProfession.setViewAdapter(new ArrayWheelAdapter<String>(context, professions));
        // Seven rows of the wheel are visible at once.
        mViewProfession.setVisibleItems(7);
    }

    private void setUpListener() {
        mViewProfession.addChangingListener(this);
    }

    public void setCallBack(OnChooseProfessionCallback callBack) {
        this.callBack = callBack;
    }

    private void callBack() {
        callBack.onChooseProfession(professions[currentProfessionIndex]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // The callback is optional; without it, confirming only dismisses.
            case R.id.tv_sure:
                if (callBack != null) {
                    callBack();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The index is read back from the wheel rather than taken from newValue.
        currentProfessionIndex = mViewProfession.getCurrentItem();
    }
}

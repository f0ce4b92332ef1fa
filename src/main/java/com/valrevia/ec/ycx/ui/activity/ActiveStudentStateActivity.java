/*
 * Shows the result of a student-card activation, chosen by the boolean "state" intent extra. On
 * success it shows the success icon and text, then takes the description from
 * MyApplication.routeTable, a JSON string read at android.label.bind_student_card_result. If that
 * table is still empty, it shows a default notice and asks MyApplication.getRouteTable to load it,
 * passing a callback that redraws the success view. On failure it shows the failure text with the
 * hotline number coloured.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;

import org.json.JSONObject;

public class ActiveStudentStateActivity extends BaseActivity {

    ImageView imgState;
    TextView tvState;
    TextView tvDesc;

    @Override
    public int getContentViewId() {
        return R.layout.activity_active_state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so the failure view is the default.
        boolean state = getIntent().getBooleanExtra("state", false);
        if (state) {
            showSuccessView();
        } else {
            showFailedView();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Opens MainActivity without calling finish, unlike img_back.
            case R.id.finish_btn:
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showSuccessView(){

        imgState.setImageResource(R.mipmap.active_success);
        tvState.setText("激活成功");
        tvState.setTextColor(getResources().getColor(R.color.appColor));
        // The callback re-enters this method. Once routeTable is non-empty it skips this branch
        // and parses the label instead.
        if (TextUtils.isEmpty(MyApplication.routeTable)) {
            tvDesc.setText("需重启手表才能正常使用刷公交地铁功能");
            MyApplication.getRouteTable(new Runnable() {
                @Override
                public void run() {
                    showSuccessView();
                }
            });
            return;
        }
        // A missing "android" or "label" object, a missing key, or malformed JSON all land in the
        // catch and show the same default notice.
        try {
            JSONObject json = new JSONObject(MyApplication.routeTable);
            String label = ((JSONObject) json.get("android"))
                    .getJSONObject("label")
                    .getString("bind_student_card_result");
            tvDesc.setText(label);
        } catch (Exception e) {
            tvDesc.setText("需重启手表才能正常使用刷公交地铁功能");
        }
    }

    private void showFailedView(){
        imgState.setImageResource(R.mipmap.active_failure);
        tvState.setText("激活失败");
        tvState.setTextColor(getResources().getColor(R.color.failed_color));
        SpannableString ss=new SpannableString("你的学生卡未能激活，请联系客服人员处理\n客服电话：400-000-0000");
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.appColor));
        // highlight the hotline number
        ss.setSpan(colorSpan,25,37,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDesc.setText(ss);
    }
}

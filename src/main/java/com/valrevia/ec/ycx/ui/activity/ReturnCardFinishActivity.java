/*
 * Shows the closing instructions after a swap or return request. When ReturnCardActivity last ran
 * with type 1, it replaces the texts and hides the third item. The finish action returns to
 * MainActivity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

public class ReturnCardFinishActivity extends BaseActivity {
    TextView mTvTitle;
    TextView mTvFirst;
    TextView mTvSecond;
    View mTvThird;

    @Override
    protected void init() {
        super.init();
        if (ReturnCardActivity.getType() == 1) {
            mTvTitle.setText("退卡注销");
            mTvFirst.setText("请把需要注销的手机深圳通电话卡交给联通营业厅柜台人员，营业厅柜台人员会帮你处理退卡业务。");
            mTvSecond.setText("我们会在营业厅收到卡后7-10个工作日把旧卡上余额退还至你的银行卡。");
            mTvThird.setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.tv_finish://完成
                Intent i = new Intent(ReturnCardFinishActivity.this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP finishes every activity above
                // it, including this one and the form, so back does not return to them.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_return_finish;
    }
}

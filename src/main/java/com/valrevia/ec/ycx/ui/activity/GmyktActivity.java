/*
 * Installs a card applet through NZCardManager over a BLE sender and shows the progress in a
 * dialog that the user cannot dismiss. The download button shows the dialog and then asks for
 * READ_PHONE_STATE. If the permission is granted, operateApplet runs with the aid and seid held in
 * MyApplication. Its success, progress and failure callbacks post their UI work through mHandler.
 * Success closes the dialog and the activity after 1000 ms, failure closes the dialog and shows
 * the message, and a refused permission only closes the dialog.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.util.MyBleSender;
import com.tbruyelle.rxpermissions.RxPermissions;

import valrevia.com.nzcardmanager.inter.OnCardAppOperationListener;
import valrevia.com.nzcardmanager.sdk.NZCardManager;

import rx.functions.Action1;

public class GmyktActivity extends BaseActivity {

    /**
     * Wraps MyApplication.mValreviaSim as it is when this activity instance is created.
     */
    private MyBleSender myBleSender = new MyBleSender(MyApplication.mValreviaSim);
    /**
     * Replaced with a new instance at the start of each download.
     */
    private NZCardManager mCardManager;

    private Dialog downloadDialog;
    private ProgressBar mProgress;
    private TextView mTvProgress;
    /**
     * Created while the activity is constructed, so it runs posted work on the main thread
     * whatever thread the card manager calls back on.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getContentViewId() {
        return R.layout.activity_gmykt;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                // The dialog is shown before the permission request, so it is already visible
                // while the permission prompt is up; init must have created it before this click
                // can work.
                downloadDialog.show();
                downloadApplet();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void init() {
        super.init();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.gmykt_progress, null);
        mProgress = ((ProgressBar) view.findViewById(R.id.progress));
        mTvProgress = ((TextView) view.findViewById(R.id.tv_progress));
        mProgress.setProgress(0);
        mTvProgress.setText("0%");
        builder.setView(view);
        downloadDialog = builder.create();
        // Back and outside touches cannot close the dialog. Only the success or failure callbacks
        // or a refused permission dismiss it.
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets only the inflated layout's own shape show.
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();

    }

    private void downloadApplet() {
        // The card manager is created before the permission result arrives, so it exists even when
        // the user refuses.
        mCardManager = new NZCardManager();
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    mCardManager.operateApplet(myBleSender, GmyktActivity.this, true, MyApplication.aid, MyApplication.seid, new OnCardAppOperationListener() {
                        @Override
                        public void onSuccess() {
                            // The one-second delay leaves the final progress on screen briefly
                            // before the dialog and activity close.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloadDialog.dismiss();
                                    finish();
                                }
                            }, 1000);
                        }

                        @Override
                        public void onProgress(final float progress) {
                            // Values of 0 or below are dropped; others are truncated, so 42.7 is
                            // shown as "42%".
                            if (progress > 0) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgress.setProgress((int) progress);
                                        mTvProgress.setText((int) progress + "%");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(int errorCode, final String msg) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadDialog.dismiss();
                                    // The error code is not shown; only the message is appended to
                                    // the fixed failure text.
                                    toast("应用下载失败：" + msg);
                                }
                            });
                        }
                    });
                } else {
                    // A refused permission closes the dialog without any message.
                    downloadDialog.dismiss();
                }
            }
        });
    }
}

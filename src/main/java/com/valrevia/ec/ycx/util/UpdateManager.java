package com.valrevia.ec.ycx.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velrorix.util.HttpUtils;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.dialog.AppUpdateNoticeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Version update: shows the update notice (without a cancel button when forced), then downloads
 * the apk with a progress bar and opens the system installer on it.
 */
public class UpdateManager {
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAIL = 3;

    private static final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ycx";
    private static final String saveFileName = savePath + "/ycx.apk";

    private Context mContext;
    private String apkUrl;
    private String updateMsg;
    private boolean isForce;

    private Dialog downloadDialog;
    private ProgressBar mProgress;
    private int progress;
    private volatile boolean interceptFlag = false;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_FAIL:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public UpdateManager(Context context, String apkUrl, String updateMsg) {
        this(context, apkUrl, updateMsg, false);
    }

    public UpdateManager(Context context, String apkUrl, String updateMsg, boolean isForce) {
        this.mContext = context;
        this.apkUrl = apkUrl;
        this.updateMsg = updateMsg;
        this.isForce = isForce;
    }

    public void checkUpdateInfo() {
        final AppUpdateNoticeDialog noticeDialog = new AppUpdateNoticeDialog(mContext);
        noticeDialog.setCancelable(!isForce);
        noticeDialog.setCanceledOnTouchOutside(false);
        // the dialog's views exist only once it is shown
        noticeDialog.show();
        noticeDialog.setContent(updateMsg);
        if (isForce) {
            noticeDialog.setForceUpdate();
        }
        noticeDialog.setUpdateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                showDownloadDialog();
            }
        });
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载新版本");
        View v = LayoutInflater.from(mContext).inflate(R.layout.main_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        if (!isForce) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    interceptFlag = true;
                }
            });
        }
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        new Thread(mdownApkRunnable).start();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.resolve(apkUrl)).openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(new File(saveFileName));
                int count = 0;
                byte[] buf = new byte[4096];
                int numread;
                while (!interceptFlag && (numread = ins.read(buf)) > 0) {
                    fos.write(buf, 0, numread);
                    count += numread;
                    if (length > 0) {
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }
                }
                fos.close();
                ins.close();
                if (!interceptFlag) {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                }
            } catch (Exception e) {
                Log.e("UpdateManager", "download failed", e);
                mHandler.sendEmptyMessage(DOWN_FAIL);
            }
        }
    };

    private void installApk() {
        File apkFile = new File(saveFileName);
        if (!apkFile.exists()) {
            return;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}

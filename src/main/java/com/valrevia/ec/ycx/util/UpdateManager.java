package com.valrevia.ec.ycx.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ProgressBar;

import com.velrorix.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a new version: a dialog with the release notes, then downloads the apk with a progress
 * bar and opens the installer. A forced update can't be declined.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ycxUpdate";
    private static final String SAVE_FILE = SAVE_PATH + "/ycx.apk";

    private final Context mContext;
    private final String apkUrl;
    private final String updateMsg;
    private final boolean forced;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog downloadDialog;
    private ProgressBar mProgress;
    private volatile boolean interceptFlag;

    public UpdateManager(Context context, String downloadUrl, String content) {
        this(context, downloadUrl, content, false);
    }

    public UpdateManager(Context context, String downloadUrl, String content, boolean forced) {
        this.mContext = context;
        this.apkUrl = downloadUrl;
        this.updateMsg = content;
        this.forced = forced;
    }

    public void checkUpdateInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("软件版本更新")
                .setMessage(updateMsg)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                });
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void showDownloadDialog() {
        mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("软件版本更新")
                .setView(mProgress)
                .setCancelable(false);
        if (!forced) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    interceptFlag = true;
                }
            });
        }
        downloadDialog = builder.show();
        new Thread(mdownApkRunnable).start();
    }

    private final Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.resolve(apkUrl)).openConnection();
                int length = conn.getContentLength();
                File dir = new File(SAVE_PATH);
                if (!dir.exists()) dir.mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(SAVE_FILE)) {
                    byte[] buf = new byte[4096];
                    int count = 0;
                    int n;
                    while (!interceptFlag && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        count += n;
                        final int progress = length > 0 ? (int) (count * 100L / length) : 0;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgress.setProgress(progress);
                            }
                        });
                    }
                }
                if (!interceptFlag) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            installApk();
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadDialog.dismiss();
                    }
                });
            }
        }
    };

    private void installApk() {
        File apkFile = new File(SAVE_FILE);
        if (!apkFile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}

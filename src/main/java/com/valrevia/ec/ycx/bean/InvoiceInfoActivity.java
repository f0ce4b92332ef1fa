/*
 * Shows an invoice screen that can download the PDF at pdfUrl into one fixed file on external
 * storage and then open it in a PDF viewer. showDownloadDialog builds a dialog with a progress bar
 * and starts a thread running mDownPdfRunnable. That thread streams the response into the file in
 * 1 KB chunks, stores the percentage in progress and posts messages to mHandler. mHandler either
 * refreshes the bar or calls openPdf, which dismisses the dialog and opens the file. The Cancel
 * button sets interceptFlag, which the loop checks after each chunk.
 */
package com.valrevia.ec.ycx.bean;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.support.v4.content.FileProvider;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 说明：发票详情
 */
public class InvoiceInfoActivity extends BaseActivity {

    /**
     * Must be set before showDownloadDialog. An empty or malformed value makes the thread skip the
     * download and send DOWN_OVER at once, so openPdf then works only with whatever file already
     * sits at saveFileName.
     */
    public String pdfUrl = "";


    /**
     * Only the back view is handled, and it closes the activity.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_invoice;
    }

    /**
     * Assigned in showDownloadDialog before the thread starts, so it exists when the first
     * DOWN_UPDATE is handled.
     */
    private ProgressBar mProgress;

    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    /**
     * One fixed folder under the external storage root. Every download writes the same invoice.pdf
     * inside it, so a new download replaces the previous invoice.
     */
    private static final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/invoice";

    private static final String saveFileName = savePath + "/invoice.pdf";

    private Thread downLoadThread;

    private Dialog downloadDialog;

    /**
     * Written by the download thread and read by mHandler on each DOWN_UPDATE. For example, 512 of
     * 2048 bytes read gives (512/2048)*100 = 25.
     */
    private int progress;

    /**
     * Volatile so that the download thread sees the write made by the Cancel button on the main
     * thread; the loop stops at its next check.
     */
    private volatile boolean interceptFlag = false;


    /**
     * The no-argument Handler binds to the thread that constructs the activity, the main thread,
     * so progress-bar updates and openPdf run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    openPdf();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 显示发票下载对话框
     */
    public void showDownloadDialog() {
        // 构造发票下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("开始下载发票pdf");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.main_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);

        builder.setView(v);
        // 取消下载
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 设置取消状态
                interceptFlag = true;
            }
        });
        // The dialog is not cancelable and ignores outside touches, so only Cancel or openPdf
        // closes it.
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        // 下载文件
        downloadPdf();
    }

    /**
     * 下载pdf文件
     */
    private void downloadPdf() {
        // 开启一个新线程下载文件
        downLoadThread = new Thread(mDownPdfRunnable);
        // Runs mDownPdfRunnable off the main thread, because Android refuses network access on the
        // main thread. It is started after the dialog exists.
        downLoadThread.start();
    }

    /**
     * 下载文件的线程
     */
    private Runnable mDownPdfRunnable = new Runnable() {
        public void run() {
            URL url;
            try {
                url = new URL(pdfUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // On a bad URL, or when openConnection fails, DOWN_OVER is still sent so the
                // dialog closes. openPdf then decides by whether the file exists.
                mHandler.sendEmptyMessage(DOWN_OVER);
                return;
            }
            HttpURLConnection conn;
            try {
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_OVER);
                return;
            }
            try {
                conn.connect();
                // getContentLength returns -1 when the response carries no length, and the
                // progress calculation uses that value as is.
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();

                Log.e("UpdateManager", "下载地址：" + length + savePath + saveFileName);

                // 判断文件目录是否存在
                File file = new File(savePath);
                // mkdir creates only the last folder. If it fails, the FileOutputStream below
                // throws an IOException that is caught at the end.
                if (!file.exists()) {
                    file.mkdir();
                }
                File pdfFile = new File(saveFileName);
                // Opening the stream truncates any earlier invoice.pdf before the new bytes are
                // written.
                FileOutputStream fos = new FileOutputStream(pdfFile);
                int count = 0;
                byte buf[] = new byte[1024];
                // Each pass reads up to 1024 bytes, adds the count, posts progress and then
                // writes. Reading past the end returns -1, which sends DOWN_OVER and breaks before
                // any write. With a 2048-byte file, the third read ends the loop.
                do {
                    int numread = ins.read(buf);
                    count += numread;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);// 点击取消就停止下载.
                // Reached at end of stream or after a cancel. On cancel the file keeps the bytes
                // written so far, and no DOWN_OVER is sent, so openPdf is not called.
                fos.close();
                ins.close();
            } catch (IOException e) {
                // Failures after connecting are only printed and no message is sent, so the dialog
                // stays open until the user presses Cancel.
                e.printStackTrace();
            }
        }
    };

    /**
     * Called on the main thread through DOWN_OVER, including after a URL or connection error,
     * which is why it checks that the file exists.
     */
    private void openPdf() {
        downloadDialog.dismiss();
        File file = new File(saveFileName);
        if (!file.exists()) {
            toast("发票下载失败");
            return;
        }
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, "com.valrevia.ec.ycx.fileprovider", file) : Uri.fromFile(file);
        // The read-permission flag lets the receiving viewer open the content Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity returns null when no installed app handles PDFs. The user is then told
        // where the file was saved instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            toast("发票已保存到" + saveFileName);
        }
    }
}

/*
 * Runs a server-driven applet operation in rounds. Each round asks NZCardManager for a batch of
 * APDUs, sends them one by one through BleSender, and reports the last APDU, its reply and the
 * count in the next request. Rounds repeat until the server returns a status other than "000000"
 * or an empty list, which end in onFail or onSuccess. Each round's sends run on a new worker
 * thread, while listener callbacks are posted through mHandler. Every exchange is appended to a
 * log file on external storage, and progress builds up in currentPercent across rounds.
 */
package valrevia.com.nzcardmanager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.velrorix.util.BytesUtil;
import com.velrorix.util.FileUtils;
import com.velrorix.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

import valrevia.com.nzcardmanager.inter.BleSender;
import valrevia.com.nzcardmanager.inter.OnCardAppOperationListener;
import valrevia.com.nzcardmanager.request.DownloadOrRemoveAppletRequest;
import valrevia.com.nzcardmanager.response.DownloadOrRemoveAppletResponse;
import valrevia.com.nzcardmanager.sdk.NZCardManager;

public class DownLoadOrDeleteCardAppTask {

    private Context context;
    private DownloadOrRemoveAppletRequest request;
    private OnCardAppOperationListener listener;
    private BleSender mSender;
    private String seid;
    private String aid;
    /**
     * Passed unchanged to every operateApplet call for the life of the task.
     */
    private final boolean isDownload;
    private NZCardManager mNZCardManager;
    /**
     * State carried from one round to the next: the APDU where the batch stopped, its reply as
     * hex, how many APDUs were sent, and the server's session id.
     */
    private String lastApdu;
    private String lastRapdu;
    private int lastApduCount;
    private String sessionId;
    private Handler mHandler = new Handler();
    /**
     * True only until the first request is built, which carries just aid and seid.
     */
    private boolean isFirst = true;
    /**
     * Cumulative progress shared across rounds; start resets it to 0 and each successful send adds
     * one step.
     */
    private float currentPercent;
    private File logFile;
    private final String LOG_FILE_NAME = "appeltExcuteLog.txt";
    private final String LINE_SPACE = "\n\r";

    /**
     * No work happens until start, and setListener must be called before then, because every
     * result path calls listener directly.
     */
    public DownLoadOrDeleteCardAppTask(BleSender sender, Context context, boolean isDownload, String seid, String aid) {
        this.mSender = sender;
        this.seid = seid;
        this.aid = aid;
        this.isDownload = isDownload;
        mNZCardManager = new NZCardManager();
        this.context = context;
    }

    public void setListener(OnCardAppOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Sets up the log file under a duokaronghe directory before the first round, since every send
     * in operate appends to it.
     */
    public void start() {
        logFile = FileUtils.createNewFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "duokaronghe", LOG_FILE_NAME);
        FileUtils.writeTextToFile(logFile, "start:");
        FileUtils.writeTextToFile(logFile, LINE_SPACE, true);
        currentPercent = 0;
        operate();
    }

    /**
     * Builds a fresh request each call; after the first round it carries lastApdu, lastRapdu,
     * lastApduCount and sessionId so the server can continue from the previous batch. It is called
     * again from the worker after each batch, so rounds run strictly one after another.
     */
    private void operate() {

        request = new DownloadOrRemoveAppletRequest();
        if (isFirst) {
            isFirst = false;
            request.setAid(aid);
            request.setSeid(seid);
        } else {
            request.setAid(aid);
            request.setSeid(seid);
            request.setLast_apdu(lastApdu);
            request.setLast_rapdu(lastRapdu);
            request.setLast_apdu_count(lastApduCount);
            request.setSession_id(sessionId);
        }
        mNZCardManager.operateApplet(isDownload, request, context, new NZCardManager.ActionListener<DownloadOrRemoveAppletResponse>() {
            @Override
            public void onSuccess(final DownloadOrRemoveAppletResponse response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than "000000" ends the task with code -1 and the
                        // server's description.
                        if (!"000000".equals(response.getData().getStatus_code())) {
                            onFail(-1, response.getData().getStatus_desc());
                            return;
                        }

                        ArrayList<String> apduArray = response.getData().getApdu_list();
                        // A missing or empty list ends the task as a success, and no further
                        // request is sent.
                        if (apduArray == null || apduArray.size() == 0) {
                            onSuccessed();
                            return;
                        }
                        sessionId = response.getData().getSession_id();
                        float progessUnit = 0;
                        // The gap between the server's percent and currentPercent is split evenly
                        // over the batch. Example: server 60, current 20 and four APDUs give a
                        // step of 10, reaching 60 after the fourth send. Without a percent the
                        // step is 0 and progress stays where it is.
                        if (!TextUtils.isEmpty(response.getData().getProgress_percent())) {
                            progessUnit = (Float.parseFloat(response.getData().getProgress_percent()) - currentPercent) / apduArray.size();
                        }
                        int count = 0;
                        for (int i = 0; i < apduArray.size(); i++) {
                            String apdu = apduArray.get(i);
                            byte[] sendData = StringUtil.hex2byte(apdu);
                            // An APDU that hex2byte cannot convert stops the batch with a null
                            // reply and the count of APDUs already sent, and that state goes into
                            // the next request.
                            if (sendData == null) {
                                lastApdu = apdu;
                                lastApduCount = count;
                                lastRapdu = null;
                                break;
                            }
                            byte[] data = mSender.sendData(sendData);
                            FileUtils.writeTextToFile(logFile, "send : " + apdu, true);
                            FileUtils.writeTextToFile(logFile, LINE_SPACE, true);
                            FileUtils.writeTextToFile(logFile, "rec  : " + (data == null ? "null" : StringUtil.ByteHexToStringHex(data)), true);
                            FileUtils.writeTextToFile(logFile, LINE_SPACE, true);
                            count++;
                            // Stops at the first reply that BytesUtil.isEndOf9000 rejects,
                            // recording it with a count that includes this APDU; later APDUs are
                            // not sent and progress is not advanced for this one.
                            if (!BytesUtil.isEndOf9000(data)) {
                                lastApdu = apdu;
                                lastApduCount = count;
                                lastRapdu = StringUtil.ByteHexToStringHex(data);
                                break;
                            }
                            // When every reply passes, the final APDU and its reply are what the
                            // next request reports.
                            if (i == apduArray.size() - 1) {
                                lastApdu = apdu;
                                lastApduCount = count;
                                lastRapdu = StringUtil.ByteHexToStringHex(data);
                            }
                            currentPercent += progessUnit;
                            onProgress(currentPercent);
                        }
                        // Reached after every batch, including a stopped one, so the server
                        // decides what follows a failed reply.
                        operate();
                    }
                }).start();
            }

            @Override
            public void onFailed(int errorcode, String desc) {
                // Failures reported by NZCardManager pass their own code and description through
                // unchanged.
                onFail(errorcode, desc);
            }
        });
    }

    /**
     * Like onFail and onProgress, it posts to mHandler so the listener runs on the handler's
     * thread rather than on the worker.
     */
    private void onSuccessed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });

    }

    private void onFail(final int errorcode, final String desc) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(errorcode, desc);
            }
        });
    }

    private void onProgress(final float progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }
}

/*
 * Two methods send one JSON request each and decode a typed response through the shared post
 * helper. The third delegates the whole applet install or removal to a DownLoadOrDeleteCardAppTask
 * talking to the card through the given BleSender. post serializes the request, adds the os header
 * and decodes the reply. It sorts every outcome into onSuccess or onFailed, so each request ends
 * in exactly one listener call when a listener is given.
 */
package valrevia.com.nzcardmanager.sdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velrorix.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import valrevia.com.nzcardmanager.DownLoadOrDeleteCardAppTask;
import valrevia.com.nzcardmanager.constant.UrlConstant;
import valrevia.com.nzcardmanager.inter.BleSender;
import valrevia.com.nzcardmanager.inter.OnCardAppOperationListener;
import valrevia.com.nzcardmanager.request.CommonRequest;
import valrevia.com.nzcardmanager.request.DownloadOrRemoveAppletRequest;
import valrevia.com.nzcardmanager.request.WhiteNameRequest;
import valrevia.com.nzcardmanager.response.CommonResponse;
import valrevia.com.nzcardmanager.response.DownloadOrRemoveAppletResponse;
import valrevia.com.nzcardmanager.response.WhiteNameResponse;

/**
 * Client of the card-manager server: JSON POSTs through HttpUtils, envelope retcode/retmsg
 * ("000000" = ok); listeners are called on the main thread.
 */
public class NZCardManager {

    private static final String TAG = "NZCardManager";
    /**
     * One Gson shared by all requests; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * onFailed gets -1 for unparsable replies or a non-success retcode, and HttpUtils's own code
     * when the POST itself fails.
     */
    public interface ActionListener<T> {
        void onSuccess(T response);

        void onFailed(int code, String msg);
    }

    public void queryWhiteName(WhiteNameRequest request, Context context, ActionListener<WhiteNameResponse> listener) {
        post(UrlConstant.QUERY_WHITE_NAME, request, listener, WhiteNameResponse.class);
    }

    public void operateApplet(boolean isDownload, DownloadOrRemoveAppletRequest request, Context context,
                              ActionListener<DownloadOrRemoveAppletResponse> listener) {
        // isDownload only picks the URL; both directions send the same request type and decode
        // DownloadOrRemoveAppletResponse.
        post(isDownload ? UrlConstant.DOWNLOAD_CARDAPP : UrlConstant.DELETE_CARDAPP, request, listener,
                DownloadOrRemoveAppletResponse.class);
    }

    /**
     * Installs (isDownload) or removes the applet aid on the card seid. Call on the main thread.
     */
    public void operateApplet(BleSender sender, Context context, boolean isDownload, String aid, String seid,
                              OnCardAppOperationListener listener) {
        // The task constructor takes seid before aid, the reverse of this method's parameter
        // order.
        DownLoadOrDeleteCardAppTask task = new DownLoadOrDeleteCardAppTask(sender, context, isDownload, seid, aid);
        task.setListener(listener);
        task.start();
    }

    private <T extends CommonResponse> void post(String url, CommonRequest request, final ActionListener<T> listener,
                                                 final Class<T> clazz) {
        Map<String, String> headers = new HashMap<>();
        headers.put("os", "ANDROID");
        // The body is the request serialized by Gson, which by default leaves out null fields.
        HttpUtils.exePost(url, GSON.toJson(request), headers, new HttpUtils.OnPostFinishedListener() {
            @Override
            public void onPostSuccess(String body) {
                T response;
                try {
                    // An empty body makes fromJson return null, so it takes the same failure path
                    // as malformed JSON.
                    response = GSON.fromJson(body, clazz);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, e.toString());
                    response = null;
                }
                // The null-listener check comes after parsing, so a bad reply is still logged.
                if (listener == null) return;
                if (response == null) {
                    listener.onFailed(-1, "系统异常");
                } else if ("000000".equals(response.getRetcode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailed(-1, response.getRetmsg());
                }
            }

            @Override
            public void onPostFailed(int code, String msg) {
                // Keeps the transport's code but always replaces its message with a fixed one.
                if (listener != null) listener.onFailed(code, "网络错误，请重试");
            }
        });
    }
}

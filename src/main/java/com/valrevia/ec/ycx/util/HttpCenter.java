/*
 * Turns app actions into HTTP calls against the backend. Each public method fixes an endpoint URL,
 * may build a header map carrying a login token, and hands the work to one of the shared
 * dispatchers further down. The dispatchers that take a request object serialize it with the
 * application's Gson instance, add os and version headers, post through HttpUtils, then parse the
 * reply and report it through a listener callback. A reply counts as success only when its return
 * code equals the expected success string; any other code is turned by getErrorInfoFromRetCode
 * into one of the int constants, with -1 for anything unrecognized. The token comes either from a
 * caller argument or from MyApplication.mUserInfo, read at the moment of the call.
 */
package com.valrevia.ec.ycx.util;

import android.text.TextUtils;
import android.util.Log;

import com.velrorix.util.AppUtil;
import com.velrorix.util.HttpUtils;
import com.google.gson.JsonSyntaxException;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.BasicRequest;
import com.valrevia.ec.ycx.request.BindCardSeidRequest;
import com.valrevia.ec.ycx.request.CheckCardRequest;
import com.valrevia.ec.ycx.request.EmptyRequest;
import com.valrevia.ec.ycx.request.GetBleInfoRequest;
import com.valrevia.ec.ycx.request.GetConsumeRecordRequest;
import com.valrevia.ec.ycx.request.GetCouponsRequest;
import com.valrevia.ec.ycx.request.GetHelpInfoRequest;
import com.valrevia.ec.ycx.request.GetPayParamRequest;
import com.valrevia.ec.ycx.request.GetWatchModelRequest;
import com.valrevia.ec.ycx.request.LoginRequest;
import com.valrevia.ec.ycx.request.MachineCardBindRequest;
import com.valrevia.ec.ycx.request.ModifyPwdRequest;
import com.valrevia.ec.ycx.request.NRegisterRequest;
import com.valrevia.ec.ycx.request.NewQuerySztInfoRequest;
import com.valrevia.ec.ycx.request.OpenInvoiceRequest;
import com.valrevia.ec.ycx.request.OpenSztRequest;
import com.valrevia.ec.ycx.request.PageQueryReq;
import com.valrevia.ec.ycx.request.QueryCouponsRequest;
import com.valrevia.ec.ycx.request.QueryFeedBackByIdRequest;
import com.valrevia.ec.ycx.request.QueryInvoiceOrderRequest;
import com.valrevia.ec.ycx.request.QueryInvoiceRecordRequest;
import com.valrevia.ec.ycx.request.QueryLatestVersionRequest;
import com.valrevia.ec.ycx.request.QueryMyAppRequest;
import com.valrevia.ec.ycx.request.QueryOrderStatusRequest;
import com.valrevia.ec.ycx.request.QueryPhoneWatchModelRequest;
import com.valrevia.ec.ycx.request.QuerySmsBalanceRequest;
import com.valrevia.ec.ycx.request.QuerySysNoticeListRequest;
import com.valrevia.ec.ycx.request.QuerySztCardInfoRequest;
import com.valrevia.ec.ycx.request.RccSwitchRequest;
import com.valrevia.ec.ycx.request.RechargeRequest;
import com.valrevia.ec.ycx.request.ReopenInvoiceRequest;
import com.valrevia.ec.ycx.request.ReportRadioRequest;
import com.valrevia.ec.ycx.request.ResetPwdRequest;
import com.valrevia.ec.ycx.request.ReturnCouponRequest;
import com.valrevia.ec.ycx.request.SendSmsRequest;
import com.valrevia.ec.ycx.request.SendVerifyCodeRequest;
import com.valrevia.ec.ycx.request.SubmitFeedBackRequest;
import com.valrevia.ec.ycx.request.SubmitWatchInfoRequest;
import com.valrevia.ec.ycx.request.SyncBleParamRequest;
import com.valrevia.ec.ycx.request.TakeOutInvoiceRequest;
import com.valrevia.ec.ycx.request.UnTakeOutInvoiceQueryRequest;
import com.valrevia.ec.ycx.request.UpdatePersonInfoRequest;
import com.valrevia.ec.ycx.request.UpdateRealNameInfoRequest;
import com.valrevia.ec.ycx.request.VisitRequest;
import com.valrevia.ec.ycx.response.BasicResponse;
import com.valrevia.ec.ycx.response.CheckCardResponse;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.response.GetHelpInfoResponse;
import com.valrevia.ec.ycx.response.GetMessagesResponse;
import com.valrevia.ec.ycx.response.GetPayParamResponse;
import com.valrevia.ec.ycx.response.GetWatchBrandResponse;
import com.valrevia.ec.ycx.response.GetWatchModelResponse;
import com.valrevia.ec.ycx.response.GetWatchPhoneModelResponse;
import com.valrevia.ec.ycx.response.GetWxPayParamResponse;
import com.valrevia.ec.ycx.response.NewQuerySztCardInfoResponse;
import com.valrevia.ec.ycx.response.NewWeatherResponse;
import com.valrevia.ec.ycx.response.OpenSztResponse;
import com.valrevia.ec.ycx.response.PageQueryNewsListResponse;
import com.valrevia.ec.ycx.response.QuerOrderStatusResponse;
import com.valrevia.ec.ycx.response.QueryActivityResponse;
import com.valrevia.ec.ycx.response.QueryCityListResponse;
import com.valrevia.ec.ycx.response.QueryConsumeRecordResponse;
import com.valrevia.ec.ycx.response.QueryCouponsResponse;
import com.valrevia.ec.ycx.response.QueryFeedBackByIdResponse;
import com.valrevia.ec.ycx.response.QueryInvoiceOrderResponse;
import com.valrevia.ec.ycx.response.QueryInvoiceRecordResponse;
import com.valrevia.ec.ycx.response.QueryLatestVersionResponse;
import com.valrevia.ec.ycx.response.QueryMainCarouselImgResponse;
import com.valrevia.ec.ycx.response.QueryMyAppResponse;
import com.valrevia.ec.ycx.response.QueryMyFeedBackResponse;
import com.valrevia.ec.ycx.response.QueryNewsCatalogResponse;
import com.valrevia.ec.ycx.response.QueryOrderResponse;
import com.valrevia.ec.ycx.response.QueryPresetAppletResponse;
import com.valrevia.ec.ycx.response.QuerySmsBalanceResponse;
import com.valrevia.ec.ycx.response.QuerySysConfigResponse;
import com.valrevia.ec.ycx.response.QuerySysNoticeListResponse;
import com.valrevia.ec.ycx.response.QuerySztCardInfoResponse;
import com.valrevia.ec.ycx.response.RccSwitchResponse;
import com.valrevia.ec.ycx.response.RechargeResponse;
import com.valrevia.ec.ycx.response.RegOrLogResponse;
import com.valrevia.ec.ycx.response.SpecialResponse;
import com.valrevia.ec.ycx.response.SyncBleParamResponse;
import com.valrevia.ec.ycx.response.TakeOutInvoiceResponse;
import com.valrevia.ec.ycx.response.UnTakeOutInvoiceQueryResponse;
import com.valrevia.ec.ycx.response.UploadHeadImgResponse;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and nothing is stored between calls. The only shared state read is
 * MyApplication.mUserInfo for the token, MyApplication.getGson() for serialization and parsing,
 * and MyApplication.sContext for the version name.
 */
public class HttpCenter {
    /**
     * Log tag for the parse-failure and form-encoding messages in the dispatchers; the other log
     * lines use the literal tags dev and Query.
     */
    private static final String TAG = "HttpCenter";

    /**
     * Callback for calls whose reply is only checked for a success code. doInBackground parses the
     * reply as BasicResponse and then calls the no-argument onSuccess, so any data fields the
     * server returns are not passed on.
     */
    public interface Listener {
        void onSuccess();

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Callback that receives the parsed reply. The dispatchers cast the Gson result to
     * BasicResponse and pass it through the raw listener type, so T must be the same class that is
     * passed as clazz; otherwise the caller's onSuccess fails with a ClassCastException.
     */
    public interface ActionListener<T extends BasicResponse> {
        void onSuccess(T t);

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Callback for the form-encoded card endpoint, whose reply uses code and msg fields instead of
     * retcode and retmsg; only doInBackgroundWithEntitySpecialResponse calls it.
     */
    public interface SpecialListener<T extends SpecialResponse> {
        void onSuccess(T t);

        void onFailed(int errorCode, String errorMsg);
    }


    /**
     * Also returned for every failure that is not a recognized server code: unknown retcode
     * values, replies Gson cannot parse, and replies that parse to null. Callers can tell these
     * cases apart only by the message string, not by the code.
     */
    public static final int SYSTEM_EEROR = -1;//系统错误

    /**
     * The server sends these codes as decimal strings. getErrorInfoFromRetCode compares that
     * string against String.valueOf of each constant, so a new server code needs both a constant
     * here and a branch there; without both, it reaches callers as -1.
     */
    public static final int VERIFYCODE_SEND_OFEN = 301001;//验证码发送过于频繁

    public static final int VERIFYCODE_ERROR = 301002;//验证码错误

    public static final int USER_ALREADY_EXIST = 301003;//用户已存在

    public static final int USER_NOT_REGIST = 301004;//用户未注册

    public static final int LOGIN_OUTOF_DATE = 301100;//登录超时

    public static final int LOGIN_FAIL_PWD_EEROR = 301102;//用户名密码错误

    public static final int VERIFYCODE_OR_PHONENUM_ERROR = 301103;//验证码或者手机号码错误

    public static final int OLDPWD_ERROR = 301104;//原始密码错误

    public static final int ACCOUNT_DISABLED = 301105;//该账户已冻结

    public static final int IMG_OVER_LIMIT = 301107;//图片超过大小限制

    /**
     * Posts to a URL supplied by the caller and sends no token header. Because it goes through
     * doInBackground, the listener only learns whether retcode was the success value.
     */
    public static void sendSms(String sendUrl, SendSmsRequest request, Listener listener) {
        doInBackground(sendUrl, request, null, listener);
    }

    /**
     * Uses the token argument rather than MyApplication.mUserInfo. A null or empty token sends the
     * request with only the os and version headers.
     */
    public static void visit(VisitRequest request, String token, Listener listener) {
        final String url = "https://api.example:8040/user/visit";
        Map<String, String> headerMap = null;
        // TextUtils.isEmpty is true for both null and an empty string, so either one leaves
        // headerMap null. The dispatcher then skips putAll instead of adding an empty token
        // header.
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    public static void sendVerifyCode(SendVerifyCodeRequest request, Listener listener) {
        final String url = "https://api.example:8040/user/sendVerifyCode";
        // Must run before doInBackground, because the dispatcher turns the request into JSON as
        // soon as it is called. Anything calculateSign set on the request after that point would
        // not be in the body that is sent.
        request.calculateSign();
        doInBackground(url, request, null, listener);
    }

    /**
     * No token header is sent. A success reply is parsed as RegOrLogResponse and handed to the
     * listener, the same response type that login and queryUserInfo deliver.
     */
    public static void register(NRegisterRequest request, ActionListener<RegOrLogResponse> listener) {
        final String url = "https://api.example:8040/user/register";
        doInBackgroundWithEntityResponse(url, request, null, listener, RegOrLogResponse.class);
    }

    /**
     * Same dispatcher and response type as register. A failed login reaches the listener as one of
     * the named constants only if the server's code string exactly matches one of them; otherwise
     * it arrives as -1 together with the server's retmsg.
     */
    public static void login(LoginRequest request, ActionListener<RegOrLogResponse> listener) {
        final String url = "https://api.example:8040/user/login";
        doInBackgroundWithEntityResponse(url, request, null, listener, RegOrLogResponse.class);
    }

    /**
     * modifyPwd, resetPwd, updatePersonInfo and updateRealNameInfo all follow one pattern: an
     * explicit token, an optional header, and doInBackground. As a result their listeners get
     * success or failure but no response body.
     */
    public static void modifyPwd(ModifyPwdRequest request, String token, Listener listener) {
        final String url = "https://api.example:8040/user/modifyPwd";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    public static void resetPwd(ResetPwdRequest request, String token, Listener listener) {
        final String url = "https://api.example:8040/user/resetPwd";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    public static void updatePersonInfo(UpdatePersonInfoRequest request, String token, Listener listener) {
        final String url = "https://api.example:8040/user/updatePersonInfo";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    public static void updateRealNameInfo(UpdateRealNameInfoRequest request, String token, Listener listener) {
        final String url = "https://api.example:8040/user/updateRealNameInfo";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /**
     * Unlike the user-update methods above, this one returns the parsed RegOrLogResponse to the
     * listener, taking the token from the argument.
     */
    public static void queryUserInfo(EmptyRequest request, String token, ActionListener<RegOrLogResponse> listener) {
        final String url = "https://api.example:8040/user/queryUserInfo";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, RegOrLogResponse.class);
    }

    /**
     * Most endpoints from here on read the token from MyApplication.mUserInfo at the moment of the
     * call. If no user is stored, or its token is empty, the request is still sent but without a
     * token header; it does not fail locally.
     */
    public static void queryMainCarouselImg(EmptyRequest request, ActionListener<QueryMainCarouselImgResponse> listener) {
        final String url = "https://api.example:8040/app-core/queryMainCarouselImgList";
        String token = null;
        // Guards against mUserInfo being null. getToken may still return null or an empty string,
        // and the isEmpty test below treats both the same as having no user.
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryMainCarouselImgResponse.class);
    }

    public static void queryNewsCatalog(EmptyRequest request, ActionListener<QueryNewsCatalogResponse> listener) {
        final String url = "https://api.example:8040/app-core/queryNewsCatalogList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryNewsCatalogResponse.class);
    }

    public static void queryCityList(EmptyRequest request, ActionListener<QueryCityListResponse> listener) {
        final String url = "https://api.example:8040/app-core/queryCityList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryCityListResponse.class);
    }

    /**
     * Pagination and filters come entirely from the caller's PageQueryReq. queryTopNews builds its
     * own request for this same endpoint.
     */
    public static void queryNewsList(PageQueryReq req, ActionListener<PageQueryNewsListResponse> listener) {
        final String url = "https://api.example:8040/app-core/pageQueryNewsList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, req, headerMap, listener, PageQueryNewsListResponse.class);
    }

    /**
     * Builds the PageQueryReq itself, so callers pass only paging numbers. For example, pageSize
     * 10 and currentPage 2 give a request with page size 10, current page 2, and a filter map that
     * holds only hot_eq set to 1.
     */
    public static void queryTopNews(int pageSize, int currentPage, ActionListener<PageQueryNewsListResponse> listener) {
        PageQueryReq req = new PageQueryReq();
        req.setPage_size(pageSize);
        req.setCurrent_page(currentPage);

        Map<String, Object> filterMap = new HashMap<>();
        // The value is an Integer stored in a Map<String, Object>, so Gson writes it as a JSON
        // number, not as a string.
        filterMap.put("hot_eq", 1);
        req.setFilter_map(filterMap);

        final String url = "https://api.example:8040/app-core/pageQueryNewsList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, req, headerMap, listener, PageQueryNewsListResponse.class);
    }

    /**
     * Follows the global-token pattern and delivers the parsed QueryLatestVersionResponse. The
     * request object comes from the caller, so any version fields it needs must be set before the
     * call.
     */
    public static void queryLatestVersion(QueryLatestVersionRequest request, ActionListener<QueryLatestVersionResponse> listener) {
        final String url = "https://api.example:8040/app-core/queryLatestVersion";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryLatestVersionResponse.class);
    }

    /**
     * Uses the Listener-based dispatcher, so the caller learns only whether the server returned
     * the success code; no feedback data comes back.
     */
    public static void submitFeedBack(SubmitFeedBackRequest request, Listener listener) {
        final String url = "https://api.example:8040/app-core/submitFeedBack";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /**
     * Same global-token pattern. The reply is parsed into QuerySmsBalanceResponse, and on success
     * the whole parsed object is given to the listener.
     */
    public static void querySmsCardBalance(QuerySmsBalanceRequest request, ActionListener<QuerySmsBalanceResponse> listener) {
        final String url = "https://api.example:8040/app-core/querySmsCardBalance";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QuerySmsBalanceResponse.class);
    }

    /**
     * The URL path is submitBroadcastSite, which does not follow from the method name, so search
     * for this method by that path. The reply body is not passed on.
     */
    public static void reportRadioMessage(ReportRadioRequest request, Listener listener) {
        final String url = "https://api.example:8040/app-core/submitBroadcastSite";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /**
     * Posts to queryHelpList with the global token and returns GetHelpInfoResponse to the
     * listener.
     */
    public static void getHelpInfo(GetHelpInfoRequest request, ActionListener<GetHelpInfoResponse> listener) {
        final String url = "https://api.example:8040/app-core/queryHelpList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, GetHelpInfoResponse.class);
    }

    /**
     * Uses the token argument and a fixed query: first page, 20 items per page, and a filter map
     * holding type_eq 0 and os_eq 2. It hits the same pageQuerySysNoticeList endpoint as
     * querySysNoticeList, but parses the reply as GetMessagesResponse.
     */
    public static void getMessages(String token, ActionListener<GetMessagesResponse> listener) {
        PageQueryReq req = new PageQueryReq();
        req.setCurrent_page(1);
        req.setPage_size(20);
        Map<String, Object> filter = new HashMap<>();
        // Both filter values are Integers, so they serialize as JSON numbers; the map holds
        // exactly these two keys.
        filter.put("type_eq", 0);
        filter.put("os_eq", 2);
        req.setFilter_map(filter);

        final String url = "https://api.example:8040/app-core/pageQuerySysNoticeList";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, req, headerMap, listener, GetMessagesResponse.class);
    }

    /**
     * Posts to activeSzt, a path that does not follow from the method name, and delivers
     * OpenSztResponse with the global token.
     */
    public static void openSzt(OpenSztRequest request, ActionListener<OpenSztResponse> listener) {
        final String url = "https://api.example:8040/app-core/activeSzt";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, OpenSztResponse.class);
    }

    /*加载金额*/
    public static void recharge(RechargeRequest request, ActionListener<RechargeResponse> listener) {
        // Posts to loadAmount and delivers RechargeResponse; the token comes from the global user
        // info.
        final String url = "https://api.example:8040/app-core/loadAmount";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, RechargeResponse.class);
    }

    /**
     * Posts to card/getRFKey under the card path rather than app-core, and delivers
     * RccSwitchResponse.
     */
    public static void rccswitch(RccSwitchRequest request, ActionListener<RccSwitchResponse> listener) {
        final String url = "https://api.example:8040/card/getRFKey";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, RccSwitchResponse.class);
    }

    /**
     * getPayParam and getWxPayParam post the same GetPayParamRequest type to the same
     * recharge/v2.0 URL. They differ only in the class Gson parses the reply into, so a caller
     * picks the response shape by picking the method.
     */
    public static void getPayParam(GetPayParamRequest request, ActionListener<GetPayParamResponse> listener) {
        final String url = "https://api.example:8040/app-core/recharge/v2.0";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, GetPayParamResponse.class);
    }

    /**
     * Posts to queryRecordPageList. Any paging fields come from the caller's
     * GetConsumeRecordRequest; nothing is set here.
     */
    public static void getConsumeRecord(GetConsumeRecordRequest request, ActionListener<QueryConsumeRecordResponse> listener) {
        final String url = "https://api.example:8040/app-core/queryRecordPageList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryConsumeRecordResponse.class);
    }

    /**
     * Same URL and request type as getPayParam, but the reply is parsed as GetWxPayParamResponse.
     */
    public static void getWxPayParam(GetPayParamRequest request, ActionListener<GetWxPayParamResponse> listener) {
        final String url = "https://api.example:8040/app-core/recharge/v2.0";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, GetWxPayParamResponse.class);
    }

    /**
     * Shares the unInvoice URL with queryUnInvoie, which parses the same endpoint into
     * UnTakeOutInvoiceQueryResponse instead of QueryInvoiceOrderResponse.
     */
    public static void getInvoiceOrder(QueryInvoiceOrderRequest request, ActionListener<QueryInvoiceOrderResponse> listener) {
        final String url = "https://api.example:8040/app-core/unInvoice";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryInvoiceOrderResponse.class);
    }

    /**
     * Shares the openInvoice URL with takeOutInvoice. This variant goes through doInBackground and
     * reports only success or failure, while takeOutInvoice returns the parsed
     * TakeOutInvoiceResponse.
     */
    public static void openInvoice(OpenInvoiceRequest request, Listener listener) {
        final String url = "https://api.example:8040/app-core/openInvoice";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /**
     * Posts to againOpenInvoice and, like openInvoice, passes no reply body to the listener.
     */
    public static void reopenInvoice(ReopenInvoiceRequest request, Listener listener) {
        final String url = "https://api.example:8040/app-core/againOpenInvoice";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /**
     * Posts to queryInvoice with the global token and returns QueryInvoiceRecordResponse.
     */
    public static void queryInvoiceRecord(QueryInvoiceRecordRequest request, ActionListener<QueryInvoiceRecordResponse> listener) {
        final String url = "https://api.example:8040/app-core/queryInvoice";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryInvoiceRecordResponse.class);
    }

    /**
     * Takes a caller-built PageQueryReq like queryNewsList does, but posts to queryOrder and
     * parses the reply as QueryOrderResponse.
     */
    public static void queryOrder(PageQueryReq req, ActionListener<QueryOrderResponse> listener) {
        final String url = "https://api.example:8040/app-core/queryOrder";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, req, headerMap, listener, QueryOrderResponse.class);
    }

    /**
     * A card call that takes an explicit token. The reply is parsed into SyncBleParamResponse and
     * handed over, unlike getBluetoothParam, which sends the same request type but returns no
     * body.
     */
    public static void syncBluetoothParam(SyncBleParamRequest request, String token, ActionListener<SyncBleParamResponse> listener) {
        final String url = "https://api.example:8040/card/syncBluetoothParam";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, SyncBleParamResponse.class);
    }

    /**
     * Uploads the file at filePath through doInBackgroundPostFileWithEntityResponse. That
     * dispatcher passes headerMap to HttpUtils.postFile without adding os or version, so this
     * request carries at most the token header, and the map is null when there is no token.
     */
    public static void uploadHeadImg(String filePath, ActionListener<UploadHeadImgResponse> listener) {
        final String url = "https://api.example:8040/user/upload";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        // The path string is passed as the fileUrl parameter. The reply is parsed into
        // UploadHeadImgResponse and checked for the 000000 success code like the JSON replies.
        doInBackgroundPostFileWithEntityResponse(url, headerMap, filePath, listener, UploadHeadImgResponse.class);
    }

    /**
     * Same request type as syncBluetoothParam, but sent through doInBackground, so the listener
     * gets no parameters back. Its URL host is written differently from the other endpoints in
     * this class.
     */
    public static void getBluetoothParam(SyncBleParamRequest request, Listener listener) {
        final String url = "https://203.0.113.10:8040/card/getBluetoothParam";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /**
     * bindCardSeid and unBindCardSeid send the same BindCardSeidRequest type with an explicit
     * token, to card/registry and card/unBindCard. Neither passes a reply body to the listener.
     */
    public static void bindCardSeid(BindCardSeidRequest request, String token, Listener listener) {
        final String url = "https://api.example:8040/card/registry";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    public static void unBindCardSeid(BindCardSeidRequest request, String token, Listener listener) {
        final String url = "https://api.example:8040/card/unBindCard";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /**
     * Explicit-token call to querySztCardInfoV2. querySztCardInfo further down uses the global
     * token, the querySztCardInfo path and a different response class.
     */
    public static void newQuerySztCardInfo(NewQuerySztInfoRequest request, String token, ActionListener<NewQuerySztCardInfoResponse> listener) {
        final String url = "https://api.example:8040/app-core/querySztCardInfoV2";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, NewQuerySztCardInfoResponse.class);
    }

    /*联运卡 提交（put）*/
    public static void submitSwapCardInfor(String mobile, String sztcardno, String useraccount, String username, String bankname, SpecialListener<SpecialResponse> listener) {
        // The form body is key=value pairs joined with &, starting with _method=put. StringBuilder
        // appends a null argument as the text null, so a missing value is sent as that word rather
        // than being left out.
        final String url = "https://card.example:8000/rcc_app_server/cardserver/records.do";
        StringBuilder sb = new StringBuilder();
        sb.append("_method=put")
                .append("&mobile=")
                .append(mobile)
                .append("&sztcardno=")
                .append(sztcardno)
                .append("&useraccount=")
                .append(useraccount)
                .append("&username=")
                .append(username)
                .append("&bankname=")
                .append(bankname);
        // No extra headers are sent, and the listener is fixed to SpecialResponse. Success is
        // judged by the code field equalling 00 in the dispatcher, not by retcode.
        doInBackgroundWithEntitySpecialResponse(url, sb.toString(), null, listener, SpecialResponse.class);
    }

    /*查询天气信息*/
    public static void queryWeatherInfo(String adcode, ActionListener<NewWeatherResponse> listener) {
        // Goes through the four-argument GET overload, which sends no body and no token. Every
        // query parameter is fixed inside the URL string.
        final String url = "https://restapi.amap.com/v3/weather/weatherInfo?key=YOUR_AMAP_KEY&city=440300&extensions=base";
        doInBackgroundWithEntityResponse(url, null, listener, NewWeatherResponse.class);
    }

    public static void getBluetoothInfo(String mobile, String verifyCode, String token, ActionListener<GetBleInfoResponse> listener) {
        // Checks the two required fields before any network work. An empty or null mobile or
        // verifyCode throws IllegalArgumentException straight to the caller, and the listener is
        // never called.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
            throw new IllegalArgumentException();
        }
        final String url = "https://api.example:8040/card/getBluetoothInfo";
        // Unlike the other methods, headerMap is always created here. With an empty token it stays
        // empty, and putAll in the dispatcher adds nothing, which has the same effect as passing
        // null.
        Map<String, String> headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("token", token);
        }
        // The request is built from the arguments instead of being passed in, so its mobile and
        // verify_code always match the values checked above.
        GetBleInfoRequest request = new GetBleInfoRequest();
        request.setMobile(mobile);
        request.setVerify_code(verifyCode);
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, GetBleInfoResponse.class);
    }

    /*分页查询我的留言记录*/
    public static void queryMyFeedBack(PageQueryReq req, String token, ActionListener<QueryMyFeedBackResponse> listener) {
        // Takes the token explicitly along with a caller-built PageQueryReq, and returns the page
        // as QueryMyFeedBackResponse.
        final String url = "https://api.example:8040/app-core/pageQueryMyFeedBackList";
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, req, headerMap, listener, QueryMyFeedBackResponse.class);
    }

    /*查询首页展示的应用列表*/
    public static void queryMyApp(ActionListener<QueryMyAppResponse> listener) {
        // Builds its own request with os set to the string "2"; the caller supplies only the
        // listener. The token still comes from the global user info.
        QueryMyAppRequest request = new QueryMyAppRequest();
        request.setOs("2");
        final String url = "https://api.example:8040/app-core/queryIndexShowAppAppList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryMyAppResponse.class);
    }

    /*查询我的反馈详情*/
    public static void queryFeedBackById(QueryFeedBackByIdRequest request, ActionListener<QueryFeedBackByIdResponse> listener) {
        // Posts the caller's QueryFeedBackByIdRequest to queryMyFeedBackById using the global
        // token.
        final String url = "https://api.example:8040/app-core/queryMyFeedBackById";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryFeedBackByIdResponse.class);
    }

    /*分页查询系统公告列表*/
    public static void querySysNoticeList(QuerySysNoticeListRequest request, ActionListener<QuerySysNoticeListResponse> listener) {
        // Same endpoint as getMessages, but with a caller-built request, the global token and
        // QuerySysNoticeListResponse as the reply type.
        final String url = "https://api.example:8040/app-core/pageQuerySysNoticeList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QuerySysNoticeListResponse.class);
    }

    /*查询系统配置*/
    public static void querySysConfigList(EmptyRequest request, ActionListener<QuerySysConfigResponse> listener) {
        // Posts an EmptyRequest from the caller to querySystemConfigList and returns
        // QuerySysConfigResponse.
        final String url = "https://api.example:8040/app-core/querySystemConfigList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QuerySysConfigResponse.class);
    }

    /*待开发票订单*/
    public static void queryUnInvoie(UnTakeOutInvoiceQueryRequest request, ActionListener<UnTakeOutInvoiceQueryResponse> listener) {
        // Same unInvoice URL as getInvoiceOrder, but parsed as UnTakeOutInvoiceQueryResponse with
        // a different request type.
        final String url = "https://api.example:8040/app-core/unInvoice";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, UnTakeOutInvoiceQueryResponse.class);
    }

    /*发票开具*/
    public static void takeOutInvoice(TakeOutInvoiceRequest request, ActionListener<TakeOutInvoiceResponse> listener) {
        // Same openInvoice URL as openInvoice, but through the entity dispatcher, so the parsed
        // TakeOutInvoiceResponse reaches the listener.
        final String url = "https://api.example:8040/app-core/openInvoice";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, TakeOutInvoiceResponse.class);
    }

    /*查询卡片信息*/
    public static void querySztCardInfo(QuerySztCardInfoRequest request, ActionListener<QuerySztCardInfoResponse> listener) {
        // Older card-info path, using the global token; compare newQuerySztCardInfo, which takes
        // the token as an argument.
        final String url = "https://api.example:8040/app-core/querySztCardInfo";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QuerySztCardInfoResponse.class);
    }

    /*卡片校验*/
    public static void checkCardInfo(CheckCardRequest request, ActionListener<CheckCardResponse> listener) {
        // Posts to card/checkUserCard. A non-success retcode reaches the listener through
        // getErrorInfoFromRetCode, which gives -1 for any code that is not one of the constants.
        final String url = "https://api.example:8040/card/checkUserCard";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, CheckCardResponse.class);
    }

    /*领取优惠券*/
    public static void getCoupons(GetCouponsRequest request, Listener listener) {
        // Listener-based call, so the caller learns only whether the server returned 000000.
        final String url = "https://api.example:8040/app-core/getCoupons";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /*查询优惠券信息列表*/
    public static void queryCoupons(QueryCouponsRequest request, ActionListener<QueryCouponsResponse> listener) {
        // Posts the caller's QueryCouponsRequest to queryCouponList and returns
        // QueryCouponsResponse.
        final String url = "https://api.example:8040/app-core/queryCouponList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryCouponsResponse.class);
    }

    /*查询卡券活动编号*/
    public static void queryActivityId(ActionListener<QueryActivityResponse> listener) {
        // Creates the EmptyRequest itself, so callers pass only the listener; the dispatcher still
        // serializes this object as the body.
        EmptyRequest request = new EmptyRequest();
        final String url = "https://api.example:8040/app-core/queryCamId";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryActivityResponse.class);
    }

    /*恢复卡券到券包里*/
    public static void returnCoupon(ReturnCouponRequest request, Listener listener) {
        // Posts to restoreCoupon, a path that does not follow from the method name; no reply body
        // is returned.
        final String url = "https://api.example:8040/app-core/restoreCoupon";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }

    /*查询订单状态*/
    public static void queryOrderStatus(QueryOrderStatusRequest request, ActionListener<QuerOrderStatusResponse> listener) {
        // Returns the order status as QuerOrderStatusResponse; the response class name is spelled
        // without the y.
        final String url = "https://api.example:8040/app-core/queryOrderStatus";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QuerOrderStatusResponse.class);
    }

    /*查询手表手机品牌列表*/
    public static void queryWatchBrand(QueryPhoneWatchModelRequest request, ActionListener<GetWatchBrandResponse> listener) {
        // queryWatchBrand and queryTelephoneWatchModelList both take QueryPhoneWatchModelRequest,
        // but post to different paths and parse into different response classes.
        final String url = "https://api.example:8040/app-core/queryWatchPhoneBrand";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, GetWatchBrandResponse.class);
    }

    /*查询单个品牌下的手表手机型号*/
    public static void queryTelephoneWatchModelList(QueryPhoneWatchModelRequest request, ActionListener<GetWatchPhoneModelResponse> listener) {
        // Posts to queryTelephoneWatchModelList, a different path from queryWatchModel's
        // queryWatchPhoneModel.
        final String url = "https://api.example:8040/app-core/queryTelephoneWatchModelList";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, GetWatchPhoneModelResponse.class);
    }

    /*机卡绑定*/
    public static void machineCardBind(MachineCardBindRequest request, ActionListener<BasicResponse> listener) {
        // Parses into the base BasicResponse, so the listener receives an object that holds only
        // the common fields, unlike the Listener-based calls, which receive nothing.
        final String url = "https://api.example:8040/app-core/machineCardBind";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, BasicResponse.class);
    }

    /*查询预置应用*/
    public static void queryPresetApplet(EmptyRequest request, ActionListener<QueryPresetAppletResponse> listener) {
        // Posts to card/queryPresetApplet under the card path with the global token.
        final String url = "https://api.example:8040/card/queryPresetApplet";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, QueryPresetAppletResponse.class);
    }

    /*查询手表手机型号*/
    public static void queryWatchModel(GetWatchModelRequest request, ActionListener<GetWatchModelResponse> listener) {
        // Uses GetWatchModelRequest and the queryWatchPhoneModel path, and returns
        // GetWatchModelResponse.
        final String url = "https://api.example:8040/app-core/queryWatchPhoneModel";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackgroundWithEntityResponse(url, request, headerMap, listener, GetWatchModelResponse.class);
    }

    /*提交用户买表信息*/
    public static void submitWatchInfo(SubmitWatchInfoRequest request, Listener listener) {
        // Posts to submitWatchPhoneReport through doInBackground; only success or failure comes
        // back.
        final String url = "https://api.example:8040/app-core/submitWatchPhoneReport";
        String token = null;
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
        }
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(token)) {
            headerMap = new HashMap<>();
            headerMap.put("token", token);
        }
        doInBackground(url, request, headerMap, listener);
    }


    /**
     * Main JSON dispatcher: it serializes the request, builds headers, posts, and maps the reply
     * onto the ActionListener. clazz must be BasicResponse or a subclass, because the Gson result
     * is cast to BasicResponse; any other class throws ClassCastException, which the
     * JsonSyntaxException catch below does not handle.
     */
    private static void doInBackgroundWithEntityResponse(String url, BasicRequest request,
                                                         Map<String, String> extreaHeaders, ActionListener listener, final Class clazz) {
        // Serialization happens here, before exePost is called, so changes made to the request
        // object after this method returns do not affect the body that is sent.
        String data = MyApplication.getGson().toJson(request);
        Map<String, String> headerMap = new HashMap<>();
        // os and version are added first and the caller's headers after them, so a caller map
        // holding either key would replace these values.
        headerMap.put("os", "ANDROID");
        // Only this dispatcher sends the real app version name; the form, doInBackground and GET
        // dispatchers send the fixed string 1.0.0.
        headerMap.put("version", AppUtil.getAppVersionName(MyApplication.sContext));
        if (extreaHeaders != null) {
            headerMap.putAll(extreaHeaders);
        }
        // A transport failure goes to onPostFailed; any body that comes back goes to
        // onPostSuccess, which then sorts it into success or failure.
        HttpUtils.exePost(url, data, headerMap, new HttpUtils.OnPostFinishedListener() {
            @Override
            public void onPostSuccess(String response) {
                Log.e("Query", "参数结果: " + response);
                KLog.json("dev", response);
                BasicResponse basicResponse = null;
                try {
                    // A malformed body throws JsonSyntaxException and is reported as SYSTEM_EEROR.
                    // An empty body makes Gson return null, which falls to the final else branch
                    // with the same code.
                    basicResponse = (BasicResponse) MyApplication.getGson().fromJson(response, clazz);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, e.toString());
                    if (listener != null) {
                        listener.onFailed(SYSTEM_EEROR, "系统异常");
                    }
                    return;
                }
                if (basicResponse != null) {
                    String retCode = basicResponse.getRetcode();
                    // The success test compares the literal string, so 000000 is the only success.
                    // A missing retcode is null and takes the failure branch. For example, retcode
                    // 301004 becomes onFailed(USER_NOT_REGIST, retmsg), and 500000 becomes
                    // onFailed(-1, retmsg).
                    if ("000000".equals(retCode)) {
                        if (listener != null) {
                            listener.onSuccess(basicResponse);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(getErrorInfoFromRetCode(retCode), basicResponse.getRetmsg());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(SYSTEM_EEROR, "系统异常");
                    }
                }
            }

            @Override
            public void onPostFailed(int e, String msg) {
                if (listener != null) {
                    // The transport's own message is replaced by a fixed retry prompt, but its
                    // code e is passed through unchanged and is not mapped through
                    // getErrorInfoFromRetCode.
                    listener.onFailed(e, "网络错误，请重试");
                }
            }
        });
    }

    /**
     * @param data 表单编码的请求体
     */
    private static void doInBackgroundWithEntitySpecialResponse(String url, String data,
                                                                Map<String, String> extreaHeaders, SpecialListener<SpecialResponse> listener, final Class clazz) {
        // If data is null, getBytes throws a NullPointerException, which the catch below handles,
        // and the request is then posted with the initial empty body.
        String utf8Data = "";
        try {
            // getBytes uses the platform default charset and the bytes are then read as UTF-8. On
            // Android the default is UTF-8, so this round trip returns the same text.
            utf8Data = new String(data.getBytes(), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "表单转码UTF-8错误");
        }

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("os", "ANDROID");
        // Fixed version string; it does not follow the installed app version the way the main JSON
        // dispatcher's header does.
        headerMap.put("version", "1.0.0");
        if (extreaHeaders != null) {
            headerMap.putAll(extreaHeaders);
        }
        // The body goes out through exeFormPost as a form-encoded string rather than JSON.
        HttpUtils.exeFormPost(url, utf8Data, headerMap, new HttpUtils.OnPostFinishedListener() {
            @Override
            public void onPostSuccess(String response) {
                Log.e("Query", "参数结果: " + response);
                KLog.json("dev", response);
                SpecialResponse basicResponse = null;
                try {
                    // The result is cast to SpecialResponse, so clazz must be SpecialResponse or a
                    // subclass.
                    basicResponse = (SpecialResponse) MyApplication.getGson().fromJson(response, clazz);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, e.toString());
                    if (listener != null) {
                        listener.onFailed(SYSTEM_EEROR, "系统异常");
                    }
                    return;
                }
                if (basicResponse != null) {
                    String retCode = basicResponse.getCode();
                    // This endpoint's success code is 00, not 000000. Failure codes still go
                    // through getErrorInfoFromRetCode, so a code such as 01 becomes SYSTEM_EEROR
                    // unless it happens to equal one of the six-digit constants.
                    if ("00".equals(retCode)) {
                        if (listener != null) {
                            listener.onSuccess(basicResponse);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(getErrorInfoFromRetCode(retCode), basicResponse.getMsg());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(SYSTEM_EEROR, "系统异常");
                    }
                }
            }

            @Override
            public void onPostFailed(int e, String msg) {
                if (listener != null) {
                    listener.onFailed(e, "网络错误，请重试");
                }
            }
        });
    }

    /**
     * Like the main JSON dispatcher, but it always parses into BasicResponse whatever the
     * endpoint, calls the no-argument onSuccess, and sends version 1.0.0.
     */
    private static void doInBackground(String url, BasicRequest request, Map<String, String> extreaHeaders, Listener listener) {
        String data = MyApplication.getGson().toJson(request);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("os", "ANDROID");
        headerMap.put("version", "1.0.0");
        if (extreaHeaders != null) {
            headerMap.putAll(extreaHeaders);
        }
        HttpUtils.exePost(url, data, headerMap, new HttpUtils.OnPostFinishedListener() {
            @Override
            public void onPostSuccess(String response) {
                Log.e("dev", response);
                KLog.json("dev", response);
                BasicResponse basicResponse = null;
                try {
                    // The target class is fixed, so extra reply fields are ignored by Gson. A
                    // parse failure still reaches the listener as SYSTEM_EEROR, but nothing is
                    // logged here.
                    basicResponse = MyApplication.getGson().fromJson(response, BasicResponse.class);
                } catch (JsonSyntaxException e) {
                    if (listener != null) {
                        listener.onFailed(SYSTEM_EEROR, "系统异常");
                    }
                    return;
                }
                if (basicResponse != null) {
                    String retCode = basicResponse.getRetcode();
                    if ("000000".equals(retCode)) {
                        if (listener != null) {
                            // Success hands over nothing, so a caller that needs the reply data
                            // has to use an ActionListener-based method instead.
                            listener.onSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(getErrorInfoFromRetCode(retCode), basicResponse.getRetmsg());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(SYSTEM_EEROR, "系统异常");
                    }
                }
            }

            @Override
            public void onPostFailed(int e, String msg) {
                if (listener != null) {
                    // Unlike the entity dispatchers, this one forwards the transport's own message
                    // to the listener unchanged, along with its code.
                    listener.onFailed(e, msg);
                }
            }
        });
    }

    /**
     * GET variant with no request body. It shares its name with the POST dispatcher and is chosen
     * by argument count, four instead of five. listener must not be null, because every path in
     * the callback calls it without a check.
     */
    private static void doInBackgroundWithEntityResponse(String url, Map<String, String> extreaHeaders,
                                                         ActionListener listener, final Class clazz) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("os", "ANDROID");
        headerMap.put("version", "1.0.0");
        if (extreaHeaders != null) {
            headerMap.putAll(extreaHeaders);
        }
        HttpUtils.exeGet(url, headerMap, new HttpUtils.OnPostFinishedListener() {
            @Override
            public void onPostSuccess(String response) {
                Log.e("dev", response);
                BasicResponse basicResponse = null;
                try {
                    basicResponse = (BasicResponse) MyApplication.getGson().fromJson(response, clazz);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, e.toString());
                    // The failure text here names the cause, either data that cannot be turned
                    // into an object or a null response, instead of the general system-error
                    // message the POST dispatchers use.
                    listener.onFailed(SYSTEM_EEROR, "返回的数据无法转换成对象");
                    return;
                }
                if (basicResponse != null) {
                    String retCode = basicResponse.getRetcode();
                    if ("000000".equals(retCode)) {
                        // Success still requires retcode 000000, so a reply that lacks that field
                        // fails even when the request worked at the transport level.
                        listener.onSuccess(basicResponse);
                    } else {
                        listener.onFailed(getErrorInfoFromRetCode(retCode), basicResponse.getRetmsg());
                    }
                } else {
                    listener.onFailed(SYSTEM_EEROR, "响应对象为空");
                }
            }

            @Override
            public void onPostFailed(int e, String msg) {
                Log.e("dev", e + " " + msg);
                listener.onFailed(e, "获取响应数据失败");
            }
        });
    }

    /**
     * Public, unlike the other dispatchers, and adds no os or version header: extreaHeaders goes
     * to HttpUtils.postFile as given. fileUrl is the local file path handed to postFile. listener
     * must not be null, because the callbacks call it without a check.
     */
    public static void doInBackgroundPostFileWithEntityResponse(String url, Map<String, String> extreaHeaders,
                                                                String fileUrl, ActionListener listener, final Class clazz) {
        HttpUtils.postFile(url, extreaHeaders, fileUrl, new HttpUtils.OnPostFinishedListener() {
            @Override
            public void onPostSuccess(String response) {
                BasicResponse basicResponse = null;
                try {
                    Log.e(TAG, "upload=" + response);
                    // The log call sits inside the try block only so it runs before parsing; it
                    // does not throw JsonSyntaxException. clazz must be BasicResponse or a
                    // subclass, as with the other entity dispatchers.
                    basicResponse = (BasicResponse) MyApplication.getGson().fromJson(response, clazz);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, e.toString());
                    listener.onFailed(SYSTEM_EEROR, "返回的数据无法转换成对象");
                    return;
                }
                if (basicResponse != null) {
                    String retCode = basicResponse.getRetcode();
                    if ("000000".equals(retCode)) {
                        listener.onSuccess(basicResponse);
                    } else {
                        listener.onFailed(getErrorInfoFromRetCode(retCode), basicResponse.getRetmsg());
                    }
                } else {
                    listener.onFailed(SYSTEM_EEROR, "响应对象为空");
                }
            }

            @Override
            public void onPostFailed(int e, String msg) {
                listener.onFailed(e, "获取响应数据失败");
            }
        });
    }

    /**
     * Looks up a code string against each constant in turn. The string must match exactly, with no
     * trimming or number parsing. For example, "301102" returns LOGIN_FAIL_PWD_EEROR, " 301102"
     * with a leading space returns -1, and null returns -1 because equals(null) is false.
     */
    private static int getErrorInfoFromRetCode(String retCode) {
        if (String.valueOf(VERIFYCODE_SEND_OFEN).equals(retCode)) {
            return VERIFYCODE_SEND_OFEN;
        }
        if (String.valueOf(VERIFYCODE_ERROR).equals(retCode)) {
            return VERIFYCODE_ERROR;
        }
        if (String.valueOf(USER_ALREADY_EXIST).equals(retCode)) {
            return USER_ALREADY_EXIST;
        }
        if (String.valueOf(LOGIN_OUTOF_DATE).equals(retCode)) {
            return LOGIN_OUTOF_DATE;
        }
        if (String.valueOf(LOGIN_FAIL_PWD_EEROR).equals(retCode)) {
            return LOGIN_FAIL_PWD_EEROR;
        }
        if (String.valueOf(VERIFYCODE_OR_PHONENUM_ERROR).equals(retCode)) {
            return VERIFYCODE_OR_PHONENUM_ERROR;
        }
        if (String.valueOf(OLDPWD_ERROR).equals(retCode)) {
            return OLDPWD_ERROR;
        }
        if (String.valueOf(ACCOUNT_DISABLED).equals(retCode)) {
            return ACCOUNT_DISABLED;
        }
        if (String.valueOf(IMG_OVER_LIMIT).equals(retCode)) {
            return IMG_OVER_LIMIT;
        }
        if (String.valueOf(USER_NOT_REGIST).equals(retCode)) {
            return USER_NOT_REGIST;
        }
        // Fallback for unknown, empty and null codes. Each of the ten named constants above has
        // its own branch, so a constant added without a branch here would never be returned.
        return SYSTEM_EEROR;
    }
}

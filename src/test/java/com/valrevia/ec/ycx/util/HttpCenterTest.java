/*
 * Calls HttpCenter's static request methods against a BackendServer that is started fresh for each
 * test. The server's address goes into the "ycx.server" system property and is cleared afterwards.
 * Each call receives a Result as its listener. Result.await keeps idling the main looper until a
 * callback sets a code, so answers delivered on the main thread arrive. The tests cover
 * verify-code rules, registration, password login, a call made without a token, filtered news
 * paging, and an order's status before and after payment.
 */
package com.valrevia.ec.ycx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.GetPayParamRequest;
import com.valrevia.ec.ycx.request.LoginRequest;
import com.valrevia.ec.ycx.request.NRegisterRequest;
import com.valrevia.ec.ycx.request.PageQueryReq;
import com.valrevia.ec.ycx.request.QueryOrderStatusRequest;
import com.valrevia.ec.ycx.request.QuerySztCardInfoRequest;
import com.valrevia.ec.ycx.request.SendVerifyCodeRequest;
import com.valrevia.ec.ycx.response.BasicResponse;
import com.valrevia.ec.ycx.response.GetPayParamResponse;
import com.valrevia.ec.ycx.response.PageQueryNewsListResponse;
import com.valrevia.ec.ycx.response.QuerOrderStatusResponse;
import com.valrevia.ec.ycx.response.QuerySztCardInfoResponse;
import com.valrevia.ec.ycx.response.RegOrLogResponse;
import com.velrorix.util.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hosts.BackendServer;

/** HttpCenter against the backend stand-in: the account, paging and order rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HttpCenterTest {

    /**
     * The password as sent in requests: MD5Util's digest of "abc123", uppercased. passwordLogin
     * shows that the account 13800000001 accepts this form.
     */
    private static final String PWD = MD5Util.MD5("abc123", "utf-8").toUpperCase();
    private BackendServer server;

    /** What a call answered: the response, or the mapped error code. */
    private static class Result<T> implements HttpCenter.ActionListener<BasicResponse>, HttpCenter.Listener {
        T response;
        Integer code;

        /**
         * Because of erasure this cast never fails here. A T that does not match the response
         * class the call delivers throws only where the field is read as T.
         */
        @SuppressWarnings("unchecked")
        public void onSuccess(BasicResponse r) {
            response = (T) r;
            code = 0;
        }

        public void onSuccess() {
            code = 0;
        }

        public void onFailed(int errorCode, String errorMsg) {
            code = errorCode;
        }

        /**
         * This waits up to 1000 rounds of 5 ms, about five seconds plus idle time. Each round runs
         * the main looper so posted callbacks fire, and the assert fails with "no answer" if code
         * stays null. It returns this so tests can chain reads.
         */
        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 1000 && code == null; i++) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("no answer", code);
            return this;
        }
    }

    /**
     * Result implements ActionListener<BasicResponse>, not ActionListener<T>, so the cast goes
     * through the raw type to compile. It works at runtime because onSuccess takes any
     * BasicResponse.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends BasicResponse> HttpCenter.ActionListener<T> as(Result r) {
        return (HttpCenter.ActionListener<T>) (HttpCenter.ActionListener) r;
    }

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        // Each test gets its own server, so records and sent codes never carry over between tests.
        System.setProperty("ycx.server", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("ycx.server");
    }

    private int sendCode(String mobile, int type) throws InterruptedException {
        SendVerifyCodeRequest req = new SendVerifyCodeRequest();
        req.setMobile(mobile);
        req.setType(type);
        Result<Void> r = new Result<>();
        HttpCenter.sendVerifyCode(req, r);
        // This returns only the mapped code, 0 on success, for the send-rule checks.
        return r.await().code;
    }

    private Result<RegOrLogResponse> register(String mobile, String code) throws InterruptedException {
        NRegisterRequest req = new NRegisterRequest();
        req.setMobile(mobile);
        req.setVerify_code(code);
        // auto_login is set to 1, and registerChecksCodeAndMobile expects the reply to carry a
        // token.
        req.setAuto_login(1);
        req.setPwd(PWD);
        Result<RegOrLogResponse> r = new Result<>();
        HttpCenter.register(req, as(r));
        return r.await();
    }

    private Result<RegOrLogResponse> login(String mobile, String pwd) throws InterruptedException {
        LoginRequest req = new LoginRequest();
        req.setLogin_type(2);
        req.setMobile(mobile);
        req.setPwd(pwd);
        Result<RegOrLogResponse> r = new Result<>();
        HttpCenter.login(req, as(r));
        return r.await();
    }

    @Test
    public void registerChecksCodeAndMobile() throws Exception {
        assertEquals(0, sendCode("13912345678", 1));
        // An immediate second send to the same mobile and type is refused as too frequent. The
        // third send fails because 13800000001 already exists.
        assertEquals(HttpCenter.VERIFYCODE_SEND_OFEN, sendCode("13912345678", 1));
        assertEquals(HttpCenter.USER_ALREADY_EXIST, sendCode("13800000001", 1));

        String code = server.lastSmsCode("13912345678", 1);
        // This picks a six-digit code that surely differs from the real one: 111111 when the real
        // code happens to be 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(HttpCenter.VERIFYCODE_ERROR, (int) register("13912345678", wrong).code);
        Result<RegOrLogResponse> ok = register("13912345678", code);
        assertEquals(0, (int) ok.code);
        assertEquals("13912345678", ok.response.getData().getMobile());
        assertNotNull(ok.response.getData().getToken());
        // Once the account exists, registering again with the same valid code reports
        // USER_ALREADY_EXIST.
        assertEquals(HttpCenter.USER_ALREADY_EXIST, (int) register("13912345678", code).code);
    }

    @Test
    public void passwordLogin() throws Exception {
        Result<RegOrLogResponse> ok = login("13800000001", PWD);
        assertEquals(0, (int) ok.code);
        assertEquals(server.tokenOf("13800000001"), ok.response.getData().getToken());
        // A different digest for the same user maps to the wrong-password code, and an unknown
        // mobile maps to USER_NOT_REGIST.
        assertEquals(HttpCenter.LOGIN_FAIL_PWD_EEROR, (int) login("13800000001", MD5Util.MD5("x", "utf-8").toUpperCase()).code);
        assertEquals(HttpCenter.USER_NOT_REGIST, (int) login("13700000000", PWD).code);
    }

    @Test
    public void callWithoutTokenIsOutOfDate() throws Exception {
        // Clearing the saved login leaves the request without a token, which the client maps to
        // LOGIN_OUTOF_DATE.
        MyApplication.saveLoginInfo(false, null);
        QuerySztCardInfoRequest req = new QuerySztCardInfoRequest();
        req.setMobile("13800000001");
        Result<QuerySztCardInfoResponse> r = new Result<>();
        HttpCenter.querySztCardInfo(req, as(r));
        assertEquals(HttpCenter.LOGIN_OUTOF_DATE, (int) r.await().code);
    }

    @Test
    public void newsFilteredSortedAndPaged() throws Exception {
        PageQueryReq req = new PageQueryReq();
        Map<String, Object> filter = new HashMap<>();
        // The request filters on catalog 5 and asks for page 1 with one row, sorted ascending by
        // publish_time, so the single row is catalog 5's earliest item. It is the same title the
        // radio list in StationsTest shows first.
        filter.put("catalog_id_eq", "5");
        req.setFilter_map(filter);
        req.setCurrent_page(1);
        req.setPage_size(1);
        List<Map<String, Object>> sort = new ArrayList<>();
        Map<String, Object> byTime = new HashMap<>();
        byTime.put("column", "publish_time");
        byTime.put("direction", "asc");
        sort.add(byTime);
        req.setSort_list(sort);
        Result<PageQueryNewsListResponse> r = new Result<>();
        HttpCenter.queryNewsList(req, as(r));
        r.await();
        assertEquals(1, r.response.getData().getRows().size());
        assertEquals("11号线早高峰加开列车", r.response.getData().getRows().get(0).getTitle());
    }

    @Test
    public void orderStaysUnpaidUntilPaid() throws Exception {
        // Saving the logged-in data first lets the order calls carry a token;
        // callWithoutTokenIsOutOfDate shows what happens without one.
        MyApplication.saveLoginInfo(true, login("13800000001", PWD).response.getData());
        GetPayParamRequest req = new GetPayParamRequest();
        req.setOrder_type(0);
        req.setPay_type(1);
        req.setMobile("13800000001");
        req.setAmount(20f);
        req.setIs_coupon(0);
        req.setVersion("v1.0.0");
        Result<GetPayParamResponse> pay = new Result<>();
        HttpCenter.getPayParam(req, as(pay));
        // The order number from the pay reply is the key for both status queries, and the same
        // request object is reused for both.
        String orderNum = pay.await().response.getData().getOrder_num();
        assertFalse(pay.response.getData().getPay_param().isEmpty());

        QueryOrderStatusRequest status = new QueryOrderStatusRequest();
        status.setMobile("13800000001");
        status.setOrder_num(orderNum);
        Result<QuerOrderStatusResponse> before = new Result<>();
        HttpCenter.queryOrderStatus(status, as(before));
        assertEquals("0", before.await().response.getData().getStatus());

        // The status turns from "0" to "1" only after the server marks the order paid.
        server.markPaid(orderNum);
        Result<QuerOrderStatusResponse> after = new Result<>();
        HttpCenter.queryOrderStatus(status, as(after));
        assertEquals("1", after.await().response.getData().getStatus());
    }
}

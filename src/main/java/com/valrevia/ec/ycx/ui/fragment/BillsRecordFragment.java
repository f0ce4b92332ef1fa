/*
 * Lists either recharge orders or consumption records, chosen by type: "0" loads the user's orders
 * from the server, and "1" merges records read from the card with records from the server. setType
 * must be called before the view is built, because initView and loadDatas both call type.equals
 * and a null type throws. Pull-to-refresh waits one second, ends the refresh animation, then
 * repeats the load. Tapping an order whose recharge can be retried writes the recharge to the card
 * through mSender, after which the order list reloads. The no_bill view is shown whenever the
 * current list ends up empty.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.ConsumeAdapter;
import com.valrevia.ec.ycx.adapter.OrderAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.ConsumeObj;
import com.valrevia.ec.ycx.bean.OrderInfo;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.business.DataSender;
import com.valrevia.ec.ycx.datasender.MyDataSender;
import com.valrevia.ec.ycx.request.GetConsumeRecordRequest;
import com.valrevia.ec.ycx.request.PageQueryReq;
import com.valrevia.ec.ycx.response.QueryConsumeRecordResponse;
import com.valrevia.ec.ycx.response.QueryOrderResponse;
import com.valrevia.ec.ycx.response.result.BillListResult;
import com.valrevia.ec.ycx.ui.activity.BaseActivity;
import com.valrevia.ec.ycx.ui.activity.RechargeResultActivity;
import com.valrevia.ec.ycx.util.HttpCenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillsRecordFragment extends BaseFragment {
    private OrderAdapter mAdapter;
    private ConsumeAdapter mConsumeAdapter;
    /**
     * Consumption rows shown for type "1": card records newer than the first server row come
     * first, then the server rows.
     */
    private List<ConsumeObj> mConsumes;
    /**
     * Sent as query_time. It is taken from the first card record, or is the current time when the
     * card returns none. Once it is set, refresh skips reading the card.
     */
    private String lastConsumeTime;
    @BindView(R.id.no_bill)
    View mEmptyBill;
    /**
     * Records last read from the card; stays null until a card read succeeds.
     */
    private ArrayList<ConsumeObj> mNewest;

    @BindView(R.id.listview)
    ListView mListview;
    private List<OrderInfo> mInfos;
    private PtrClassicFrameLayout mPtrFrame;

    public String type;
    public void setType(String type){
        this.type = type;
    }
    @Override
    protected void loadDatas() {
        // Only order rows can be tapped; for type "1" no click listener is set.
        if(type.equals("0")){
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mInfos directly because the order adapter is built over
                    // that list.
                    OrderInfo info = mInfos.get(position);
                    if(info.getStatus().equals("1") && (info.getLoad_status().equals("11") || info.getLoad_status().equals("99")) && (MyApplication.cardType==0||MyApplication.cardType==2) && MyApplication.isConnect) {//判断是否为支付成功，充值失败的或充值异常的，并且卡片连接正常
                        recharge(info.getOrder_num());
                    }
                }
            });
        }
    }
    @Override
    protected void initView(View view) {
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.disableWhenHorizontalMove(true);
        if(type.equals("0")){
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The reload starts one second after the pull, and refreshComplete runs before
                    // the request, so the header closes before the new data arrives.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                            getOrderInfos();
                        }
                    },1000);
                }
            });
            // Later updates clear and refill this same list and then notify the adapter, so the
            // list is never reassigned.
            mInfos = new ArrayList<>();
            mAdapter = new OrderAdapter(getActivity(),mInfos,R.layout.item_for_order);
            mListview.setAdapter(mAdapter);
            getOrderInfos();
        }else if(type.equals("1")){
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                            // Once a card read has set lastConsumeTime, refresh asks only the
                            // server and reuses the card records already held in mNewest.
                            if (!TextUtils.isEmpty(lastConsumeTime) && lastConsumeTime != null) {
                                getConsumeRecordRequest();
                            }else{
                                getConsumeInfos();
                            }
                        }
                    },1000);
                }
            });
            mConsumes = new ArrayList<>();
            mConsumeAdapter = new ConsumeAdapter(getActivity(),mConsumes,R.layout.item_for_consume);
            mListview.setAdapter(mConsumeAdapter);
            getConsumeInfos();
        }
    }

    private void getConsumeInfos(){
        // For cardType 1 the card is not read and only the server is asked; mNewest and
        // lastConsumeTime stay as they are.
        if(MyApplication.cardType==1){
            getConsumeRecordRequest();
        }else{
            if(mSender==null){
                mSender = new MyDataSender(MyApplication.mValreviaSim);
            }
            CardManager.queryBills(mSender, new CardManager.QueryBillCallback() {
                @Override
                public void onSuccess(BillListResult result) {
                    if(result.getData()!=null && result.getData().size()>0){
                        mNewest = result.getData();
                        // The first card record's time becomes the query time.
                        ConsumeObj obj = result.getData().get(0);
                        Log.e("Query","最后一条记录时间: "+obj.getTime());
                        lastConsumeTime = obj.getTime();
                        getConsumeRecordRequest();
                    }else{
                        // With no card records, mNewest is made empty so the merge adds nothing
                        // from the card, and the current time in the same yyyy-MM-dd HH:mm:ss form
                        // becomes the query time.
                        mNewest = new ArrayList<>();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        lastConsumeTime = simpleDateFormat.format(new Date());
                        //请求服务器消费记录
                        getConsumeRecordRequest();
                    }
                }

                // A failed card read sends no server request, so the list and the empty view stay
                // as they were.
                @Override
                public void onFailed(int errCode, String msg) {
                }
            });
        }
    }
    private void getConsumeRecordRequest(){
        // The card number is stored in preferences under the user's mobile number; no stored
        // number, or the text "null", means no request and no change on screen.
        String cardNum = PreferencesUtil.get(MyApplication.mUserInfo.getMobile(),"");
        if(TextUtils.isEmpty(cardNum) || cardNum.equals("null")) return;
        GetConsumeRecordRequest req = new GetConsumeRecordRequest();
        // Always asks for the first page of ten rows.
        req.setPage("0");
        req.setPage_size("10");
        // The query time is sent only for card types 0 and 2; for type 1 it is left unset.
        if(MyApplication.cardType==0||MyApplication.cardType==2)
            req.setQuery_time(lastConsumeTime);
        req.setSzt_card_no(cardNum);
        Log.e("Query","卡号："+cardNum);
        HttpCenter.getConsumeRecord(req, new HttpCenter.ActionListener<QueryConsumeRecordResponse>() {
            @Override
            public void onSuccess(QueryConsumeRecordResponse response) {
                // The list is rebuilt from scratch on every answer, so repeated refreshes do not
                // pile up rows.
                if(mConsumes!=null && mConsumes.size()>0) mConsumes.clear();
                if(response!=null && response.getData()!=null){
                    List<ConsumeObj> consume = response.getData().getRows();
                    Log.e("Query","consume:"+consume);
                    if(consume!=null && consume.size()>0){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d = null;
                        try {
                            // card records newer than the newest server record go first
                            d = sdf.parse(consume.get(0).getTime());
                            // Keeps card records strictly newer than the first server row, in card
                            // order. For example, with a first server row at 10:00 and card rows
                            // at 10:30, 10:00 and 09:00, only the 10:30 row is kept, and the other
                            // times are left to the server list.
                            for(ConsumeObj obj:mNewest){
                                Date inner = sdf.parse(obj.getTime());
                                if(inner.getTime()>d.getTime()){
                                    mConsumes.add(obj);
                                }
                            }
                        }catch (Exception e){

                        }
                        // Server rows are appended even when a time fails to parse; any card rows
                        // added before the failure stay.
                        mConsumes.addAll(consume);
                    }else{
                        // With no server rows, the card records alone are shown.
                        if(mNewest!=null) mConsumes.addAll(mNewest);
                    }
                    mConsumeAdapter.notifyDataSetChanged();
                }else{
                    // A missing answer body also falls back to the card records alone.
                    if(mNewest!=null) mConsumes.addAll(mNewest);
                    mConsumeAdapter.notifyDataSetChanged();
                }
                if(mConsumes!=null && mConsumes.size()>0){
                    mEmptyBill.setVisibility(View.GONE);
                }else{
                    mEmptyBill.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // The screen may have been left before the answer came.
                if(getActivity()!=null) ((BaseActivity)getActivity()).toast(message);
            }
        });
    }
    /**
     * Fetches the orders whose mobile matches the logged-in user's and replaces mInfos with them.
     */
    private void getOrderInfos(){
        PageQueryReq req = new PageQueryReq();
        Map<String,String> filterMap = new HashMap<>();
        filterMap.put("mobile_eq",MyApplication.mUserInfo.getMobile());
        req.setFilter_map(filterMap);
        HttpCenter.queryOrder(req, new HttpCenter.ActionListener<QueryOrderResponse>() {
            @Override
            public void onSuccess(QueryOrderResponse response) {
                // The old rows are cleared before the answer is checked, so a missing body leaves
                // the list empty.
                if(mInfos!=null && mInfos.size()>0) {
                    mInfos.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if(response!=null && response.getData()!=null){
                    ArrayList<OrderInfo> infos = response.getData().getRows();
                    Log.e("QueryOrderActivity","order:"+infos);
                    if(infos!=null){
                        mInfos.addAll(infos);
                        mAdapter.notifyDataSetChanged();
                    }
                    if(mInfos!=null && mInfos.size()>0){
                        mEmptyBill.setVisibility(View.GONE);
                    }else{
                        mEmptyBill.setVisibility(View.VISIBLE);
                    }
                }else{
                    mEmptyBill.setVisibility(View.VISIBLE);
                    if(getActivity()!=null) ((BaseActivity)getActivity()).toast("暂无充值记录可查询");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // The screen may have been left before the answer came.
                if(getActivity()!=null) ((BaseActivity)getActivity()).toast(message);
            }
        });
    }
    /**
     * Created lazily from MyApplication.mValreviaSim and shared by bill queries and recharge.
     */
    private DataSender mSender;

    /**
     * Shows a blocking loading dialog, then has CardManager write the order's recharge to the card
     * through mSender, passing the user's mobile and the order number.
     */
    private void recharge(String orderNum){
        if(mSender==null){
            mSender = new MyDataSender(MyApplication.mValreviaSim);
        }
        ((BaseActivity)getActivity()).showLoadingDialog("正在充值,请勿操作手机");
        CardManager.recharge(mSender, MyApplication.mUserInfo.getMobile(), orderNum, new CardManager.OperationCallback() {
            @Override
            public void onSuccess() {
                ((BaseActivity)getActivity()).dismissLoadingDialog();
                Intent intent = new Intent();
                // Broadcasts QUERY_BALANCE_ACTION to receivers registered for that action, then
                // reloads the order list and opens the result screen.
                intent.setAction("QUERY_BALANCE_ACTION");
                getActivity().sendBroadcast(intent);
                getOrderInfos();
                startActivity(new Intent(getActivity(), RechargeResultActivity.class));

            }

            // On failure the loading dialog is closed and msg is shown in a dialog with one
            // button.
            @Override
            public void onFailed(int errCode, String msg) {
                ((BaseActivity)getActivity()).dismissLoadingDialog();
                ((BaseActivity)getActivity()).showMessageDialog(msg,"确定");
            }
        });
    }
    @Override
    protected int getContentView() {
        return R.layout.fragment_bills_record;
    }
}

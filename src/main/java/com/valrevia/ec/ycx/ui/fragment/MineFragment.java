/*
 * Shows the signed-in user's profile, card number, card balance and feature entries, and routes
 * taps to the matching screens. Its state comes from static fields on MyApplication. onStart reads
 * them again, and two broadcast receivers refresh them; initView registers the receivers and
 * onDestroy releases them. The balance label follows callbacks from the hosting MainActivity:
 * showQuerying starts a background ticker that animates a querying label, and updateBalance or
 * queryFail stop it. Most taps first pass isNeedLogin, and card actions also pass isNeedOpenBle,
 * which asks for location and then Bluetooth before going on.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.activity.ActiveGiftCardActivity;
import com.valrevia.ec.ycx.ui.activity.ActiveStudentCardActivity;
import com.valrevia.ec.ycx.ui.activity.BalanceActivity;
import com.valrevia.ec.ycx.ui.activity.BaseActivity;
import com.valrevia.ec.ycx.ui.activity.CouponsActivity;
import com.valrevia.ec.ycx.ui.activity.GmyktActivity;
import com.valrevia.ec.ycx.ui.activity.GuideActivity;
import com.valrevia.ec.ycx.ui.activity.InvoiceAmountActivity;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.MyInfoActivity;
import com.valrevia.ec.ycx.ui.activity.NewMsgActivity;
import com.valrevia.ec.ycx.ui.activity.QueryOrderActivity;
import com.valrevia.ec.ycx.ui.activity.ServiceFeedbackActivity;
import com.valrevia.ec.ycx.ui.activity.SettingActivity;
import com.valrevia.ec.ycx.ui.dialog.MyCardInfoDialog;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.ui.view.HeadZoomScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import valrevia.com.nzcardmanager.request.WhiteNameRequest;
import valrevia.com.nzcardmanager.response.WhiteNameResponse;
import valrevia.com.nzcardmanager.sdk.NZCardManager;

/**
 *  我的页面
 */

public class MineFragment extends BaseFragment{
    CircleImageView mCircleImageView;
    TextView mTvPhone, mTvTag, mTvBalance, mTvCardNum;
    View mActiveView;
    ImageView mTopImg;
    ImageView redTips; //消息提醒

    //拖头下拉滑动
    private float downY;
    View mTopBar;
    HeadZoomScrollView mScroll;
    //开通有可通
    View mYktView;
    TextView mTvTips;
    View mActiveStudentCard;

    /**
     * Number of dots in the next querying frame; reset to 0 when a query starts and cycled 0 to 3
     * by the ticker's frames on the UI thread.
     */
    private int dots;
    /**
     * Ticker thread; startBalanceTimerDown starts no new one while this one is still alive.
     */
    private Thread thread;
    /**
     * Request code for the system Bluetooth-enable prompt, matched in onActivityResult.
     */
    private final int OPEN_BLE_REQUEST_CODE = 99;
    /**
     * Starts true so no ticker runs; the loop checks it once per second, so a stop takes effect
     * within about a second.
     */
    private Boolean stop = true;//刷新余额线程是否已经停止
    /**
     * Location prompt built anew by each tipsOpenGPS call; its buttons dismiss this same instance.
     */
    private MyDialog1 dialog;
    /**
     * Registered with MainActivity in initView and removed in onDestroy; each result callback
     * stops the ticker before it writes the final text.
     */
    private MainActivity.updateBalanceListener mUpdateBalanceListener = new MainActivity.updateBalanceListener() {
        @Override
        public void updateBalance(String balance) {
            // Setting stop first ends the ticker loop at its next check; the result is set through
            // post so it is applied on the UI thread whatever thread calls this.
            stopBalanceTimerDown();
            mTvBalance.post(new Runnable() {
                @Override
                public void run() {
                    mTvBalance.setText(balance);
                    mTvBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
                }
            });
        }

        @Override
        public void queryFail(int errorCode, String erroInfo) {
            // Failure falls back to the tap-to-query label at 18sp, the same state onStart shows
            // when no balance is cached.
            stopBalanceTimerDown();
            mTvBalance.setText("点击查询");
            mTvBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        }

        @Override
        public void showQuerying() {
            startBalanceTimerDown();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        mScroll.setmScaleRatio(1);
        ((MainActivity) getActivity()).addUpdateBalanceListener(mUpdateBalanceListener);
        // The null checks keep a repeated initView call from registering a second receiver of the
        // same kind.
        if (mReceiver == null) {
            mReceiver = new MineUpdateCardNumReceiver();
            //实例化过滤器并设置要过滤的广播
            IntentFilter intentFilter = new IntentFilter();
            // The receiver ignores the intent's contents and reads the new card values from
            // MyApplication.
            intentFilter.addAction("QUERY_CARD_ACTION");
            getActivity().registerReceiver(mReceiver, intentFilter);
        }
        if(mMsgReceiver == null){
            mMsgReceiver = new MineUpdateMsgReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Carries an isHaveNew boolean extra that toggles the red message dot.
            intentFilter.addAction("UPDATE_MSG_ACTION");
            getActivity().registerReceiver(mMsgReceiver, intentFilter);
        }
    }

    /**
     * Puts the label into its querying state: text shrinks to 13sp and taps are ignored until
     * stopBalanceTimerDown restores 30sp and clickability. Each second the loop posts one frame
     * built from dots; e.g. dots 2 gives the querying text plus two dots and one space, so the
     * label always ends in three characters.
     */
    private void startBalanceTimerDown(){
        dots = 0;
        mTvBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        mTvBalance.setClickable(false);
        stop = false;
        // If a ticker is still alive, for example a stop was set less than a second ago and not
        // yet seen, resetting stop to false lets that same thread carry on instead of starting a
        // second one.
        if (thread != null && thread.isAlive()) return;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                 while(!stop){
                     mTvBalance.post(new Runnable() {
                         @Override
                         public void run() {
                             StringBuilder sb = new StringBuilder("查询中");
                             // dots runs 0, 1, 2, 3 and then wraps to 0, so the frames show zero
                             // to three dots padded with spaces.
                             if (dots > 3){
                                 dots = 0;
                             }
                             int count = 0;
                             while(count < dots){
                                 count++;
                                 sb.append(".");
                             }
                             while(count < 3){
                                 count ++;
                                 sb.append(" ");
                             }
                             dots++;
                             mTvBalance.setText(sb.toString());
                         }
                     });
                     // The one-second sleep sets both the animation rate and how quickly a stop is
                     // noticed; an interrupt only ends the sleep early.
                     try{
                         Thread.sleep(1000);
                     }catch (Exception e){

                     }
                 }
            }
        });
        thread.start();
    }
    /**
     * Only flags the loop to end and does not wait for the thread; it sets 30sp even when the
     * caller then writes a smaller label, as queryFail does.
     */
    private void stopBalanceTimerDown(){
        stop = true;
        mTvBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        mTvBalance.setClickable(true);

    }

    @Override
    protected void loadDatas() {
        // Data loading only drives the white-list check, which decides whether mYktView is shown.
        checkWhiteName();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).registerTouchListener(mfragmentTouchListener);
        loadUserInfo();
        // The cached balance decides the label: empty shows the tap-to-query text at 18sp,
        // anything else the value at 30sp.
        if (TextUtils.isEmpty(MyApplication.balance)){
            mTvBalance.setText("点击查询");
            mTvBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        }else {
            mTvBalance.setText(MyApplication.balance);
            mTvBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        }
        // If MainActivity is already mid-query when the fragment starts, the ticker resumes so the
        // label matches.
        if (((MainActivity)getActivity()).isQuerying){
            startBalanceTimerDown();
        }

        // A type-1 card or a known Bluetooth device name swaps the activate-card entry for the
        // student-card entry; the card-number receiver applies the same rule.
        if(MyApplication.cardType == 1 || !TextUtils.isEmpty(MyApplication.bleName)){
            mActiveView.setVisibility(View.GONE);
            mActiveStudentCard.setVisibility(View.VISIBLE);
        }else {
            mActiveView.setVisibility(View.VISIBLE);
            mActiveStudentCard.setVisibility(View.GONE);
        }

        // The red dot is only turned on here; the message broadcast is what hides it.
        if(MyApplication.isHaveNew){
            redTips.setVisibility(View.VISIBLE);
        }
        if (MyApplication.cardType == 1){
            mTvTips.setVisibility(View.VISIBLE);
        }else {
            mTvTips.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the header from MyApplication.mUserInfo when logged in; otherwise it resets it to the
     * login prompt and default labels and hides mYktView.
     */
    private void loadUserInfo() {
        if (MyApplication.isLogin && MyApplication.mUserInfo != null) {
            // Username takes priority over mobile; if both are empty the phone label keeps its
            // previous text.
            if (!TextUtils.isEmpty(MyApplication.mUserInfo.getUsername())) {
                mTvPhone.setText(MyApplication.mUserInfo.getUsername());
            } else if (!TextUtils.isEmpty(MyApplication.mUserInfo.getMobile())) {
                mTvPhone.setText(MyApplication.mUserInfo.getMobile());
            }
            // With a picture URL, Glide loads it with the default image as placeholder. Without
            // one, the gender decides: null or equal to the escaped constant gives the default
            // male image, any other value the female one.
            if (MyApplication.mUserInfo.getProfile_picture() != null) {
                Glide.with(this)
                        .load(MyApplication.mUserInfo.getProfile_picture())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.mipmap.img_default_male)
                        .into(mCircleImageView);
            } else {
                if (MyApplication.mUserInfo.getGender() == null
                        || MyApplication.mUserInfo.getGender().equals("\u7537")) {
                    mCircleImageView.setImageResource(R.mipmap.img_default_male);
                } else {
                    mCircleImageView.setImageResource(R.mipmap.head_female);
                }
            }

            String cardNum = MyApplication.cardNum;
            // The literal string "null" is treated like an empty card number, so both show "--".
            if (TextUtils.isEmpty(cardNum) || cardNum.equals("null")) {
                mTvCardNum.setText("--");
            }else {
                mTvCardNum.setText(cardNum);
            }

            if (!TextUtils.isEmpty(MyApplication.mUserInfo.getRemark())) {
                mTvTag.setText(MyApplication.mUserInfo.getRemark());
            } else {
                mTvTag.setText("您的同城出行小帮手");
            }

        } else {
            mTvPhone.setText("登录/注册");
            mTvCardNum.setText("--");
            mTvBalance.setText("点击查询");
            mTvBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            mCircleImageView.setImageResource(R.mipmap.img_default_male);
            mTvTag.setText("您的同城出行小帮手");
            mYktView.setVisibility(View.GONE);
        }
    }

    /**
     * mYktView is hidden when there is no logged-in mobile or the card is type 1; otherwise the
     * white flag from queryWhiteName sets it.
     */
    private void checkWhiteName() {
        String phone = "";
        if (MyApplication.isLogin && MyApplication.mUserInfo != null) {
            phone = MyApplication.mUserInfo.getMobile();
        }
        if(TextUtils.isEmpty(phone)){
            mYktView.setVisibility(View.GONE);
        }else if(MyApplication.cardType == 1){
            mYktView.setVisibility(View.GONE);
        }else{
            WhiteNameRequest request = new WhiteNameRequest();
            request.setMobile(phone);
            NZCardManager cardManager = new NZCardManager();
            cardManager.queryWhiteName(request, getActivity(),new NZCardManager.ActionListener<WhiteNameResponse>() {
                @Override
                public void onSuccess(WhiteNameResponse response) {
                    Log.e("DownLoad", "白名单：" + response.getData().getWhite());
                    // Only a white value of exactly 1 shows the view.
                    if(response.getData().getWhite() != 1){
                        mYktView.setVisibility(View.GONE);
                    }else{
                        mYktView.setVisibility(View.VISIBLE);
                    }
                    // Cached on MyApplication for enterGmykt, which picks its route from installed
                    // and h5url.
                    MyApplication.installed = response.getData().getInstalled();
                    MyApplication.aid = response.getData().getAid();
                    MyApplication.h5url = response.getData().getUrl();
                }

                @Override
                public void onFailed(int errorCode, String errorInfo) {
                    // A failed lookup hides the view but keeps any installed, aid and h5url cached
                    // by an earlier success.
                    mYktView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * The balance listener and both receivers are released here, matching initView, and the
     * balance ticker is ended, since no listener call will stop it any more.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stop = true;
        ((MainActivity) getActivity()).removeUpdateBalanceListener(mUpdateBalanceListener);
        getActivity().unregisterReceiver(mReceiver);
        if (mMsgReceiver != null) {
            getActivity().unregisterReceiver(mMsgReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden fragment stops receiving MainActivity touches, so swipes on other tabs do not
        // toggle its top bar.
        if (hidden) {
            ((MainActivity) getActivity()).unRegisterTouchListener(mfragmentTouchListener);
        }else{
            ((MainActivity) getActivity()).registerTouchListener(mfragmentTouchListener);
        }
    }

    private MineUpdateCardNumReceiver mReceiver;
    private MineUpdateMsgReceiver mMsgReceiver;
    /**
     * Runs on the activity's UI thread and refreshes the card number and activate entries from
     * MyApplication, using the same rules as loadUserInfo and onStart.
     */
    private class MineUpdateCardNumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String cardNum = MyApplication.cardNum;
                    if (TextUtils.isEmpty(cardNum) || cardNum.equals("null")) {
                        mTvCardNum.setText("--");
                    }else {
                        mTvCardNum.setText(cardNum);
                    }
                    if(MyApplication.cardType == 1 || !TextUtils.isEmpty(MyApplication.bleName)){
                        mActiveView.setVisibility(View.GONE);
                        mActiveStudentCard.setVisibility(View.VISIBLE);
                    }else {
                        mActiveView.setVisibility(View.VISIBLE);
                        mActiveStudentCard.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    //消息更新状态广播
    class MineUpdateMsgReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false, which hides the dot.
            boolean isHave = intent.getBooleanExtra("isHaveNew", false);
            if(isHave){
                redTips.setVisibility(View.VISIBLE);
            }else{
                redTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches taps by view id. A failed isNeedLogin opens the login screen and ends the tap; a
     * true isNeedOpenBle means a location or Bluetooth prompt was shown and also ends it.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_gmykt:
                if (isNeedLogin()){
                    return;
                }
                if(isNeedOpenBle()){
                    return;
                }
                enterGmykt();
                break;

            case R.id.active_card:  //激活空卡
                if (isNeedLogin()){
                    return;
                }
                Intent intent = new Intent(getActivity(), ActiveGiftCardActivity.class);
                startActivity(intent);
                break;

            case R.id.active_student_card:  //激活学生卡
                if (isNeedLogin()){
                    return;
                }
                Intent activeStuCard = new Intent(getActivity(), ActiveStudentCardActivity.class);
                startActivity(activeStuCard);

                break;

            case R.id.view_set: //设置
                Intent setIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(setIntent);
                break;

            case R.id.view_opinion:
                Intent intentOp = new Intent(getActivity(), ServiceFeedbackActivity.class);
                startActivity(intentOp);
                break;

            case R.id.view_guid:
                Intent guideIntent = new Intent(getActivity(), GuideActivity.class);
                startActivity(guideIntent);

                break;
            case R.id.view_message://系统消息

                if (isNeedLogin()){
                    return;
                }
                Intent intentMsg = new Intent(getActivity(), NewMsgActivity.class);
                startActivity(intentMsg);
                // Opening messages clears the stored new-message flag; the red dot itself is not
                // hidden here.
                MyApplication.saveNotiferTips(false);
                break;

            case R.id.view_bill://乘车助手
                if (isNeedLogin()){
                    return;
                }
                if(isNeedOpenBle()){
                    return;
                }
                Intent intentBill = new Intent(getActivity(), QueryOrderActivity.class);
                startActivity(intentBill);
                break;

            case R.id.view_invoice:
                if (isNeedLogin()){
                    return;
                }
                Intent intentInvoice = new Intent(getActivity(), InvoiceAmountActivity.class);
                startActivity(intentInvoice);
                break;

            case R.id.view_card:
                if (isNeedLogin()){
                    return;
                }
                new MyCardInfoDialog(getActivity()).show();

                break;
            case R.id.btn_recharge://充值
                if (isNeedLogin()){
                    return;
                }
                if (isNeedOpenBle()){
                    return;
                }
                Intent intentBalance = new Intent(getActivity(), BalanceActivity.class);
                startActivity(intentBalance);

                break;
            case R.id.head_img:
            case R.id.tv_phone:
            case R.id.edit_btn:
                if (isNeedLogin()){
                    return;
                }
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            // A type-1 card queries the balance directly. For other cards, isNeedOpenBle asks for
            // location and Bluetooth and, when both are on and no card is connected, starts the
            // query itself.
            case R.id.tv_balance:
                    if (isNeedLogin()){
                        return;
                    }
                    if (MyApplication.cardType == 1) {
                        ((MainActivity) getActivity()).queryCardBalance();
                        return;
                    }
                    if(isNeedOpenBle()){
                        return;
                    }

                break;
            case R.id.view_coupons:
                //优惠卷
                if(isNeedLogin()){
                    return;
                }
                Intent intentCoupons = new Intent(getActivity(), CouponsActivity.class);
                startActivity(intentCoupons);
                break;
        }
    }

    private void enterGmykt() {
        if(MyApplication.installed == 0){
            Intent intent = new Intent(getActivity(), GmyktActivity.class);
            startActivity(intent);
        }else{
            if(TextUtils.isEmpty(MyApplication.h5url)){
                ((BaseActivity)getActivity()).toast("卡应用地址为不能为空");
            }else{
                if(!MyApplication.h5url.startsWith("http://") && !MyApplication.h5url.startsWith("https://"))
                    ((BaseActivity)getActivity()).toast("卡应用H5地址不正确");
                else {
                    Intent intent = new Intent(getActivity(), cordova.MainActivity.class);
                    intent.putExtra("url",MyApplication.h5url);
                    startActivity(intent);
                }
            }
        }


    }
    /**
     * Compares the y positions at down and up: down at 500 and up at 350 gives moveY -150, an
     * upward swipe over 100, so the top bar shows. Any other non-zero move, such as -60 or +40,
     * hides it, and a tap with no move leaves it. Returning false does not claim the event.
     */
    private MainActivity.MainTouchListener mfragmentTouchListener = new MainActivity.MainTouchListener() {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float yPos = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = yPos;
                    break;
                case MotionEvent.ACTION_UP:
                    float moveY = yPos - downY;
                    if (moveY < 0 && Math.abs(moveY) > 100) {//上滑
                        mTopBar.setVisibility(View.VISIBLE);
                    }else if (moveY != 0) {
                        mTopBar.setVisibility(View.GONE);
                    }
                    break;
            }
            return false;
        }
    };


    /**
     * The positive button opens location settings with request code 126; onActivityResult then
     * runs isNeedOpenBle again, which prompts again if location is still off.
     */
    private void tipsOpenGPS() {
        dialog = new MyDialog1(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("请先打开定位");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 126);
            }
        });
        dialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true when the caller must stop because a prompt was shown. Type-1 cards skip every
     * check. Otherwise location must be on, then Bluetooth; with both on it starts a balance query
     * if no card is connected and returns false.
     */
    private boolean isNeedOpenBle() {

        if (MyApplication.cardType == 1) {
            return false;
        }

        if (!MyApplication.isGpsOpen()) {
            tipsOpenGPS();
            return true;
        }

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            //打开蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, OPEN_BLE_REQUEST_CODE);
            return true;
        }else{
            if(!MyApplication.isConnect)
                ((MainActivity) getActivity()).queryCardBalance();
            return false;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the Bluetooth prompt, the query starts only if the adapter is now enabled;
        // declining leaves the balance label as it was.
        if (requestCode == OPEN_BLE_REQUEST_CODE) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                ((MainActivity) getActivity()).queryCardBalance();
            }
        }else if (requestCode == 126) {
            isNeedOpenBle();
        }
    }
    /**
     * Returns true after opening the login screen, so the caller ends its action; a logged-in user
     * gets false.
     */
    private boolean isNeedLogin() {
        if (MyApplication.isLogin) {
            return false;
        } else {
            Intent intent = new Intent(getActivity(), LoginMainActivity.class);
            startActivity(intent);
            return true;
        }
    }
}

/*
 * Drives the home screen: a header with the lunar date and the weather, a card and balance panel,
 * an image carousel and a grid of function entries. initView fills the date, builds the grid, asks
 * for a promotional popup and a newer app version, hooks mUpdateBalanceListener into MainActivity
 * and registers two broadcast receivers. loadDatas then fetches the grid entries, the weather and
 * the carousel images, and starts VpThread to auto-advance the pager. Balance progress arrives
 * from MainActivity through the listener, which starts and stops a one-second "dots" ticker thread
 * sharing the stop and dots fields. What is shown depends on static state in MyApplication
 * (isLogin, cardType, balance, cardNum, bleName). Grid and popup items go through checkRouteTable,
 * which makes sure the route table is loaded before parseProtocolGoto opens an activity or a web
 * page.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.GridAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.CarouselImgObj;
import com.valrevia.ec.ycx.bean.MyAppObj;
import com.valrevia.ec.ycx.bean.NewsApiObj;
import com.valrevia.ec.ycx.request.EmptyRequest;
import com.valrevia.ec.ycx.request.PageQueryReq;
import com.valrevia.ec.ycx.request.QueryLatestVersionRequest;
import com.valrevia.ec.ycx.response.NewWeatherResponse;
import com.valrevia.ec.ycx.response.PageQueryNewsListResponse;
import com.valrevia.ec.ycx.response.QueryLatestVersionResponse;
import com.valrevia.ec.ycx.response.QueryMainCarouselImgResponse;
import com.valrevia.ec.ycx.response.QueryMyAppResponse;
import com.valrevia.ec.ycx.response.result.NewWeatherResult;
import com.valrevia.ec.ycx.ui.activity.ActiveGiftCardActivity;
import com.valrevia.ec.ycx.ui.activity.ActiveStudentCardActivity;
import com.valrevia.ec.ycx.ui.activity.BalanceActivity;
import com.valrevia.ec.ycx.ui.activity.GuideActivity;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.MyInfoActivity;
import com.valrevia.ec.ycx.ui.activity.MySubmitActivity;
import com.valrevia.ec.ycx.ui.activity.NewMsgActivity;
import com.valrevia.ec.ycx.ui.activity.StationRadioActivity;
import com.valrevia.ec.ycx.ui.activity.WebViewActivity;
import com.valrevia.ec.ycx.ui.dialog.MyCardInfoDialog;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.ui.dialog.PopAdvertiseDialog;
import com.valrevia.ec.ycx.ui.view.CircleView;
import com.valrevia.ec.ycx.ui.view.HeadZoomScrollView;
import com.valrevia.ec.ycx.util.DateUtil;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.ec.ycx.util.UpdateManager;

import butterknife.BindView;
import butterknife.OnClick;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * 主页界面
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.view_card)
    View mCardView;

    @BindView(R.id.sjszt_amount)
    TextView tv_balance;

    @BindView(R.id.apply_card)
    View mApplyView;
    @BindView(R.id.active_card)
    View mActiveView;
    @BindView(R.id.active_student_card)
    View mActiveStudentCard;

    @BindView(R.id.user_name)
    TextView tv_userName;

    @BindView(R.id.home_vp)
    ViewPager mViewPager;
    @BindView(R.id.home_cv)
    CircleView mCircleView;
    @BindView(R.id.head_img)
    CircleImageView mCircleImageView;

    @BindView(R.id.tv_message)
    ImageView redTips;

    @BindView(R.id.function_grid)
    RecyclerView mRecyclerView;

    @BindView(R.id.homefrag_date)
    TextView tv_date;

    @BindView(R.id.temperature)
    TextView mTemperature;
    @BindView(R.id.weather_img)
    ImageView mWeatherIcon;
    @BindView(R.id.weather_text)
    TextView mWeatherText;
    @BindView(R.id.top_img)
    ImageView mTopAnimImg;
    @BindView(R.id.scroll_view)
    HeadZoomScrollView mScroll;
    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.topbg)
    ImageView mTopbg;
    @BindView(R.id.tv_cardNum)
    TextView tv_cardNum;

    /**
     * Grid entries; null until loadGridData succeeds, then replaced with the server list and
     * pushed to mAdapter through updateDatas.
     */
    ArrayList<MyAppObj> mDatas;
    private MyDialog1 dialog;
    private String connectCode;
    private String connectName;
    private String seid;

    /**
     * Milliseconds left before the carousel advances; VpThread lowers it by 100 per tick and
     * resets it to 4000 after each advance attempt.
     */
    private int countdownMillis = 4000;
    /**
     * ImageViews handed back by destroyItem, reused by instantiateItem so paging does not create a
     * new view per page.
     */
    private ArrayList<ImageView> mViewsCache;
    private VpAdapter mVpAdapter;
    /**
     * Carousel entries after filtering; stays null until the carousel request answers, and
     * VpThread treats null as "still loading".
     */
    private ArrayList<CarouselImgObj> mViewPageImgsUrl;
    private GridAdapter mAdapter;
    @BindView(R.id.card_type_tips)
    TextView tv_tips;
    /**
     * Request code for the system Bluetooth enable prompt; onActivityResult matches on it to retry
     * the balance query.
     */
    private final int OPEN_BLE_REQUEST_CODE = 99;
    private HomeUpdateCardNumReceiver mReceiver;
    AnimationDrawable animationDrawable;
    /**
     * Volatile so that VpThread sees the write of null from onDestroy, or a newer thread from
     * loadDatas, and leaves its loop.
     */
    private volatile Thread vthread;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        mScroll.setmScaleRatio(1);
        DateTime now = new DateTime();
        // Today's Gregorian date is converted by DateUtil into a lunar year, month and day before
        // it is formatted.
        DateUtil.Lunar lunar = DateUtil.solarToLunar(new DateUtil.Solar(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth()));
        // The leap flag comes from the conversion, so the regular month of the same number is not
        // labelled leap.
        Boolean leapMonth = lunar.isleap;
        // The label joins a fixed lunar prefix, the lunar month name, the lunar day name, a " | "
        // separator and the weekday string, all from DateUtil.
        String str = "农历" + DateUtil.getLunarFirstDayString(lunar.lunarMonth, leapMonth) + DateUtil.getLunarDayString(lunar.lunarDay)
                + " | " + DateUtil.getWeekString();
        tv_date.setText(str);

        initGridView();

        checkNewActivity();
        checkUpdate();
        ((MainActivity) getActivity()).addUpdateBalanceListener(mUpdateBalanceListener);
        // The null checks stop a second registration of the same receiver if initView runs again
        // on this instance; onDestroy unregisters both.
        if (mReceiver == null) {
            mReceiver = new HomeUpdateCardNumReceiver();
            IntentFilter intFilter = new IntentFilter();
            // A "QUERY_CARD_ACTION" broadcast refreshes the card number and the gift/student card
            // button choice.
            intFilter.addAction("QUERY_CARD_ACTION");
            getActivity().registerReceiver(mReceiver, intFilter);
        }
        if (mMsgReceiver == null) {
            mMsgReceiver = new HomeUpdateMsgReceiver();
            IntentFilter msgFilter = new IntentFilter();
            msgFilter.addAction("UPDATE_MSG_ACTION");
            getActivity().registerReceiver(mMsgReceiver, msgFilter);
        }

    }

    private void initGridView() {
        // Four columns, laid out top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new GridAdapter(getContext(), mDatas, R.layout.item_function));
        mAdapter.setOnItemClickListener(new GridAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 2 is checked before mDatas is read, because loadGridData puts the local
                // gate-exception entry in that slot; it opens without any login check.
                if (position == 2) {
                    startActivity(new Intent(getActivity(), MySubmitActivity.class));
                    return;
                }
                MyAppObj appObj = mDatas.get(position);
                // An entry with login_status 1 needs an account, so a guest is sent to the login
                // screen instead of its link.
                if (appObj.getLogin_status() == 1 && !MyApplication.isLogin) {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                } else {
                    // All other entries are resolved through the route table by their href, with
                    // the entry name as page title.
                    checkRouteTable(appObj.getHref(), appObj.getName());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Balance callbacks from MainActivity; the amount is shown at 28 sp and the tap-to-query
     * prompt at 18 sp.
     */
    private MainActivity.updateBalanceListener mUpdateBalanceListener = new MainActivity.updateBalanceListener() {
        @Override
        public void updateBalance(final String balance) {
            stopBalanceTimerDown();
            // The text is posted to the view's queue, so it is set on the UI thread after any
            // ticker frame already queued there.
            tv_balance.post(new Runnable() {
                @Override
                public void run() {
                    tv_balance.setText(balance);
                    tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                }
            });
        }

        @Override
        public void queryFail(int errcode, String errmsg) {
            stopBalanceTimerDown();
            // On failure the panel goes back to the tap-to-query prompt, which onClick turns into
            // a new query.
            tv_balance.setText("点击查询");
            tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }

        @Override
        public void showQuerying() {
            // MainActivity reports a running query, so the dots ticker starts.
            startBalanceTimerDown();
        }
    };


    @OnClick({
            R.id.btn_apply,
            R.id.head_img, R.id.recharge_btn, R.id.active_card,
            R.id.view_metro, R.id.active_student_card,
            R.id.map_station, R.id.view_radio,
            R.id.sjszt_amount,
            R.id.btn_buy,R.id.view_guid,
            R.id.tv_message, R.id.view_card,
            R.id.user_name
    })
    public void onClick(View view) {
        // Cases that need an account call isNeedLogin first; it opens the login screen and returns
        // true when no user is logged in.
        switch (view.getId()) {
            case R.id.view_card:
                if (isNeedLogin()) return;
                new MyCardInfoDialog(getActivity()).show();
                break;
            // Recharge also needs location and Bluetooth ready unless cardType is 1; isNeedOpenBle
            // shows the needed prompt and returns true.
            case R.id.recharge_btn:
                if (isNeedLogin()) return;
                if (isNeedOpenBle()) return;
                startActivity(new Intent(getActivity(), BalanceActivity.class));
                break;
            case R.id.view_metro:
                // Opens the metro page in the in-app web view, titled with the second argument.
                toWebActivity("https://app.transit.example/applet/app/metro.html", "地铁");
                break;
            case R.id.view_guid:
                startActivity(new Intent(getActivity(), GuideActivity.class));
                break;
            case R.id.map_station:
                // Opens a nearby-bus map search in the in-app web view.
                toWebActivity("http://map.qq.com/m/nearby/result/word=公交&city=深圳市", "公交");
                break;
            case R.id.view_radio:
                startActivity(new Intent(getActivity(), StationRadioActivity.class));
                break;
            case R.id.btn_apply:
                tipsApplyCard();
                break;
            case R.id.head_img:
            case R.id.user_name:
                if (isNeedLogin()) return;
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.btn_buy:
                // Only a "url" extra is passed here, so the web view gets no title extra.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://weidian.com/?userid=1000000001");
                startActivity(intent);
                break;
            case R.id.tv_message:
                if (isNeedLogin()) return;
                // Opening the message list also clears the saved notifier flag through
                // saveNotiferTips(false).
                startActivity(new Intent(getActivity(), NewMsgActivity.class));
                MyApplication.saveNotiferTips(false);
                break;
            case R.id.active_card:
                if (isNeedLogin()) return;
                startActivity(new Intent(getActivity(), ActiveGiftCardActivity.class));
                break;
            case R.id.active_student_card:
                if (isNeedLogin()) return;
                startActivity(new Intent(getActivity(), ActiveStudentCardActivity.class));
                break;
            // Tapping the balance: with cardType 1 the query goes straight to MainActivity;
            // otherwise isNeedOpenBle checks location and Bluetooth, and may itself start the
            // query.
            case R.id.sjszt_amount:
                if (isNeedLogin()) return;
                if (MyApplication.cardType == 1) {
                    ((MainActivity) getActivity()).queryCardBalance();
                    return;
                }
                if (isNeedOpenBle()) return;
                break;
            default:
                break;

        }
    }

    private void checkNewActivity() {
        // Asks for news rows that match the filter map; any non-empty result is shown at once in a
        // PopAdvertiseDialog.
        PageQueryReq req = new PageQueryReq();
        Map<String, String> filter_maps = new HashMap<>();
        filter_maps.put("catalog_id_eq", "10");
        filter_maps.put("hot_eq", "1");
        req.setFilter_map(filter_maps);
        HttpCenter.queryNewsList(req, new HttpCenter.ActionListener<PageQueryNewsListResponse>() {

            @Override
            public void onSuccess(final PageQueryNewsListResponse response) {
                // A missing data object or a missing row list ends the callback without a popup.
                if (response.getData() == null) {
                    return;
                }
                if (response.getData().getRows() == null) {
                    return;
                }
                final List<NewsApiObj> list = response.getData().getRows();
                if (list.size() > 0) {
                    final PopAdvertiseDialog popDialog = new PopAdvertiseDialog(getActivity(), list);
                    popDialog.setListener(new PopAdvertiseDialog.ClickPopItemListener() {
                        @Override
                        public void popItemClick(int position) {
                            popDialog.dismiss();
                            checkRouteTable(list.get(position).getUrl(), list.get(position).getTitle());
                        }
                    });
                    popDialog.show();
                }
            }

            @Override
            public void onFailed(int errcode, String errmsg) {
            }
        });
    }

    private void checkUpdate() {
        QueryLatestVersionRequest request = new QueryLatestVersionRequest();
        request.setOs(2);
        HttpCenter.queryLatestVersion(request, new HttpCenter.ActionListener<QueryLatestVersionResponse>() {
            @Override
            public void onSuccess(QueryLatestVersionResponse response) {
                int versionCode = AppUtil.getVersionCode(getActivity());
                // The server's version_code string is parsed to an int and compared with the
                // installed version code; only a higher server value goes on.
                if (Integer.valueOf(response.getData().getVersion_code()) > versionCode) {
                    // mandatory_update 0 does nothing, 1 builds UpdateManager without the extra
                    // flag, 2 builds it with true; any other value also does nothing.
                    if (response.getData().getMandatory_update() == 0) {
                        return;
                    }
                    if (response.getData().getMandatory_update() == 1) {
                        new UpdateManager(getActivity(), response.getData()
                                .getDownload_url(), response.getData().getContent()).checkUpdateInfo();
                    } else if (response.getData().getMandatory_update() == 2) {
                        new UpdateManager(getActivity(), response.getData()
                                .getDownload_url(), response.getData().getContent(), true).checkUpdateInfo();
                    }
                }
            }

            @Override
            public void onFailed(int errcode, String errmsg) {
            }
        });

    }

    @Override
    public void onStart() {
        // onStart reloads the user panel, balance and buttons from MyApplication each time the
        // fragment starts, since other screens may have changed them.
        super.onStart();
        ((MainActivity) getActivity()).registerTouchListener(mfragmentTouchListener);
        loadUserInfo();
        // A cached balance in MyApplication is shown at 28 sp; an empty one leaves the 18 sp tap
        // prompt.
        if (TextUtils.isEmpty(MyApplication.balance)) {
            tv_balance.setText("点击查询");
            tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            tv_balance.setText(MyApplication.balance);
            tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        }
        // When MainActivity is still querying, the ticker starts again so a returning user sees
        // the dots instead of a stale value.
        if (((MainActivity) getActivity()).isQuerying) {
            startBalanceTimerDown();
        }
        // The student card button replaces the gift card button when cardType is 1 or a Bluetooth
        // name is known; HomeUpdateCardNumReceiver applies the same rule, so the two must change
        // together.
        if (MyApplication.cardType == 1 || !TextUtils.isEmpty(MyApplication.bleName)) {
            mActiveView.setVisibility(View.GONE);
            mActiveStudentCard.setVisibility(View.VISIBLE);
        } else {
            mActiveView.setVisibility(View.VISIBLE);
            mActiveStudentCard.setVisibility(View.GONE);
        }
        // This only turns the red dot on; HomeUpdateMsgReceiver can turn it off.
        if (MyApplication.isHaveNew) {
            redTips.setVisibility(View.VISIBLE);
        }
        // The card type tip is shown only for cardType 1.
        if (MyApplication.cardType == 1) {
            tv_tips.setVisibility(View.VISIBLE);
        } else {
            tv_tips.setVisibility(View.GONE);
        }

    }

    private void loadUserInfo() {
        // A guest, or a logged-in state with no user info, gets the guest layout: apply button,
        // login label and default avatar.
        if (!MyApplication.isLogin || MyApplication.mUserInfo == null) {
            tv_balance.setText("点击查询");
            tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mCardView.setVisibility(View.GONE);
            mApplyView.setVisibility(View.VISIBLE);
            tv_userName.setText("登录/注册");
            mCircleImageView.setImageResource(R.mipmap.img_default_male);
        } else {
            mCardView.setVisibility(View.VISIBLE);
            mApplyView.setVisibility(View.GONE);
            // The name falls back to the mobile number; if both are empty the label keeps its
            // earlier text.
            if (!TextUtils.isEmpty(MyApplication.mUserInfo.getUsername())) {
                tv_userName.setText(MyApplication.mUserInfo.getUsername());
            } else if (!TextUtils.isEmpty(MyApplication.mUserInfo.getMobile())) {
                tv_userName.setText(MyApplication.mUserInfo.getMobile());
            }

            // A profile picture is loaded with Glide over the default avatar; without one, a null
            // gender or "男" picks the male default and any other value the female one.
            if (MyApplication.mUserInfo.getProfile_picture() != null) {
                Glide.with(this).load(MyApplication.mUserInfo.getProfile_picture()).centerCrop().dontAnimate().placeholder(R.mipmap.img_default_male).into(mCircleImageView);
            } else if (MyApplication.mUserInfo.getGender() == null || MyApplication.mUserInfo.getGender().equals("男")) {
                mCircleImageView.setImageResource(R.mipmap.img_default_male);
            } else {
                mCircleImageView.setImageResource(R.mipmap.head_female);
            }

            String card_no = MyApplication.cardNum;
            // The literal string "null" counts as no card number, just like empty, and shows "--".
            if (!TextUtils.isEmpty(card_no) && !card_no.equals("null")) {
                tv_cardNum.setText(card_no);
            } else {
                tv_cardNum.setText("--");
            }
        }
    }

    /**
     * Runs on the main thread for each posted MessageEvent and only writes a log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.e("Login", "接收到登录消息");
    }

    /**
     * Empty marker type; it carries no data and exists only as the event key for onMessageEvent.
     */
    public static class MessageEvent {
    }

    private void checkRouteTable(final String protocol, final String title) {
        // When the route table is not yet loaded, MyApplication.getRouteTable fetches it and runs
        // the callback, so parsing always sees a table.
        if (TextUtils.isEmpty(MyApplication.routeTable)) {
            MyApplication.getRouteTable(new Runnable() {
                @Override
                public void run() {
                    parseProtocolGoto(protocol, title);
                }
            });
        } else {
            parseProtocolGoto(protocol, title);
        }
    }

    private void parseProtocolGoto(String protocol, String title) {
        try {
            // The route table is JSON whose "android" object maps route names to activity base
            // names.
            JSONObject json = (JSONObject) new JSONObject(MyApplication.routeTable).get("android");
            if (protocol.startsWith("app://")) {
                // App routes need an account, so guests go to the login screen; any other protocol
                // opens in the web view.
                if (MyApplication.isLogin) {
                    String className = getActivity().getPackageName() + ".ui.activity." + json.getString(protocol.substring(6)) + "Activity";
                    startActivity(new Intent(getActivity(), Class.forName(className)));
                } else {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                }
            } else {
                toWebActivity(protocol, title);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens WebViewActivity with the url and the page title as extras.
     */
    private void toWebActivity(String url, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void tipsApplyCard() {
        // Single-button notice that back and outside taps cannot close; only the button dismisses
        // it.
        dialog = new MyDialog1(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("亲，目前只支持前往营业厅办理，线上办理我们很快就推出，敬请期待");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNoTitle();
        dialog.setSingleType();
        dialog.show();
    }

    private void tipsOpenGPS() {
        // Location prompt: the positive button opens the system location settings with request
        // code 116, which onActivityResult uses to recheck.
        dialog = new MyDialog1(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("请先打开定位");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 116);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the carousel thread and the balance ticker, which would otherwise run on.
        vthread = null;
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
        // Adding and removing the listener with visibility keeps the top-bar gesture from reacting
        // while another tab is shown.
        if (hidden) {
            ((MainActivity) getActivity()).unRegisterTouchListener(mfragmentTouchListener);
        } else {
            ((MainActivity) getActivity()).registerTouchListener(mfragmentTouchListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the Bluetooth prompt, the balance is queried only if the adapter is now on; a
        // refusal leaves the screen as it was.
        if (requestCode == OPEN_BLE_REQUEST_CODE) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.isEnabled()) {
                ((MainActivity) getActivity()).queryCardBalance();
            }
        } else if (requestCode == 116) {
            isNeedOpenBle();
        }
    }

    @Override
    protected void loadDatas() {
        // The carousel thread starts before any image list exists; while mViewPageImgsUrl is null
        // it only keeps resetting its countdown.
        loadGridData();
        queryWeather();
        vthread = new Thread(new VpThread());
        vthread.start();
        // The view cache and adapter must exist before the carousel callback attaches the adapter
        // and instantiateItem uses the cache.
        mViewsCache = new ArrayList<>();
        mVpAdapter = new VpAdapter(getActivity());
        HttpCenter.queryMainCarouselImg(new EmptyRequest(), new HttpCenter.ActionListener<QueryMainCarouselImgResponse>() {
            @Override
            public void onSuccess(QueryMainCarouselImgResponse response) {
                ArrayList<CarouselImgObj> data = response.getData();
                // A fresh list is built on each answer, so the pager and VpThread never see a
                // half-filled old list.
                mViewPageImgsUrl = new ArrayList<>();
                if (data != null && data.size() != 0) {
                    // skip images meant for os 1
                    for (CarouselImgObj obj : data) {
                        if (obj.getOs() != 1) {
                            mViewPageImgsUrl.add(obj);
                        }
                    }
                }
                if (mViewPageImgsUrl.isEmpty()) {
                    // placeholder page so the pager never stays empty
                    mViewPageImgsUrl.add(new CarouselImgObj());
                }
                // The adapter is attached only after the list is filled, because getCount reads
                // mViewPageImgsUrl directly.
                mViewPager.setAdapter(mVpAdapter);
            }

            @Override
            public void onFailed(int errcode, String errmsg) {
                // On failure a single empty entry is shown, which makes getCount return 1 and
                // hides the indicator.
                mViewPageImgsUrl = new ArrayList<>();
                mViewPageImgsUrl.add(new CarouselImgObj());
                mViewPager.setAdapter(mVpAdapter);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The virtual page index is wrapped to the real image index; with 3 images, page 7
                // lights indicator 1.
                mCircleView.setCurrentItem(position % mViewPageImgsUrl.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * With more than one image the pager reports Integer.MAX_VALUE pages for endless swiping and
     * wraps each position by the image count; with one image it has one page and the indicator is
     * hidden.
     */
    private class VpAdapter extends PagerAdapter {
        private Context context;
        private int vpCounts;

        public VpAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // vpCounts is saved here and read by instantiateItem, so getCount has to run before
            // any page is built.
            vpCounts = mViewPageImgsUrl.size();
            if (vpCounts > 1) {
                mCircleView.setCount(vpCounts);
                return Integer.MAX_VALUE;
            } else {
                mCircleView.setVisibility(View.GONE);
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv;
            // A new ImageView gets its click listener once; a cached one keeps the listener it
            // already has.
            if (mViewsCache.size() == 0) {
                iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view id holds the real image index set in instantiateItem; only
                        // hrefs that start with "http" are opened, in cordova.MainActivity.
                        int pos = v.getId();
                        if (mViewPageImgsUrl.get(pos).getHref() == null || !mViewPageImgsUrl.get(pos).getHref().startsWith("http")) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), cordova.MainActivity.class);
                        intent.putExtra("url", mViewPageImgsUrl.get(pos).getHref());
                        startActivity(intent);
                    }
                });
            } else {
                iv = mViewsCache.remove(0);
            }
            // With 4 images, virtual position 10 becomes 2; the zero check skips the modulo when
            // getCount has not stored a count.
            if (vpCounts != 0) {
                position = position % vpCounts;
            }
            iv.setId(position);
            Glide.with(getActivity()).load(mViewPageImgsUrl.get(position).getUrl()).error(R.mipmap.banner_place).into(iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views removed from the pager go into the cache for the next instantiateItem.
            container.removeView((View) object);
            mViewsCache.add((ImageView) object);
        }
    }

    private class VpThread implements Runnable {
        @Override
        public void run() {
            // This loop counts down the 4000 ms in 100 ms steps and then advances the pager by one
            // page on the UI thread. While the list is still null (request pending), it only
            // resets the countdown. Once exactly one image is loaded, the thread ends and the
            // pager never auto-advances. It also ends once it is no longer vthread: the fragment
            // was destroyed or loadDatas started a new one.
            while (vthread == Thread.currentThread()) {
                if (countdownMillis > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdownMillis = countdownMillis - 100;
                } else {
                    if (mViewPageImgsUrl != null && mViewPageImgsUrl.size() > 1) {
                        mViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                            }
                        });
                    } else if (mViewPageImgsUrl != null && mViewPageImgsUrl.size() == 1) {
                        return;
                    }
                    countdownMillis = 4000;
                }
            }
        }
    }

    /**
     * Returns true after opening the login screen when no user is logged in, so callers can stop
     * at once.
     */
    private boolean isNeedLogin() {
        if (MyApplication.isLogin) {
            return false;
        }
        startActivity(new Intent(getActivity(), LoginMainActivity.class));
        return true;
    }

    /**
     * Checks run in order: cardType 1 skips them, location off shows a prompt, Bluetooth off asks
     * to enable it. When Bluetooth is on but not connected the balance query starts, and false is
     * still returned so the caller goes on.
     */
    private boolean isNeedOpenBle() {
        if (MyApplication.cardType == 1) {
            return false;
        }
        if (!MyApplication.isGpsOpen()) {
            tipsOpenGPS();
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, OPEN_BLE_REQUEST_CODE);
            return true;
        } else {
            if (!MyApplication.isConnect) {
                ((MainActivity) getActivity()).queryCardBalance();
            }
        }
        return false;
    }

    private void loadGridData() {
        HttpCenter.queryMyApp(new HttpCenter.ActionListener<QueryMyAppResponse>() {
            @Override
            public void onSuccess(QueryMyAppResponse response) {
                // Only a non-empty server list replaces the grid data; an empty or failed answer
                // keeps the current entries.
                if (response.getData() != null && response.getData().size() > 0) {
                    mDatas = response.getData();
                    MyAppObj appObj = new MyAppObj();
                    appObj.setName("闸机异常");
                    // The local entry's seq field holds the drawable resource id instead of a
                    // server value.
                    appObj.setSeq(R.mipmap.except);
                    // Slot 2, when the list has one, is replaced locally with the gate-exception
                    // entry. onItemClick handles position 2 separately and opens MySubmitActivity,
                    // so these two indices must change together.
                    if (mDatas.size() > 2) mDatas.set(2, appObj);
                    mAdapter.updateDatas(mDatas);
                }
            }

            @Override
            public void onFailed(int errcode, String errmsg) {

            }
        });
    }

    private void queryWeather() {
        // Only a status of "1" with at least one live entry updates the screen; the first live
        // entry is used.
        HttpCenter.queryWeatherInfo("深圳", new HttpCenter.ActionListener<NewWeatherResponse>() {
            @Override
            public void onSuccess(NewWeatherResponse response) {
                if ("1".equals(response.getStatus())) {
                    if (response.getLives() != null && response.getLives().size() > 0) {
                        NewWeatherResult weatherResult = response.getLives().get(0);
                        showData(weatherResult.getWeather(), weatherResult.getTemperature());
                    }
                }
            }

            @Override
            public void onFailed(int errcode, String errmsg) {

            }
        });
    }

    private void showData(String weather, String temperature) {
        mWeatherText.setText(weather);
        // For "26" this gives "26℃", and the span below covers only the last character.
        temperature = temperature + "℃";
        SpannableString str = new SpannableString(temperature);
        int absoluteSize = 35;
        // For "26℃", spIndex is 2, so only the unit sign gets the 35 px size.
        int spIndex = temperature.indexOf('℃');
        str.setSpan(new AbsoluteSizeSpan(absoluteSize), spIndex, temperature.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTemperature.setText(str);
        /*不同天气图片*/
        if (weather.contains("沙尘")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_sc);
        } else if (weather.contains("雨夹雪")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_yjx);
        } else if (weather.contains("阵雨")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_lzy);
        } else if (weather.contains("雪")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_snow);
        } else if (weather.contains("晴")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_sunny);
        } else if (weather.contains("阴")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_yin);
        } else if (weather.contains("云")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_cloud);
        } else if (weather.contains("风")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_wind);
        } else if (weather.contains("雾")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_wu);
        } else if (weather.contains("雨")) {
            mWeatherIcon.setImageResource(R.mipmap.icon_zy);
        }

        // The header background has three choices: sand/dust first, then snow or rain, otherwise
        // the default.
        if (weather.contains("沙尘")) {
            mTopbg.setImageResource(R.mipmap.home_orange);
        } else if (weather.contains("雪") || weather.contains("雨")) {
            mTopbg.setImageResource(R.mipmap.home_greatblue);
        } else {
            mTopbg.setImageResource(R.mipmap.home_blue);
        }

        if (weather.contains("晴")) {
            mTopAnimImg.setImageResource(R.drawable.sunny_animation);
        } else if (weather.contains("雨")) {
            mTopAnimImg.setImageResource(R.drawable.rain_animation);
        } else {
            mTopAnimImg.setImageResource(R.drawable.cloud_animation);
        }
        // The cast needs each of the three animation resources to be an AnimationDrawable; start
        // begins its frame loop.
        animationDrawable = (AnimationDrawable) mTopAnimImg.getDrawable();
        animationDrawable.start();

    }

    private void startBalanceTimerDown() {
        // Resets the dot count, shrinks the text and blocks taps while a query runs.
        dots = 0;
        tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_balance.setClickable(false);
        stop = false;
        // When the ticker thread is still alive it is reused; clearing stop above is enough to
        // keep it looping.
        if (thread != null) {
            if (thread.isAlive()) {
                return;
            }
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Once a second it posts one frame: "查询中" plus dots padded with spaces to three
                // places. dots runs 0, 1, 2, 3, then goes back to 0 when it reaches 4.
                while (!stop) {
                    tv_balance.post(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder sb = new StringBuilder("查询中");
                            if (dots > 3) {
                                dots = 0;
                            }
                            int i = 0;
                            for (i = 0; i < dots; i++) {
                                sb.append(".");
                            }
                            for (; i < 3; i++) {
                                sb.append(" ");
                            }
                            dots++;
                            tv_balance.setText(sb.toString());
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
        });
        thread.start();
    }

    private void stopBalanceTimerDown() {
        // Setting stop makes the ticker loop end at its next check, at most about one second
        // later.
        stop = true;
        tv_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tv_balance.setClickable(true);
    }

    private Thread thread;

    private int dots;
    /**
     * Starts true, so no ticker runs until startBalanceTimerDown clears it; onDestroy sets it
     * again.
     */
    private Boolean stop = true;
    private MainActivity.MainTouchListener mfragmentTouchListener = new MainActivity.MainTouchListener() {
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Only the vertical distance between the down and up events counts; downY holds the
            // down position until the matching up.
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    float moveY = y - downY;
                    // A swipe up of more than 100 px shows the top bar; any other nonzero move
                    // hides it, and a tap with no move leaves it as it is.
                    if ((moveY < 0) && Math.abs(moveY) > 100) {
                        mTopBar.setVisibility(View.VISIBLE);
                    } else if (moveY != 0) {
                        mTopBar.setVisibility(View.GONE);
                    }

                    break;
            }
            // Returning false leaves the event unconsumed for MainActivity's own handling.
            return false;
        }
    };
    private float downY;

    private class HomeUpdateCardNumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The update is posted to the UI thread because it changes views; it reads the card
            // number and type straight from MyApplication, not from the intent.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String card_no = MyApplication.cardNum;
                    if (!TextUtils.isEmpty(card_no) && !card_no.equals("null")) {
                        tv_cardNum.setText(card_no);
                    } else {
                        tv_cardNum.setText("--");
                    }
                    if (MyApplication.cardType == 1 || !TextUtils.isEmpty(MyApplication.bleName)) {
                        mActiveView.setVisibility(View.GONE);
                        mActiveStudentCard.setVisibility(View.VISIBLE);
                    } else {
                        mActiveView.setVisibility(View.VISIBLE);
                        mActiveStudentCard.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private HomeUpdateMsgReceiver mMsgReceiver;

    class HomeUpdateMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "isHaveNew" extra, false when missing, shows or hides the red message dot.
            Boolean isHaveNew = intent.getBooleanExtra("isHaveNew", false);
            if (isHaveNew) {
                redTips.setVisibility(View.VISIBLE);
            } else {
                redTips.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Provides the common base for the app's screens. onCreate sets up a translucent status bar with
 * light-bar flags, then runs the subclass hooks in a fixed order: initBeforeView, setContentView,
 * optional fitsSystemWindows, ImmersionBar, ButterKnife binding, then init and loadDatas. Because
 * of that order, bound views exist by the time init runs. The class also swaps fragments in one
 * container by tag, plays slide animations on every startActivity and finish, and reports resume
 * and pause to analytics. Its dialog helpers cover a login-expiry prompt that wipes the stored
 * session, a shared loading dialog, and two lazily built prompts.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.velrorix.util.PreferencesUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.dialog.LoadingDialog;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Assigned in onCreate after setContentView, so fragmentManager can only be called once
     * onCreate has run.
     */
    private FragmentManager mFragmentManager;
    /**
     * The fragment currently visible in the container; the next fragmentManager call hides it.
     */
    private Fragment showFragment;
    /**
     * Built on the first showDialogAskToConnectGuide call and reused afterwards, so its settings
     * and listeners are applied only once.
     */
    private MyDialog1 myDialog2;
    /**
     * Built lazily like myDialog2, but its text is replaced on every show.
     */
    private MyDialog1 myOrderDialog;
    /**
     * Shared by both showLoadingDialog overloads; the layout passed on the first call is kept for
     * the activity's lifetime.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A translucent status bar lets the content draw underneath it, which is why
        // getFitsSystemWindowsFlag exists for subclasses that need top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // M 以上使用浅色状态栏模式，更改状态栏字体颜色
            View decorView = getWindow().getDecorView();
            // Besides requesting dark status-bar text, SYSTEM_UI_FLAG_FULLSCREEN is ORed in, and
            // that flag hides the status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        //加载布局之前做一些处理
        initBeforeView();
        // The content view must be set here, before the ID_ANDROID_CONTENT lookup below and before
        // ButterKnife.bind, since both need the inflated layout.
        setContentView(getContentViewId());

        //fitsSystemWindowsFlag为true时，让内容布局适配系统窗口，为statusBar留出空间(即paddingTop)
        if (getFitsSystemWindowsFlag()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // ID_ANDROID_CONTENT is the frame that holds the setContentView layout, so child 0
                // is the subclass's root view; the null check covers an empty layout.
                ViewGroup contentFrameLayout = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
                View parentView = contentFrameLayout.getChildAt(0);
                if (parentView != null) {
                    parentView.setFitsSystemWindows(true);
                }
            }
        }
        // Runs after the raw window flags above, so ImmersionBar's dark-font setting is applied
        // last.
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        //添加ButterKnife注解
        ButterKnife.bind(this);

        mFragmentManager = getSupportFragmentManager();

        //初始化控件,事件监听
        init();
        //加载数据
        loadDatas();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from a subclass or from the dialogs here slides in with the
        // left-in/left-out pair.
        super.startActivity(intent);
        //进入动画
        overridePendingTransition(R.anim.activity_leftin, R.anim.activity_leftout);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing screen uses the reverse right-in/right-out
        // pair.
        overridePendingTransition(R.anim.activity_rightin, R.anim.activity_rightout);
    }

    //--动态管理Fragment
    protected void fragmentManager(int resId, BaseFragment fragment, String tag) {
        // Tags identify the fragments, and the passed instance is used only on the first add. For
        // example, calls with "home", then "mine", then "home" again make the third call hide
        // "mine" and show the existing "home" fragment, ignoring the new instance.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        //隐藏上一个Fragment
        if (showFragment != null) {
            ft.hide(showFragment);
        }
        // If the tag belongs to the fragment already shown, it is hidden and shown again in one
        // transaction, so it stays visible.
        Fragment fragmentByTag = mFragmentManager.findFragmentByTag(tag);
        if (fragmentByTag != null) {
            //先从Fragment管理器查找，如果已经添加过的话，显示即可
            ft.show(fragmentByTag);
            showFragment = fragmentByTag;
        } else {
            //如果没有就添加进入
            ft.add(resId, fragment, tag);
            showFragment = fragment;
        }
        //提交事务，执行动作
        ft.commit();
    }

    //获取当前布局文件id
    public abstract int getContentViewId();

    //初始化参数，要在初始化视图前调用，方便获取 Intent 中传过来的参数
    protected void initBeforeView() {

    }

    //初始化控件 和 监听器
    protected void init() {
    }

    //加载数据
    protected void loadDatas() {
    }

    /**
     * Toast提示
     */
    public void toast(String str) {
        // Suppresses toasts once the activity is finishing.
        if (!isFinishing()) {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //隐藏键盘
    protected void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, so nothing is done when no view has focus.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //提示登录过期
    private void showDialogLoginOutofDate() {
        // A new dialog is built on every call. Dismissing it by default finishes this activity
        // through the listener set below.
        final MyDialog1 myDialog1 = new MyDialog1(this);
        myDialog1.setText("您的登录信息已过期\n请重新登录");
        myDialog1.setBtnText("确定", "取消");
        myDialog1.setCanceledOnTouchOutside(false);
        myDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        myDialog1.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button swaps the dismiss listener before dismissing. The activity
                // is therefore not finished; instead the session is wiped and the login screen
                // opens.
                myDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clears the SIM connection, the login flag, BLE params, seid, open time,
                        // card type, token, cached balance and the installed flag, then deletes
                        // the push alias before navigating.
                        MyApplication.mValreviaSim.close();
                        MyApplication.saveLoginInfo(false, null);
                        MyApplication.saveBleParams("", "");
                        MyApplication.saveSeid("");
                        MyApplication.saveOpenTime("");
                        MyApplication.saveCardType(0);
                        MyApplication.saveToken("");
                        MyApplication.balance = null;
                        MyApplication.installed = 0;
                        JPushInterface.deleteAlias(BaseActivity.this, 4);
                        Intent intent = new Intent(BaseActivity.this, LoginPagerActivity.class);
                        intent.putExtra("goToLogin", true);
                        startActivity(intent);
                    }
                });
                myDialog1.dismiss();
            }
        });
        myDialog1.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismiss triggers the default listener, which already calls finish, before
                // the explicit finish call.
                myDialog1.dismiss();
                finish();
            }
        });
        myDialog1.show();
    }

    //弹出信息提示窗口
    public void showMessageDialog(String tips, String type) {
        // Returns early when finishing, otherwise builds a fresh dialog, so repeated calls stack
        // separate dialogs.
        if (isFinishing()) {
            return;
        }
        final MyDialog1 mMsgDialog = new MyDialog1(this);
        mMsgDialog.setSingleType(type);
        mMsgDialog.setSingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMsgDialog.dismiss();
            }
        });
        mMsgDialog.setNoTitle();
        mMsgDialog.setText(tips);
        mMsgDialog.show();
    }

    //Token过期，弹窗提示
    public void checkTheTokenOutOfDate() {
        if (!this.isFinishing()) {
            // Login info is reset as soon as expiry is detected, whichever button the user later
            // picks. The mobile number is kept first for the next login.
            if (MyApplication.mUserInfo != null) PreferencesUtil.put("lastAccount", MyApplication.mUserInfo.getMobile());
            MyApplication.saveLoginInfo(false, null);
            showDialogLoginOutofDate();
        }
    }

    //默认文字提示框的显示
    public void showLoadingDialog(String msg) {
        // The default uses a fixed layout and cannot be cancelled by an outside touch or by the
        // back key.
        showLoadingDialog(R.layout.view_tips_loading3, msg, false, false);
    }

    /**
     * @param layoutResId 资源id
     * @param msg         提示内容
     * @param isOutsideTouch 空白处点击退出弹窗
     * @param isBackCancle  点击可返回键取消dialog
     */
    public void showLoadingDialog(int layoutResId, String msg, boolean isOutsideTouch, boolean isBackCancle) {
        //自定义样式的dialog
        if(mLoadingDialog == null){
            // layoutResId only matters when the dialog is first created. Later calls with another
            // layout reuse the first one and only change the message and the cancel flags.
            mLoadingDialog = new LoadingDialog(this, layoutResId, msg);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCanceledOnTouchOutside(isOutsideTouch);
        mLoadingDialog.setCancelable(isBackCancle);
        mLoadingDialog.setMessage(msg);
        // The isShowing check lets repeated calls update the text of a visible dialog without
        // showing it twice.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    //取消提示框
    public void dismissLoadingDialog() {
        // The null check makes this safe to call before any loading dialog was ever shown.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    //提示连接读卡器
    public void showDialogAskToConnectGuide() {
        // myDialog2 is built once and reused for every later show; showDialogAskToOrderManager has
        // its own dialog, myOrderDialog.
        if (myDialog2 == null) {
            // Non-cancellable by back or outside touch, so the user must pick one of the two
            // buttons.
            myDialog2 = new MyDialog1(this);
            myDialog2.setCancelable(false);
            myDialog2.setCanceledOnTouchOutside(false);
            myDialog2.setText("尚未连接蓝牙SIM卡，点击确定连接!");
            myDialog2.setPositiveOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog2.dismiss();
                    Intent intent = new Intent(BaseActivity.this, ConnectCardGuideActivity.class);
                    startActivity(intent);
                }
            });
            myDialog2.setNegativeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog2.dismiss();
                }
            });
        }
        myDialog2.show();
    }

    //提示进入订单管理页面重新圈存
    public void showDialogAskToOrderManager(String message) {
        // The listeners are attached once; the text is reset each call at the line below, so it
        // always reflects the latest message.
        if (myOrderDialog == null) {
            myOrderDialog = new MyDialog1(this);
            myOrderDialog.setCancelable(false);
            myOrderDialog.setCanceledOnTouchOutside(false);
            myOrderDialog.setBtnText("进入", "取消");
            myOrderDialog.setPositiveOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myOrderDialog.dismiss();
                    Intent intent = new Intent(BaseActivity.this, QueryOrderActivity.class);
                    startActivity(intent);
                }
            });
            myOrderDialog.setNegativeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myOrderDialog.dismiss();
                }
            });
        }
        // A fixed suffix pointing to the order management page is appended to the caller's
        // message.
        myOrderDialog.setText(message + "，可到订单管理页点击订单重新圈存");
        myOrderDialog.show();
    }

    //是否设置fitsSystemWindows，返回true时为statusBar预留出空间，防止页面被statusBar覆盖
    protected boolean getFitsSystemWindowsFlag() {
        // Defaults to false; subclasses that need top padding for the status bar override it.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so Umeng can measure the time each screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

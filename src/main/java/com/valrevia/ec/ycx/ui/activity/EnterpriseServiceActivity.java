/*
 * Lists preset card applets from the server and lets the user enter either the main card app or a
 * chosen applet, both over a Bluetooth link to the card. Tapping gmykt_show clears appletFlag and
 * queries the whitelist, whose reply fills MyApplication.installed, aid and h5url. Tapping an
 * applet row sets currentApplet and appletFlag. Both paths go through readyEnterService, which
 * needs location on, then Bluetooth enabled, then a connection. When there is no connection,
 * getBleParamsAndConnect queues connectAction or appletConnectAction in the shared
 * MyApplication.bleConnectActions list. An installed applet opens its URL in the Cordova web
 * screen, and a missing applet of version "2.0" is downloaded onto the card.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.AppletObj;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.datasender.MyDataSender;
import com.valrevia.ec.ycx.request.EmptyRequest;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.response.QueryPresetAppletResponse;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.ec.ycx.util.MyBleSender;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import valrevia.com.nzcardmanager.inter.OnCardAppOperationListener;
import valrevia.com.nzcardmanager.request.WhiteNameRequest;
import valrevia.com.nzcardmanager.response.WhiteNameResponse;
import valrevia.com.nzcardmanager.sdk.NZCardManager;

import rx.functions.Action1;

public class EnterpriseServiceActivity extends BaseActivity {
	// 开启蓝牙的请求码
	private final int OPEN_BLE_REQUEST_CODE = 99;
	RecyclerView mRecycler;
	View mGmyktView;
	View mLtyktView;
	private ArrayList<AppletObj> mDatas;
	private AppletAdapter mAdapter;
	private AppletObj currentApplet;
	/**
	 * Built once, when the activity is created, from the MyApplication.mValreviaSim value at that
	 * moment. Only downloadApplet uses it.
	 */
	private MyBleSender myBleSender = new MyBleSender(MyApplication.mValreviaSim);
	private ProgressBar mProgress;
	private TextView mTvProgress;
	/**
	 * Created during field initialisation, so it posts to the main thread. Card-manager callbacks
	 * use it before they touch views.
	 */
	private Handler mHandler = new Handler();
	private Dialog downloadDialog;
	private MyDialog1 dialog;
	private NZCardManager mCardManager;
	/**
	 * False on the main card app path and true on the applet path. readyEnterService reads it, and
	 * so does every add to or removal from bleConnectActions.
	 */
	private boolean appletFlag = false;

	/**
	 * Does nothing when the activity is finishing or not on top, so a late connection opens no
	 * screen. It stays in the list, and onStop is what removes it.
	 */
	private Runnable connectAction = new Runnable() {
		@Override
		public void run() {
			if (isFinishing()) {
				return;
			}
			if (!isTopInStack()) {
				return;
			}
			dismissLoadingDialog();
			enterGmykt();
		}
	};

	/**
	 * This one has no finishing or front-of-stack check. It removes itself, so a registration runs
	 * it once.
	 */
	private Runnable appletConnectAction = new Runnable() {
		@Override
		public void run() {
			MyApplication.bleConnectActions.remove(this);
			dismissLoadingDialog();
			checkAppletInstalled();
		}
	};

	/**
	 * Compares the top activity of the most recent task against this class's full name, built from
	 * the package name. For example, package com.valrevia.ec.ycx gives
	 * com.valrevia.ec.ycx.ui.activity.EnterpriseServiceActivity. Returns false when no task info
	 * comes back.
	 */
	private boolean isTopInStack() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		String topActivity = getPackageName() + ".ui.activity.EnterpriseServiceActivity";
		if (tasks != null && tasks.size() > 0) {
			String activity = tasks.get(0).topActivity.getClassName();
			if (topActivity.equals(activity)) {
				return true;
			}
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.gmykt_show:
				//检查白名单
				appletFlag = false;
				checkWhiteName();
				break;
			case R.id.uninstall:
				Intent intent = new Intent(this, UninstallCardActivity.class);
				// Passes the list as an extra. It is null until getPresetApplet has returned a
				// non-empty list.
				intent.putExtra("list", mDatas);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 进入卡应用
	 */
	private void enterGmykt() {
		if (MyApplication.installed == 0) {//未安装
			startActivity(new Intent(this, GmyktActivity.class));
		} else {//已安装
			if (TextUtils.isEmpty(MyApplication.h5url)) {
				toast("卡应用地址为不能为空");
				return;
			}
			if (!MyApplication.h5url.startsWith("http://") && !MyApplication.h5url.startsWith("https://")) {
				toast("卡应用H5地址不正确");

			} else {
				Intent intent = new Intent(this, cordova.MainActivity.class);
				intent.putExtra("url", MyApplication.h5url);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == OPEN_BLE_REQUEST_CODE) {
			// Reads the adapter state directly instead of trusting resultCode.
			boolean isBleOpen = BluetoothAdapter.getDefaultAdapter().isEnabled();
			if (isBleOpen) {
				getBleParamsAndConnect();
			}
		} else if (requestCode == 116) {
			readyEnterService();
		}
	}

	private void tipsOpenGPS() {
		dialog = new MyDialog1(this);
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


	/**
	 * 准备进入服务
	 */
	private void readyEnterService() {
		// The order is location, then Bluetooth enabled, then connection. Each failed step stops
		// here and resumes later through its own result or callback.
		boolean gpsOpen = MyApplication.isGpsOpen();
		if (!gpsOpen) {
			tipsOpenGPS();
			return;
		}
		//检查蓝牙开关是否已经开启
		boolean isBleOpen = BluetoothAdapter.getDefaultAdapter().isEnabled();
		if (!isBleOpen) {
			//蓝牙未开启
			//提示开启蓝牙
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, OPEN_BLE_REQUEST_CODE);
			return;
		}
		//检查蓝牙连接状态
		if (MyApplication.isConnect) {
			// When already connected, the action runs at once and nothing is queued.
			if(appletFlag){
				checkAppletInstalled();
			}else{
				enterGmykt();
			}
		} else {
			getBleParamsAndConnect();
		}
	}

	//获取蓝牙参数，并连接
	private void getBleParamsAndConnect() {
		showLoadingDialog("正在加载...");

		// The same appletFlag test decides which action is removed on timeout, failure or a
		// refused permission. Every such place must pick the same runnable.
		if(!appletFlag){
			MyApplication.bleConnectActions.add(connectAction);
		}else{
			MyApplication.bleConnectActions.add(appletConnectAction);
		}
		//先看缓存中是否有
		if (!TextUtils.isEmpty(MyApplication.bleName) && !TextUtils.isEmpty(MyApplication.bleCode)) {
			// Cached Bluetooth parameters skip the network request. Coarse location permission is
			// asked for before connecting.
			RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
				@Override
				public void call(Boolean aBoolean) {
					if (aBoolean) {
						MyApplication.connect();
						// After 8000 ms, if there is still no connection, the loading ends and the
						// pending action is taken off the list. If the connection is up by then,
						// this does nothing.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Log.e("Load", "关闭loading");
								if(!MyApplication.isConnect){
									dismissLoadingDialog();
									if(!appletFlag){
										MyApplication.bleConnectActions.remove(connectAction);
									}else{
										MyApplication.bleConnectActions.remove(appletConnectAction);
									}
								}
							}
						}, 8000);
					} else {
						dismissLoadingDialog();
						if(!appletFlag){
							MyApplication.bleConnectActions.remove(connectAction);
						}else{
							MyApplication.bleConnectActions.remove(appletConnectAction);
						}
						showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
					}
				}
			});

			return;
		}
		//缓存中没有信息，就去网络获取
		HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888", MyApplication.mUserInfo
				.getToken(), new HttpCenter.ActionListener<GetBleInfoResponse>() {
			@Override
			public void onSuccess(GetBleInfoResponse response) {
				MyApplication.bleName = response.getData().getBluetooth_name();
				MyApplication.bleCode = response.getData().getBluetooth_match_code();
				// The seid is saved even when no Bluetooth name comes back.
				MyApplication.saveSeid(response.getData().getSeid());
				// The parameters are stored and a connection is tried only when a name comes back;
				// without one the loading ends and the pending action is dropped.
				if (!TextUtils.isEmpty(MyApplication.bleName)) {
					MyApplication.saveBleParams(MyApplication.bleName, MyApplication.bleCode);
					RxPermissions.getInstance(EnterpriseServiceActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
						@Override
						public void call(Boolean aBoolean) {
							if (aBoolean) {
								MyApplication.connect();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Log.e("Load", "关闭loading");
										if(!MyApplication.isConnect){
											dismissLoadingDialog();
											if(!appletFlag){
												MyApplication.bleConnectActions.remove(connectAction);
											}else{
												MyApplication.bleConnectActions.remove(appletConnectAction);
											}
										}
									}
								}, 8000);
							} else {
								dismissLoadingDialog();
								if(!appletFlag){
									MyApplication.bleConnectActions.remove(connectAction);
								}else{
									MyApplication.bleConnectActions.remove(appletConnectAction);
								}
								showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
							}
						}
					});
				} else {
					dismissLoadingDialog();
					if(!appletFlag){
						MyApplication.bleConnectActions.remove(connectAction);
					}else{
						MyApplication.bleConnectActions.remove(appletConnectAction);
					}
				}
			}

			@Override
			public void onFailed(int code, String msg) {
				dismissLoadingDialog();
				if(!appletFlag){
					MyApplication.bleConnectActions.remove(connectAction);
				}else{
					MyApplication.bleConnectActions.remove(appletConnectAction);
				}
				// Only this exact code leads to checkTheTokenOutOfDate. Other failures just end
				// the loading, with no message.
				if (code == 301100) {
					checkTheTokenOutOfDate();
				}
			}
		});
	}

	@Override
	protected void init() {
		super.init();

		mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mRecycler.setItemAnimator(new DefaultItemAnimator());
		// The adapter reads mDatas at every call, so getPresetApplet can assign a new list and
		// notify.
		mAdapter = new AppletAdapter();
		mAdapter.setListener(new OnClickListener() {
			@Override
			public void onClick(int position) {
				// currentApplet must be set before readyEnterService, because
				// checkAppletInstalled, the download and goCordovaWeb all read it.
				currentApplet = mDatas.get(position);
				appletFlag = true;
				readyEnterService();
			}
		});
		mRecycler.setAdapter(mAdapter);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_enterprise_service;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void loadDatas() {
		super.loadDatas();
		//动态获取卡应用
		getPresetApplet();
	}

	/**
	 * 查询预置小应用
	 */
	private void getPresetApplet() {
		HttpCenter.queryPresetApplet(new EmptyRequest(), new HttpCenter.ActionListener<QueryPresetAppletResponse>() {
			@Override
			public void onSuccess(QueryPresetAppletResponse response) {
				// A null or empty reply keeps the current list, and a failure is ignored, so the
				// list can stay empty.
				if (response != null && response.getData() != null && response.getData().size() > 0) {
					mDatas = response.getData();
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed(int code, String msg) {

			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only connectAction is removed here. appletConnectAction stays queued until it runs or a
		// timeout, failure or refused-permission path removes it.
		MyApplication.bleConnectActions.remove(connectAction);
	}

	public interface OnClickListener {
		void onClick(int position);
	}

	private class AppletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private OnClickListener listener;

		public void setListener(OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			return new AppletViewHolder(LayoutInflater.from(EnterpriseServiceActivity.this).inflate(R.layout.item_applet, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			AppletViewHolder vh = (AppletViewHolder) holder;
			// Stored again on every bind so a recycled holder's click reports the row it shows
			// now.
			vh.position = position;
			vh.tvItemName.setText(mDatas.get(position).getName());
		}

		@Override
		public int getItemCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		class AppletViewHolder extends RecyclerView.ViewHolder {
			private int position;
			private TextView tvItemName;

			public AppletViewHolder(View itemView) {
				super(itemView);
				tvItemName = ((TextView) itemView.findViewById(R.id.item_name));
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(position);
						}
					}
				});
			}
		}
	}

	//检查安装状态
	private void checkAppletInstalled() {
		// Uses a fresh MyDataSender on the current mValreviaSim. A failed query does nothing and
		// shows no message. The not-installed branches post their UI work to the main thread.
		CardManager.checkAppletInstalled(new MyDataSender(MyApplication.mValreviaSim), currentApplet.getAid(),
				new CardManager.QueryStatusCallback() {
					@Override
					public void onSuccess(boolean isInstalled) {
						Log.e("ycx", "安装: " + currentApplet.getName() + " " + isInstalled);
						if (isInstalled) {
							goCordovaWeb();
						} else {
							// Only a version exactly equal to "2.0" is downloaded. Any other
							// version just shows the applet's description.
							if (currentApplet.getVersion().equals("2.0")) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										showDownloadDialog();
										downloadApplet();
									}
								});
							} else {
								mRecycler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(EnterpriseServiceActivity.this, currentApplet.getDescription(), Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}

					@Override
					public void onFailed(int errorCode, String msg) {
					}
				});
	}

	/**
	 * Returns silently when the user is not logged in, has no mobile, or when cardType is 1.
	 */
	private void checkWhiteName() {
		//查看白名单
		String mobile = "";
		if (MyApplication.isLogin && MyApplication.mUserInfo != null) {
			mobile = MyApplication.mUserInfo.getMobile();
		}
		if (TextUtils.isEmpty(mobile)) {
			return;
		}
		if (MyApplication.cardType == 1) {
			return;
		}
		WhiteNameRequest bean = new WhiteNameRequest();
		bean.setMobile(mobile);
		NZCardManager manager = new NZCardManager();
		manager.queryWhiteName(bean, this, new NZCardManager.ActionListener<WhiteNameResponse>() {
			@Override
			public void onSuccess(WhiteNameResponse response) {
				Log.e("DownLoad", "白名单：" + response.getData().getWhite());
				response.getData().getWhite();
				// These statics are what enterGmykt later reads to choose between GmyktActivity
				// and the web screen.
				MyApplication.installed = response.getData().getInstalled();
				MyApplication.aid = response.getData().getAid();
				MyApplication.h5url = response.getData().getUrl();
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// Re-enters the check chain with appletFlag false, as set by the
						// gmykt_show click.
						readyEnterService();
					}
				});
			}

			@Override
			public void onFailed(int code, String msg) {
				toast(msg);
			}
		});
	}

	/**
	 * Assigns the dialog and the progress views to fields. downloadApplet's callbacks use them, so
	 * this must run first, as it does in checkAppletInstalled.
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.gmykt_progress, null);
		((TextView) v.findViewById(R.id.download_title)).setText("下载" + currentApplet.getName());
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		mTvProgress = (TextView) v.findViewById(R.id.tv_progress);
		mProgress.setProgress(0);
		mTvProgress.setText("0%");
		builder.setView(v);
		downloadDialog = builder.create();
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		downloadDialog.show();
	}

	private void goCordovaWeb() {
		String url = currentApplet.getUrl();
		// Same scheme check as enterGmykt, applied to the chosen applet's URL.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			toast("卡应用H5地址不正确");
		} else {
			Intent intent = new Intent(this, cordova.MainActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

	//下载小应用
	private void downloadApplet() {
		// Phone-state permission is asked for before operateApplet. If it is refused, the dialog
		// closes with no message.
		mCardManager = new NZCardManager();
		RxPermissions.getInstance(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				if (aBoolean) {
					mCardManager.operateApplet(myBleSender, EnterpriseServiceActivity.this, true, currentApplet.getAid(), MyApplication.seid,
							new OnCardAppOperationListener() {
								@Override
								public void onSuccess() {
									// Waits 2000 ms after success, then closes the dialog and
									// opens the applet page.
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											downloadDialog.dismiss();
											goCordovaWeb();
										}
									}, 2000);
								}

								@Override
								public void onProgress(final float progress) {
									// Values of zero or less are ignored. A value of 37.8 is
									// truncated by the cast, so the bar shows 37 and the text
									// "37%".
									if (progress > 0) {
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												mProgress.setProgress((int) progress);
												mTvProgress.setText((int) progress + "%");
											}
										});
									}
								}

								@Override
								public void onFail(int errorCode, final String msg) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											// The dialog closes first so the failure toast is not
											// hidden behind it.
											downloadDialog.dismiss();
											toast("应用下载失败：" + msg);
										}
									});
								}
							});
				} else {
					downloadDialog.dismiss();
				}
			}
		});
	}
}

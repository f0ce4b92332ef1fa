/*
 * Fills a card information dialog from values held in MyApplication and in preferences, and
 * resolves the station status asynchronously. A background thread posts a dots animation to the
 * status view once a second until the shared stop flag is set. When a connection exists,
 * CardManager.queryStationStatus is started with a MyDataSender over the application's SIM object.
 * Its success or failure callback sets stop and writes the final status a second later. Missing
 * values are shown as a fixed placeholder or "--".
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.datasender.MyDataSender;

public class MyCardInfoDialog extends Dialog {

    /**
     * Written by the query callbacks and by onStop, and read by the animation thread, which exits
     * once it sees true.
     */
    private Boolean stop = false;
    private TextView stationStatus;
    /**
     * Number of dots in the next animation frame; it cycles 0, 1, 2, 3 and then resets.
     */
    private int dots;

    public MyCardInfoDialog(Context context) {
        super(context, R.style.TipsDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_info);

        ImageView imgClose = (ImageView) findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView cardNum = (TextView) findViewById(R.id.card_num);
        // The card number is stored in preferences under the user's mobile number, so
        // MyApplication.mUserInfo must be non-null here. A stored literal "null" is treated the
        // same as a missing value.
        String cardNumStr = PreferencesUtil.get(MyApplication.mUserInfo.getMobile(),"");
        if (!TextUtils.isEmpty(cardNumStr) && !cardNumStr.equals("null")) {
            cardNum.setText(cardNumStr);
        } else {
            cardNum.setText("未知");
        }
        TextView cardType = (TextView) findViewById(R.id.card_type);
        // cardType 1 picks the first label whatever the number is. Otherwise the "25" prefix
        // chooses between the other two labels, and a missing number ("" or "null") falls through
        // to the last one.
        if (MyApplication.cardType == 1) {
            cardType.setText("短信卡");
        } else {
            if (cardNumStr.startsWith("25")) {
                cardType.setText("学生卡");
            } else {
                cardType.setText("蓝牙卡");
            }
        }

        TextView phoneNum = (TextView) findViewById(R.id.phone_num);
        phoneNum.setText(MyApplication.mUserInfo.getMobile());

        TextView openTime = (TextView) findViewById(R.id.open_time);
        String openTimeStr = MyApplication.openTime;
        if (!TextUtils.isEmpty(openTimeStr) && !openTimeStr.equals("null")) {
            openTime.setText(openTimeStr);
        } else {
            openTime.setText("未知");
        }

        TextView card_model = (TextView) findViewById(R.id.card_model);
        String cardModel = MyApplication.cardModel;
        // Model and IMEI use "--" when empty, unlike the placeholder text used for card number and
        // open time.
        if (!TextUtils.isEmpty(cardModel))
            card_model.setText(cardModel);
        else
            card_model.setText("--");

        TextView card_imei = (TextView) findViewById(R.id.card_imei);
        String cardImei = MyApplication.cardIMEI;
        if (!TextUtils.isEmpty(cardImei))
            card_imei.setText(cardImei);
        else
            card_imei.setText("--");

        //查询进站状态
        stationStatus = (TextView) findViewById(R.id.station_status);
        // Starts the dots animation before the query. The loop ends when the query answers or the
        // dialog is dismissed (onStop), so without a connection it animates until then.
        startQuery();
        // Status 1 shows the entered label and any other value the exited label. A failure shows
        // the placeholder.
        if (MyApplication.isConnect) {
            MyDataSender dataSender = new MyDataSender(MyApplication.mValreviaSim);
            CardManager.queryStationStatus(dataSender, new CardManager.QueryStationStatusCallback() {
                @Override
                public void onSuccess(final int status) {
                    // The result is posted 1000 ms later, one animation period, so it lands after
                    // any frame the thread has already queued and is not overwritten by it.
                    stop = true;
                    stationStatus.postDelayed(new Runnable() {
                        public void run() {
                                if (status == 1) {
                                    stationStatus.setText("已进站");
                                } else {
                                    stationStatus.setText("已出站");
                                }
                        }
                    }, 1000);

                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    stop = true;
                    stationStatus.postDelayed(new Runnable() {
                        public void run() {
                            stationStatus.setText("未知");
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation thread. It checks the flag only after each one-second sleep, so it
        // can run up to about one more period.
        stop = true;
    }

    private void startQuery() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each loop iteration posts one frame to the UI thread and then sleeps a second.
                // Interruptions are swallowed, so only the stop flag ends the loop.
                while (!stop) {
                    stationStatus.post(new Runnable() {
                        @Override
                        public void run() {
                            int i = 0;
                            StringBuilder str = new StringBuilder("进站状态");
                            // Appends dots and then spaces up to three characters, so the text
                            // keeps a fixed width. With dots = 2 the frame is the label plus "."
                            // "." " ", and dots becomes 3. After the three-dot frame dots is 4 and
                            // resets to 0 on the next frame.
                            if (dots > 3) {
                                dots = 0;
                            }
                            for (i = 0; i < dots; i++) {
                                str.append(".");
                            }

                            for (int j = i; j < 3; j++) {
                                str.append(" ");
                            }
                            dots++;
                            stationStatus.setText(str.toString());

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }

                }
            }
        }).start();
    }
}

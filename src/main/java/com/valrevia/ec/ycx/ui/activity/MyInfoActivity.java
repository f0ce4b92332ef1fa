/*
 * Shows the signed-in user's profile and edits it in place, reading from and writing to the shared
 * MyApplication.mUserInfo. onClick sends each row to a picker dialog, to SubmitInfoActivity, or to
 * the avatar popup. Picker choices are saved locally through saveLoginInfo, then sent with
 * HttpCenter.updatePersonInfo using MyApplication.token. The avatar flow runs in a fixed order. A
 * permission grant comes first, then prepareGetImage creates the target file. The camera or
 * gallery result feeds the crop activity, which writes into that file. uploadImg sends the file,
 * and updateHeadImgUrl records the returned URL on the profile before the image is reloaded.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.UpdatePersonInfoRequest;
import com.valrevia.ec.ycx.response.UploadHeadImgResponse;
import com.valrevia.ec.ycx.ui.dialog.MyTwoChooseDialog;
import com.valrevia.ec.ycx.ui.dialog.ProfessionPickerDialog;
import com.valrevia.ec.ycx.ui.dialog.TimePickerDialog;
import com.valrevia.ec.ycx.ui.view.HeadZoomScrollView;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

import rx.functions.Action1;

public class MyInfoActivity extends BaseActivity {

    HeadZoomScrollView mScroll;
    CircleImageView mCircleImageView;
    TextView mTv_userName;
    TextView mTv_sex;
    TextView mTv_remark;
    TextView mTv_professional;

    private PopupWindow mPopupWindow;
    /**
     * Request codes that onActivityResult tells apart. CROP_PHOTO follows either TAKE_PHOTO or
     * CHOOSE_PHOTO, so both paths end in the same upload step.
     */
    private static final int TAKE_PHOTO = 1;// 拍照
    private static final int CROP_PHOTO = 2;// 裁剪
    private static final int CHOOSE_PHOTO = 3;// 选择图片
    /**
     * Created by prepareGetImage before the camera or gallery opens. The crop step writes into it,
     * and its absolute path becomes imgPath.
     */
    private File outputImage; //裁剪后的图片
    private Uri imageUri;
    private String imgPath; //上传的图片路径
    private TimePickerDialog mTimePicker;
    private MyTwoChooseDialog mSexPickder;
    /**
     * Reused for both SubmitInfoActivity launches. Each launch builds a new Intent, so extras from
     * an earlier click do not carry over.
     */
    private Intent mIntent;
    private ProfessionPickerDialog mProfessionPicker;

    @Override
    public int getContentViewId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void init() {
        // The scale ratio of 1 is passed to the custom scroll view before any content is set.
        mScroll.setmScaleRatio(1);
        // Picks the avatar. A stored picture URL is loaded with Glide. Without one, gender decides
        // the default: null or "男" gives the male image, and any other value gives the female
        // image. For example, gender "女" with no picture shows head_female.
        if(MyApplication.mUserInfo != null){
            if(MyApplication.mUserInfo.getProfile_picture() != null){
                Glide.with(this).load(MyApplication.mUserInfo.getProfile_picture()).centerCrop().dontAnimate().placeholder(R.mipmap.img_default_male).into(mCircleImageView);
            }else if(MyApplication.mUserInfo.getGender() == null || MyApplication.mUserInfo.getGender().equals("男")){
                mCircleImageView.setImageResource(R.mipmap.img_default_male);
            }else {
                mCircleImageView.setImageResource(R.mipmap.head_female);
            }
        }else {
            mCircleImageView.setImageResource(R.mipmap.img_default_male);
        }

    }

    /**
     * The text fields are refreshed on every onStart, not once in init. Values changed in
     * mUserInfo while another screen was in front show up on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(MyApplication.mUserInfo != null){
            // An empty or null name or remark shows the "点击可编辑" prompt instead of a blank row.
            // Gender and occupation are set as they are, even when null.
            if(TextUtils.isEmpty(MyApplication.mUserInfo.getUsername())){
                mTv_userName.setText("点击可编辑");
            }else {
                mTv_userName.setText(MyApplication.mUserInfo.getUsername());
            }
            mTv_sex.setText(MyApplication.mUserInfo.getGender());
            mTv_professional.setText(MyApplication.mUserInfo.getOccupation());
            if(TextUtils.isEmpty(MyApplication.mUserInfo.getRemark())){
                mTv_remark.setText("点击可编辑");
            }else {
                mTv_remark.setText(MyApplication.mUserInfo.getRemark());
            }
        }else {
            // With no user info, the name is cleared and the avatar reset, and the other fields
            // keep whatever text the layout gave them.
            onLoginOutOfDate();
        }
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            // Fields are sent as soon as each is chosen. Save therefore only shows a toast and
            // opens MainActivity.
            case R.id.tv_save:
                toast("保存成功");
                startActivity(new Intent(MyInfoActivity.this, MainActivity.class));
                break;
            case R.id.circleImageView:
                // The popup is built on the first avatar tap and reused afterwards, so its
                // listeners are attached only once.
                if(mPopupWindow == null){
                    initPopupWindow();
                }
                // The window is dimmed to half alpha while the popup shows. The dismiss listener
                // set in initPopupWindow restores it to 1.0.
                setAlpha(0.5F);//设置屏幕透明度
                mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_userSex:
                showSexPicker();
                break;
            case R.id.rl_profession:
                showProfessionPicker();
                break;
            case R.id.rl_birthday:
                showTimerPicker();
                break;
            case R.id.rl_name:
                mIntent = new Intent();
                mIntent.setClass(this, SubmitInfoActivity.class);
                // The "flag" extra tells SubmitInfoActivity which field it is opened for, here
                // "name" and below "remark".
                mIntent.putExtra("flag", "name");
                startActivity(mIntent);
                break;
            case R.id.rl_remark:
                mIntent = new Intent();
                mIntent.setClass(this, SubmitInfoActivity.class);
                mIntent.putExtra("flag", "remark");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Changes the alpha of this activity's whole window, where 1.0 is fully opaque and 0.5 is the
     * dimmed state.
     */
    private  void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    private void showProfessionPicker() {
        initProfessionPicker();
        // The current occupation is preselected only after show(), and only when one is stored and
        // not empty.
        mProfessionPicker.show();
        if(MyApplication.mUserInfo != null && !TextUtils.isEmpty(MyApplication.mUserInfo.getOccupation())){
            mProfessionPicker.showProfession(MyApplication.mUserInfo.getOccupation());
        }
    }

    /**
     * The dialog is created once. Its callback both sends the chosen profession and updates the
     * visible text right away, without waiting for the server.
     */
    private void initProfessionPicker() {
        if(mProfessionPicker == null){
            mProfessionPicker = new ProfessionPickerDialog(this, R.style.BottomEnterDialog);
            mProfessionPicker.setCallBack(new ProfessionPickerDialog.OnChooseProfessionCallback() {
                @Override
                public void onChooseProfession(String profession) {
                    uploadPrefessionInfo(profession);//调用个人信息更新接口
                    mTv_professional.setText(profession);
                }
            });
        }
    }

    private void uploadPrefessionInfo(String profession) {
        UpdatePersonInfoRequest request = new UpdatePersonInfoRequest();
        request.setOccupation(profession);
        // The local copy, when there is one, is saved before the request is sent, and a null
        // listener is passed, so the local value stays whatever the server returns.
        if (MyApplication.mUserInfo != null) {
            MyApplication.mUserInfo.setOccupation(profession);
            MyApplication.saveLoginInfo(true, MyApplication.mUserInfo);
        }
        HttpCenter.updatePersonInfo(request, MyApplication.token, null);
    }

    /**
     * Expects mPopupWindow to exist, which holds because only popup buttons call this. It closes
     * the popup, makes sure an "fdqImgs" folder exists on external storage, and creates an empty
     * .jpg named by the current millisecond.
     */
    private void prepareGetImage(){
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "fdqImgs");
        if(!dir.exists()){
            dir.mkdirs();
        }
        outputImage = new File(dir, System.currentTimeMillis()+ ".jpg");
        try {
            // A file with the same millisecond name is deleted first, so createNewFile always
            // starts from an empty file. A failure is only logged, and the flow goes on with that
            // File object.
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("TAG", e.toString());
        }
        // The plain file Uri is what the camera path uses below API 24. The camera and gallery
        // paths replace it with a FileProvider Uri from API 24.
        imageUri = Uri.fromFile(outputImage);
    }

    private void initPopupWindow(){
        View view = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.select_pic_pop, null);
        mPopupWindow = new PopupWindow(view);
        // Focusable plus outside-touchable, with a background drawable set, lets a tap outside the
        // popup or the back key close it. Both routes reach the dismiss listener.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup spans the full width and wraps its height, and it is shown anchored to the
        // bottom of the decor view.
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mCamera_tv = (TextView) view.findViewById(R.id.camera_tv);
        TextView mAlbum_tv = (TextView) view.findViewById(R.id.album_tv);
        TextView mCancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        mCamera_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // RxPermissions emits a single Boolean for the whole request. It is true only if
                // camera, write and read storage are all granted, so one denial blocks the camera.
                RxPermissions.getInstance(MyInfoActivity.this)
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).
                        subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if(granted){//开启成功
                                    prepareGetImage();
                                    Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if(Build.VERSION.SDK_INT >= 24){
                                        imageUri = FileProvider.getUriForFile(MyInfoActivity.this, "com.valrevia.ec.ycx.fileprovider", outputImage);
                                        intent_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                                    startActivityForResult(intent_camera, TAKE_PHOTO);// 启动相机程序
                                }else {
                                    Toast.makeText(MyInfoActivity.this,R.string.openCameraFailure,Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });

        mAlbum_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery needs only the storage permissions. prepareGetImage still runs so
                // the later crop step has an output file ready.
                RxPermissions.getInstance(MyInfoActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).
                        subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if(granted){//开启成功
                                    prepareGetImage();

                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, CHOOSE_PHOTO);// 打开相册
                                }else {
                                    Toast.makeText(MyInfoActivity.this,R.string.openPhotoFail,Toast.LENGTH_LONG).show();
                                }
                            }
                        });

            }
        });

        mCancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // Runs for every way the popup closes, whether cancel, an outside tap, or prepareGetImage,
        // so the dimming never stays behind.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1.0F);//设置屏幕透明度变为正常
            }
        });

    }

    private void uploadImg(){
        // On success two URLs come back. img_url is stored on the local profile for display, and
        // save_img_url is what updateHeadImgUrl sends to the profile update.
        HttpCenter.uploadHeadImg(imgPath, new HttpCenter.ActionListener<UploadHeadImgResponse>() {
            @Override
            public void onSuccess(final UploadHeadImgResponse response) {
                MyApplication.mUserInfo.setProfile_picture(response.getData().getImg_url());//将头像的url也存到本地
                MyApplication.saveLoginInfo(true, MyApplication.mUserInfo);
                updateHeadImgUrl(response.getData().getSave_img_url());
            }

            @Override
            public void onFailed(int state, String msg) {
                // State 301100 goes to the token check instead of a toast. Every other failure
                // state shows the same generic upload error.
                if(state == 301100){
                    checkTheTokenOutOfDate();
                }else {
                    toast("上传头像失败");
                }
            }
        });
    }

    private void initTimePicker() {
        // Built once, with a callback that sends the chosen time string as the birthdate.
        if (mTimePicker == null){
            mTimePicker = new TimePickerDialog(this, R.style.BottomEnterDialog);
            mTimePicker.setCallBack(new TimePickerDialog.CallBack() {
                @Override
                public void callBack(String time) {
                    uploadBirthdayInfo(time);
                }
            });
        }
    }

    private void showTimerPicker(){
        initTimePicker();
        mTimePicker.show();
    }

    private void initSexPicker() {
        if (mSexPickder == null) {
            mSexPickder = new MyTwoChooseDialog(this);
            mSexPickder.setTitle("选择您的性别");
            mSexPickder.setFirstChooseContent("男");
            mSexPickder.setSecondChooseContent("女");
            mSexPickder.setOnItemChooseListener(new MyTwoChooseDialog.OnItemChooseListener() {
                @Override
                public void onItemChoose(int which) {
                    // Index 0 maps to "男" and 1 to "女", matching the order of the contents set
                    // above. Any other index changes nothing.
                    if(which == 0) {
                        mTv_sex.setText("男");
                        uploadSexInfo("男");
                    } else if(which == 1) {
                        mTv_sex.setText("女");
                        uploadSexInfo("女");
                    }
                }
            });
        }
    }

    private void showSexPicker() {
        initSexPicker();
        mSexPickder.show();
    }

    private void uploadSexInfo(String gender) {
        // The local gender, when there is user info, is saved before the request. A failure only
        // shows a toast and does not roll the local value back.
        if (MyApplication.mUserInfo != null) {
            MyApplication.mUserInfo.setGender(gender);
            MyApplication.saveLoginInfo(true, MyApplication.mUserInfo);
        }
        UpdatePersonInfoRequest request = new UpdatePersonInfoRequest();
        request.setGender(gender);
        HttpCenter.updatePersonInfo(request, MyApplication.token, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int state, String msg) {
                toast("修改性别" + msg);
            }
        });
    }

    private void uploadBirthdayInfo(String birthday) {
        // Like the other field updates, the birthdate is saved locally first (when there is user
        // info), and server failures are not reported.
        if (MyApplication.mUserInfo != null) {
            MyApplication.mUserInfo.setBirthdate(birthday);
            MyApplication.saveLoginInfo(true, MyApplication.mUserInfo);
        }
        UpdatePersonInfoRequest request = new UpdatePersonInfoRequest();
        request.setBirthdate(birthday);
        HttpCenter.updatePersonInfo(request, MyApplication.token, null);
    }

    /**
     * Sends the server-side save path as the profile picture. On success it reloads the avatar
     * from mUserInfo, which uploadImg has already set to the display img_url, not from this
     * argument.
     */
    private void updateHeadImgUrl(String profile_picture){
        UpdatePersonInfoRequest request = new UpdatePersonInfoRequest();
        request.setProfile_picture(profile_picture);
        HttpCenter.updatePersonInfo(request, MyApplication.token, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                // The Glide load is posted to the image view's queue, so it runs on the UI thread
                // whatever thread delivers the callback.
                mCircleImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(MyInfoActivity.this).load(MyApplication.mUserInfo.getProfile_picture()).centerCrop().dontAnimate().placeholder(R.mipmap.img_default_male).into(mCircleImageView);
                    }
                });
                toast("选择头像成功");
            }

            @Override
            public void onFailed(int state, String msg) {
                // As in uploadImg, state 301100 triggers the token check, and other failures show
                // the server message.
                if(state == 301100){
                    checkTheTokenOutOfDate();
                }else {
                    toast("更新头像失败"+msg);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // A photo is cropped in place, since imageUri is both the input and the EXTRA_OUTPUT,
            // and the result overwrites the captured file. From API 24 the crop app gets read and
            // write grants on the content Uri.
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("scale", true);
                    if(Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CROP_PHOTO);
                }
                break;
            case CHOOSE_PHOTO:
                if(resultCode == RESULT_OK){
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.putExtra("scale", true);
                    // The picked image is read from the gallery Uri, but the crop output goes to
                    // the file that prepareGetImage created before the gallery was opened; from API
                    // 24 through its FileProvider Uri, granted to the crop app by the clip data.
                    if(Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(MyInfoActivity.this, "com.valrevia.ec.ycx.fileprovider", outputImage);
                        intent.setClipData(ClipData.newRawUri(null, imageUri));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CROP_PHOTO);
                }
                break;
            // Either path's crop result lands in outputImage, so its path is what gets uploaded. A
            // cancel at the camera, gallery or crop step ends the chain with nothing uploaded.
            case CROP_PHOTO:
                if(resultCode == RESULT_OK){
                    try {
                        imgPath = outputImage.getAbsolutePath();
                        uploadImg();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used when there is no logged-in user info. It clears the name and shows the male default
     * avatar.
     */
    private void onLoginOutOfDate(){
        mTv_userName.setText("");
        mCircleImageView.setImageResource(R.mipmap.img_default_male);
    }

}

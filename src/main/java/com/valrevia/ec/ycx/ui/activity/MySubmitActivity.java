/*
 * Lets a user file a report made of free text, up to six preset labels, optional line and station
 * fields and up to three photos, then sends it through HttpCenter. Photos live in one list,
 * mOpinionImgs, which holds Bitmaps plus one trailing Integer drawable id that acts as the add
 * tile. The grid adapter, the delete handler, the crop result and the submit step all read or
 * reshape that list. Adding a photo runs in a fixed order: permissions, then prepareGetImage to
 * create the target file and imageUri, then the camera or gallery, then a crop that writes back to
 * imageUri, whose result is decoded and put at the front of the list.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velrorix.util.AppUtil;
import com.velrorix.util.Base64;
import com.velrorix.util.BitmapUtils;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.request.ReportRadioRequest;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;
import rx.functions.Action1;

public class MySubmitActivity extends BaseActivity {
    @Override public int getContentViewId() {
        return R.layout.activity_my_submit;
    }

    @BindView(R.id.edt_opinion) EditText edt_opinion;
    @BindView(R.id.edt_line) EditText edt_line;
    @BindView(R.id.edt_station) EditText edt_station;
    @BindView(R.id.btn_submit) Button btn_submit;
    @BindView(R.id.tv_character_num) TextView tv_character_num;

    @BindView(R.id.btn_lable1) View mBtnLable1;
    @BindView(R.id.btn_lable2) View mBtnLable2;
    @BindView(R.id.btn_lable3) View mBtnLable3;
    @BindView(R.id.btn_lable4) View mBtnLable4;
    @BindView(R.id.btn_lable5) View mBtnLable5;
    @BindView(R.id.btn_lable6) View mBtnLable6;

    @BindView(R.id.tv_lable1) TextView mTvLable1;
    @BindView(R.id.tv_lable2) TextView mTvLable2;
    @BindView(R.id.tv_lable3) TextView mTvLable3;
    @BindView(R.id.tv_lable4) TextView mTvLable4;
    @BindView(R.id.tv_lable5) TextView mTvLable5;
    @BindView(R.id.tv_lable6) TextView mTvLable6;


    @BindView(R.id.mRecyclerView) RecyclerView mOpinionImgList;
    private MyRecyclerAdapter mOpinionImgListAdapter;
    /**
     * Backing list for the photo grid: Bitmap entries are photos and an Integer entry is the
     * drawable id of the add tile. When the tile is present it is always the last entry, because
     * photos are inserted at index 0 and the delete handler re-appends the tile at the end.
     */
    private ArrayList<Object> mOpinionImgs;
    private PopupWindow mPopupWindow;//相机相册选择框

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the camera
     * and gallery results both lead into a CROP_PHOTO request.
     */
    private static final int TAKE_PHOTO = 1;// 启动相机标识
    private static final int CROP_PHOTO = 2;// 启动裁剪标识
    private static final int CHOOSE_PHOTO = 3;// 启动相册标识
    /**
     * Set by prepareGetImage to a file Uri and, from API 24, replaced by a FileProvider Uri for
     * the same file; the crop writes into it and the CROP_PHOTO branch reads the picture back from
     * it.
     */
    private Uri imageUri;// 裁剪图片uri
    private File outputImage;// 裁剪图片file文件
    private String imgPath;

    /**
     * Texts of the currently selected labels in the order they were picked; reportRadio joins them
     * into the request title.
     */
    private ArrayList<String> mTitles = new ArrayList<>();

    @Override protected void init() {
        super.init();
        edt_opinion.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Shows how many of 100 characters remain, e.g. 12 typed characters display 88.
                tv_character_num.setText(String.valueOf(100 - edt_opinion.getText().toString().length()));
                // The submit button is clickable only while the opinion text is non-empty;
                // checkValid repeats this check when submit is pressed.
                if (TextUtils.isEmpty(edt_opinion.getText().toString())) {
                    onSubmitUnable();
                } else {
                    onSubmitAble();
                }
            }
        });

        initRecyclerView();
    }

    private void onSubmitAble() {
        btn_submit.setBackgroundResource(R.drawable.shape_recharge_btn);
        btn_submit.setClickable(true);
    }

    private void onSubmitUnable() {
        btn_submit.setBackgroundResource(R.drawable.shape_gray6c_corner5dp);
        btn_submit.setClickable(false);
    }

    //初始化反馈意见的图片集的适配器
    private void initRecyclerView() {
        mOpinionImgs = new ArrayList<>();
        // Starts with only the add tile, so the grid first shows a single camera cell.
        mOpinionImgs.add(R.mipmap.add_pic);
        mOpinionImgListAdapter = new MyRecyclerAdapter();
        // Three columns, so the three photos the list can hold fit on one row.
        mOpinionImgList.setLayoutManager(new GridLayoutManager(this, 3));
        mOpinionImgList.setItemAnimator(new DefaultItemAnimator());
        mOpinionImgList.addItemDecoration(new SpacesItemDecoration(AppUtil.dpToPx(5, this)));
        mOpinionImgList.setAdapter(mOpinionImgListAdapter);
        mOpinionImgListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClickListener(int position, int type) {
                // Type 1 comes from a photo cell and deletes it; any other type comes from the add
                // tile and opens the camera/album chooser.
                if (type == 1) {//1 该item的类型为图片
                    // Example: [b3, b2, b1] minus index 0 gives [b2, b1]; the last entry is a
                    // Bitmap, so the add tile is appended, giving [b2, b1, tile]. From [b1, tile],
                    // removing b1 leaves [tile] and nothing is added.
                    mOpinionImgs.remove(position);
                    if (mOpinionImgs.get(mOpinionImgs.size() - 1) instanceof Bitmap) {//最后一个是图片照片就加个相机图片
                        mOpinionImgs.add(R.mipmap.add_pic);
                    }
                    mOpinionImgListAdapter.notifyDataSetChanged();
                } else {//2 该item的类型为相机图片
                    // The chooser is built once on first use and reused for later taps.
                    if (mPopupWindow == null) {
                        initPopupWindow();
                    }
                    //让activity变暗
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);

                    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override public void onDismiss() {
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                        }
                    });
                    // Anchored to the decor view at the bottom edge, so the chooser slides up over
                    // the whole screen.
                    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    @OnClick({ R.id.btn_submit, R.id.btn_lable1, R.id.btn_lable2, R.id.btn_lable3, R.id.btn_lable4, R.id.btn_lable5, R.id.btn_lable6, R.id.img_back }) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lable1:
                // A label with no tag has never been tapped and counts as unselected. Selecting
                // adds its text to mTitles and unselecting removes that one entry, so each label
                // text appears at most once.
                if (mBtnLable1.getTag() == null || mBtnLable1.getTag().equals("unselected")) {
                    lableSelected(mBtnLable1, mTvLable1);
                    mTitles.add("提示无效票");
                } else {
                    if (mBtnLable1.getTag().equals("selected")) {
                        lableUnselected(mBtnLable1, mTvLable1);
                        mTitles.remove("提示无效票");
                    }
                }
                break;

            case R.id.btn_lable2:
                if (mBtnLable2.getTag() == null || mBtnLable2.getTag().equals("unselected")) {
                    lableSelected(mBtnLable2, mTvLable2);
                    mTitles.add("闸机反应慢");
                } else {
                    if (mBtnLable2.getTag().equals("selected")) {
                        lableUnselected(mBtnLable2, mTvLable2);
                        mTitles.remove("闸机反应慢");
                    }
                }
                break;
            case R.id.btn_lable3:
                if (mBtnLable3.getTag() == null || mBtnLable3.getTag().equals("unselected")) {
                    lableSelected(mBtnLable3, mTvLable3);
                    mTitles.add("进站无反应");
                } else {
                    if (mBtnLable3.getTag().equals("selected")) {
                        lableUnselected(mBtnLable3, mTvLable3);
                        mTitles.remove("进站无反应");
                    }
                }
                break;
            case R.id.btn_lable4:
                if (mBtnLable4.getTag() == null || mBtnLable4.getTag().equals("unselected")) {
                    lableSelected(mBtnLable4, mTvLable4);
                    mTitles.add("出站无反应");
                } else {
                    if (mBtnLable4.getTag().equals("selected")) {
                        lableUnselected(mBtnLable4, mTvLable4);
                        mTitles.remove("出站无反应");
                    }
                }
                break;
            case R.id.btn_lable5:
                if (mBtnLable5.getTag() == null || mBtnLable5.getTag().equals("unselected")) {
                    lableSelected(mBtnLable5, mTvLable5);
                    mTitles.add("多次刷才成功");
                } else {
                    if (mBtnLable5.getTag().equals("selected")) {
                        lableUnselected(mBtnLable5, mTvLable5);
                        mTitles.remove("多次刷才成功");
                    }
                }
                break;
            case R.id.btn_lable6:
                if (mBtnLable6.getTag() == null || mBtnLable6.getTag().equals("unselected")) {
                    lableSelected(mBtnLable6, mTvLable6);
                    mTitles.add("爆料事情");
                } else {
                    if (mBtnLable6.getTag().equals("selected")) {
                        lableUnselected(mBtnLable6, mTvLable6);
                        mTitles.remove("爆料事情");
                    }
                }
                break;
            case R.id.btn_submit:
                // Only the opinion text is required; every other field falls back to a placeholder
                // in reportRadio.
                if (checkValid()) {
                    reportRadio();
                }
                break;
            case R.id.img_back:
                finish();
                break;

        }

    }

    /**
     * Builds the request from the form and sends it. On success the screen closes; on failure only
     * a toast is shown, so the input stays on screen for another try.
     */
    private void reportRadio() {
        ReportRadioRequest request = new ReportRadioRequest();
        String title = "";
        // Each label text is prefixed with a full-width comma, including the first one; picking
        // labels A then B gives "，A，B".
        for (String s : mTitles) {
            title = title + "，" + s;
        }
        // With no label selected the title stays empty and a fixed placeholder text is sent
        // instead; line and station follow the same pattern below.
        if (TextUtils.isEmpty(title)) {
            request.setTitle("未填写上报标题");
        } else {
            request.setTitle(title);
        }
        if (TextUtils.isEmpty(edt_line.getText().toString())) {
            request.setLine("未填写上报线路");
        } else {
            request.setLine(edt_line.getText().toString());
        }

        if (TextUtils.isEmpty(edt_station.getText().toString())) {
            request.setLine_site("未填写上报站点");
        } else {
            request.setLine_site(edt_station.getText().toString());
        }

        request.setContent(edt_opinion.getText().toString());
        ArrayList<String> base64Str = new ArrayList<>();
        // Only Bitmap entries are encoded, so the add tile is skipped. Images are sent newest
        // first, because each crop result is inserted at index 0.
        for (Object obj : mOpinionImgs) {
            if (obj instanceof Bitmap) {
                byte[] bitmapBytes = BitmapUtils.getBitmapBytes((Bitmap) obj);
                String img = Base64.encode(bitmapBytes);
                base64Str.add(img);
            }
        }
        request.setImages_list(base64Str);
        // The callbacks call toast and finish on this activity, so they are expected to arrive
        // while the activity is still usable.
        HttpCenter.reportRadioMessage(request, new HttpCenter.Listener() {
            @Override public void onSuccess() {
                toast("上报成功");
                finish();
            }

            @Override public void onFailed(int errorType, String message) {
                toast("上报失败");
            }
        });
    }

    private void lableSelected(View mBtnLable, TextView textView) {
        // Selected state is held in the view tag ("selected"/"unselected"), which onClick reads to
        // decide the toggle direction.
        mBtnLable.setBackgroundResource(R.drawable.shape_label_green);
        textView.setTextColor(getResources().getColor(R.color.appColor));
        mBtnLable.setTag("selected");
    }

    private void lableUnselected(View mBtnLable, TextView textView) {
        mBtnLable.setBackgroundResource(R.drawable.shape_label);
        textView.setTextColor(getResources().getColor(R.color.gray99));
        mBtnLable.setTag("unselected");
    }

    //检验字段正确
    private boolean checkValid() {
        // The only gate before sending: an empty opinion shows a toast and blocks reportRadio.
        if (TextUtils.isEmpty(edt_opinion.getText().toString())) {
            //反馈意见不能为空
            toast("请输入反馈内容");
            return false;
        }

        return true;
    }


    //获取图片前准备
    private void prepareGetImage() {
        // Runs on both the camera and album paths after permissions are granted. Dismissing the
        // chooser here also fires its dismiss listener, which restores the window brightness.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

        //1、创建File对象，用于存储拍照后的图片

        //sd_card文件夹
        File sd_card = Environment.getExternalStorageDirectory();
        //自定义文件夹
        File mImageFolder = new File(sd_card, "fdqImgs");
        // mkdirs' result is not checked; if the folder cannot be made, createNewFile below throws
        // and the exception is only printed.
        if (!mImageFolder.exists()) {
            mImageFolder.mkdirs();
        }
        //定义文件
        outputImage = new File(mImageFolder, System.currentTimeMillis() + ".jpg");//将时间作为文件名称
        try {
            // Any existing file of that name is removed first so the crop always starts from an
            // empty file. An IOException is only printed, and imageUri is still set below.
            if (outputImage.exists()) {
                outputImage.delete();
            }

            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A plain file Uri; the camera path on API 24 and above swaps it for a FileProvider Uri
        // before it is handed to another app.
        imageUri = Uri.fromFile(outputImage);
    }


    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.select_pic_pop, null);
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.BottomEnterAnimation);
        // An empty background drawable, together with the focusable and outside-touchable
        // settings, lets taps outside the popup close it.
        BitmapDrawable dw = new BitmapDrawable();
        mPopupWindow.setBackgroundDrawable(dw);
        // Full screen width and content height, so the chooser spans the bottom of the screen.
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 相机点击
        TextView cameraTv = (TextView) view.findViewById(R.id.camera_tv);
        //相册点击
        TextView albumTv = (TextView) view.findViewById(R.id.album_tv);
        //取消点击
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);

        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // RxPermissions' request emits a single Boolean that is true only when all three
                // permissions are granted.
                RxPermissions.getInstance(MySubmitActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            prepareGetImage();//准备拍照的一些文件信息
                            // 启动相机程序
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // From API 24 a file Uri cannot be handed to another app, so the same
                            // file is exposed through the FileProvider authority with read access
                            // granted to the camera.
                            if (Build.VERSION.SDK_INT >= 24) {
                                imageUri = FileProvider.getUriForFile(MySubmitActivity.this, "com.valrevia.ec.ycx.fileprovider", outputImage);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, TAKE_PHOTO);
                        } else {
                            Toast.makeText(MySubmitActivity.this, R.string.openCameraFailure, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only storage permissions are needed here. prepareGetImage still runs so that
                // outputImage and imageUri exist as the crop destination.
                RxPermissions.getInstance(MySubmitActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            prepareGetImage();//准备拍照的一些文件信息
                            // 打开文件选择器
                            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 打开文件选择器
                            startActivityForResult(intentFromGallery, CHOOSE_PHOTO);
                        } else {
                            Toast.makeText(MySubmitActivity.this, R.string.openPhotoFail, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Results with any other request code, or with a resultCode other than RESULT_OK, leave the
     * list unchanged.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PHOTO:{// 相机返回数据
                if (resultCode == RESULT_OK) {
                    // The crop reads and overwrites the same imageUri the camera wrote to, so the
                    // file ends up holding the cropped picture.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("scale", true);
                    // The crop app both reads the photo and writes the result through the
                    // FileProvider Uri, so it needs read and write grants.
                    if (Build.VERSION.SDK_INT >= 24) {//24:Android 7.0
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CROP_PHOTO);// 启动裁剪程序
                }
                break;
            }
            case CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        Bitmap bitmap;
                        // Try-with-resources closes the stream once the full-size image is
                        // decoded.
                        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        // Scaled by BitmapUtils with a 48dp width and height bound, which keeps
                        // grid thumbnails and upload size small.
                        bitmap = BitmapUtils.getSmallBitmap(bitmap, AppUtil.dpToPx(48, this), AppUtil.dpToPx(48, this));
                        mOpinionImgs.add(0, bitmap);
                        // Caps the list at three entries. [b2, b1, tile] plus b3 gives [b3, b2,
                        // b1, tile], size 4, so index 3, the add tile, is dropped. With the tile
                        // gone, no further photo can be added until one is deleted.
                        if (mOpinionImgs.size() == 4) {
                            mOpinionImgs.remove(3);
                        }
                        mOpinionImgListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CHOOSE_PHOTO:// 选择相册数据
                if (resultCode == RESULT_OK) {
                    Intent intentCrop = new Intent("com.android.camera.action.CROP");
                    // The picked image's Uri is the crop input, and outputImage from
                    // prepareGetImage is the crop output.
                    intentCrop.setDataAndType(data.getData(), "image/*");
                    intentCrop.putExtra("scale", true);
                    // From API 24 the output is the FileProvider Uri, granted to the crop app
                    // through the clip data, since a file Uri cannot be passed on.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Rebuilt here because this path never replaced imageUri before launching
                        // the gallery.
                        imageUri = FileProvider.getUriForFile(MySubmitActivity.this, "com.valrevia.ec.ycx.fileprovider", outputImage);
                        intentCrop.setClipData(ClipData.newRawUri(null, imageUri));
                        intentCrop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intentCrop, CROP_PHOTO);
                }
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 反馈意见页面中选择图片的item的适配器
    ///////////////////////////////////////////////////////////////////////////
    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set once in initRecyclerView; both holder types call it with their bound position and
         * fixed type.
         */
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Photo cells are type 1; the add tile, stored as an Integer drawable id, is type 2. The
         * same values are passed to the click listener.
         */
        @Override public int getItemViewType(int position) {
            if (mOpinionImgs.get(position) instanceof Bitmap) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(MySubmitActivity.this).inflate(R.layout.item_opinionimgs, viewGroup, false);
                return new MyViewHolder(view);
            } else {
                View view = LayoutInflater.from(MySubmitActivity.this).inflate(R.layout.opinioncamera, viewGroup, false);
                return new MyViewHolder2(view);
            }
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (getItemViewType(position) == 1) {
                MyViewHolder holder = (MyViewHolder) viewHolder;
                // The position is stored at bind time and reported on click. Every list change
                // calls notifyDataSetChanged, so all stored positions are refreshed.
                holder.position = position;
                // Draws the photo with rounded corners of radius 15 through BitmapUtils.
                holder.img_opinionImg.setImageBitmap(BitmapUtils.getRoundedCornerBitmap((Bitmap) mOpinionImgs.get(position), 15f));
            } else {
                MyViewHolder2 holder = (MyViewHolder2) viewHolder;
                holder.position = position;
                // The add-tile entry is an Integer drawable id, so it is set as an image resource.
                holder.img_camera.setImageResource((Integer) mOpinionImgs.get(position));
            }
        }

        @Override public int getItemCount() {
            return mOpinionImgs.size();
        }

        /**
         * Holder for a photo cell; tapping it reports type 1, which makes initRecyclerView's
         * listener delete that photo.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView img_opinionImg;
            private int position;
            private int type = 1;
            private ImageView img_delete;

            public MyViewHolder(View itemView) {
                super(itemView);
                img_opinionImg = (ImageView) itemView.findViewById(R.id.img_opinion);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickListener(position, type);
                        }
                    }
                });
            }

        }

        /**
         * Holder for the add tile; tapping it reports type 2, which opens the camera/album
         * chooser.
         */
        class MyViewHolder2 extends RecyclerView.ViewHolder {
            private ImageView img_camera;
            private int position;
            private int type = 2;

            public MyViewHolder2(View itemView) {
                super(itemView);
                img_camera = (ImageView) itemView.findViewById(R.id.img_camera);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickListener(position, type);
                        }
                    }
                });
            }
        }


    }

    /**
     * Click callback for grid cells: position is the index in mOpinionImgs, and type is 1 for a
     * photo or 2 for the add tile.
     */
    private interface OnItemClickListener {
        void onItemClickListener(int position, int type);
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only a right-hand gap of 5dp (the value passed in) is added to each cell; the other
            // sides keep no offset.
            outRect.right = space;
        }

    }
}

/*
 * Collects written feedback plus up to three photos and submits them. Each photo is taken with the
 * camera or picked from the album, cropped, then scaled down. mOpinionImgs is the shared model:
 * Bitmaps at the front and, while there is room, an Integer camera-icon entry at the end. The
 * adapter renders that list, and taps on it either delete a photo or open the camera/album popup.
 * Both choices run prepareGetImage to create outputImage, start TAKE_PHOTO or CHOOSE_PHOTO, and
 * then CROP_PHOTO. onActivityResult decodes imageUri and inserts the bitmap at the front. Submit
 * checks the text length and sends the Base64-encoded bitmaps through HttpCenter.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.SubmitFeedBackRequest;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import rx.functions.Action1;

public class OpinionActivity extends BaseActivity implements View.OnClickListener {
    Button btn_submit;
    EditText edt_opinion;
    RecyclerView mOpinionImgList;
    private MyRecyclerAdapter mOpinionImgListAdapter;
    /**
     * Holds Bitmap items followed by at most one Integer resource ID, the camera entry. It never
     * holds more than three Bitmaps, because the camera entry is dropped when a third photo
     * arrives.
     */
    private ArrayList<Object> mOpinionImgs;
    private PopupWindow mPopupWindow;
    /**
     * Target of both the capture and the crop. It is a file Uri from prepareGetImage, or a
     * FileProvider Uri for outputImage from API 24. CROP_PHOTO reads the result back from it.
     */
    private Uri imageUri;
    private String imgPath;
    private static final int TAKE_PHOTO = 1;
    private static final int CROP_PHOTO = 2;
    private static final int CHOOSE_PHOTO = 3;
    /**
     * Created fresh by prepareGetImage before every capture or pick. Both the camera and the crop
     * write into it.
     */
    private File outputImage;

    @Override
    protected void init() {
        super.init();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mOpinionImgs = new ArrayList<>();
        mOpinionImgs.add(R.mipmap.cameraicon);
        mOpinionImgListAdapter = new MyRecyclerAdapter();
        // Three columns hold every possible state on one row. For example, two photos plus the
        // camera entry make three items, and three photos leave no camera entry.
        mOpinionImgList.setLayoutManager(new GridLayoutManager(this, 3));
        mOpinionImgList.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        mOpinionImgList.addItemDecoration(new SpacesItemDecoration(AppUtil.dpToPx(5, this)));
        mOpinionImgList.setAdapter(mOpinionImgListAdapter);
        mOpinionImgListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, int type) {
                // Type 1 is a photo and tapping it removes that photo. Type 2 is the camera entry
                // and opens the chooser popup.
                if (type == 1) {
                    mOpinionImgs.remove(position);

                    // A Bitmap in last place means the list was full and had no camera entry, so
                    // the entry is restored. Example: [B1,B2,B3] minus index 1 gives [B1,B3], then
                    // [B1,B3,camera]. Removing from [B1,camera] gives [camera], and nothing is
                    // added.
                    if (mOpinionImgs.get(mOpinionImgs.size() - 1) instanceof Bitmap)
                        mOpinionImgs.add(R.mipmap.cameraicon);
                    mOpinionImgListAdapter.notifyDataSetChanged();
                } else {
                    // The popup is built once on first use and reused afterwards.
                    if (mPopupWindow == null) {
                        initPopupWindow();
                    }
                    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String content = edt_opinion.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    toast("请输入反馈内容");
                    return;
                }

                // length() counts UTF-16 chars, so each Chinese character counts as one toward the
                // 14-character minimum.
                if (content.length() < 14) {
                    toast("反馈内容不能少于14个字");
                    return;
                }

                SubmitFeedBackRequest submitFeedBackRequest = new SubmitFeedBackRequest();
                // MyApplication.mUserInfo is dereferenced without a check, so a user must be
                // loaded before submitting.
                submitFeedBackRequest.setMobile(MyApplication.mUserInfo.getMobile());
                submitFeedBackRequest.setUid(MyApplication.mUserInfo.getUid());
                submitFeedBackRequest.setContent(content);

                ArrayList<String> mImgList = new ArrayList<>();
                // Only Bitmaps are encoded, in list order with the newest first. The camera entry
                // is skipped, and an empty list is sent when there are no photos.
                for (Object o : mOpinionImgs) {
                    if (o instanceof Bitmap) {
                        // These are the reduced bitmaps made in CROP_PHOTO, not the full-size
                        // crops saved on disk.
                        mImgList.add(Base64.encode(BitmapUtils.getBitmapBytes((Bitmap) o)));
                    }
                }
                submitFeedBackRequest.setImg_list(mImgList);

                // On success the success screen opens and this one finishes. On failure the
                // server's message is shown in a dialog and the typed text and photos are kept.
                HttpCenter.submitFeedBack(submitFeedBackRequest, new HttpCenter.Listener() {
                    @Override
                    public void onSuccess() {
                        toast("反馈成功");
                        startActivity(new Intent(OpinionActivity.this, SubmitSuccessActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailed(int warnState, String warnMsg) {
                        showMessageDialog(warnMsg,"确定");
                    }
                });
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_opinionback;
    }

    /**
     * position is the adapter position recorded at bind time. type is 1 for a photo and 2 for the
     * camera entry.
     */
    private interface OnItemClickListener {
        void onItemClickListener(int position, int type);
    }

    /**
     * Reads mOpinionImgs directly, so every change to that list is followed by
     * notifyDataSetChanged, which rebinds all holders and refreshes their stored positions.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // 1 is a picked image, 2 is the camera entry
            if (mOpinionImgs.get(position) instanceof Bitmap) {
                return 1;
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(OpinionActivity.this).inflate(R.layout.item_opinionimgs, viewGroup, false);
                return new MyViewHolder(view);
            }
            View view = LayoutInflater.from(OpinionActivity.this).inflate(R.layout.opinioncamera, viewGroup, false);
            return new MyViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts hold because onCreateViewHolder created the holder from the same view type
            // that this position reports.
            if (getItemViewType(position) == 1) {
                MyViewHolder holder1 = (MyViewHolder) holder;
                holder1.position = position;
                holder1.img_opinionImg.setImageBitmap((Bitmap) mOpinionImgs.get(position));
            } else {
                MyViewHolder2 holder1 = (MyViewHolder2) holder;
                holder1.position = position;
                holder1.img_camera.setImageResource((Integer) mOpinionImgs.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mOpinionImgs.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView img_opinionImg;
            private ImageView img_delete;
            private int position;
            private int type = 1;

            public MyViewHolder(View itemView) {
                super(itemView);
                img_opinionImg = itemView.findViewById(R.id.img_opinion);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickListener(position,type);
                        }
                    }
                });
            }
        }

        class MyViewHolder2 extends RecyclerView.ViewHolder{
            private ImageView img_camera;
            private int position;
            private int type = 2;

            public MyViewHolder2(View itemView) {
                super(itemView);
                img_camera = itemView.findViewById(R.id.img_camera);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickListener(position,type);
                        }
                    }
                });
            }
        }

    }

    /**
     * Adds only a right margin to each item. Rows get no vertical spacing.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = this.space;
        }
    }

    /**
     * Dismisses the chooser and makes a new empty JPEG named by the current milliseconds in
     * "fdqImgs" under external storage. An IOException is only printed, and imageUri is still set
     * to the file's Uri.
     */
    private void prepareGetImage() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "fdqImgs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        outputImage = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(outputImage);
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.select_pic_pop, null);
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set together with focusable and outside-touchable, so a touch
        // outside the popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Full screen width and content height, shown at the bottom by the item click handler.
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mCamera_tv = view.findViewById(R.id.camera_tv);
        TextView mAlbum_tv = view.findViewById(R.id.album_tv);
        TextView mCancel_tv = view.findViewById(R.id.cancel_tv);
        mCamera_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RxPermissions emits one Boolean that is true only if all three permissions are
                // granted. Any denial shows the failure toast instead.
                RxPermissions.getInstance(OpinionActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            prepareGetImage();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // From API 24 a file Uri cannot be handed to another app, so imageUri
                            // is replaced by a FileProvider Uri for outputImage, with read access
                            // granted. The authority string has to match the provider declared for
                            // the app.
                            if (Build.VERSION.SDK_INT >= 24) {
                                //如果是7.0以上版本
                                imageUri = FileProvider.getUriForFile(OpinionActivity.this, "com.valrevia.ec.ycx.fileprovider", outputImage);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            //拍照并保存到outputImage
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            OpinionActivity.this.startActivityForResult(intent, TAKE_PHOTO);
                        } else {
                            Toast.makeText(OpinionActivity.this, R.string.openCameraFailure, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        mAlbum_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPermissions.getInstance(OpinionActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // The album path also creates outputImage, because the crop step that
                            // follows writes its result there.
                            prepareGetImage();
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            OpinionActivity.this.startActivityForResult(intent, CHOOSE_PHOTO); //打开相册
                        } else {
                            Toast.makeText(OpinionActivity.this, R.string.openPhotoFail, Toast.LENGTH_LONG).show();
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    //启动裁剪
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("scale", true);
                    // Both read and write are granted, since the crop app reads the photo and
                    // writes the crop to the same Uri.
                    if (Build.VERSION.SDK_INT >= 24) {//向URI授予临时权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    //设置裁剪图片的存放路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CROP_PHOTO);
                }
                break;
            // A non-OK result, such as a cancelled crop, leaves the list unchanged. The empty or
            // uncropped file stays on disk.
            case CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        //将裁剪后的照片显示出来
                        Bitmap bitmap;
                        // try-with-resources closes the stream even if decoding throws. The outer
                        // catch then leaves the list unchanged.
                        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        //压缩Bitmap

                        Bitmap smallBitmap = BitmapUtils.getSmallBitmap(bitmap, AppUtil.dpToPx(48, OpinionActivity.this), AppUtil.dpToPx(48, OpinionActivity.this));
                        // Inserting at index 0 keeps the camera entry last. Example:
                        // [B2,B1,camera] becomes [B3,B2,B1,camera], size 4, so index 3, the camera
                        // entry, is removed.
                        mOpinionImgs.add(0, smallBitmap);
                        if (mOpinionImgs.size() == 4) {
                            //删除最后一个照相机元素
                            mOpinionImgs.remove(3);
                        }
                        mOpinionImgListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.putExtra("scale", true);
                    // Unlike the camera path, the picked image is the crop source, but the output
                    // still goes to imageUri. From API 24 that is the FileProvider Uri, granted to
                    // the crop app through the clip data, since a file Uri cannot be passed on.
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(OpinionActivity.this, "com.valrevia.ec.ycx.fileprovider", outputImage);
                        intent.setClipData(ClipData.newRawUri(null, imageUri));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CROP_PHOTO);
                }
        }
    }
}

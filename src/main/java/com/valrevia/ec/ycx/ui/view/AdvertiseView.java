/*
 * A floating advert view that inflates its layout into itself and forwards clicks on the image and
 * the close icon to one ItemClickListener. It loads the image from a URL with Glide.
 */
package com.valrevia.ec.ycx.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valrevia.ec.ycx.R;

/**
 * 广告悬浮框
 */

public class AdvertiseView extends RelativeLayout {

    private MultiImageView adverImg;
    private ImageView closeImg;

    private ItemClickListener listener;

    public AdvertiseView(Context context) {
        super(context);
        init();
    }

    /**
     * 设置点击
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * The constructor calls this, so adverImg exists before loadAdverImg uses it.
     */
    private void init() {
        View.inflate(getContext(), R.layout.advertise_view, this);
        closeImg = (ImageView) findViewById(R.id.close_img);
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both click handlers do nothing until setListener is called.
                if (listener != null) {
                    listener.closeItem();
                }
            }
        });

        adverImg = (MultiImageView) findViewById(R.id.adver_img);
        adverImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports this view's own id from getId, not a list position, so the value is
                    // whatever id the caller gave the view, or View.NO_ID if none was set.
                    listener.clickItem(getId());
                }
            }
        });
    }

    /**
     * 加载广告图片，失败时显示占位图
     */
    public void loadAdverImg(String imgUrl) {
        Glide.with(getContext()).load(imgUrl).error(R.mipmap.banner_place).into(adverImg);
    }


    public interface ItemClickListener {
        void clickItem(int position);

        void closeItem();
    }
}

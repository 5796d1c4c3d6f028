/*
 * Makes each banner page one full-stretch ImageView and fills it by loading the page's image url
 * through PicassoUtils; UpdateUI draws into the view the last createView made, so createView must
 * run first.
 */
package com.zallalix.xyk.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.zallalix.xyk.util.PicassoUtils;

/**
 * A banner page: the picture at the banner's image url.
 */
public class BannerImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        PicassoUtils.loadImageView(context, data, imageView);
    }
}

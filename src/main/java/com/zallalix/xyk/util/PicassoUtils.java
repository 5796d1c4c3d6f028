package com.zallalix.xyk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zallalix.xyk.R;

public class PicassoUtils {

    /**
     * Loads the picture at url into the view; no url shows the placeholder.
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.img_default);
            return;
        }
        Picasso.with(context).load(url).placeholder(R.drawable.img_default).error(R.drawable.img_default).into(imageView);
    }
}

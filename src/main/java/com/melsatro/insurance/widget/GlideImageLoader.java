/*
 * Lets the banner library's ImageLoader draw each item through the xUtils image manager. Images
 * are stretched to fill the view, cached in memory and not animated if they are GIFs, and a
 * default picture is shown when loading fails.
 */
package com.melsatro.insurance.widget;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.melsatro.insurance.R;
import com.youth.banner.loader.ImageLoader;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GlideImageLoader extends ImageLoader {
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY).setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).setIgnoreGif(true).setFailureDrawableId(R.mipmap.ic_default_image).build();


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Log.i("cc", "displayImage:" + path);
        // path must be a String; any other object throws ClassCastException at this cast.
        x.image().bind(imageView, (String) path, imageOptions);
    }
}

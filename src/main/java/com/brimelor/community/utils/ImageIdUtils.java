/*
 * Maps a mood id to a drawable by building the mipmap name at run time and looking it up with
 * getIdentifier.
 */
package com.brimelor.community.utils;

import android.content.Context;
import android.widget.ImageView;

import com.brimelor.community.R;

/**
 * 心情 id 对应的本地图标：mipmap fk_iv_mood_&lt;id&gt;，没有对应图标时用默认图标
 */
public class ImageIdUtils {

    public static void setImageById(ImageView imageView, String moodId) {
        Context context = imageView.getContext();
        int resId = context.getResources().getIdentifier("fk_iv_mood_" + moodId, "mipmap", context.getPackageName());
        // getIdentifier gives 0 for an unknown name, e.g. mood id "99" with no fk_iv_mood_99, and
        // 0 selects the default icon.
        imageView.setImageResource(resId != 0 ? resId : R.mipmap.fk_iv_mood_default);
    }
}

// Stand-in for com.shizhefei.view.largeimage.ILargeImageView (LargeImageView by shizhefei, not served by any
// registry). Only the members the app calls.
package com.shizhefei.view.largeimage;

import android.graphics.drawable.Drawable;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public interface ILargeImageView {

    void setImage(BitmapDecoderFactory factory);

    void setImage(int resId);

    void setImageDrawable(Drawable drawable);
}

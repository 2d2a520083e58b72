// Stand-in for com.shizhefei.view.largeimage.factory.BitmapDecoderFactory (LargeImageView by shizhefei, not served
// by any registry): the source a LargeImageView decodes its image from.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

public interface BitmapDecoderFactory {
    /**
     * Decodes the image at most reqWidth pixels wide (sampled down by powers of two); null if it can't be read.
     */
    Bitmap decode(int reqWidth);
}

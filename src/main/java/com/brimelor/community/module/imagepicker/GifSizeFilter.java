/*
 * Rejects GIFs in the Matisse picker that fall below a minimum width or height or go over a byte
 * limit on item.size. constraintTypes limits the filter to GIF. The base class's needFiltering
 * checks an item against that set, and only then are the image bounds read through the content
 * resolver and compared.
 */
package com.brimelor.community.module.imagepicker;

import android.content.Context;
import android.graphics.Point;

import com.brimelor.community.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

public class GifSizeFilter extends Filter {

    private int minWidth;
    private int minHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        mMaxSize = maxSize;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return new HashSet<MimeType>() {{
            add(MimeType.GIF);
        }};
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        IncapableCause incapable = null;
        if (needFiltering(context, item)) {
            Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
            // One failing limit is enough. With the 320 by 320 minimum set in ImagePicker, a 400
            // by 300 GIF fails on height alone, yet the message quotes only minWidth.
            if (size.x < minWidth || size.y < minHeight || item.size > mMaxSize) {
                incapable = new IncapableCause(1, context.getString(R.string.error_gif, minWidth,
                        String.valueOf(PhotoMetadataUtils.getSizeInMB(mMaxSize))));
            }
        }
        return incapable;
    }

}

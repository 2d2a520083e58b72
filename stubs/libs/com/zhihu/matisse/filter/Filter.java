// Stand-in for Zhihu Matisse's com.zhihu.matisse.filter.Filter (library not served): a rule the picker screen
// asks before it lets an item be chosen.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be chosen, else why not. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        return MimeType.contains(constraintTypes(), item.mimeType);
    }
}

// Stand-in for Zhihu Matisse's com.zhihu.matisse.SelectionCreator (library not served): keeps the options the
// picker screen uses (types, theme, how many, filters) and starts it for a result.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    /** The options of the picker that is starting (one picker at a time, as in Matisse). */
    public static Set<MimeType> mimeTypes;
    public static List<Filter> filters = new ArrayList<>();
    public static int maxSelectable = 1;
    public static int themeId;

    private final Matisse matisse;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        mimeTypes = types;
        filters = new ArrayList<>();
        maxSelectable = 1;
        themeId = 0;
    }

    public SelectionCreator theme(int themeId) {
        SelectionCreator.themeId = themeId;
        return this;
    }

    /**
     * This setter and the others here that only return this ignore their argument, whereas Matisse
     * stores each in its selection spec, where it changes the picker screen (counting badges, a
     * camera item, grid size, orientation, thumbnail scale, image loader, original-size option).
     */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public void forResult(int requestCode) {
        if (matisse.activity == null) {
            return;
        }
        Intent intent = new Intent(matisse.activity, MatisseActivity.class);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}

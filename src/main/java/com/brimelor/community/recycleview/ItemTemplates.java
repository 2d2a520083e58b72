/*
 * Maps integer view types to BaseRecyclerAdapter templates, each supplying a layout id, a convert
 * step that binds a holder, and a recycle hook. When only one template is registered under
 * defaultType, every item uses it whatever its bean reports. Otherwise the bean's
 * getItemViewType() picks the template. TemplateAdapter sends its create, bind and recycle calls
 * here.
 */
package com.brimelor.community.recycleview;

import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.brimelor.community.bean.Base_Bean;

import java.util.List;

/**
 * 管理多个数据模板
 */
public class ItemTemplates<T extends Base_Bean> {
    public int defaultType = 1000;
    public SparseArrayCompat<BaseRecyclerAdapter> templates = new SparseArrayCompat<>();


    /**
     * A null template is skipped, and adding a second template with the same type replaces the
     * first.
     */
    public void addTemplate(int type, BaseRecyclerAdapter template) {
        if (template != null) {
            templates.put(type, template);
        }
    }

    public void addTemplate(BaseRecyclerAdapter template) {
        addTemplate(defaultType, template);
    }

    /**
     * A lone template registered under another key, say 5, does not count as single, so beans must
     * then report type 5.
     */
    public boolean isSingleTemplate() {
        return templates.size() == 1 && templates.keyAt(0) == defaultType;
    }

    /**
     * Returns -1 when the bean's type has no registered template in multi-template mode.
     */
    public int resolveItemViewType(Base_Bean bean) {
        if (isSingleTemplate()) {
            return defaultType;
        } else if (templates.get(bean.getItemViewType()) == null) {
            Log.e("zmm", bean.getItemViewType() + "");
            return -1;
        } else {
            return bean.getItemViewType();
        }
    }

    public BaseRecyclerAdapter getTemplate(int type) {
        return templates.get(type);
    }

    public int getLayoutId(int viewType) {
        BaseRecyclerAdapter itemTemplate = templates.get(viewType);
        if (itemTemplate == null) {
            Log.e("zmm", viewType + "");
        }
        return itemTemplate.getItemLayoutId();
    }

    /**
     * In multi-template mode the holder's view type, fixed when the holder was created, picks the
     * template instead of the bean.
     */
    public void bindViewHolder(ViewHolder holder, int position, List<T> list) {
        if (isSingleTemplate()) {
             templates.get(defaultType).convert(holder, position, list);
        } else {
            BaseRecyclerAdapter itemTemplate = templates.get(holder.getItemViewType());
            if (itemTemplate == null) {
                throw new RuntimeException("multiple templates need bean cantains type");
            }
            itemTemplate.convert(holder, position, list);
        }
    }

    public void removeAll() {
        templates.clear();
    }

    public void recycleViewHolder(ViewHolder holder) {
        BaseRecyclerAdapter itemTemplate = templates.get(holder.getItemViewType());
        if (itemTemplate != null) {
            itemTemplate.onRecycled();
        }
    }
}

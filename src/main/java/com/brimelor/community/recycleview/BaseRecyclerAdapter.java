/*
 * Abstract base for item binders over Base_Bean data: subclasses supply a layout id and fill a
 * ViewHolder for each position, and a delete flag is shared through isDelete and setDelete.
 */
package com.brimelor.community.recycleview;

import com.brimelor.community.bean.Base_Bean;

import java.util.List;

/**
 * adapter
 */
public abstract class BaseRecyclerAdapter<T extends Base_Bean> {
    private boolean mDelete = false;

    public void onRecycled() {

    }

    public abstract void convert(ViewHolder holder, int position, List<T> datas);

    public abstract int getItemLayoutId();


    public boolean isDelete() {
        return mDelete;
    }

    public void setDelete(boolean edit) {
        this.mDelete = edit;
    }
}

/*
 * Wraps an item view and caches findViewById results by id in a SparseArrayCompat, so repeated
 * lookups during binding skip the view-tree search. Templates fetch child views through getView
 * when they convert data into the holder.
 */
package com.brimelor.community.recycleview;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends RecyclerView.ViewHolder {
    private View contentView;
    private SparseArrayCompat<View> views;
     public static ViewHolder create(View convertView, Context context) {
         ViewHolder holder = new ViewHolder(convertView);

         return holder;
     }
    public ViewHolder(View contentView) {
        super(contentView);
        this.contentView = contentView;
        views = new SparseArrayCompat<View>();
    }


    /**
     * attachToRoot is false because RecyclerView attaches the view itself; the parent is still
     * used to resolve the layout params.
     */
    public static ViewHolder inflate2(int viewId, Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(viewId, parent, false);
        return new ViewHolder(itemView);
    }
    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.contentView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }
    /**
     * Layout params apply only on the first lookup of an id. If getView already cached that view,
     * the params are never set.
     */
    public <T extends View> T   getViewAndSetParams(int viewId, ViewGroup.LayoutParams layoutParams) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.contentView.findViewById(viewId);
            view.setLayoutParams(layoutParams);
            this.views.put(viewId, view);
        }

        return (T) view;
    }

    public View getContentView(){
        return contentView;
    }

}

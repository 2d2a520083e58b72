/*
 * RecyclerView adapter holding a list of Base_Bean items and an ItemTemplates registry.
 * RecyclerView's create, bind and recycle callbacks forward to createHolder, bindItem and
 * recycleHolder, which delegate to the template chosen by view type. The data mutators change only
 * the list and call no notify method, so callers must notify the adapter themselves. Click and
 * long-click listeners are attached once per holder and read the adapter's listener fields at
 * event time.
 */
package com.brimelor.community.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brimelor.community.bean.Base_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用两种方式 增加模板
 * 1.设置集合，设置模板
 * 2.后增加多个模板
 * <p>
 * 必须是bean 继承Base_Bean
 */
public class TemplateAdapter<T extends Base_Bean> extends RecyclerView.Adapter {

    public Context mContext;
    /**
     * May stay null until setData, addAll, addItem or addAllAtStart runs; getItemCount reports 0
     * meanwhile.
     */
    public List<T> data;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public static final int TYPE_DEFAULT = 1;
    public ItemTemplates templates;
    /**
     * Holds only the most recently created holder; each createHolder call overwrites it.
     */
    ViewHolder lastHolder;

    public TemplateAdapter(Context context, List<T> datas) {
        super();
        this.mContext = context;
        this.data = datas;
        templates = new ItemTemplates<T>();
    }

    public TemplateAdapter(Context context) {
        super();
        this.mContext = context;
        templates = new ItemTemplates<T>();
    }
    /**
     * columnCount is accepted but not stored, so this builds the same state as the two-argument
     * constructor.
     */
    public TemplateAdapter(Context context, List<T> datas, int columnCount) {
        super();
        this.mContext = context;
        this.data = datas;
        templates = new ItemTemplates<T>();
    }
    public TemplateAdapter(Context context, int columnCount) {
        super();
        this.mContext = context;
        templates = new ItemTemplates<T>();
    }

    /**
     * A null or empty list is ignored; otherwise the backing list is created on demand before
     * appending.
     */
    public void addAll(List<T> data) {
        if (data != null && data.size() != 0) {
            if (this.data == null) {
                this.data = new ArrayList<T>();
            }
            this.data.addAll(data);
        }
    }
    /**
     * position must lie in 0..size, as List.add(int, E) requires.
     */
    public void addItem(int position, T data) {
        if (data != null) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            this.data.add(position, data);
        }
    }
    /**
     * Takes Object, so even an Integer argument calls List.remove(Object) and removes the first
     * equal element rather than an index.
     */
    public void removeItem(Object data) {
        if (this.data != null) {
            this.data.remove(data);

        }
    }
    public void removeItemAt(int position) {
        if (this.data != null) {
            this.data.remove(position);

        }
    }


    public void addAllAtStart(List<T> data) {
        if (data != null && data.size() != 0) {
            if (this.data == null) {
                this.data = new ArrayList<T>();
            }
            this.data.addAll(0, data);
        }
    }

    /**
     * Keeps the caller's list by reference, so later add and remove calls change that same list.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public void clear() {
        if (this.data != null) {
            this.data.clear();
        }
    }


    public List<T> getDataList() {
        return this.data;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    /**
     * The layout comes from the template registered for viewType, so that type must have a
     * template before inflation.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        lastHolder = ViewHolder.inflate2(this.templates.getLayoutId(viewType), this.mContext, parent);
        attachClickListener(lastHolder);
        attachLongClickListener(lastHolder);
        return lastHolder;
    }

    public void bindItem(ViewHolder holder, int position) {
        this.templates.bindViewHolder(holder, position, this.data);
    }


    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }

    /**
     * Lets the holder's template run its onRecycled cleanup; holders whose type has no template
     * are skipped.
     */
    public void recycleHolder(ViewHolder holder) {
        super.onViewRecycled(holder);
        this.templates.recycleViewHolder(holder);
    }

    /**
     * The parameter is a holder despite its name. The listener receives only the clicked view, not
     * a position.
     */
    public void attachClickListener(final ViewHolder OnItemClickListener) {
        OnItemClickListener.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TemplateAdapter.this.onItemClickListener != null) {
                    TemplateAdapter.this.onItemClickListener.onItemClick(v);
                }
            }
        });
    }

    private void attachLongClickListener(final ViewHolder holder) {
        holder.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TemplateAdapter.this.onItemLongClickListener != null) {
                    TemplateAdapter.this.onItemLongClickListener.onItemLongClick(v);
                    return true;
                }
                // With no long-click listener, returning false leaves the long press unconsumed,
                // so a normal click can also fire after it.
                return false;
            }
        });

    }
    public void addTemplate(int type,BaseRecyclerAdapter template){
        this.templates.addTemplate(type,template);
    }
    public BaseRecyclerAdapter getTemplate(int type){
        return this.templates.getTemplate(type);
    }
    public void addTemplate(BaseRecyclerAdapter template){
        this.templates.addTemplate(template);
    }
    @Override
    public int getItemViewType(int position) {
        // Single-template mode never reads data; otherwise the bean at position decides, giving -1
        // for an unregistered type.
        return templates.isSingleTemplate() ? templates.defaultType : templates.resolveItemViewType(data.get(position));
    }


    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.onItemLongClickListener = longClickListener;
    }

    /**
     * Only positions at or past the end give null; a negative position still reaches List.get.
     */
    public T getItem(int position) {
        return (data != null && data.size() > position) ? data.get(position) : null;
    }
    public void clearTemplates(){
        templates.removeAll();
    }
    public interface OnItemClickListener {
        public void onItemClick(View view);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ViewHolder) holder);
    }


}

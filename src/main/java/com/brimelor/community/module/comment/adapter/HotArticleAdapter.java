/*
 * Binds DynamicBean items into the rows of a hot-article list. The base adapter inflates the
 * layout from getItemLayoutId for each row and calls convert with the row position and the item
 * list. Each row shows the item's thumbnail through FrescoLoader, its title, and a line naming its
 * theme.
 */
package com.brimelor.community.module.comment.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class HotArticleAdapter extends BaseRecyclerAdapter {

    /**
     * Layout inflated for every row; it must contain the image and the two text views that convert
     * looks up by id.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.comment_detail_hot_article_template;
    }

    @Override
    public void convert(ViewHolder holder, int position, List list) {
        SimpleDraweeView cardView = (SimpleDraweeView) holder.getView(R.id.aiticle_img);
        TextView article_title = (TextView) holder.getView(R.id.article_title);
        TextView article_dynamic = (TextView) holder.getView(R.id.article_dynamic);
        DynamicBean dynamicBean = (DynamicBean) list.get(position);

        FrescoLoader.getInstance().loadImage(cardView, dynamicBean.getThumbnail());
        // An empty title clears whatever text the recycled view already holds, so a row never shows
        // another article's title; the same applies to the theme line.
        if (!TextUtils.isEmpty(dynamicBean.getTitle()))
            article_title.setText(dynamicBean.getTitle());
        else
            article_title.setText("");

        // The theme name is wrapped in a fixed prefix and closing quote, and getTheme() is
        // dereferenced without a check.
        if (!TextUtils.isEmpty(dynamicBean.getTheme().getThemeName()))
            article_dynamic.setText("来自“" + dynamicBean.getTheme().getThemeName() + "”");
        else
            article_dynamic.setText("");
    }
}

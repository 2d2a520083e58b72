/*
 * Binds each SearchWordBean in the list to a search_word_template row, colours the keyword's text
 * and background by the account's night-mode flag, and shortens long keywords before showing them.
 */
package com.brimelor.community.module.search.words;

import android.content.Context;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.bean.hotword.SearchWordBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.AccountManager;

import java.util.List;

public class SearchWordAdapter extends BaseRecyclerAdapter {

    private Context context;

    public SearchWordAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getItemLayoutId() {

        return R.layout.search_word_template;
    }

    @Override
    public void convert(ViewHolder holder, int position, List list) {

        // Every list entry must be a SearchWordBean, or this cast fails.
        SearchWordBean searchWordBean = (SearchWordBean) list.get(position);
        TextView textSearch = (TextView) holder.getView(R.id.text_search_word);
        // Night mode is read again on each bind, so rows bound after a mode switch get the new
        // colours.
        if (AccountManager.getInstance().isNightMode()) {

            textSearch.setTextColor(context.getResources().getColor(R.color.white));
            textSearch.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_bg_night));

        } else {

            textSearch.setTextColor(context.getResources().getColor(R.color.search_word_color_day));
            textSearch.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_bg));
        }

        textSearch.setText(shortenKeyword(searchWordBean.getKeyword()));
    }

    /**
     * Keywords of up to 5 characters pass through unchanged; longer ones keep their first 4
     * characters plus an ellipsis, e.g. "abcdefg" (7) becomes "abcd...". The keyword must not be
     * null, because length() is called on it directly.
     */
    private String shortenKeyword(String keyword) {

        if (keyword.length() > 5) {
            keyword =  keyword.substring(0, 4)+"...";
        }

        return keyword;
    }
}

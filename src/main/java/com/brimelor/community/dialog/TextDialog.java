/*
 * A full-width dialog that shows an optional title and content text and closes when either text or
 * the surrounding layout is tapped. The constructor inflates the layout and binds the views.
 * setTexts only stores the strings, and show copies them into the views and then colours them for
 * day or night from the account setting. The context must be an Activity, because show casts it to
 * read the display width.
 */
package com.brimelor.community.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.view.LoadingDialog;

public class TextDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    private String content;
    private String title;


    private TextView tv_content;

    private FrameLayout contentLayout;

    /**
     * A LoadingDialog instance used here only for its setTextColorRes and setBackgroundColorRes
     * calls in the two theme methods.
     */
    protected LoadingDialog themeHelper;
    private TextView tv_title;
    public TextDialog(Context context) {
        super(context, R.style.fk_nomal_dialog);
        mContext = context;
        setContentView(R.layout.fk_fm_text_dialog);
        findViews();
        themeHelper = LoadingDialog.create(mContext);
    }

    /**
     * 设置文字
     */
    public void setTexts(String content, String title) {
        // The strings reach the views only at the next show. A null or empty value leaves that
        // view as the layout or an earlier show set it.
        this.content = content;
        this.title = title;
    }

    /**
     * Called from the constructor after setContentView. All three views send their clicks to
     * onClick.
     */
    public void findViews() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        contentLayout = (FrameLayout) findViewById(R.id.ll_layout);
        contentLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each of the three bound ids dismisses the dialog. Any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_layout:
                this.dismiss();
                break;
            case R.id.tv_content:
                this.dismiss();
                break;
            case R.id.tv_title:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        // -1 is MATCH_PARENT, so this replaces the width set just above and fills the window in
        // both directions.
        getWindow().setLayout(-1, -1);
        // Nothing here hides a view, so a text shown by an earlier show stays visible even if the
        // new value is empty.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        // Night mode gets the night colours, day mode the day colours.
        if (AccountManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }



    /**
     * 白天主题
     */
    private void applyDayTheme() {
        themeHelper.setTextColorRes(tv_content, R.color.list_item_small_time_color_day);
        themeHelper.setTextColorRes(tv_title, R.color.list_item_small_title_color_day);
        themeHelper.setBackgroundColorRes(contentLayout, R.color.white);
    }


    /**
     * Night counterpart of applyDayTheme. It colours the same three views.
     */
    private void applyNightTheme() {
        themeHelper.setTextColorRes(tv_content, R.color.list_item_small_time_color_night);
        themeHelper.setTextColorRes(tv_title, R.color.list_item_small_title_color_night);
        themeHelper.setBackgroundColorRes(contentLayout, R.color.flash_list_bg_night);
    }
}

/*
 * Shows a full-screen image dialog with OK and cancel controls, drawn over other windows as a
 * system alert. The constructor fixes the window type, size and cancel behaviour, and onCreate
 * binds the views, loads imageUrl through FrescoLoader and wires the clicks. The image URL can be
 * set before or after the dialog is created. setImageUrl loads at once only when the image view
 * already exists; otherwise onCreate loads it.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.utils.fresco.FrescoLoader;

public class HotScreenDialog extends Dialog implements
        View.OnClickListener {


    /**
     * When non-null, this replaces the dialog's own handler on the OK button, so the debounced
     * dismiss in onClick does not run for OK.
     */
    private View.OnClickListener okListener;
    private SimpleDraweeView imageView;
    private TextView cancelView;
    private TextView okView;
    private String imageUrl;
    /**
     * Time of the last accepted OK click in milliseconds; starting at 0 lets the first click pass.
     */
    private long lastClickTime=0;
    private Context mContext;
    private Intent intent;
    private RelativeLayout ll;


    public HotScreenDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.fk_nomal_dialog);
        setContentView(R.layout.dialog_screen_hot);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.mContext = context;
        this.okListener = listener;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = new Intent(mContext, Fn_NomalActivity.class);
        imageView = (SimpleDraweeView) findViewById(R.id.iv_screen_hot);
        cancelView = (TextView) findViewById(R.id.bt_cancel);
        okView = (TextView) findViewById(R.id.bt_ok);
        ll = (RelativeLayout) findViewById(R.id.ll);

        FrescoLoader.getInstance().loadImage(imageView, imageUrl);
        cancelView.setOnClickListener(this);
        if (okListener != null) {
            okView.setOnClickListener(okListener);
        } else {
            okView.setOnClickListener(this);
        }
        // Clicks on the ll layout take the same path as cancel and dismiss the dialog.
        ll.setOnClickListener(this);

    }

    /**
     * 设置图片
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (imageView != null)
            FrescoLoader.getInstance().loadImage(imageView, this.imageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Accepts an OK click only 1000 ms or more after the last accepted one; for
                // example, clicks at t and t+400 ms dismiss once and drop the second.
                if(System.currentTimeMillis()-lastClickTime>=1000) {
                    lastClickTime = System.currentTimeMillis();
                    dismiss();
                }
                break;
            case R.id.bt_cancel:
            case R.id.ll:
                dismiss();
                break;

            default:
                break;
        }
    }


}

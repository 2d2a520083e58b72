/*
 * Offers a bottom-aligned choice between picking a picture, taking a camera shot or cancelling,
 * and forwards each tap to an ImageSourceListener. Both constructors run init, which inflates the
 * layout, wires the three text views to onClick and sets bottom gravity on the window.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brimelor.community.R;

public class ImageSourceDialog extends Dialog implements
        View.OnClickListener {
    private Context mContext;
    /**
     * Public, and also settable through setListener; while it is null, taps do nothing.
     */
    public ImageSourceListener listener;

    public ImageSourceDialog(Context context) {
        super(context, R.style.fn_fullsreen_dialog_tra);
        this.mContext = context;
        init();
    }

    public ImageSourceDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    private void init() {
        this.setContentView(R.layout.fork_dialog_image);
        TextView picture = (TextView) findViewById(R.id.ll_dialog_picture);
        TextView camera = (TextView) findViewById(R.id.ll_dialog_camera);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        picture.setOnClickListener(this);
        camera.setOnClickListener(this);
        cancel.setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View view) {
        // No branch dismisses the dialog, so the listener must close it after a choice, including
        // cancel.
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null)
                    listener.onCancelClick();
                break;
            case R.id.ll_dialog_camera:
                if (listener != null)
                    listener.onCameraClick();
                break;
            case R.id.ll_dialog_picture:
                if (listener != null)
                    listener.onPictureClick();
                break;
            default:
                break;
        }
    }

    public void setListener(ImageSourceListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three rows; a tap on the matching view calls exactly one of them.
     */
    public interface ImageSourceListener {
        public void onPictureClick();

        public void onCameraClick();

        public void onCancelClick();
    }
}

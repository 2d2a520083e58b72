/*
 * Shows the drawable of another ImageView in a dialog that closes when the image is tapped. The
 * constructor inflates path_image_dialog and wires the tap. setImage copies the drawable reference
 * across, so a source view with no drawable leaves this one empty.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brimelor.community.R;

public class LocalImageDialog extends Dialog {
    private Context context;
    private ImageView imageView;
    private String path;

    public LocalImageDialog(final Context context) {
        super(context, R.style.fk_nomal_dialog);
        this.context = context;
        setContentView(R.layout.path_image_dialog);
        imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismisses only while the dialog is showing, so a tap during teardown does
                // nothing.
                if (LocalImageDialog.this != null && isShowing()) {
                    LocalImageDialog.this.dismiss();
                }
            }
        });
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Clearing the decor view padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    public void setImage(ImageView iv){
            iv.setDrawingCacheEnabled(true);
            Drawable drawable = iv.getDrawable();

            iv.setDrawingCacheEnabled(false);
        if (iv != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}

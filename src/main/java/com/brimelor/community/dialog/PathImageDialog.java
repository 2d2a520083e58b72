/*
 * Shows an image file at the full screen width in a dialog that closes on tap. setPath reads only
 * the image's dimensions and sets the view's height to keep the aspect ratio at screen width. It
 * then loads the path through FrescoLoader into the view the constructor bound.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.io.FileNotFoundException;

public class PathImageDialog extends Dialog {
    private Context context;
    private SimpleDraweeView imageView;
    private String path;

    public PathImageDialog(final Context context) {
        super(context, R.style.fk_nomal_dialog);
        this.context = context;
        setContentView(R.layout.path_image_dialog);
        imageView = (SimpleDraweeView) findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (PathImageDialog.this != null && isShowing()) {
                    PathImageDialog.this.dismiss();
                }
            }
        });
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    public void setPath(String path) throws FileNotFoundException {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels, so no bitmap is
        // allocated just for sizing.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // The image view's parent must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth(context);
        // Height scales with width; for example, a 1000x500 image on a 1080-pixel-wide screen gets
        // height 500*1080/1000 = 540. Multiplying before dividing keeps integer precision.
        layoutParams.height = outHeight * DisplayUtils.getScreenWidth(context) / outWidth;
        imageView.setLayoutParams(layoutParams);
        if (imageView != null) {
            // Both branches load the same way, so GIF and other paths are treated alike.
            if (path.contains(".gif")) {
                FrescoLoader.getInstance().loadImage(imageView, path);
            }else{
                FrescoLoader.getInstance().loadImage(imageView, path);
            }

        }
    }

    @Override
    public void show() {
        super.show();
    }
}

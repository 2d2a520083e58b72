/*
 * Shows one animated-image page. A Fresco thumbnail appears as soon as the view exists, sized to
 * three quarters of the screen width when a ratio is given. The full file is then downloaded
 * through Glide with a ring progress bar and loaded into the gif view while the thumbnail fades
 * out. As in the normal page, the download starts only once visible and loaded are both true,
 * hiding clears loaded, and the finished file's path is kept for saveImage. Its listener has only
 * onShow.
 */
package com.brimelor.community.dialog.imagereview.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.FileUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.view.glid.OkHttpProgressGlideModule;
import com.brimelor.community.view.glid.ProgressTarget;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageDetailGifFragment extends Fragment implements View.OnClickListener {

    private String url;
    private String thumbUrl;
    private SimpleDraweeView gifView;
    private RingProgressBar progressBar;
    private AnimationHelper helper;
    private float ratio;
    private SimpleDraweeView thumbView;
    private Listener listener;
    /**
     * Only onActivityCreated sets loaded, so after the page is hidden a later visibility change
     * alone does not restart the download.
     */
    private boolean loaded = false;
    private boolean visible = false;
    private String localPath;

    public static ImageDetailGifFragment newInstance(String url, String thumbUrl, float ratio) {
        ImageDetailGifFragment pictureFragment = new ImageDetailGifFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("urlthume", thumbUrl);
        args.putFloat("ratio", ratio);
        pictureFragment.setArguments(args);
        return pictureFragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (visible) {
            loadImage();
        } else {
            loaded = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        url = (args != null) ? args.getString("url", "") : "";
        thumbUrl = (args != null) ? args.getString("urlthume", "") : "";
        ratio = (args != null) ? args.getFloat("ratio") : 0;
        // Unlike the normal page, helper is created here, so it exists before any view is built.
        helper = new AnimationHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.image_detail_gif_fragment, container, false);
        gifView = (SimpleDraweeView) v.findViewById(R.id.gifimage);
        progressBar = (RingProgressBar) v.findViewById(R.id.ringProgressBar);
        thumbView = (SimpleDraweeView)v.findViewById(R.id.sdimage);
        // A ratio of 0 or less leaves both views at their layout sizes.
        if (ratio > 0) {
            RelativeLayout.LayoutParams gifParams = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
            // The width is divided by 4 before multiplying, in integers. For example, 1081 gives
            // 270*3 = 810, and ratio 1.25 then gives a height of 1012.
            gifParams.width = DisplayUtils.getScreenWidth(container.getContext())/4*3;
            gifParams.height = (int) (gifParams.width * ratio);
            gifView.setLayoutParams(gifParams);
            RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
            // The thumbnail gets the same box, so it covers exactly where the gif will appear.
            thumbParams.width = gifParams.width;
            thumbParams.height = gifParams.height;
            thumbView.setLayoutParams(thumbParams);
        }
        // The thumbnail loads at view creation whether or not the page is visible.
        FrescoLoader.getInstance().loadImage(thumbView, thumbUrl, R.mipmap.fk_iv_default);
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaded = true;
        loadImage();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }

    private void loadImage() {
        if (!visible || !loaded) {
            return;
        }

        if (listener != null) {
            listener.onShow();
        }

        Glide requestManager = Glide.get(getActivity());
        final OkHttpProgressGlideModule modelLoader = new OkHttpProgressGlideModule();
        modelLoader.registerComponents(getActivity(), requestManager);
        Glide.with(getActivity()).load(url).downloadOnly(new ProgressTarget<String, File>(url, null) {
            @Override
            public void onLoadStarted(Drawable drawable) {
                super.onLoadStarted(drawable);
            }


            @Override
            public void onProgress(long progress, long total) {
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    int percentage = 0;
                    // Integer percent, e.g. 512 of 2048 bytes gives 25. A total of 0 or less shows 0.
                    if (total > 0) {
                        percentage = (int) (progress * 100 / total);
                    }
                    progressBar.setProgress(percentage);
                }

            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // After onDestroy the view is null, so the result is dropped and localPath is not
                // set.
                if (gifView == null) {
                    return;
                }
                gifView.setVisibility(View.VISIBLE);
                FrescoLoader.getInstance().loadImage(gifView, resource.getPath());
                // The thumbnail fades out over 1000 as the gif view takes its place.
                helper.fadeOut(thumbView,1000);
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                localPath = resource.getPath();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (gifView != null) {
                    // On failure the gif view shows the default image, and the thumbnail is made
                    // visible again below.
                    FrescoLoader.getInstance().loadResource(gifView, R.mipmap.fk_iv_default);
                }
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                thumbView.setVisibility(View.VISIBLE);
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // original size
                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void setListener(Listener l) {
        listener = l;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gifView = null;
        progressBar = null;
    }


    /**
     * The pager uses onShow to track the visible view. Closing this page has no callback.
     */
    public interface Listener {
        void onShow();
    }

    public void saveImage() {
        File file = new File(Environment.getExternalStorageDirectory(), "forknewscache");
        if (!file.exists()) {
            file.mkdir();
        }
        // The extension is the text after the last dot of the URL's last path segment, lowercased.
        // A segment without a dot gives "gif".
        String extension = FileUtils.urlExtension(url, "gif");
        // A dot is always added. For example, 12345.gif when the URL has no extension.
        String fileName = System.currentTimeMillis() + "." + extension;

        File savedFile = new File(file, fileName);
        // Copies the file found by onResourceReady. Until a download finishes, localPath has not
        // been set.
        boolean isSuccess = FileUtils.copyFile(localPath, savedFile.getAbsolutePath());
        if (!isSuccess) {
            ToastUtils.showToast("保存失败");
        } else {
            try {
                // A FileNotFoundException is only printed. The scan broadcast and the success
                // toast still follow.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        savedFile.getAbsolutePath(),
                        fileName,
                        null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //通知图库更新
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savedFile.getAbsolutePath())));
            ToastUtils.showToast("保存到相册", false);
        }
    }
}

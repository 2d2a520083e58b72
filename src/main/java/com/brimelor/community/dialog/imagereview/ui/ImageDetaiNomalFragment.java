/*
 * Shows one image page, choosing a viewer when the view is created. A tiled large-image view is
 * used when the image's height at screen width would exceed 1920 px, and a Fresco zoomable view
 * otherwise. The original file is then downloaded through Glide, with a ring progress bar. The
 * download starts only when visible (from setUserVisibleHint) and loaded (from onActivityCreated)
 * are both true, so whichever arrives second starts it. The downloaded path is kept in localPath
 * for saveImage, which copies it to external storage and adds it to the gallery. Listener calls
 * tell the pager which view is shown and close it on a tap.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.brimelor.community.R;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.FileUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.fresco.zoomable.ZoomTapListener;
import com.brimelor.community.utils.fresco.zoomable.ZoomableDraweeView;
import com.brimelor.community.view.glid.OkHttpProgressGlideModule;
import com.brimelor.community.view.glid.ProgressTarget;
import com.shizhefei.view.largeimage.LargeImageView;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.FileNotFoundException;

/**
 *         功能： 图片浏览
 */

public class ImageDetaiNomalFragment extends Fragment implements View.OnClickListener {

    private String url;
    private String thumbUrl;
    private LargeImageView largeImageView;
    private ZoomableDraweeView zoomImageView;
    private RingProgressBar progressBar;
    private AnimationHelper helper;
    private float ratio;
    private Listener listener;
    /**
     * Hiding the page clears loaded, and only onActivityCreated sets it again. A page hidden after
     * loading therefore does not reload on becoming visible until its view is created anew.
     */
    private boolean loaded = false;
    private boolean visible = false;
    private String localPath;

    /**
     * The keys "url", "urlthume" and "ratio" must match those read in onCreate.
     */
    public static ImageDetaiNomalFragment newInstance(String url, String thumbUrl, float ratio) {
        ImageDetaiNomalFragment pictureFragment = new ImageDetaiNomalFragment();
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
        // Without arguments both URLs become empty strings and ratio becomes 0.
        url = (args != null) ? args.getString("url", "") : "";
        thumbUrl = (args != null) ? args.getString("urlthume", "") : "";
        ratio = (args != null) ? args.getFloat("ratio") : 0;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        helper = new AnimationHelper();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        final View v = mInflater.inflate(R.layout.image_detail_fragment, container, false);
        largeImageView = (LargeImageView) v.findViewById(R.id.image);
        progressBar = (RingProgressBar) v.findViewById(R.id.ringProgressBar);
        zoomImageView = (ZoomableDraweeView) v.findViewById(R.id.sdimage);
        int height = 0;
        // ratio is height per unit of width. For example, a screen 1080 wide with ratio 2.0 gives
        // 2160, which selects the large view, while ratio 1.5 gives 1620, which selects the
        // zoomable view. A ratio of 0 or less always gives the zoomable view.
        if (ratio > 0) {
            height = (int) (DisplayUtils.getScreenWidth(container.getContext()) * ratio);
        }
        if (height > 1920) {
            largeImageView.setVisibility(View.VISIBLE);
            zoomImageView.setVisibility(View.GONE);
            largeImageView.setEnabled(true);
            // Zoom is held between 1 and 4 whatever the image size.
            largeImageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
                public float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float scaleValue) {
                    float f = 1;
                    return f;
                }

                public float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float scaleValue) {
                    float target = 4;
                    return target;
                }
            });
            largeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
        } else {
            zoomImageView.setVisibility(View.VISIBLE);
            largeImageView.setVisibility(View.GONE);
            zoomImageView.setAllowTouchInterceptionWhileZoomed(true);
            zoomImageView.setIsLongpressEnabled(true);
            zoomImageView.setTapListener(new ZoomTapListener(zoomImageView));
            // The zoomable view starts loading through Fresco at once. The later Glide download
            // only feeds largeImageView and localPath.
            FrescoLoader.getInstance().loadImage(zoomImageView, url, R.mipmap.fk_iv_default, thumbUrl);
            zoomImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
        }
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaded = true;
        loadImage();
        // Resumes the activity's postponed enter transition now that this page's view exists.
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }

    private void loadImage() {
        if (!visible || !loaded) {
            return;
        }

        // onShow fires each time the gate passes, before the download begins.
        if (listener != null) {
            listener.onShow();
        }


        // The components of OkHttpProgressGlideModule are registered into the shared Glide
        // instance on every load, before the request that follows.
        Glide requestManager = Glide.get(getActivity());
        OkHttpProgressGlideModule modelLoader = new OkHttpProgressGlideModule();
        modelLoader.registerComponents(getActivity(), requestManager);
        // downloadOnly delivers the original file rather than a decoded image, so the same file
        // can feed the large view and saveImage.
        Glide.with(getActivity()).load(url).downloadOnly(new ProgressTarget<String, File>(url, null) {
            @Override
            public void onLoadStarted(Drawable drawable) {
                super.onLoadStarted(drawable);
            }


            @Override
            public void onProgress(long progress, long total) {
                if (progressBar != null) {
                    // The bar stays hidden until the first progress callback.
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    int percentage = 0;
                    // Integer percent, e.g. 512 of 2048 bytes gives 25. A total of 0 or less (unknown
                    // length) shows 0.
                    if (total > 0) {
                        percentage = (int) (progress * 100 / total);
                    }
                    progressBar.setProgress(percentage);
                }

            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // Only the large view takes the file, because the zoomable view already has its
                // own Fresco load.
                if (largeImageView != null && largeImageView.getVisibility() == View.VISIBLE) {
                    largeImageView.setImage(new com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory(resource));
                }
                // Set whichever viewer is shown. saveImage copies from this path.
                localPath = resource.getPath();
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(100);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                // On failure the large view shows the default image, and the zoomable view reloads
                // from the thumbnail URL with the same default.
                if (largeImageView != null && largeImageView.getVisibility() == View.VISIBLE) {
                    largeImageView.setImage(R.mipmap.fk_iv_default);
                } else if (zoomImageView.getVisibility() == View.VISIBLE) {
                    FrescoLoader.getInstance().loadImage(zoomImageView, thumbUrl, R.mipmap.fk_iv_default);
                }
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
        // Cleared so that download callbacks arriving after destruction skip these views through
        // their null checks.
        largeImageView = null;
        progressBar = null;
    }

    /**
     * onShow is called when a load starts. cancel is called on a tap on either image view.
     */
    public interface Listener {
        void onShow();

        void cancel();
    }

    public void saveImage() {
        // The folder sits directly under the external storage root and is created only if it does
        // not exist.
        File file = new File(Environment.getExternalStorageDirectory(),"forknewscache");
        if(!file.exists()){
            file.mkdir();
        }
        // The extension is the text after the last dot of the URL's last path segment, lowercased,
        // e.g. "b.JPG" gives "jpg". A segment without a dot gives no extension.
        String extension = FileUtils.urlExtension(url, "");
        // The name is the current time in milliseconds, plus the extension when there is one. For
        // example, 12345.jpg, or 12345 with no dot.
        String fileName = System.currentTimeMillis() + (extension.isEmpty() ? "" : "." + extension);

        File savedFile = new File(file,fileName);
        // The copy reads localPath, which only onResourceReady sets, so saving depends on a
        // finished download.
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

/*
 * Plays one video post passed in through the launching intent and shows its author, title,
 * summary, like, favourite and comment controls around the player. onCreate binds the views and
 * builds the media controller and player listeners in initVideoView. bindData then resolves a
 * playable URL and wires the click handlers, while onResume and onPause resume and pause playback,
 * gated on Wi-Fi or an earlier user confirmation. The playback position lives in the bean's media
 * seekToLong field: it is written when the screen pauses or is left, and read back when playback
 * resumes or info code 3 arrives. Before leaving, the bean is returned through setResult under
 * dynamicBeanKey, and onDestroy also posts it on EventBus.
 */
package com.brimelor.community.module.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brimelor.community.R;
import com.brimelor.community.activity.CommentActivity;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.homepage.HomeModel;
import com.brimelor.community.share.ShareDialog;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.view.swipe.SwipeBackActivityHelper;
import com.brimelor.community.view.swipe.SwipeBackCallback;
import com.brimelor.community.view.swipe.SwipeBackHelper;
import com.brimelor.community.view.swipe.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailActivity extends Activity implements PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener, PLOnVideoSizeChangedListener, SwipeBackCallback {
    /**
     * Most handlers call getDynamicInfo().getMedia() on this bean without null checks, so a bean
     * with info and media present is a precondition for them.
     */
    private DynamicBean dynamicBean; // 视频详情的动态
    private SwipeBackActivityHelper swipeHelper;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Key for the updated bean in every result intent this screen sets; the caller reads the bean
     * back under the same key.
     */
    public static String dynamicBeanKey = "DYNAMIC_BEAN";
    /**
     * Flipped by the fullscreen and back buttons, then overwritten from the real orientation in
     * onConfigurationChanged, so it ends up following the device.
     */
    private boolean isFullScreen = false; //控制是否为全屏

    @BindView(R.id.videoView)
    PLVideoView mVideoView;

    @BindView(R.id.iv_replay)
    ImageView replay;//重播
    @BindView(R.id.tv_error)
    TextView tv_error;//错误提示
    @BindView(R.id.video_avatar)
    SimpleDraweeView avatar;//头像
    @BindView(R.id.video_title)
    TextView title; // 标题
    @BindView(R.id.video_summary)
    TextView videoSummary;//摘要

    @BindView(R.id.video_detail_collect)
    ImageView coloect;//收藏
    @BindView(R.id.video_detail_comment)
    TextView comment;//评论
    @BindView(R.id.video_control_view)
    LinearLayout controlView; // 控制View
    @BindView(R.id.video_left_back)
    ImageView back; // 返回
    @BindView(R.id.buttom_layout)
    LinearLayout buttomLayout;
    @BindView(R.id.video_detail_zan)
    TextView zan;//点赞
    @BindView(R.id.iv_share)
    ImageView share;//分享
    @BindView(R.id.rl_title)
    LinearLayout rl_title;
    @BindView(R.id.fullscrenn_video)
    ImageView fullScreen;
    @BindView(R.id.video_cover_view)
    SimpleDraweeView coverView; // 封面view

    private ShareDialog shareHelper;
    private VideoMediaController mediaController;
    /**
     * Holds the URL from fetchVideoUrl. It stays empty when that fetch fails, which makes
     * playVideo fetch again instead of reusing it.
     */
    private String videoPath;
    private HomeModel interactionManager;
    /**
     * Set by the completion listener installed in bindData. While true, the next onResume restarts
     * from position 0 through playVideo instead of seeking to the saved position.
     */
    private boolean needsReload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_detail);
        // Must run before anything touches the @BindView fields, because initVideoView and
        // bindData both use them.
        ButterKnife.bind(this);
        // getSwipeBackLayout delegates to this helper, so the helper must exist before the next
        // lines call it.
        swipeHelper = new SwipeBackActivityHelper(this, this);
        swipeHelper.onActivityCreate();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);

        interactionManager = new HomeModel();
        // bindData skips all binding and listener setup when this is null or has no stream URL.
        dynamicBean = IntentUtils.getDynamicBean(getIntent());
        // Order matters: bindData sets the controller's progress-end listener and replaces the
        // completion listener registered here, so the controller and listeners must exist first.
        initVideoView();
        shareHelper = new ShareDialog(this);
        bindData(dynamicBean);
    }

    /**
     * Fullscreen only requests an orientation. The surrounding views change later, when
     * onConfigurationChanged runs updateControlVisibility.
     */
    @OnClick({R.id.fullscrenn_video, R.id.iv_share, R.id.video_left_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscrenn_video:  //全屏
                this.isFullScreen = !this.isFullScreen;
                if (this.isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_share://分享
                if (dynamicBean != null && dynamicBean.getShareConfig() != null) {
                    shareHelper.show(dynamicBean.getShareConfig(), dynamicBean.getId());
                }
                break;
            case R.id.video_left_back://返回
                // Back in fullscreen only returns to portrait and keeps the screen open, the same
                // as the back key in onKeyDown.
                if (this.isFullScreen){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    this.isFullScreen = !this.isFullScreen;
                } else {
                    // The position is saved into the result only when a player exists; otherwise
                    // the screen finishes without setting a result here.
                    if (dynamicBean != null && mediaController != null && mediaController.getMediaPlayer() != null) {
                        Intent intent = new Intent();
                        dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mediaController.getMediaPlayer().getCurrentPosition());
                        intent.putExtra(dynamicBeanKey, dynamicBean);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * Builds the controller over controlView and registers this activity for all five player
     * callbacks, then resets replay and the layout to their starting state.
     */
    private void initVideoView(){
        mediaController = new VideoMediaController(this, controlView);

    mVideoView.setMediaController(mediaController);
    mVideoView.setOnPreparedListener(this);
    mVideoView.setOnInfoListener(this);
    mVideoView.setOnCompletionListener(this);
    mVideoView.setOnVideoSizeChangedListener(this);
    mVideoView.setOnErrorListener(this);

        mVideoView.setDisplayAspectRatio(1);
        // The cover is handed to the player, and onError makes it visible again after a failure.
        mVideoView.setCoverView(coverView);
        mVideoView.setVideoArea(0, 0, 0, 0);

        replay.setVisibility(View.GONE);
        // isFullScreen is still false at this point, so this always shows the portrait layout.
        updateControlVisibility();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isWifi()||MyApplication.isFirstLaunch) {
            // After a completed playback, the saved position is reset to 0 and the URL is loaded
            // again instead of seeking.
            if (needsReload) {
                dynamicBean.getDynamicInfo().getMedia().setSeekToLong(0);
                playVideo();
            } else {
                if (mediaController.getMediaPlayer() != null) {
                    mediaController.show();
                    // A saved position of 0 or less seeks to 0, so a fresh bean starts from the
                    // beginning.
                    mediaController.getMediaPlayer().seekTo(dynamicBean.getDynamicInfo().getMedia().getSeekToLong() > 0 ? dynamicBean.getDynamicInfo().getMedia().getSeekToLong() : 0);
                    mediaController.getMediaPlayer().start();
                }
                mVideoView.start();
                replay.setVisibility(View.GONE);
            }
        }else {
            // Confirming sets the shared isFirstLaunch flag, so later onResume calls skip this
            // dialog. Cancelling leaves the video stopped.
            DialogHelper.showConfirm(this, "非WIFI连接", "当前为非wifi环境，是否使用 流量观看视频", new CommonDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    MyApplication.isFirstLaunch=true;
                    mVideoView.start();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaController.getMediaPlayer() != null) {
            dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mediaController.getMediaPlayer().getCurrentPosition() > 0 ? mediaController.getMediaPlayer().getCurrentPosition(): 0);
            mediaController.getMediaPlayer().pause();
        }
        mVideoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bean is posted so other screens can refresh their copy of this post. The result
        // intent is then filled with the bean and its last known position.
        EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", dynamicBean));
        if (mediaController.getMediaPlayer() != null) {
            mediaController.getMediaPlayer().pause();
            dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mediaController.getMediaPlayer() == null ? 0 : mediaController.getMediaPlayer().getCurrentPosition());
        }
        mVideoView.stopPlayback();

        Intent intent = new Intent();
        dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mediaController.getMediaPlayer() != null ? mediaController.getMediaPlayer().getCurrentPosition() : 0);
        intent.putExtra(dynamicBeanKey, dynamicBean);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onPrepared(int preparedTime) {
    }


    @Override
    public void onCompletion() {
        mediaController.resetToEnd();
        replay.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onError(int errorType) {
        coverView.setVisibility(View.VISIBLE);
        replay.setVisibility(View.GONE);
        switch (errorType) {
            case -3:
            case -2:
                tv_error.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case 3:
                tv_error.setVisibility(View.GONE);
                if (mVideoView != null && dynamicBean != null) {
                    replay.setVisibility(View.GONE);
                    mVideoView.seekTo(dynamicBean.getDynamicInfo().getMedia().getSeekToLong());
                }
                break;
            case 10004:
                if (tv_error.getVisibility() == View.VISIBLE) {
                    tv_error.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.isFullScreen){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.isFullScreen = !this.isFullScreen;
                return true;
            } else {
                Intent intent = new Intent();
                dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mediaController.getMediaPlayer() == null ? 0 : mediaController.getMediaPlayer().getCurrentPosition());
                intent.putExtra(dynamicBeanKey, dynamicBean);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Landscape hides the avatar, title, bottom bar and summary; the title row stays visible in
     * both modes.
     */
    private void updateControlVisibility(){
        if (this.isFullScreen) {
            rl_title.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            buttomLayout.setVisibility(View.GONE);
            videoSummary.setVisibility(View.GONE);
        } else {
            rl_title.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            buttomLayout.setVisibility(View.VISIBLE);
            videoSummary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the dynamicBean field, not the bean parameter. Nothing is bound or wired unless the
     * bean, its info, its media and its stream URL are all non-null.
     */
    public void bindData(DynamicBean bean) {
        if (dynamicBean != null
                && dynamicBean.getDynamicInfo() != null
                && dynamicBean.getDynamicInfo().getMedia() != null
                && dynamicBean.getDynamicInfo().getMedia().getStreamUrl() != null) {

            // The fetched URL is preferred and cached in videoPath for playVideo. On failure the
            // bean's own stream URL is played without being cached, so playVideo tries the fetch
            // again later.
            AppUtils.fetchVideoUrl(dynamicBean.getId(), new AppUtils.UrlCallback() {
                @Override
                public void onSuccess(String url) {
                    videoPath = url;
                    mVideoView.setVideoPath(url);
                }

                @Override
                public void onFailure() {
                    mVideoView.setVideoPath(VideoDetailActivity.this.dynamicBean.getDynamicInfo().getMedia().getStreamUrl());
                }
            });

            FrescoLoader.getInstance().loadImage(coverView, dynamicBean.getDynamicInfo().getMedia().getImageUrl());
            FrescoLoader.getInstance().loadImage(avatar, this.dynamicBean.getTheme().getHeadImg(), R.mipmap.fk_iv_user_head_round);

            //收藏
            coloect.setImageResource(TextUtils.isEmpty(this.dynamicBean.getFavorStatus()) || "0".equals(this.dynamicBean.getFavorStatus()) ? R.mipmap.video_detail_collect : R.mipmap.fk_iv_collection_true);
            comment.setText("" + this.dynamicBean.getCommentCount());
            updateZanView(zan, this.dynamicBean);
            title.setText(this.dynamicBean.getTheme().getThemeName());
            videoSummary.setText(this.dynamicBean.getContent());

            // Replay always restarts from position 0 and hides the cover and error hint.
            replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_error.setVisibility(View.GONE);
                    dynamicBean.getDynamicInfo().getMedia().setSeekToLong(0);
                    playVideo();
                    replay.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            });

            // Fires when the controller's progress reaches its end. It shows replay and the
            // controls but, unlike the completion listener below, leaves needsReload unchanged.
            mediaController.setProgressEndListener(new VideoMediaController.OnProgressEndListener() {
                @Override
                public void onPlaybackComplete() {
                    replay.setVisibility(View.VISIBLE);
                    controlView.setVisibility(View.VISIBLE);
                }
            });

            // Replaces the listener registered in initVideoView. Setting needsReload makes the
            // next onResume restart the video from zero.
            mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    needsReload = true;
                    mediaController.resetProgress();
                    replay.setVisibility(View.VISIBLE);
                    controlView.setVisibility(View.VISIBLE);
                }
            });

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VideoDetailActivity.this, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 16);
                    IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId()+"");
                    startActivity(intent);
                    IntentUtils.slideInFromRight(VideoDetailActivity.this);
                }
            });

            // Opens the same theme page as tapping the title, with sub type 16 and the theme id as
            // a string.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VideoDetailActivity.this, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 16);
                    IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId()+"");
                    startActivity(intent);
                    IntentUtils.slideInFromRight(VideoDetailActivity.this);
                }
            });

            videoSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the current position, using 0 when there is no player or the position
                    // is under 1 ms, and passes it with sub type 17 and the post id.
                    if (!isClickTooFast()) {
                        dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mediaController.getMediaPlayer() == null || mediaController.getMediaPlayer().getCurrentPosition() < 1 ? 0 : mediaController.getMediaPlayer().getCurrentPosition());
                        Intent intent = new Intent(VideoDetailActivity.this, Fn_NomalActivity.class);
                        IntentUtils.putSubType(intent, 17);
                        IntentUtils.putVideoPosition(intent, dynamicBean.getDynamicInfo().getMedia().getSeekToLong());
                        IntentUtils.putDynamicId(intent, dynamicBean.getId());
                        startActivity(intent);
                    }
                }
            });

            // The like state is flipped locally and shown before the server call. For example,
            // status empty and count "5" becomes status "1" and count "6". Any status other than
            // empty, "0" or "1" is left unchanged. parseInt needs a numeric count string.
            zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                        dynamicBean.setThumbStatus("1");
                        dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                    } else if ("1".equals(dynamicBean.getThumbStatus())) {
                        dynamicBean.setThumbStatus("0");
                        dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                    }

                    updateZanView(zan, dynamicBean);
                    // The server gets "1" only when the new local status is "1"; any other status
                    // is sent as "0". The callback posts the event whether or not the request
                    // succeeded, and the local change stays either way.
                    interactionManager.updateThumbStatus(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "1" : "0", new HomeModel.HomeCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC", 0, dynamicBean));
                        }
                    });
                }
            });

            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClickTooFast()) {
                        Intent intent = new Intent(VideoDetailActivity.this, CommentActivity.class);
                        IntentUtils.putDynamicId(intent, dynamicBean.getId());
                        startActivity(intent);
                    }
                }
            });

            // Unlike liking, the favourite state and icon change only after the server reports
            // success. Logged-out users are sent to the page for sub type 0 instead.
            coloect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClickTooFast()) {
                        boolean isLogined = AccountManager.getInstance().isLoggedIn();
                        if (!isLogined) {
                            Intent intent = new Intent(VideoDetailActivity.this, Fn_NomalActivity.class);
                            IntentUtils.putSubType(intent, 0);
                            startActivity(intent);
                            IntentUtils.slideInFromRight(VideoDetailActivity.this);
                            return;
                        }

                        // The requested value is the opposite of the current one: "1" becomes "0",
                        // and anything else, including empty, becomes "1".
                        interactionManager.updateFavorStatus(dynamicBean.getId(), "1".equals(dynamicBean.getFavorStatus()) ? "0" : "1", new HomeModel.HomeCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if (isSuccess) {
                                    if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
                                        dynamicBean.setFavorStatus("1");
                                        coloect.setImageResource(R.mipmap.fk_iv_collection_true);

                                    } else if ("1".equals(dynamicBean.getFavorStatus())) {
                                        dynamicBean.setFavorStatus("0");
                                        coloect.setImageResource(R.mipmap.video_detail_collect);
                                    }
                                    EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC", 0, dynamicBean));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Only the exact status "0" selects the unliked icon; null, empty and "1" all select the liked
     * icon.
     */
    private void updateZanView(TextView zan, DynamicBean dynamicBean) {
        Drawable zanDrawable = getResources().getDrawable(TextUtils.equals("0", dynamicBean.getThumbStatus()) ? R.mipmap.video_detail_zan : R.mipmap.video_detail_zan_true);
        // setCompoundDrawables draws with the bounds already set on the drawable, so without this
        // step the icon would not be sized.
        zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
        zan.setCompoundDrawables(zanDrawable, null, null, null);
        zan.setText(dynamicBean.getThumbCount());
    }

    private long lastClickTime = 0;

    /**
     * Shared by the summary, comment and favourite clicks. A click within 1000 ms of the last
     * accepted one is rejected and does not move the timer. For example, a click accepted at t=0
     * rejects one at 600 and accepts one at 1000.
     */
    private boolean isClickTooFast() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    @Override
    public void scrollToFinishActivity() {
        Intent intent = new Intent();
        dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mediaController.getMediaPlayer().getCurrentPosition());
        intent.putExtra(dynamicBeanKey, dynamicBean);
        setResult(Activity.RESULT_OK, intent);
        SwipeBackHelper.convertToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * Adds the listener to the layout cached in onCreate.
     */
    public void addSwipeListener(SwipeBackLayout.SwipeListener listener) {
        swipeBackLayout.addSwipeListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            this.isFullScreen = false;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            this.isFullScreen = true;
        }
        updateControlVisibility();
    }

    /**
     * Clears needsReload, then plays from the cached videoPath. When none is cached it fetches a
     * URL first, falling back to the bean's stream URL. The start position is applied later by
     * onInfo.
     */
    private void playVideo() {
        needsReload = false;
        if (TextUtils.isEmpty(videoPath)) {
            AppUtils.fetchVideoUrl(dynamicBean.getId(), new AppUtils.UrlCallback() {
                @Override
                public void onSuccess(String url) {
                    mVideoView.setVideoPath(url);
                    mVideoView.getRtmpVideoTimestamp();
                    mVideoView.start();
                }

                @Override
                public void onFailure() {
                    mVideoView.setVideoPath(dynamicBean.getDynamicInfo().getMedia().getStreamUrl());
                    mVideoView.getRtmpVideoTimestamp();
                    mVideoView.start();
                }
            });
        } else {
            mVideoView.setVideoPath(videoPath);
            mVideoView.getRtmpVideoTimestamp();
            mVideoView.start();
        }
    }
}

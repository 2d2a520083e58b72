/*
 * Builds and fills the header shown above a post's comment list, with one layout per post type
 * string ("1"/"4" images, "3" text only, "2" article, "5" video). createHeaderView inflates the
 * layout and looks its views up into fields, wires the horizontal recommendation list, then calls
 * bindDetail. bindDetail fills the type-specific views and the shared action bar (theme name,
 * thumbs, comments, share, favorite, follow), reading the views that createHeaderView stored for
 * the same type. Clicks open other screens through Fn_NomalActivity with a sub-type code, and
 * thumb, favorite and follow changes are posted on EventBus. For video posts, onPause, onDestroy
 * and the control tap save the play position into the bean's media seek value, which the
 * rendering-start listener reads back.
 */
package com.brimelor.community.module.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.bean.dynamic.DynamicImage;
import com.brimelor.community.bean.dynamic.DynamicInfo;
import com.brimelor.community.bean.dynamic.DynamicMedia;
import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.homepage.HomeModel;
import com.brimelor.community.module.thememanager.FollowModel;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.module.video.VideoDetailActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.SyLinearLayoutManager;
import com.brimelor.community.recycleview.TemplateAdapter;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.nineimage.NineGridlayout;
import com.brimelor.community.view.ExpandableTextView;
import com.brimelor.community.view.ViewPagerRecyclerView;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Each field holds a view from whichever layout createHeaderView inflated; fields that belong to
 * other post types stay null, so code touching them must be limited to the matching type.
 */
public class DynamicDetailHeader {
    /**
     * Host activity, used to inflate layouts, start screens and set the result in onDestroy.
     */
    private Activity activity;
    private ImageView linkIcon;
    private TextView tv_name;
    private ImageView attentionIcon;
    private ThumbsUpCountView thumbs_view;
    private TextView tv_comment;
    private RelativeLayout rl_comment;
    private RelativeLayout rl_share;
    private ImageView iv_collection;
    private TextView tv_share;
    /**
     * Supplied by the caller and attached as-is to the share area, which carries the bean as its
     * tag.
     */
    private View.OnClickListener clickListener;
    /**
     * May be null; the comment area's click checks it before calling.
     */
    private CommentClickListener commentClickListener;
    private ViewPagerRecyclerView hotArticleView;
    /**
     * Created once by createAdapter and reused; bindDetail replaces its data on each call.
     */
    private BaseRecyclerAdapter2 adapter;
    private View view;

    /**
     * Views for image posts ("1"/"4"); head_image, publishTimeView, contentView and dynamicLayout
     * are also filled from the video layout.
     */
    SimpleDraweeView head_image;
    SimpleDraweeView imageView;
    TextView publishTimeView;
    ExpandableTextView contentView;
    TextView gifTagView;
    LinearLayout dynamicLayout;

    /**
     * Views for text-only posts ("3").
     */
    SimpleDraweeView noImageHeadView;
    ExpandableTextView noImageContentView;
    TextView themeInfoView;
    RelativeLayout noImageLayout;
    TextView timeView;

    /**
     * The post currently bound; replaced by every bindDetail, and most click handlers read this
     * field at click time, so they act on the latest bound post.
     */
    DynamicBean dynamicBean;
    /**
     * Only set for image posts.
     */
    NineGridlayout nineGridLayout;

    /**
     * Views for article posts ("2"); coverImageView is the article cover, unlike coverView, which
     * is the video cover.
     */
    SimpleDraweeView articleHeadView;
    TextView articleGifTagView;
    RelativeLayout articleLayout;
    SimpleDraweeView coverImageView;
    ProgressBar progressBar;
    SimpleDraweeView coverView;
    TextView titleView;
    RelativeLayout videoLayout;
    RelativeLayout controlLayout;
    ImageView replayIcon;
    ImageView playIcon;
    /**
     * Must stay the same list the adapter holds, because item clicks index into it with the
     * adapter position.
     */
    private List<DynamicBean> recommendList = new ArrayList<>();

    /**
     * Sends thumb and favorite updates; results come back through HomeCallback.
     */
    private HomeModel actionPresenter;
    /**
     * Only assigned for video posts, so lifecycle methods use it to tell whether video handling
     * applies.
     */
    PLVideoView mVideoView;
    private MediaItemController mediaController;
    /**
     * Set after the first video setup so a later bindDetail does not reload the cover or repeat
     * the autoplay decision.
     */
    private boolean videoAutoStarted = false;
    private long savedTimestamp = 0;

    /**
     * Creates no views; createHeaderView must be called before bindDetail or setCommentCount can
     * show anything.
     */
    public DynamicDetailHeader(Activity activity, View.OnClickListener clickListener, CommentClickListener commentClickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.commentClickListener = commentClickListener;
        this.actionPresenter = new HomeModel();
    }

    /**
     * Only types "1" to "5" inflate a layout; the shared lookups after the switch need view to be
     * set, so another type string would leave them reading an unset view.
     */
    public View createHeaderView(DynamicDetail detail) {
        // Captured locally so the video info listener below keeps reading this post's media even
        // after bindDetail replaces the dynamicBean field.
        final DynamicBean detailBean = detail.getDynamicDetail();
        switch (detailBean.getType()) {

            case "1":
            case "4":
                // Inflated with no parent; the caller is responsible for attaching the returned
                // view.
                view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_header, null);

                //带图片
                nineGridLayout = (NineGridlayout) view.findViewById(R.id.iv_ngrid_layout);
                head_image = (SimpleDraweeView) view.findViewById(R.id.head_image);
                imageView = (SimpleDraweeView) view.findViewById(R.id.image);
                publishTimeView = (TextView) view.findViewById(R.id.tv_time);
                contentView = (ExpandableTextView) view.findViewById(R.id.tv_content);
                gifTagView = (TextView) view.findViewById(R.id.tv_dongtu);
                dynamicLayout = (LinearLayout) view.findViewById(R.id.ll_dynimic);

                break;
            case "3":
                //纯文本
                view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_header_none_image, null);
                noImageHeadView = (SimpleDraweeView) view.findViewById(R.id.head_image);
                noImageContentView = (ExpandableTextView) view.findViewById(R.id.tv_content);
                themeInfoView = (TextView) view.findViewById(R.id.tv_themeinfo);
                noImageLayout = (RelativeLayout) view.findViewById(R.id.rl_dynimic);
                timeView = (TextView) view.findViewById(R.id.tv_time);


                break;
            case "2":
                //文章
                view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_header_article, null);
                coverImageView = (SimpleDraweeView) view.findViewById(R.id.image);
                titleView = (TextView) view.findViewById(R.id.tv_content);
                articleHeadView = (SimpleDraweeView) view.findViewById(R.id.head_image);
                articleGifTagView = (TextView) view.findViewById(R.id.tv_dongtu);
                articleLayout = (RelativeLayout) view.findViewById(R.id.rl_dynimic);


                break;
            case "5":
                //视频
                view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_header_video, null);
                mVideoView = (PLVideoView) view.findViewById(R.id.videoView);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                coverView = (SimpleDraweeView) view.findViewById(R.id.video_cover_view);
                videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video_main);
                controlLayout = (RelativeLayout) view.findViewById(R.id.ll_contorl);
                replayIcon = (ImageView) view.findViewById(R.id.iv_replay);
                // Both overlay icons start hidden; bindDetail and the playback listeners decide
                // when they appear.
                replayIcon.setVisibility(View.GONE);
                playIcon = (ImageView) view.findViewById(R.id.iv_play);
                playIcon.setVisibility(View.GONE);

                // Initial video size is screen width minus 40dp with a 16:9 height; for example, a
                // 1080px screen at density 3 gives 1080 - 120 = 960 wide and 960 * 9 / 16 = 540
                // high. bindDetail may resize it from the media's real dimensions.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                layoutParams.width = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 40);
                layoutParams.height = layoutParams.width * 9 / 16;
                videoLayout.setLayoutParams(layoutParams);

                head_image = (SimpleDraweeView) view.findViewById(R.id.head_image);
                publishTimeView = (TextView) view.findViewById(R.id.tv_time);
                contentView = (ExpandableTextView) view.findViewById(R.id.tv_content);
                dynamicLayout = (LinearLayout) view.findViewById(R.id.ll_dynimic);


                // The controller wraps the control layer; its media player is what onPause,
                // onDestroy and the control tap read the current position from.
                mediaController = new MediaItemController(activity, controlLayout);
                mVideoView.setMediaController(mediaController);
                mVideoView.setBufferingIndicator(progressBar);
                // The buffering indicator starts invisible; the player toggles it once buffering
                // begins.
                progressBar.setVisibility(View.INVISIBLE);
                mVideoView.setCoverView(coverView);
                mVideoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);


                mVideoView.setVideoArea(0, 0, 0, 0);
                mVideoView.getRtmpVideoTimestamp();
                // When the first frame renders, playback jumps to the media's saved seek value.
                // onPause, onDestroy and the control tap write that value, so a restarted video
                // resumes where it left off.
                mVideoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        switch (what) {
                            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                                // 开始渲染后跳到保存的播放位置
                                if (mVideoView != null && detailBean != null) {
                                    mVideoView.seekTo(detailBean.getDynamicInfo().getMedia().getSeekToLong());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
        }

        // The action bar and recommendation list are looked up the same way for every post type.
        linkIcon = (ImageView) view.findViewById(R.id.link_icon);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        attentionIcon = (ImageView) view.findViewById(R.id.iv_attention);
        thumbs_view = (ThumbsUpCountView) view.findViewById(R.id.thumbs_view);
        rl_comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        iv_collection = (ImageView) view.findViewById(R.id.iv_collection);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        tv_share = (TextView) view.findViewById(R.id.tv_share);

        hotArticleView = (ViewPagerRecyclerView) view.findViewById(R.id.hot_article);
        // The recommendation list scrolls horizontally.
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(activity);
        layoutManager.setOrientation(SyLinearLayoutManager.HORIZONTAL);
        hotArticleView.setLayoutManager(layoutManager);
        // createAdapter also sets the adapter field that bindDetail fills.
        hotArticleView.setAdapter(createAdapter());

        // Fills the views that were just looked up, so this call has to come after the lookups.
        bindDetail(detail);

        return view;
    }

    /**
     * Does nothing when the detail has no bean. For a bean, the switch uses the type-specific
     * fields, so the type must match the one given to createHeaderView.
     */
    public void bindDetail(DynamicDetail detail) {
        dynamicBean = detail.getDynamicDetail();
        if (dynamicBean != null) {
            switch (dynamicBean.getType()) {
                case "1":
                case "4": {
                    contentView.setText(dynamicBean.getContent());
                    publishTimeView.setText(dynamicBean.getPublishTimeDura());
                    // Assumes the bean has a theme; getTheme is dereferenced without a check here
                    // and in the shared section below.
                    FrescoLoader.getInstance().loadImage(head_image, dynamicBean.getTheme().getHeadImg(), R.mipmap.user_center_head);
                    final DynamicInfo dynamicInfo = dynamicBean.getDynamicInfo();
                    // With no info or no image list, both the single image and the grid are
                    // hidden.
                    if (dynamicInfo == null || dynamicInfo.getImage() == null) {
                        nineGridLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                    } else {
                        // The layout height stays fixed and the width follows the first image's
                        // aspect ratio; for example, height 300 with a 800x600 image gives 300 *
                        // 800 / 600 = 400. Missing or zero dimensions give a square. Integer
                        // division truncates.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        int width = 0;
                        int height = 0;
                        // Reads the first entry, so a non-null image list is expected to hold at
                        // least one image.
                        if (dynamicInfo.getImage().get(0).getGeo() != null) {
                            width = dynamicInfo.getImage().get(0).getGeo().getWidth();
                            height = dynamicInfo.getImage().get(0).getGeo().getHeight();
                        }

                        if (width == 0 || height == 0) {
                            layoutParams.width = layoutParams.height;
                        } else {
                            layoutParams.width = layoutParams.height * width / height;
                        }


                        imageView.setLayoutParams(layoutParams);
                        // Tapping the post area opens the theme page (sub-type 16 with the theme
                        // id).
                        dynamicLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, Fn_NomalActivity.class);
                                IntentUtils.putSubType(intent, 16);
                                IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                                activity.startActivity(intent);
                                IntentUtils.slideInFromRight(activity);
                            }
                        });

                        // Exactly one image uses the single view; two or more use the nine-grid.
                        if (dynamicInfo.getImage().size() == 1) {
                            nineGridLayout.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            String imageUrl = dynamicInfo.getImage().get(0).getUrl();
                            if (dynamicInfo.getImage().get(0).getLarge() != null
                                    && !TextUtils.isEmpty(dynamicInfo.getImage().get(0).getLarge().getUrl())) {
                                String url = dynamicInfo.getImage().get(0).getLarge().getUrl();
                            }

                            // GIF detection checks the bean's thumbnail rather than the image URL;
                            // a GIF gets its own loadImage variant and a GIF badge.
                            if (dynamicBean.getThumbnail().contains(".gif")) {//动图
                                FrescoLoader.getInstance().loadImage(imageView, imageUrl, R.mipmap.fk_iv_default, false);
                                gifTagView.setBackgroundResource(R.mipmap.fk_iv_gif);
                                gifTagView.setVisibility(View.VISIBLE);
                            } else if (dynamicInfo.getImage().get(0).getLarge() != null && dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() > 1920 && ((float) dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth() / (float) dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight()) < (float) DisplayUtils.getScreenWidth(MyApplication.getContext()) / (float) DisplayUtils.getScreenHeight(MyApplication.getContext())) {//长图
                                FrescoLoader.getInstance().loadImage(imageView, imageUrl, R.mipmap.fk_iv_default);
                                gifTagView.setBackgroundResource(R.mipmap.fk_iv_longimage);
                                gifTagView.setVisibility(View.VISIBLE);
                                if (width == 0 || height == 0) {
                                    layoutParams.width = layoutParams.height;
                                } else {
                                    layoutParams.width = DisplayUtils.dip2px(activity, 101);
                                }
                                imageView.setLayoutParams(layoutParams);
                            } else {
                                // Ordinary images show no badge; the badge must be hidden
                                // explicitly because the same view shows the GIF and long-image
                                // badges.
                                FrescoLoader.getInstance().loadImage(imageView, imageUrl, R.mipmap.fk_iv_default);
                                gifTagView.setVisibility(View.GONE);
                            }

                            // The pager opens at index 0 with this single view as its source view.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<View> imageViews = new ArrayList<>();
                                    imageViews.add(imageView);
                                    ImagePagerActivity.startWithImages(activity, dynamicInfo.getImage(), 0, 0, imageViews, "c1");
                                }
                            });
                        } else {
                            // The grid takes at most 9 URLs, and later images are skipped.
                            nineGridLayout.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);

                            List<String> urls = new ArrayList<>();
                            for (DynamicImage image : dynamicInfo.getImage()) {
                                if (urls.size() < 9) {
                                    // Marks an image as long by appending ".long" when its height,
                                    // scaled to screen width, exceeds 1920. For example, on a
                                    // 1080px screen a 1000x2000 image gives 1080 * 2000 / 1000 =
                                    // 2160, so it gets the suffix. Images with zero or missing
                                    // large dimensions keep their plain URL.
                                    if (image.getLarge() != null && image.getLarge().getGeo().getHeight() != 0 && (image.getLarge().getGeo().getWidth() != 0) && (DisplayUtils.getScreenWidth(MyApplication.getContext()) * image.getLarge().getGeo().getHeight()) / image.getLarge().getGeo().getWidth() > 1920) {
                                        urls.add(image.getUrl() + ".long");
                                    } else {
                                        urls.add(image.getUrl());
                                    }
                                }
                            }
                            nineGridLayout.setImagesData(urls);
                            nineGridLayout.setOnImageCountListener(new NineGridlayout.NineGridListener() {
                                @Override
                                public void onImageClick(int position, int total) {
                                    // Passes the full image list with the tapped grid position;
                                    // grid order matches list order because the URLs were added in
                                    // list order.
                                    ImagePagerActivity.startWithImages(activity, dynamicBean.getDynamicInfo().getImage(), 0, position, nineGridLayout.getImageViews(), "c9");
                                }
                            });
                        }
                    }
                    break;
                }
                // Text-only posts use a round default head image.
                case "3":
                    FrescoLoader.getInstance().loadImage(noImageHeadView, dynamicBean.getTheme().getHeadImg(), R.mipmap.fk_iv_user_head_round);
                    noImageContentView.setText(dynamicBean.getContent());
                    themeInfoView.setText(dynamicBean.getThemeInfo());
                    noImageLayout.setVisibility(View.VISIBLE);
                    // The time is filled in but then hidden in this layout.
                    timeView.setText(dynamicBean.getPublishTimeDura());
                    timeView.setVisibility(View.GONE);
                    noImageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, Fn_NomalActivity.class);
                            IntentUtils.putSubType(intent, 16);
                            IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                            activity.startActivity(intent);
                            IntentUtils.slideInFromRight(activity);
                        }
                    });
                    break;
                case "2":
                    // The cover is only loaded and shown when the thumbnail is non-empty;
                    // otherwise coverImageView keeps the layout's own visibility.
                    if (!TextUtils.isEmpty(dynamicBean.getThumbnail())) {
                        if (dynamicBean.getThumbnail().contains(".gif")) {
                            FrescoLoader.getInstance().loadImage(coverImageView, dynamicBean.getThumbnail(), R.mipmap.fk_iv_default, false);
                            articleGifTagView.setVisibility(View.VISIBLE);
                        } else {
                            FrescoLoader.getInstance().loadImage(coverImageView, dynamicBean.getThumbnail(), R.mipmap.fk_iv_default);
                            articleGifTagView.setVisibility(View.GONE);
                        }
                        coverImageView.setVisibility(View.VISIBLE);
                        final DynamicInfo dy_dynamicInfo = dynamicBean.getDynamicInfo();
                        // Opens the pager with the info's cover as a one-item list, using this
                        // view as the source view.
                        coverImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<View> coverViews = new ArrayList<>();
                                coverViews.add(coverImageView);
                                List<DynamicImage> coverList = new ArrayList<>();
                                coverList.add(dynamicBean.getDynamicInfo().getCover());
                                ImagePagerActivity.startWithImages(activity, coverList, 0, 0, coverViews, "c2");
                            }
                        });
                    }
                    //文章
                    titleView.setText(dynamicBean.getTitle());
                    // Tapping the article area opens the theme page, the same as for the other
                    // post types.
                    FrescoLoader.getInstance().loadImage(articleHeadView, dynamicBean.getTheme().getHeadImg(), R.mipmap.user_center_head);
                    articleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, Fn_NomalActivity.class);
                            IntentUtils.putSubType(intent, 16);
                            IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                            activity.startActivity(intent);
                            IntentUtils.slideInFromRight(activity);
                        }
                    });
                    break;


                case "5": {
                    contentView.setText(dynamicBean.getContent());
                    publishTimeView.setText(dynamicBean.getPublishTimeDura());
                    FrescoLoader.getInstance().loadImage(head_image, dynamicBean.getTheme().getHeadImg(), R.mipmap.user_center_head);
                    // Assumes the video post carries info and media, since both are read here
                    // without a null check for sizing.
                    final DynamicMedia media = dynamicBean.getDynamicInfo().getMedia();
                    final DynamicInfo dynamicInfo = dynamicBean.getDynamicInfo();


                    // Known dimensions give a fixed pixel height: 540 for landscape and 880 for
                    // portrait, with a proportional width. For example, 1920x1080 gives 540 high
                    // and 1920 * 540 / 1080 = 960 wide, and 720x1280 gives 880 high and 720 * 880
                    // / 1280 = 495 wide. Unknown dimensions fall back to the 16:9 screen-width
                    // size.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                    if (media.getHeight() > 0 && media.getWidth() > 0) {
                        //横屏
                        if (((float) media.getWidth() / media.getHeight()) >= 1) {
                            layoutParams.height = 540;
                            layoutParams.width = media.getWidth() * 540 / media.getHeight();
                        }
                        //竖屏
                        else {
                            layoutParams.height = 880;
                            layoutParams.width = media.getWidth() * 880 / media.getHeight();
                        }
                    } else {
                        layoutParams.width = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 40);
                        layoutParams.height = layoutParams.width * 9 / 16;
                    }
                    videoLayout.setLayoutParams(layoutParams);
                    // Player setup only happens when a stream URL exists, and only on the first
                    // bind (videoAutoStarted).
                    if (dynamicInfo != null && dynamicInfo.getMedia() != null&&dynamicInfo.getMedia().getStreamUrl()!=null) {
                        if(!videoAutoStarted) {
                            FrescoLoader.getInstance().loadImage(coverView, dynamicInfo.getMedia().getImageUrl());
                            // Autoplay rule: mode "0" never autoplays; any other mode autoplays on
                            // Wi-Fi, and also on mobile data when the mode is "2". For example,
                            // mode "1" on mobile data shows the play icon instead.
                            if (!"0".equals(AccountManager.getInstance().getAutoPlayMode()) && (NetworkUtils.isWifi() || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                                // Fetches a play URL by post id; on success the returned URL
                                // plays, and on failure the media's stream URL is used instead.
                                AppUtils.fetchVideoUrl(dynamicBean.getId(), new AppUtils.UrlCallback() {
                                    @Override
                                    public void onSuccess(String url) {
                                        mVideoView.setVideoPath(url);
                                        mVideoView.getRtmpVideoTimestamp();
                                        mVideoView.start();

                                    }

                                    @Override
                                    public void onFailure() {
                                        mVideoView.setVideoPath(dynamicInfo.getMedia().getStreamUrl());
                                        mVideoView.getRtmpVideoTimestamp();
                                        mVideoView.start();
                                    }
                                });
                            } else {
                                // Without autoplay, the play icon is shown so the user can start
                                // the video.
                                playIcon.setVisibility(View.VISIBLE);
                                playIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppUtils.fetchVideoUrl(dynamicBean.getId(), new AppUtils.UrlCallback() {
                                            @Override
                                            public void onSuccess(String url) {
                                                mVideoView.setVideoPath(url);
                                                mVideoView.getRtmpVideoTimestamp();
                                                mVideoView.start();

                                            }

                                            @Override
                                            public void onFailure() {
                                                mVideoView.setVideoPath(dynamicInfo.getMedia().getStreamUrl());
                                                mVideoView.getRtmpVideoTimestamp();
                                                mVideoView.start();
                                            }
                                        });
                                    }
                                });

                            }

                            // Playback starts muted, with both channels at 0, and the flag stops
                            // this block from running again.
                            mVideoView.setVolume(0, 0);
                            videoAutoStarted = true;
                        }
                    }
                    // Tapping the control layer opens the full video screen. The seek value is the
                    // controller player's current position, or 0 when there is no player or the
                    // position is below 1.
                    controlLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, VideoDetailActivity.class);
                            dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mVideoView.getRtmpVideoTimestamp());
                            dynamicBean.getDynamicInfo().getMedia().setSeekToLong((mediaController.getMediaPlayer() != null && mediaController.getMediaPlayer().getCurrentPosition() >= 1) ? mediaController.getMediaPlayer().getCurrentPosition() : 0);
                            IntentUtils.putDynamicBean(intent, dynamicBean);
                            activity.startActivity(intent);

                        }
                    });

                    // Same theme-page navigation as the other layouts.
                    dynamicLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, Fn_NomalActivity.class);
                            IntentUtils.putSubType(intent, 16);
                            IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                            activity.startActivity(intent);
                            IntentUtils.slideInFromRight(activity);
                        }
                    });

                    // Replay reloads the path through the same fetch-then-fallback order, and the
                    // rendering-start listener then seeks to the saved seek value. The overlays
                    // are hidden right away, without waiting for the fetch.
                    replayIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.fetchVideoUrl(dynamicBean.getId(), new AppUtils.UrlCallback() {
                                @Override
                                public void onSuccess(String url) {
                                    mVideoView.setVideoPath(url);
                                    mVideoView.getRtmpVideoTimestamp();
                                    mVideoView.start();

                                }

                                @Override
                                public void onFailure() {
                                    mVideoView.setVideoPath(dynamicInfo.getMedia().getStreamUrl());
                                    mVideoView.getRtmpVideoTimestamp();
                                    mVideoView.start();
                                }
                            });

                            playIcon.setVisibility(View.GONE);
                            replayIcon.setVisibility(View.GONE);
                            coverView.setVisibility(View.GONE);

                        }
                    });
                    // In mode "0", a tap opens the full video screen at the current position
                    // instead of playing inline. Otherwise it plays here, first asking for
                    // confirmation when not on Wi-Fi and MyApplication.isFirstLaunch is false.
                    playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("0".equals(AccountManager.getInstance().getAutoPlayMode())) {

                                Intent intent = new Intent(activity, VideoDetailActivity.class);
                                dynamicBean.getDynamicInfo().getMedia().setSeekToLong((mediaController != null && mediaController.getMediaPlayer() != null && mediaController.getMediaPlayer().getCurrentPosition() >= 1) ? mediaController.getMediaPlayer().getCurrentPosition() : 0);
                                IntentUtils.putDynamicBean(intent, dynamicBean);
                                activity.startActivity(intent);
                            } else {
                                if (!NetworkUtils.isWifi() && !MyApplication.isFirstLaunch) {
                                    DialogHelper.showConfirm(activity, "\u975eWIFI\u8fde\u63a5", "\u5f53\u524d\u4e3a\u975ewifi\u73af\u5883\uff0c\u662f\u5426\u4f7f\u7528 \u6d41\u91cf\u89c2\u770b\u89c6\u9891", new CommonDialog.OnDialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            // Confirming sets both application flags, so later
                                            // taps in this process skip the dialog; cancel only
                                            // clears isSplashShown.
                                            MyApplication.isFirstLaunch = true;
                                            MyApplication.isSplashShown = true;
                                            AppUtils.fetchVideoUrl(dynamicBean.getId(), new AppUtils.UrlCallback() {
                                                @Override
                                                public void onSuccess(String url) {
                                                    mVideoView.setVideoPath(url);
                                                    mVideoView.getRtmpVideoTimestamp();
                                                    mVideoView.start();

                                                }

                                                @Override
                                                public void onFailure() {
                                                    mVideoView.setVideoPath(dynamicInfo.getMedia().getStreamUrl());
                                                    mVideoView.getRtmpVideoTimestamp();
                                                    mVideoView.start();
                                                }
                                            });

                                        }

                                        @Override
                                        public void cancel() {
                                            MyApplication.isSplashShown = false;
                                        }
                                    });
                                } else {
                                    AppUtils.fetchVideoUrl(dynamicBean.getId(), new AppUtils.UrlCallback() {
                                        @Override
                                        public void onSuccess(String url) {
                                            mVideoView.setVideoPath(url);
                                            mVideoView.getRtmpVideoTimestamp();
                                            mVideoView.start();

                                        }

                                        @Override
                                        public void onFailure() {
                                            mVideoView.setVideoPath(dynamicInfo.getMedia().getStreamUrl());
                                            mVideoView.getRtmpVideoTimestamp();
                                            mVideoView.start();
                                        }
                                    });

                                }
                                // These run right after the request or the dialog is shown, so the
                                // overlays disappear before the user answers the dialog.
                                replayIcon.setVisibility(View.GONE);
                                playIcon.setVisibility(View.GONE);
                                coverView.setVisibility(View.GONE);
                            }
                        }
                    });

                    // When the controller reports the end of playback, the replay icon and cover
                    // come back.
                    mediaController.setOnVideoEndListener(new MediaItemController.OnVideoEndListener() {
                        @Override
                        public void onPlaybackEnd() {
                            replayIcon.setVisibility(View.VISIBLE);
                            coverView.setVisibility(View.VISIBLE);
                        }
                    });

                    mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            // The progress bar is shown at completion only when the replay icon is
                            // not already up.
                            mediaController.setProgressComplete();
                            if (replayIcon.getVisibility() != View.VISIBLE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
                default:
                    break;

            }
            tv_name.setText(dynamicBean.getTheme().getThemeName()); //动态主题名称
            // Counts go through Integer.parseInt, so a null or non-numeric thumb count throws
            // NumberFormatException. The second updateState call sets the liked state, which is
            // true when the status is non-empty and not "0".
            thumbs_view.updateState(false, Integer.parseInt(dynamicBean.getThumbCount()));
            tv_comment.setText(dynamicBean.getCommentCount() + "");
            tv_share.setText(dynamicBean.getShareCount());
            thumbs_view.updateState((!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus())), Integer.parseInt(dynamicBean.getThumbCount()));
            // Favorited means a non-empty status other than "0".
            iv_collection.setImageResource((!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus())) ? R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection);

            // The listener is set again on every bind. Positions map into recommendList, which is
            // the same list given to the adapter.
            recommendList = detail.getRecommendDynamicList();
            adapter.setData(recommendList);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    int position = hotArticleView.getChildAdapterPosition(view);
                    // NO_POSITION is returned for a view that is no longer bound, and such taps
                    // are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        DynamicBean bean = recommendList.get(position);
                        // Article items ("2") open sub-type 1 with the whole bean; other items
                        // open sub-type 17 with only the id and the comment-position flag set to
                        // false.
                        if (TextUtils.equals("2", bean.getType())) {
                            Intent intent = new Intent(activity, Fn_NomalActivity.class);
                            IntentUtils.putSubType(intent, 1);
                            intent.putExtra("Dynamic", bean);
                            activity.startActivity(intent);
                            IntentUtils.slideInFromRight(activity);
                        } else {
                            Intent intent = new Intent(activity, Fn_NomalActivity.class);
                            IntentUtils.putSubType(intent, 17);
                            IntentUtils.putToCommentPosition(intent, false);
                            IntentUtils.putDynamicId(intent, bean.getId());
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            linkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link URL only shows a toast; otherwise sub-type 1 opens with the
                    // bound bean.
                    if (TextUtils.isEmpty(dynamicBean.getLinkUrl())) {
                        ToastUtils.showToast("\u8be5\u6587\u7ae0\u65e0\u8be6\u60c5\u8fde\u63a5");
                    } else {
                        Intent intent = new Intent(activity, Fn_NomalActivity.class);
                        IntentUtils.putSubType(intent, 1);
                        intent.putExtra("Dynamic", dynamicBean);
                        activity.startActivity(intent);
                        IntentUtils.slideInFromRight(activity);
                    }
                }
            });

            // Check status "1" hides the follow icon, "2" shows it with the unattention image, and
            // any other value shows the attention image.
            if ("1".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                attentionIcon.setImageResource(R.mipmap.fk_iv_homepage_unattention);
                attentionIcon.setVisibility(View.GONE);
            } else if ("2".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                attentionIcon.setVisibility(View.VISIBLE);
                attentionIcon.setImageResource(R.mipmap.fk_iv_homepage_unattention);
            } else {
                attentionIcon.setVisibility(View.VISIBLE);
                attentionIcon.setImageResource(R.mipmap.fk_iv_homepage_attention);
            }

            // Captured at bind time, so the follow toggle changes this theme object even if
            // dynamicBean is replaced later.
            final DynamicBean.Theme theme = dynamicBean.getTheme();
            attentionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (theme != null) {
                        // Toggles "0" to "1" and any other value to "0". The icon is updated and
                        // the event posted without waiting for the server, because updateStatus
                        // gets a null callback.
                        if (TextUtils.equals("0", theme.getThemeCheckStatus())) {
                            theme.setThemeCheckStatus("1");
                        } else {
                            theme.setThemeCheckStatus("0");
                        }

                        attentionIcon.setImageResource(TextUtils.equals("0", theme.getThemeCheckStatus()) ? R.mipmap.fk_iv_homepage_attention : R.mipmap.fk_iv_homepage_unattention);
                        new FollowModel().updateStatus(theme.getThemeId() + "", theme.getThemeCheckStatus(), null);
                        EventBus.getDefault().post(new EventMessage("EVENT_ATTENTIONDYNAMIC", theme.getThemeId() + "", theme.getThemeCheckStatus()));
                    }
                }
            });

            thumbs_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests "0" when currently "1" and "1" otherwise. The local status, count
                    // (via parseInt, plus or minus 1) and view toggle change only when the
                    // callback reports success, and an EVENT_DYNAMIC then carries the updated
                    // bean.
                    actionPresenter.updateThumbStatus(dynamicBean.getId(), ("1".equals(dynamicBean.getThumbStatus())) ? "0" : "1", new HomeModel.HomeCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                                    dynamicBean.setThumbStatus("1");
                                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                                } else if ("1".equals(dynamicBean.getThumbStatus())) {
                                    dynamicBean.setThumbStatus("0");
                                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                                }
                                thumbs_view.toggle();
                                EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC", 0, dynamicBean));
                            }
                        }
                    });
                }
            });

            rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentClickListener != null) {
                        commentClickListener.onCommentClick();
                    }
                }
            });

            // The tag lets the shared share listener get the bean from the clicked view.
            rl_share.setTag(dynamicBean);
            rl_share.setOnClickListener(clickListener);

            iv_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isLoggedIn is false, opens sub-type 0 instead of sending a request.
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        Intent loginIntent = new Intent(activity, Fn_NomalActivity.class);
                        IntentUtils.putSubType(loginIntent, 0);
                        activity.startActivity(loginIntent);
                        IntentUtils.slideInFromRight(activity);
                    } else {
                        // As with thumbs, the requested value is the inverse of "1", and the icon
                        // and status change only on success.
                        actionPresenter.updateFavorStatus(dynamicBean.getId(), ("1".equals(dynamicBean.getFavorStatus())) ? "0" : "1", new HomeModel.HomeCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
                                        dynamicBean.setFavorStatus("1");
                                        iv_collection.setImageResource(R.mipmap.fk_iv_collection_true);
                                    } else if ("1".equals(dynamicBean.getFavorStatus())) {
                                        dynamicBean.setFavorStatus("0");
                                        iv_collection.setImageResource(R.mipmap.fk_iv_collection);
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
     * Safe to call before createHeaderView; it does nothing until the comment view exists.
     */
    public void setCommentCount(int count) {
        if (tv_comment != null) {
            tv_comment.setText(count + "");
        }
    }

    /**
     * The adapter is created once, but each call adds another HotArticleAdapter template to it.
     */
    private BaseRecyclerAdapter2 createAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter2(activity);
        }
        adapter.addTemplate(new HotArticleAdapter());
        return adapter;
    }

    /**
     * Implemented by the host to react to taps on the comment area.
     */
    public interface CommentClickListener {
        public void onCommentClick();
    }

    /**
     * Opens sub-type 1 with the given bean and a position of -1.
     */
    public void openDynamicDetail(DynamicBean bean) {
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 1);
        intent.putExtra("Dynamic", bean);
        intent.putExtra("position", -1);
        activity.startActivity(intent);
        IntentUtils.slideInFromRight(activity);
    }

    /**
     * Only acts for video posts, where mVideoView and mediaController were set together. It stores
     * the current position as the seek value so the next render resumes there, then pauses both
     * the controller player and the view.
     */
    public void onPause() {
        if (mVideoView != null && dynamicBean != null) {
            if (mediaController.getMediaPlayer() != null) {
                dynamicBean.getDynamicInfo().getMedia().setSeekToLong(mediaController.getMediaPlayer().getCurrentPosition());
                mediaController.getMediaPlayer().pause();
            }

            mVideoView.pause();
        }


    }

    /**
     * Restarts the view for video posts, and the rendering-start listener seeks to the position
     * saved in onPause.
     */
    public void onResume() {
        if (mVideoView != null && dynamicBean != null) {
            mVideoView.start();
        }


    }

    /**
     * Saves the final position, stops playback and sets RESULT_OK with the bean under
     * VideoDetailActivity.dynamicBeanKey, so a caller waiting for a result receives the updated
     * seek value and thumb or favorite state. It has to run before the activity finishes for that
     * result to be delivered.
     */
    public void onDestroy() {
        if (mVideoView != null && dynamicBean != null) {
            if (mediaController.getMediaPlayer() != null) {
                mediaController.getMediaPlayer().pause();
                long currentPosition = mediaController.getMediaPlayer().getCurrentPosition();
                dynamicBean.getDynamicInfo().getMedia().setSeekToLong(currentPosition);
            }


            replayIcon.setVisibility(View.GONE);

            mVideoView.stopPlayback();
            Intent intent = new Intent();
            intent.putExtra(VideoDetailActivity.dynamicBeanKey, dynamicBean);
            activity.setResult(Activity.RESULT_OK, intent);
        }


    }

    /**
     * Null unless an image post ("1"/"4") was inflated.
     */
    public NineGridlayout getNineGridLayout() {
        return nineGridLayout;
    }

    /**
     * Null unless an image post was inflated.
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }

    /**
     * Null unless an article post ("2") was inflated.
     */
    public SimpleDraweeView getCoverImageView() {
        return coverImageView;
    }
}

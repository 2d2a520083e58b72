/*
 * Binds each video post in a list to the one-video row layout, then wires up its tap and playback
 * behaviour. It lays out the header, the hot-comment preview and the counters, then attaches click
 * handlers that open detail, comment or theme screens, or send like and favourite changes through
 * HomeModel. For rows flagged as playing, it builds a MediaItemController, stores it in a
 * position-keyed map supplied by the host, and starts the PLVideoView. Playback either starts at
 * once under the auto-play setting or waits for a play tap. resolvePlayUrl first fetches a
 * playable URL by post id, then startPlayback and resetPlayer switch the cover, play, replay,
 * progress and error overlays between their idle and playing states.
 */
package com.brimelor.community.module.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicMedia;
import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.module.homepage.HomeModel;
import com.brimelor.community.module.video.MediaItemController;
import com.brimelor.community.module.video.VideoDetailActivity;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.log.Logger;
import com.brimelor.community.view.ExpandableTextView;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeVideoAdapter extends BaseRecyclerAdapter {

    /**
     * Time of the last accepted tap, shared by every row and every debounced button: a tap less
     * than 1000 ms after any other accepted tap is ignored.
     */
    private long lastClickTime = 0;
    private boolean showDelete = true;
    private boolean hideCollection = false;
    private Activity activity;
    private View.OnClickListener attentionListener;
    private View.OnClickListener itemClickListener;
    private HomeModel dynamicPresenter;
    /**
     * Position-to-controller map supplied through setMediaControllers and filled by convert for
     * playing rows. Click handlers read it to capture the current playback position, so it must be
     * set before the user can tap a row.
     */
    private Map<Integer, MediaItemController> map;
    private boolean showPublishTime = false;
    private boolean showAttention = false;
    /**
     * Holds the controller of whichever playing row was bound last; each bind of a playing row
     * replaces it.
     */
    private MediaItemController mediaController;
    private boolean isTopicPage = false;
    /**
     * Remembers, per adapter position, whether the ExpandableTextView was expanded, so a recycled
     * row keeps its expanded state.
     */
    private final SparseBooleanArray expandedStates;
    private AnimationHelper mediaOptions;
    private LoadingDialog2 progressDialog;
    /**
     * Receives play requests when the user taps play in auto-play mode; when it is null, those
     * taps do nothing.
     */
    private PlayCallback playCallback;


    /**
     * The attention icon is shown only when an attention listener is given. The same listener also
     * handles delete taps and the theme-row click, so passing null disables all three.
     */
    public HomeVideoAdapter(Activity context, View.OnClickListener listener, boolean showDeleteIcon, boolean hideCollectionIcon, View.OnClickListener listener2) {
        this.activity = context;
        this.attentionListener = listener;
        this.itemClickListener = listener2;
        this.dynamicPresenter = new HomeModel();
        showDelete = showDeleteIcon;
        hideCollection = hideCollectionIcon;
        expandedStates = new SparseBooleanArray();
        if (listener != null) {
            showAttention = true;
        }
    }

    /**
     * Same as the other constructor, but it records the topic-page flag and keeps the attention
     * icon hidden even when a listener is given.
     */
    public HomeVideoAdapter(Activity context,
                            View.OnClickListener listener,
                            boolean showDeleteIcon,
                            boolean hideCollectionIcon,
                            boolean isTopicPage, View.OnClickListener listener2) {
        this.activity = context;
        this.attentionListener = listener;
        this.itemClickListener = listener2;
        this.dynamicPresenter = new HomeModel();
        showDelete = showDeleteIcon;
        hideCollection = hideCollectionIcon;
        this.isTopicPage = isTopicPage;
        expandedStates = new SparseBooleanArray();
        showAttention = false;
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.template_one_video;
    }

    /**
     * Rebuilds every view of one row from scratch on each bind, because rows are recycled and any
     * visibility or listener left over from the previous item would otherwise leak into this one.
     */
    @Override
    public void convert(ViewHolder holder, final int position, List data) {
        final SimpleDraweeView hot_image = holder.getView(R.id.hot_image);
        final ThumbsUpCountView mtvPraise = (ThumbsUpCountView) holder.getView(R.id.thumbs_view);
        final TextView tv_name = holder.getView(R.id.tv_name);
        final ExpandableTextView tv_content = holder.getView(R.id.tv_content);
        final ImageView ivMake = holder.getView(R.id.iv_make);
        final ImageView iv_delete = holder.getView(R.id.iv_delete);
        final ImageView iv_attention = holder.getView(R.id.iv_attention);
        final RelativeLayout rl_comment = holder.getView(R.id.rl_comment);
        final RelativeLayout rl_share = holder.getView(R.id.rl_share);
        final RelativeLayout rl_dynimic = holder.getView(R.id.rl_dynimic);
        final RelativeLayout rl_collection = holder.getView(R.id.rl_collection);
        final TextView time = holder.getView(R.id.time);
        final ImageView iv_theme_right = holder.getView(R.id.iv_theme_right);
        //视频相关控件初始化
        final PLVideoView videoView = holder.getView(R.id.videoView);
        final ProgressBar progressBar = holder.getView(R.id.progress_bar);
        final SimpleDraweeView video_cover_view = holder.getView(R.id.video_cover_view);
        final RelativeLayout rl_video_main = holder.getView(R.id.rl_video_main);
        final RelativeLayout contorller = holder.getView(R.id.ll_contorl);
        final ImageView replayView = holder.getView(R.id.iv_replay);
        final ImageView playView = holder.getView(R.id.iv_play);
        final TextView tvError = holder.getView(R.id.tv_error);
        replayView.setVisibility(View.GONE);
        //底部指标控件初始化
        final ImageView iv_collection = holder.getView(R.id.iv_collection);
        final TextView tv_comment = holder.getView(R.id.tv_comment);
        final TextView tv_share = holder.getView(R.id.tv_share);
        final RelativeLayout rlHotComment = holder.getView(R.id.rl_hotcomment);
        final TextView tvHotName = holder.getView(R.id.tv_hotname);
        final TextView tvTagDongTu = holder.getView(R.id.tv_dongtu_hot);

        ivMake.setVisibility(View.GONE);

        // The four constructor and field flags decide the base visibility first; later
        // theme-status and showDelete checks may override the attention icon.
        if (showDelete) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        if (hideCollection) {
            rl_collection.setVisibility(View.GONE);
        } else {
            rl_collection.setVisibility(View.VISIBLE);
        }
        if (showPublishTime) {
            rl_dynimic.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
        } else {
            rl_dynimic.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
        }
        if (showAttention) {
            iv_attention.setVisibility(View.VISIBLE);
        } else {
            iv_attention.setVisibility(View.GONE);
        }

        replayView.setVisibility(View.GONE);

        // Each entry in data must be a DynamicBean whose dynamic info carries a media object; the
        // cast and the getMedia chain have no fallback.
        final DynamicBean dynamicBean = (DynamicBean) data.get(position);
        final DynamicMedia media = dynamicBean.getDynamicInfo().getMedia();
        //设置视频区域高度和宽度
        RelativeLayout.LayoutParams layoutParamsVideo = (RelativeLayout.LayoutParams) rl_video_main.getLayoutParams();
        // Integer division: a result of 1 or more means width is at least height. For example,
        // 1920x1080 gives height 540 and width 540*1920/1080 = 960, while 720x1280 gives 0, so
        // height 880 and width 880*720/1280 = 495.
        if(media.getHeight() > 0 && media.getWidth()>0){
            if((media.getWidth()/media.getHeight())>=1){
                layoutParamsVideo.height = 540;
                layoutParamsVideo.width = 540 * media.getWidth() / media.getHeight();
            }else{
                layoutParamsVideo.height = 880;
                layoutParamsVideo.width = 880 * media.getWidth() / media.getHeight();
            }
        }else{
            // Without usable dimensions, the box spans the screen width minus 40 dp, at 16:9; for
            // example, a 1000 px wide box gets a height of 562.
            layoutParamsVideo.width = DisplayUtils.getScreenWidth(MyApplication.getContext()) - DisplayUtils.dip2px(MyApplication.getContext(), 40);
            layoutParamsVideo.height = layoutParamsVideo.width * 9 / 16;
        }
        rl_video_main.setLayoutParams(layoutParamsVideo);
        // The hot-comment block appears only when there is a top comment with an author. Otherwise
        // the whole block is hidden and none of its images load.
        if(dynamicBean.getTopComment()!=null&&dynamicBean.getTopComment().getAuthor()!=null) {
            rlHotComment.setVisibility(View.VISIBLE);
            // The nickname and the content are HTML-encoded before being embedded, so user text
            // cannot add markup. String.valueOf makes a null value show as the text "null". The
            // leading non-breaking spaces indent the text.
            tvHotName.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "<b><font color='#93D8F4'>" + TextUtils.htmlEncode(String.valueOf(dynamicBean.getTopComment().getAuthor().getUserNickName())) + " :" + "   " + "</font></b>"
                    + TextUtils.htmlEncode(String.valueOf(dynamicBean.getTopComment().getContent()))));
            if (!dynamicBean.getTopComment().hasImage()) {
                hot_image.setVisibility(View.GONE);
                tvTagDongTu.setVisibility(View.GONE);
            } else {
                hot_image.setVisibility(View.VISIBLE);
                // Only the first attached image is previewed, and tapping it opens the image pager
                // at index 0.
                CommentImage comimage = dynamicBean.getTopComment().getCommentInfo().getImage().get(0);
                FrescoLoader.getInstance().loadImage(hot_image, comimage.getUrl(), R.mipmap.fk_iv_default, 10);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hot_image.getLayoutParams();
                int w = 0;
                int h = 0;
                if (comimage.getGeo() != null) {
                    w = comimage.getGeo().getWidth();
                    h = comimage.getGeo().getHeight();
                }
                // The layout height is kept, and the width follows the image ratio. For example,
                // height 200 with a 400x300 geo gives width 266. A missing geo or a zero side
                // makes the preview square.
                if (w == 0 || h == 0) {
                    layoutParams.width = layoutParams.height;
                } else {
                    layoutParams.width = layoutParams.height * w / h;
                }
                hot_image.setLayoutParams(layoutParams);
                // A ".gif" URL gets the animated tag. Otherwise the long-image tag is shown when
                // the large version is taller than 1920 px and narrower in ratio than the screen:
                // for example, 1080x4000 (0.27) on a 1080x1920 screen (0.5625) qualifies.
                if (comimage.getUrl().contains(".gif")) {
                    tvTagDongTu.setBackgroundResource(R.mipmap.fk_iv_gif);
                    tvTagDongTu.setVisibility(View.VISIBLE);
                } else if (comimage != null
                        && comimage.getLarge() != null && comimage.getLarge().getGeo() != null
                        && comimage.getLarge().getGeo().getHeight() > 1920
                        && ((float) comimage.getLarge().getGeo().getWidth() / (float) comimage.getLarge().getGeo().getHeight()) < ((float) DisplayUtils.getScreenWidth(MyApplication.getContext()) / (float) DisplayUtils.getScreenHeight(MyApplication.getContext()))) {
                    tvTagDongTu.setBackgroundResource(R.mipmap.fk_iv_longimage);
                    tvTagDongTu.setVisibility(View.VISIBLE);
                } else {
                    tvTagDongTu.setVisibility(View.GONE);
                }
                // Only the tapped preview view is passed, for the pager's transition.
                hot_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isClickTooFast()) {
                            List<View> viewList = new ArrayList<>();
                            viewList.add(hot_image);
                            ImagePagerActivity.startWithComment(activity, dynamicBean.getTopComment().getCommentInfo(), position, 0, viewList, "0");
                        }
                    }
                });
            }
        }else{
            rlHotComment.setVisibility(View.GONE);
        }
        // With the delete icon showing, the attention icon is always hidden. Otherwise the theme
        // check status picks one of two header styles when a listener exists, and with no listener
        // the header always gets the white-text style.
        if (showDelete) {
            iv_attention.setVisibility(View.GONE);
        } else if (attentionListener != null) {
            // Statuses "1" and "2" get identical treatment: icon and arrow hidden, rounded
            // background, white text.
            if ("1".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                iv_attention.setImageResource(R.mipmap.fk_iv_add_unattention);
                iv_attention.setVisibility(View.GONE);
                iv_theme_right.setVisibility(View.GONE);
                tv_name.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
                tv_name.setTextColor(Color.parseColor("#FFFFFF"));
            } else if ("2".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                iv_attention.setImageResource(R.mipmap.fk_iv_add_unattention);
                iv_attention.setVisibility(View.GONE);
                iv_theme_right.setVisibility(View.GONE);
                tv_name.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
                tv_name.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                iv_attention.setImageResource(R.mipmap.fk_iv_add_attention);
                iv_theme_right.setVisibility(View.VISIBLE);
                tv_name.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_bg);
                tv_name.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            // In the no-listener case, the header always gets the same white-text style as theme
            // statuses "1" and "2".
            iv_attention.setImageResource(R.mipmap.fk_iv_add_unattention);
            iv_attention.setVisibility(View.GONE);
            iv_theme_right.setVisibility(View.GONE);
            tv_name.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
            tv_name.setTextColor(Color.parseColor("#FFFFFF"));
        }
        time.setText(dynamicBean.getPublishTimeDura());
        // The position is passed so the view can read and write its entry in expandedStates.
        tv_content.setText(dynamicBean.getContent(), expandedStates, position);
        // The thumb count must be a decimal integer string, because Integer.parseInt throws
        // otherwise.
        mtvPraise.updateState("1".equals(dynamicBean.getThumbStatus()), Integer.parseInt(dynamicBean.getThumbCount()));
        tv_comment.setText(dynamicBean.getCommentCount() + "");
        tv_share.setText(dynamicBean.getShareCount());
        // This second call sets the final praise state: any non-empty status other than "0" counts
        // as liked, the same test the praise click uses.
        mtvPraise.updateState(!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus()), Integer.parseInt(dynamicBean.getThumbCount()));
        iv_collection.setImageResource(!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus()) ?
                R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection);
        tv_name.setText(dynamicBean.getTheme().getThemeName());

        // This is an inline version of isClickTooFast: it shares lastClickTime and opens the post
        // detail at most once per second.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                long timePeriod = clickTime - lastClickTime;
                if (timePeriod >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    openDetail(dynamicBean);
                }
            }
        });
        // Opens the full video screen with request code 200. The stored seek position becomes the
        // controller's current position when it is at least 1 ms, otherwise 0, so the detail
        // screen can continue from there.
        contorller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity, VideoDetailActivity.class);
                dynamicBean.getDynamicInfo().getMedia().setSeekToLong(
                        map.get(position) != null && map.get(position).getMediaPlayer() != null && map.get(position).getMediaPlayer().getCurrentPosition() >= 1 ?
                                map.get(position).getMediaPlayer().getCurrentPosition() : 0);
                IntentUtils.putDynamicBean(it, dynamicBean);
                activity.startActivityForResult(it, 200);
            }
        });
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                long timePeriod = clickTime - lastClickTime;
                if (timePeriod >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    openDetail(dynamicBean);
                }
            }
        });

        // Opens the theme screen (sub type 16) for this post's theme, but only when an attention
        // listener was given.
        rl_dynimic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    if (!isClickTooFast()) {
                        Intent intent = new Intent(activity, Fn_NomalActivity.class);
                        IntentUtils.putSubType(intent, 16);
                        IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                        activity.startActivity(intent);
                        IntentUtils.slideInFromRight(activity);
                    }
                }
            }
        });

        // This handler is not debounced. The status and count change locally before the server
        // call: status "1" becomes "0" with count minus 1; an empty or "0" status becomes "1" with
        // count plus 1. Any other non-zero status keeps its value and count, although the view
        // still toggles.
        mtvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus())) {
                    if ("1".equals(dynamicBean.getThumbStatus())) {
                        dynamicBean.setThumbStatus("0");
                        dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                    }
                } else {
                    dynamicBean.setThumbStatus("1");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                }
                mtvPraise.toggle();
                // The value sent is "1" only when the local status is now "1". The event is posted
                // whatever the result, so other screens refresh from the locally changed bean.
                dynamicPresenter.updateThumbStatus(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "1" : "0", new HomeModel.HomeCallback() {
                    @Override
                    public void onResult(boolean value) {
                        EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", dynamicBean));
                    }
                });
            }
        });

        // Opens the post detail (sub type 17) scrolled to comments, passing the current video
        // position and the adapter position. Taps on the hot-comment block below do exactly the
        // same.
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickTooFast()) {
                    Intent intent = new Intent(activity, Fn_NomalActivity.class);
                    // The playback position must be captured before putVideoPosition reads it back
                    // from the media object.
                    dynamicBean.getDynamicInfo().getMedia().setSeekToLong(map.get(position) != null && map.get(position).getMediaPlayer() != null && map.get(position).getMediaPlayer().getCurrentPosition() >= 1 ?
                            map.get(position).getMediaPlayer().getCurrentPosition() : 0);
                    IntentUtils.putSubType(intent, 17);
                    IntentUtils.putVideoPosition(intent, dynamicBean.getDynamicInfo().getMedia().getSeekToLong());
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    IntentUtils.putToCommentPosition(intent, true);
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            }
        });

        rlHotComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickTooFast()) {
                    dynamicBean.getDynamicInfo().getMedia().setSeekToLong(map.get(position) != null && map.get(position).getMediaPlayer() != null && map.get(position).getMediaPlayer().getCurrentPosition() >= 1 ?
                            map.get(position).getMediaPlayer().getCurrentPosition() : 0);
                    Intent intent = new Intent(activity, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 17);
                    IntentUtils.putVideoPosition(intent, dynamicBean.getDynamicInfo().getMedia().getSeekToLong());
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    IntentUtils.putToCommentPosition(intent, true);
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            }
        });

        // The bean is stored in the tag so the shared item listener can tell which post's share
        // was tapped.
        rl_share.setTag(dynamicBean);
        rl_share.setOnClickListener(itemClickListener);

        // Favourite taps are debounced, and a user who is not logged in is sent to sub type 0
        // instead of making the request.
        rl_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickTooFast()) {
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(activity, Fn_NomalActivity.class);
                        IntentUtils.putSubType(intent, 0);
                        activity.startActivity(intent);
                        IntentUtils.slideInFromRight(activity);
                    } else {
                        // The request asks for "0" when the status is "1", and "1" otherwise.
                        // Unlike praise, the local status and icon change only after the callback
                        // reports success.
                        dynamicPresenter.updateFavorStatus(dynamicBean.getId(), "1".equals(dynamicBean.getFavorStatus()) ? "0" : "1", new HomeModel.HomeCallback() {
                            @Override
                            public void onResult(boolean value) {
                                // On failure, nothing changes and no event is posted, so the icon
                                // keeps showing the old state.
                                if (value) {
                                    if (!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus())) {
                                        if ("1".equals(dynamicBean.getFavorStatus())) {
                                            dynamicBean.setFavorStatus("0");
                                            iv_collection.setImageResource(R.mipmap.fk_iv_collection);
                                        }
                                    } else {
                                        dynamicBean.setFavorStatus("1");
                                        iv_collection.setImageResource(R.mipmap.fk_iv_collection_true);
                                    }
                                    EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", dynamicBean));
                                }
                            }
                        });
                    }
                }
            }
        });

        // The cover image loads for every row, including those with no stream URL.
        FrescoLoader.getInstance().loadImage(video_cover_view, media.getImageUrl(), R.mipmap.fk_iv_default, 10);
        //重新播放按钮
        replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay always restarts from 0 by resetting the stored seek position, which the
                // start listener then seeks to.
                dynamicBean.getDynamicInfo().getMedia().setSeekToLong(0);
                resolvePlayUrl(dynamicBean.getId(), videoView, media.getStreamUrl(), replayView, playView, video_cover_view, progressBar, tvError);
            }
        });

        //开始播放按钮
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-play mode "0" never plays inline: the tap opens the full video screen at
                // the current position instead.
                if ("0".equals(AccountManager.getInstance().getAutoPlayMode())) {
                    Intent it = new Intent(activity, VideoDetailActivity.class);
                    dynamicBean.getDynamicInfo().getMedia().setSeekToLong(
                            map.get(position) != null && map.get(position).getMediaPlayer() != null && map.get(position).getMediaPlayer().getCurrentPosition() >= 1 ?
                                    map.get(position).getMediaPlayer().getCurrentPosition() : 0);
                    IntentUtils.putDynamicBean(it, dynamicBean);
                    activity.startActivityForResult(it, 200);
                } else {
                    // An inline play starts from the beginning. setIsClick marks this row so that,
                    // when the host rebinds it as playing, convert starts it without auto-play.
                    dynamicBean.getDynamicInfo().getMedia().setSeekToLong(0);
                    // The mobile-data dialog is skipped on Wi-Fi or once
                    // MyApplication.isFirstLaunch is set. Confirming sets that flag, so later taps
                    // in the session skip the dialog.
                    if (NetworkUtils.isWifi() || MyApplication.isFirstLaunch) {
                        if (playCallback != null) {
                            dynamicBean.setIsClick(position);
                            playCallback.onPlayRequested(position);
                        }
                    } else {
                        DialogHelper.showConfirm(activity, "非WIFI连接",
                                "当前为非wifi环境，是否使用 流量观看视频", new CommonDialog.OnDialogClickListener() {
                                    @Override
                                    public void confirm() {
                                        MyApplication.isFirstLaunch = true;
                                        MyApplication.isSplashShown = true;
                                        if (playCallback != null) {
                                            dynamicBean.setIsClick(position);
                                            playCallback.onPlayRequested(position);
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                        // Cancel clears only isSplashShown and does not play.
                                        MyApplication.isSplashShown = false;
                                    }
                                });
                    }

                }
            }

        });
        //播放器
        if (!TextUtils.isEmpty(media.getStreamUrl())) {
            // Only a row the host has flagged as playing gets a controller and player setup. Other
            // rows with a stream are stopped and reset to their cover.
            if (dynamicBean.is_playing() == true) {
                // A fresh controller is created on every bind, and the map entry for this position
                // is replaced.
                mediaController = new MediaItemController(activity, contorller);
                mediaController.show(0);
                if (map != null) {
                    map.put(position, mediaController);
                }
                videoView.setMediaController(mediaController);
                videoView.setBufferingIndicator(progressBar);
                videoView.setDisplayAspectRatio(2);
                videoView.setVideoArea(0, 0, 0, 0);
                // Playback always starts muted; startPlayback mutes again before setting the path.
                videoView.setVolume(0, 0);
                // Auto-play starts only when the mode is not "0" and the device is on Wi-Fi, or
                // when the mode is "2" on any network. For example, mode "1" on mobile data falls
                // through to the next check.
                if (!"0".equals(AccountManager.getInstance().getAutoPlayMode())
                        && (NetworkUtils.isWifi() || (!NetworkUtils.isWifi() && "2".equals(AccountManager.getInstance().getAutoPlayMode())))) {
                    resolvePlayUrl(dynamicBean.getId(), videoView, media.getStreamUrl(), replayView, playView, video_cover_view, progressBar, tvError);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (dynamicBean.getIsClick() == position) {
                    resolvePlayUrl(dynamicBean.getId(), videoView, media.getStreamUrl(), replayView, playView, video_cover_view, progressBar, tvError);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    playView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

                // When the controller reports the end of a video, the replay button and the cover
                // come back.
                mediaController.setOnVideoEndListener(new MediaItemController.OnVideoEndListener() {
                    @Override
                    public void onPlaybackEnd() {
                        replayView.setVisibility(View.VISIBLE);
                        video_cover_view.setVisibility(View.VISIBLE);
                    }
                });
                //播放完成监听
                videoView.setOnCompletionListener(new PLOnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        // The progress bar is shown again only when the video view itself is not
                        // visible.
                        if (videoView.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        playView.setVisibility(View.GONE);
                        video_cover_view.setVisibility(View.VISIBLE);
                        // The tap mark is cleared so the next rebind does not restart this
                        // finished video.
                        dynamicBean.setIsClick(-1);
                    }
                });

                //视频开始播放监听
                videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        // Only info code 3 is handled: it hides all overlays and seeks to the
                        // stored position, which is 0 after play or replay taps.
                        switch (what) {
                            case 3:
                                //监听视频开始播放，隐藏封面
                                playView.setVisibility(View.GONE);
                                replayView.setVisibility(View.GONE);
                                video_cover_view.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                // The seek goes through the map's controller, so it is skipped
                                // when the host gave no map or this position has no player yet.
                                if (map != null && map.get(position) != null && map.get(position).getMediaPlayer() != null) {
                                    map.get(position).getMediaPlayer().seekTo(media.getSeekToLong());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                //视频播放错误监听
                videoView.setOnErrorListener(new PLOnErrorListener() {
                    @Override
                    public boolean onError(int errorCode) {
                        // Every error first stops playback and restores the cover and play button.
                        // A null progress bar is passed so the switch below can decide that bar's
                        // visibility.
                        resetPlayer(videoView, replayView, playView, video_cover_view, null, tvError);
                        // Codes -3 and -2 show the error text and the replay button. Codes -2008
                        // and -4 are only logged, and any other code leaves just the reset above.
                        switch (errorCode) {
                            case -3:
                            case -2:
                                tvError.setVisibility(View.VISIBLE);
                                replayView.setVisibility(View.VISIBLE);
                                playView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                break;
                            case -2008:
                                Logger.e("播放器已被销毁");
                                break;
                            case -4:
                                Logger.e("拖动失败");
                                break;
                            default:
                                break;
                        }
                        // Returning false lets the player apply its own default handling after
                        // this listener.
                        return false;
                    }
                });
            } else {
                resetPlayer(videoView, replayView, playView, video_cover_view, progressBar, tvError);
            }
        }

        // The attention and delete icons share one listener. The position tag identifies the row,
        // and the extra "delete" tag on the delete icon lets the listener tell the two apart.
        if (attentionListener != null) {
            iv_attention.setOnClickListener(attentionListener);
            iv_attention.setTag(R.id.listview_tp_first_index, position);
            iv_delete.setTag(R.id.listview_tp_first_index, position);
            iv_delete.setTag(R.id.homepage_delete, "delete");
            iv_delete.setOnClickListener(attentionListener);
        }
    }

    /**
     * Returns true for taps within 1000 ms of the last accepted tap. Otherwise it records the time
     * and returns false, so the check itself consumes the slot.
     */
    private boolean isClickTooFast() {
        long clickTime = System.currentTimeMillis();
        long timePeriod = clickTime - lastClickTime;
        if (timePeriod < 1000) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * Opens the post detail (sub type 17) at the top rather than at the comments. A position of -1
     * marks that no list row is being returned to.
     */
    public void openDetail(DynamicBean dynamicBean) {
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dynamicBean.getId());
        IntentUtils.putToCommentPosition(intent, false);
        intent.putExtra("position", -1);
        activity.startActivity(intent);
        IntentUtils.slideInFromRight(activity);
    }

    public void setPlayCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    /**
     * Must be called before rows are bound or tapped. Without it, playing rows are not registered,
     * and the click handlers that read playback positions dereference a null map.
     */
    public void setMediaControllers(Map map) {
        this.map = map;
    }

    /**
     * Stops the video and returns the row to its idle look: cover and play button shown, replay,
     * progress and error hidden. Null views are skipped.
     */
    public void resetPlayer(PLVideoView mVideoView, ImageView replay, ImageView bf, SimpleDraweeView preview, ProgressBar pb, TextView tvError) {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (replay != null) {
            replay.setVisibility(View.GONE);
        }
        if (bf != null) {
            bf.setVisibility(View.VISIBLE);
        }
        if (preview != null) {
            preview.setVisibility(View.VISIBLE);
        }
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
        if (tvError != null) {
            tvError.setVisibility(View.GONE);
        }
    }

    /**
     * Mutes, loads the given path and starts playing. It then switches to the loading look, with
     * the progress bar shown until the player reports code 3.
     */
    public void startPlayback(PLVideoView mVideoView, String videoPath, ImageView replay, ImageView bf, SimpleDraweeView preview, ProgressBar pb, TextView tvError) {
        if (mVideoView != null) {
            mVideoView.setVolume(0, 0);
            mVideoView.setVideoPath(videoPath);
            mVideoView.getRtmpVideoTimestamp();
            mVideoView.start();
        }
        if (replay != null) {
            replay.setVisibility(View.GONE);
        }
        if (bf != null) {
            bf.setVisibility(View.GONE);
        }
        if (preview != null) {
            preview.setVisibility(View.GONE);
        }
        if (tvError != null) {
            tvError.setVisibility(View.GONE);
        }
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches a playable URL for the post id. On success that URL is played; on failure the post's
     * own stream URL, passed in as media, is played instead, so a failed lookup still attempts
     * playback.
     */
    private void resolvePlayUrl(String dynamicId, PLVideoView mVideoView, String media, ImageView replay, ImageView bf, SimpleDraweeView preview, ProgressBar pb, TextView tvError) {
        //解析播放地址
        AppUtils.fetchVideoUrl(dynamicId, new AppUtils.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                startPlayback(mVideoView, url, replay, bf, preview, pb, tvError);
            }

            @Override
            public void onFailure() {
                startPlayback(mVideoView, media, replay, bf, preview, pb, tvError);
            }
        });
    }

    /**
     * Implemented by the host to start inline playback for the given row, typically by flagging it
     * as playing and rebinding.
     */
    public interface PlayCallback {
        void onPlayRequested(int position);
    }
}

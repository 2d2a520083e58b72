/*
 * Binds each feed entry (a DynamicBean taken from the list by position) into one shared row layout
 * and wires the row's buttons to navigation, image viewing and like and favourite updates. The
 * constructor flags fix, for the adapter's lifetime, whether delete, collection, follow and time
 * views show; convert then applies them to each row before the bean's own data is bound. Like and
 * favourite clicks change the bean in place, send the new state through a HomeModel and post a
 * DynamicEvent carrying that bean. A single click throttle, keyed on lastClickTime, is shared by
 * every row, so rapid taps on different rows are filtered together.
 */
package com.brimelor.community.module.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicImage;
import com.brimelor.community.bean.dynamic.DynamicInfo;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.module.homepage.HomeModel;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AnimationHelper;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.nineimage.NineGridlayout;
import com.brimelor.community.view.ExpandableTextView;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Each view is reset in both directions on every bind, because recycled rows keep whatever
 * visibility, image and listener the previous item left on them.
 */
public class DynamicAdapter extends BaseRecyclerAdapter {

    /**
     * Created by every constructor and used only to send like and favourite changes; its callbacks
     * drive the DynamicEvent posts.
     */
    private HomeModel presenter;
    /**
     * Cast to Activity for slide animations and the image pager, so it must be an Activity
     * whenever those clicks can happen.
     */
    private Context mContext;
    /**
     * Set by the first, third and fifth constructors; when it stays null, as in the second, the
     * row body, follow and delete views get no position tags or listener.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener shareClickListener;
    private NineGridlayout.NineGridListener imageCountListener;
    private boolean showAttention = false;
    private boolean showDelete = true;    //是否显示删除按钮
    private boolean hideCollection = false; //是否需要隐藏收藏按钮
    private LoadingDialog2 dialog;
    private boolean showTime = false;
    /**
     * Keyed by list position and handed to the expandable text view, so an entry keeps its
     * expanded or collapsed state when its row is rebound.
     */
    private final SparseBooleanArray expandedStates;

    /**
     * When true, the theme header click does nothing and the follow icon is forced into its hidden
     * style.
     */
    boolean fromTheme = false;
    private AnimationHelper helper;
    private boolean showComments = false;


    /**
     * @param showComments//是否显示评论
     * @param showDelete//是否显示删除按钮
     * @param hideCollection//是否隐藏收藏
     */
    public DynamicAdapter(Context context, View.OnClickListener attentionListener, NineGridlayout.NineGridListener imageCountListener, boolean showDelete, boolean hideCollection, boolean showComments, View.OnClickListener shareClickListener) {
        // The follow icon stays off here even when a listener is supplied; the listener is still
        // attached to the row, follow and delete views at the end of convert.
        mContext = context;
        this.itemClickListener = attentionListener;
        this.shareClickListener = shareClickListener;
        this.imageCountListener = imageCountListener;
        presenter = new HomeModel();
        this.showDelete = showDelete;
        this.hideCollection = hideCollection;
        this.expandedStates = new SparseBooleanArray();
        this.showComments = showComments;
        showAttention = false;
    }

    /**
     * @param showComments//是否显示评论
     * @param showDelete//是否显示删除按钮
     * @param hideCollection//是否隐藏收藏
     */
    public DynamicAdapter(Context context, boolean fromTheme, NineGridlayout.NineGridListener imageCountListener, boolean showDelete, boolean hideCollection, boolean showComments, View.OnClickListener shareClickListener) {
        // No item listener is stored, so rows built by this constructor carry no position tags and
        // no row-level click handler.
        this.fromTheme = fromTheme;
        mContext = context;
        this.imageCountListener = imageCountListener;
        this.shareClickListener = shareClickListener;
        presenter = new HomeModel();
        this.showDelete = showDelete;
        this.hideCollection = hideCollection;
        this.expandedStates = new SparseBooleanArray();
        this.showComments = showComments;
        showAttention = false;
    }

    /**
     * The only constructor whose body can turn the follow icon on, and only when attentionListener
     * is non-null.
     */
    public DynamicAdapter(Context context, View.OnClickListener attentionListener, NineGridlayout.NineGridListener imageCountListener, boolean showDelete, boolean hideCollection, View.OnClickListener shareClickListener) {
        mContext = context;
        this.itemClickListener = attentionListener;
        this.shareClickListener = shareClickListener;
        this.imageCountListener = imageCountListener;
        presenter = new HomeModel();
        this.showDelete = showDelete;
        this.hideCollection = hideCollection;
        this.expandedStates = new SparseBooleanArray();
        if (attentionListener != null) {
            showAttention = true;
        }
    }

    public DynamicAdapter(Context context, NineGridlayout.NineGridListener imageCountListener, boolean showTime, View.OnClickListener shareClickListener) {
        // Goes through the five-argument constructor to the one above with a null listener, then
        // fixes the time display on and the theme style on.
        this(context, null, imageCountListener, false, shareClickListener);
        this.showTime = showTime;
        showAttention = false;
        fromTheme = true;
    }

    public DynamicAdapter(Context context, View.OnClickListener attentionListener, NineGridlayout.NineGridListener imageCountListener, boolean showDelete, View.OnClickListener shareClickListener) {
        // Passes hideCollection as false, so the collection button stays visible for this form.
        this(context, attentionListener, imageCountListener, showDelete, false, shareClickListener);
        if (attentionListener != null) {
            showAttention = true;
        }
    }

    @Override
    public int getItemLayoutId() {
        // Every entry uses this one layout; convert switches between single image, grid and text
        // only by visibility.
        return R.layout.template_one_image;
    }

    @Override
    public void convert(final ViewHolder holder, final int position, List list) {
        final NineGridlayout ngridLayout = (NineGridlayout) holder.getView(R.id.iv_ngrid_layout);
        final SimpleDraweeView hotCommentImage = (SimpleDraweeView) holder.getView(R.id.hot_image);
        final SimpleDraweeView contentImage = (SimpleDraweeView) holder.getView(R.id.image);
        ImageView imageMake = (ImageView) holder.getView(R.id.iv_make);
        ThumbsUpCountView thumbsUpCountView = (ThumbsUpCountView) holder.getView(R.id.thumbs_view); //赞
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        ExpandableTextView tvContent = (ExpandableTextView) holder.getView(R.id.tv_content);  //内容
        ImageView imageDelete = (ImageView) holder.getView(R.id.iv_delete);  //删除
        ImageView ivAttention = (ImageView) holder.getView(R.id.iv_attention);  //关注
        ImageView ivThemeRight = (ImageView) holder.getView(R.id.iv_theme_right);
        final TextView dongtu = (TextView) holder.getView(R.id.tv_dongtu);
        final TextView hotCommentDongtu = (TextView) holder.getView(R.id.tv_dongtu_hot);
        RelativeLayout commentLayout = (RelativeLayout) holder.getView(R.id.rl_comment);
        RelativeLayout shareLayout = (RelativeLayout) holder.getView(R.id.rl_share);
        RelativeLayout rlDynimic = (RelativeLayout) holder.getView(R.id.rl_dynimic);
        RelativeLayout collectionLayout = (RelativeLayout) holder.getView(R.id.rl_collection);  //收藏
        TextView time = (TextView) holder.getView(R.id.time);
        RelativeLayout rlHotComment = (RelativeLayout) holder.getView(R.id.rl_hotcomment);
        TextView hotName = (TextView) holder.getView(R.id.tv_hotname);
        // Both badges are hidden first so a gif or long-image marker from a recycled row never
        // stays on a plain entry.
        dongtu.setVisibility(View.GONE);
        ImageView collectionIcon = (ImageView) holder.getView(R.id.iv_collection);
        TextView commentCount = (TextView) holder.getView(R.id.tv_comment);
        TextView shareCount = (TextView) holder.getView(R.id.tv_share);


        // The iv_make view is hidden on every bind, whatever the entry holds.
        imageMake.setVisibility(View.GONE);

        // The flag rules below set starting visibility only; the follow icon is changed again
        // further down from showDelete, fromTheme and the theme check status.
        if (showDelete) {
            imageDelete.setVisibility(View.VISIBLE);
        } else {
            imageDelete.setVisibility(View.GONE);
        }
        if (hideCollection) {
            collectionLayout.setVisibility(View.GONE);
        } else {
            collectionLayout.setVisibility(View.VISIBLE);

        }
        // With showTime on, the theme header is swapped for the publish-time text.
        if (showTime) {
            rlDynimic.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
        } else {
            rlDynimic.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
        }

        if (showAttention) {
            ivAttention.setVisibility(View.VISIBLE);
        } else {
            ivAttention.setVisibility(View.GONE);
        }


        final DynamicBean bean = (DynamicBean) list.get(position);


        //hot Comment
        if (bean.getTopComment() != null && bean.getTopComment().getAuthor() != null) {
            rlHotComment.setVisibility(View.VISIBLE);

            // Eight non-breaking spaces indent the text, and the author's nickname is drawn bold
            // and coloured before the comment body, which is appended as HTML as well.
            hotName.setText(Html.fromHtml(("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "<b><font color='#93D8F4'>" + bean.getTopComment().getAuthor().getUserNickName() + " :   " + "</font></b>" + bean.getTopComment().getContent())));

            if (bean.getTopComment().hasImage()) {
                hotCommentImage.setVisibility(View.VISIBLE);
                // Only the first image of the top comment is shown.
                CommentImage image = bean.getTopComment().getCommentInfo().getImage().get(0);
                FrescoLoader.getInstance().loadImage(hotCommentImage, image.getUrl(),
                        R.mipmap.fk_iv_default, 10);
                RelativeLayout.LayoutParams buyParam = (RelativeLayout.LayoutParams) hotCommentImage.getLayoutParams();
                int width = 0;
                int height = 0;
                if (image.getGeo() != null) {
                    width = image.getGeo().getWidth();
                    height = image.getGeo().getHeight();
                }
                // Width follows the image's aspect ratio at the layout's fixed height, for example
                // 800x600 at height 300 gives 800*300/600 = 400; missing or zero size falls back
                // to a square.
                if (width == 0 || height == 0) {
                    buyParam.width = buyParam.height;
                } else {
                    buyParam.width = width * buyParam.height / height;
                }
                hotCommentImage.setLayoutParams(buyParam);
                // A gif URL gets the gif badge and skips the long-image test.
                if (image.getUrl().contains(".gif")) {
                    hotCommentDongtu.setBackgroundResource(R.mipmap.fk_iv_gif);
                    hotCommentDongtu.setVisibility(View.VISIBLE);
                } else {
                    // Long means the large version is taller than 1920 and narrower in proportion
                    // than the screen, for example 1000x4000 has ratio 0.25, below 1080/1920 =
                    // 0.5625, so it gets the long-image badge.
                    if (image != null && image.getLarge() != null && image.getLarge().getGeo() != null && image.getLarge().getGeo().getHeight() > 1920 && ((float) image.getLarge().getGeo().getWidth() / image.getLarge().getGeo().getHeight() < (float) (DisplayUtils.getScreenWidth(MyApplication.getContext())) / DisplayUtils.getScreenHeight(MyApplication.getContext()))) {
                        hotCommentDongtu.setBackgroundResource(R.mipmap.fk_iv_longimage);
                        hotCommentDongtu.setVisibility(View.VISIBLE);
                    } else {
                        hotCommentDongtu.setVisibility(View.GONE);
                    }
                }

                hotCommentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isClickTooFast()) {
                            List<View> views = new ArrayList<>();
                            views.add(hotCommentImage);
                            // Opens the pager on the top comment's images starting at index 0,
                            // with this view passed in the views list.
                            ImagePagerActivity.startWithComment((Activity) mContext, bean.getTopComment().getCommentInfo(), position, 0, views, "0");
                        }
                    }
                });
            } else {
                //头部评论没有图与下面隐藏图片
                hotCommentImage.setVisibility(View.GONE);
                hotCommentDongtu.setVisibility(View.GONE);
            }
        } else {
            rlHotComment.setVisibility(View.GONE);
        }

        // Runs after the showAttention setting above, so delete mode always hides the follow icon.
        if (showDelete) {
            ivAttention.setVisibility(View.GONE);
        } else if (!fromTheme) {
            // Theme check status "1" and "2" both give the followed style, white text on the
            // followed background; any other value shows the arrow and black text, and the follow
            // icon keeps the visibility set from showAttention.
            if ("1".equals(bean.getTheme().getThemeCheckStatus())) {
                ivAttention.setImageResource(R.mipmap.fk_iv_add_unattention);
                ivAttention.setVisibility(View.GONE);
                ivThemeRight.setVisibility(View.GONE);
                tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
                tvName.setTextColor(Color.parseColor("#FFFFFF"));
            } else if ("2".equals(bean.getTheme().getThemeCheckStatus())) {
                ivAttention.setImageResource(R.mipmap.fk_iv_add_unattention);
                ivAttention.setVisibility(View.GONE);
                ivThemeRight.setVisibility(View.GONE);
                tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
                tvName.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ivAttention.setImageResource(R.mipmap.fk_iv_add_attention);
                ivThemeRight.setVisibility(View.VISIBLE);
                tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_bg);
                tvName.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            ivAttention.setImageResource(R.mipmap.fk_iv_add_unattention);
            ivAttention.setVisibility(View.GONE);
            ivThemeRight.setVisibility(View.GONE);
            tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
            tvName.setTextColor(Color.parseColor("#FFFFFF"));
        }

        time.setText(bean.getPublishTimeDura());     //展示时间

        // The expanded state for this position is read from and kept in expandedStates.
        tvContent.setText(bean.getContent(), expandedStates, position);

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(bean);
            }
        });
        // Thumb count must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise.
        thumbsUpCountView.updateState("1".equals(bean.getThumbStatus()), Integer.parseInt(bean.getThumbCount()));
        commentCount.setText("" + bean.getCommentCount());
        shareCount.setText(bean.getShareCount());
        // Any non-empty status other than "0" counts as thumbed here, so this call's state wins
        // over the one above, which accepted only "1".
        boolean isThumbed = !TextUtils.isEmpty(bean.getThumbStatus()) && !"0".equals(bean.getThumbStatus());
        thumbsUpCountView.updateState(isThumbed, Integer.parseInt(bean.getThumbCount()));
        // The favourite icon uses the same rule: non-empty and not "0" means favourited.
        collectionIcon.setImageResource(!TextUtils.isEmpty(bean.getFavorStatus()) && !"0".equals(bean.getFavorStatus()) ? R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection);

        tvName.setText(bean.getTheme().getThemeName());

        rlDynimic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Theme headers are not clickable inside a theme page.
                if (fromTheme) {
                    return;
                }
                if (!isClickTooFast()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    // Subtype 16 with the theme id is the theme page request; the id is sent as a
                    // string.
                    IntentUtils.putSubType(intent, 16);
                    IntentUtils.putThemeId(intent, "" + bean.getTheme().getThemeId());
                    mContext.startActivity(intent);
                    IntentUtils.slideInFromRight((Activity) mContext);
                }
            }
        }

        );

        thumbsUpCountView.setOnClickListener(new

                                                     View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View view) {
                                                             // The bean is updated before the server call: empty
                                                             // or "0" goes to "1" with count plus one, "1" goes
                                                             // to "0" with count minus one, and any other status
                                                             // leaves both unchanged.
                                                             if (TextUtils.isEmpty(bean.getThumbStatus()) || "0".equals(bean.getThumbStatus())) {
                                                                 bean.setThumbStatus("1");
                                                                 bean.setThumbCount("" + (Integer.parseInt(bean.getThumbCount()) + 1));
                                                             } else if ("1".equals(bean.getThumbStatus())) {
                                                                 bean.setThumbStatus("0");
                                                                 bean.setThumbCount("" + (Integer.parseInt(bean.getThumbCount()) - 1));
                                                             }
                                                             // The view is toggled at once, without waiting for
                                                             // the server result.
                                                             thumbsUpCountView.toggle();

                                                             // Sends the state just written to the bean; the
                                                             // event is posted whether or not the call succeeded,
                                                             // so listeners get the local state either way.
                                                             presenter.updateThumbStatus(bean.getId(), ("1".equals(bean.getThumbStatus()) ? "1" : "0"), new HomeModel.HomeCallback() {
                                                                 @Override
                                                                 public void onResult(boolean success) {
                                                                     EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", bean));
                                                                 }
                                                             });
                                                         }
                                                     }

        );

        commentLayout.setOnClickListener(new

                 View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         if (!isClickTooFast()) {
                             Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                             // Subtype 17 with toCommentPosition true opens the entry's detail
                             // page at its comments, passing the row position as an extra.
                             IntentUtils.putSubType(intent, 17);
                             IntentUtils.putDynamicId(intent, bean.getId());
                             IntentUtils.putToCommentPosition(intent, true);
                             intent.putExtra("position", position);
                             mContext.startActivity(intent);
                         }
                     }
                 }

        );

        rlHotComment.setOnClickListener(new

                                                View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (!isClickTooFast()) {
                                                            Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                                                            IntentUtils.putSubType(intent, 17);
                                                            IntentUtils.putDynamicId(intent, bean.getId());
                                                            IntentUtils.putToCommentPosition(intent, true);
                                                            intent.putExtra("position", position);
                                                            mContext.startActivity(intent);
                                                        }
                                                    }
                                                }

        );

        // The share listener is shared by all rows, so it reads the entry from this tag.
        shareLayout.setTag(bean);
        shareLayout.setOnClickListener(shareClickListener);

        collectionLayout.setOnClickListener(new

                                                    View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (!isClickTooFast()) {
                                                                // Logged-out users get the subtype 0 screen instead
                                                                // of a favourite change.
                                                                if (!AccountManager.getInstance().isLoggedIn()) {
                                                                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                                                                    IntentUtils.putSubType(intent, 0);
                                                                    mContext.startActivity(intent);
                                                                    IntentUtils.slideInFromRight((Activity) mContext);
                                                                } else {
                                                                    // The requested state is the opposite of the current
                                                                    // one ("1" becomes "0", anything else becomes "1"),
                                                                    // but the bean and icon change only after a
                                                                    // successful result.
                                                                    presenter.updateFavorStatus(bean.getId(), "1".equals(bean.getFavorStatus()) ? "0" : "1", new HomeModel.HomeCallback() {
                                                                        @Override
                                                                        public void onResult(boolean success) {
                                                                            if (!success) {
                                                                                return;
                                                                            }
                                                                            // The flip here uses the same rule as the request,
                                                                            // so the bean matches what was sent; a status other
                                                                            // than empty, "0" or "1" sends "1" without changing
                                                                            // the bean.
                                                                            if (TextUtils.isEmpty(bean.getFavorStatus()) || "0".equals(bean.getFavorStatus())) {
                                                                                bean.setFavorStatus("1");
                                                                                collectionIcon.setImageResource(R.mipmap.fk_iv_collection_true);
                                                                            } else if ("1".equals(bean.getFavorStatus())) {
                                                                                bean.setFavorStatus("0");
                                                                                collectionIcon.setImageResource(R.mipmap.fk_iv_collection);
                                                                            }
                                                                            EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", bean));
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    }

        );

        DynamicInfo dynamicInfo = bean.getDynamicInfo();

        // A non-null image list with exactly one entry uses the single image view; any other size,
        // including zero, goes to the nine-grid.
        if (dynamicInfo != null && dynamicInfo.getImage() != null) {
            if (dynamicInfo.getImage().size() == 1) {
                ngridLayout.setVisibility(View.GONE);
                contentImage.setVisibility(View.VISIBLE);
                // The small URL is what gets loaded; url1 holds the large URL when there is one
                // but is not read afterwards.
                final String url = dynamicInfo.getImage().get(0).getUrl();
                String url1 = "";
                if (dynamicInfo.getImage().get(0).getLarge() != null && !TextUtils.isEmpty(dynamicInfo.getImage().get(0).getLarge().getUrl())) {
                    url1 = dynamicInfo.getImage().get(0).getLarge().getUrl();
                }

                RelativeLayout.LayoutParams buyParam = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();
                int width = 0;
                int height = 0;
                if (dynamicInfo.getImage().get(0).getGeo() != null) {
                    width = dynamicInfo.getImage().get(0).getGeo().getWidth();
                    height = dynamicInfo.getImage().get(0).getGeo().getHeight();
                }
                if (width == 0 || height == 0) {
                    buyParam.width = buyParam.height;
                } else {
                    buyParam.width = width * buyParam.height / height;
                }
                contentImage.setLayoutParams(buyParam);
                // The gif test looks at the entry's thumbnail string, not at the image URL.
                if (bean.getThumbnail().contains(".gif")) {  //gif展示
                    FrescoLoader.getInstance().loadGifImage(contentImage, url,
                            R.mipmap.fk_iv_default, false, 10);
                    dongtu.setBackgroundResource(R.mipmap.fk_iv_gif);
                    dongtu.setVisibility(View.VISIBLE);
                } else {  //按屏宽显示时高度大于1920的为长图
                    // Long means the image is taller than 1920 when scaled to screen width, for
                    // example a screen 1080 wide with a large image of 1000x2000 gives
                    // 1080*2000/1000 = 2160; integer division drops fractions.
                    if (dynamicInfo.getImage().get(0).getLarge() != null && dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() != 0 && dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth() != 0 && (DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() / dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth() > 1920)) {
                        FrescoLoader.getInstance().loadImage(contentImage, url,
                                R.mipmap.fk_iv_default, 10);
                        dongtu.setBackgroundResource(R.mipmap.fk_iv_longimage);
                        dongtu.setVisibility(View.VISIBLE);
                        buyParam = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();
                        // With a known size the long image is shown as a fixed 101 dp wide strip
                        // instead of the ratio width set above.
                        if (width == 0 || height == 0) {
                            buyParam.width = buyParam.height;
                        } else {
                            buyParam.width = DisplayUtils.dip2px(MyApplication.getContext(), 101);
                        }
                        contentImage.setLayoutParams(buyParam);
                    } else {
                        FrescoLoader.getInstance().loadImage(contentImage, url,
                                R.mipmap.fk_iv_default, 10);
                        dongtu.setVisibility(View.GONE);
                    }
                }
                final DynamicInfo finalDynamicInfo = dynamicInfo;
                contentImage.setOnClickListener(new

                                                        View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                if (!isClickTooFast()) {
                                                                    List<View> views = new ArrayList<>();
                                                                    views.add(contentImage);
                                                                    // Opens the pager on all of the entry's images from
                                                                    // index 0, with this view as the only transition
                                                                    // view.
                                                                    ImagePagerActivity.startWithImages((Activity) mContext, finalDynamicInfo.getImage(), position, 0, views, "1");
                                                                }
                                                            }
                                                        }

                );
            } else {
                ngridLayout.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.GONE);
                // The grid is given the row position and the shared image-count listener so its
                // callbacks can name the row.
                ngridLayout.setListPosition(position);
                ngridLayout.setOnImageCountListener(this.imageCountListener);
                List<String> imagesData = new ArrayList<>();
                for (DynamicImage dynamicImage : dynamicInfo.getImage()) {
                    // At most nine images are shown; further entries are skipped but the loop
                    // still visits them.
                    if (imagesData.size() < 9) {
                        if (dynamicImage.getLarge() != null && dynamicImage.getLarge().getGeo().getHeight() != 0 && dynamicImage.getLarge().getGeo().getWidth() != 0 && (DisplayUtils.getScreenWidth(MyApplication.getContext()) * dynamicImage.getLarge().getGeo().getHeight() / dynamicImage.getLarge().getGeo().getWidth() > 1920)) {
                            // Long images, by the same over-1920 rule as the single image, are
                            // marked for the grid by appending ".long" to the URL.
                            imagesData.add(dynamicImage.getUrl() + ".long");
                        } else {
                            imagesData.add(dynamicImage.getUrl());
                        }
                    }
                }
                ngridLayout.setImagesData(imagesData);
            }
        } else { //only contentLayout
            ngridLayout.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
        }

        if (itemClickListener != null) {
            // The shared listener tells rows apart by the position tag, and tells delete from
            // other clicks by the "delete" tag on homepage_delete.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);
            ivAttention.setOnClickListener(itemClickListener);
            ivAttention.setTag(R.id.listview_tp_first_index, position);
            imageDelete.setTag(R.id.listview_tp_first_index, position);
            imageDelete.setTag(R.id.homepage_delete, "delete");
            imageDelete.setOnClickListener(itemClickListener);
        }

    }

    /**
     * One timestamp for the whole adapter, so the throttle spans every row and every button that
     * checks it.
     */
    private long lastClickTime = 0;

    /**
     * Returns true for a click less than 1000 ms after the last accepted click; refused clicks do
     * not move the window, so with clicks at 0, 500 and 1000 ms only the first and last pass.
     */
    private boolean isClickTooFast() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < 1000) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    /**
     * 点击后进入详情
     *
     * @param bean
     */
    public void openDetail(DynamicBean bean) {
        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, bean.getId());
        // Unlike the comment buttons, this opens the detail page at the top, with position -1 and
        // a slide-in animation.
        IntentUtils.putToCommentPosition(intent, false);
        intent.putExtra("position", -1);
        mContext.startActivity(intent);
        IntentUtils.slideInFromRight((Activity) mContext);
    }

}

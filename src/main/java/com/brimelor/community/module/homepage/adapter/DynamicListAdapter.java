/*
 * Fills each row of the home feed from a DynamicBean: theme name, expandable text, counts, thumb
 * and favorite icons, and an optional top comment with a sized image preview. Constructor flags
 * decide which controls show: the delete icon, the favorite area, the time in place of the theme
 * bar, and the follow icon. Thumb and favorite taps change the bean, call HomeModel and post a
 * DynamicEvent with the bean on the default EventBus; other taps open Fn_NomalActivity pages
 * through IntentUtils or go to the caller's item and share listeners. Most navigation taps share
 * one throttle, isDoubleClick, across all rows.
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
import com.brimelor.community.view.ExpandableTextView;
import com.brimelor.community.view.thumbs.ThumbsUpCountView;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends BaseRecyclerAdapter{

	private HomeModel model;
	private Context mContext;
	private View.OnClickListener itemClickListener;
	private boolean showDelete = true;
	private boolean hideCollection = false;
	private boolean showTime=false;
	/**
	 * Sets the first ivAttention visibility in convert; true whenever itemClickListener is
	 * non-null, except in the six-argument constructor, which always leaves it false.
	 */
	private boolean hasClickListener = false;
	private boolean hideLayoutFlag = false;
	private View.OnClickListener shareClickListener;
	// expanded state of the content text for each position
	private final SparseBooleanArray expandedStates;
	// time of the last accepted click, used by isDoubleClick
	private long lastClickTime = 0;

	/**
	 * Chains with no item listener and showDelete false, then applies showTime, so these rows show
	 * the time instead of the theme bar.
	 */
	public DynamicListAdapter(Context context, boolean showtime,View.OnClickListener shareClickListener){
		this(context,null,false,shareClickListener);
		showTime=showtime;
		hasClickListener=false;
	}

	/**
	 * Leaves hideCollection false; hasClickListener ends true whenever itemClickListener is
	 * non-null.
	 */
	public DynamicListAdapter(Context context, View.OnClickListener itemClickListener, boolean show,View.OnClickListener shareClickListener) {
		this(context, itemClickListener, show, false,shareClickListener);
		if (itemClickListener != null) {
			hasClickListener = true;
		}
	}

	public DynamicListAdapter(Context mContext, View.OnClickListener itemClickListener, boolean showDelete, boolean hideCollection,View.OnClickListener shareClickListener) {
		this.mContext = mContext;
		this.itemClickListener = itemClickListener;
		this.shareClickListener = shareClickListener;
		model = new HomeModel();
		this.showDelete = showDelete;
		this.hideCollection = hideCollection;
		expandedStates = new SparseBooleanArray();
		if (itemClickListener != null) {
			hasClickListener = true;
		}
	}

	/**
	 * Unlike the five-argument form, keeps hasClickListener false even with a listener, so the
	 * follow icon starts hidden, while the listener is still wired at the end of convert.
	 */
	public DynamicListAdapter(Context mContext, View.OnClickListener itemClickListener, boolean showDelete, boolean hideCollection,boolean hideLayoutFlag,View.OnClickListener shareClickListener) {
		this.mContext = mContext;
		this.itemClickListener = itemClickListener;
		this.shareClickListener = shareClickListener;
		model = new HomeModel();
		this.showDelete = showDelete;
		this.hideCollection = hideCollection;
		this.hideLayoutFlag = hideLayoutFlag;
		expandedStates = new SparseBooleanArray();
		hasClickListener = false;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.template_none_image;
	}

	@Override
	public void convert(final ViewHolder helper, final int position, final List data) {
		final SimpleDraweeView hotImage = helper.getView(R.id.hot_image);
		final ThumbsUpCountView thumbsView = helper.getView(R.id.thumbs_view);
		final TextView tvName = helper.getView(R.id.tv_name);
		final ExpandableTextView expandableTextView = helper.getView(R.id.tv_content);
		ImageView ivMake = helper.getView(R.id.iv_make);
		ImageView ivDelete = helper.getView(R.id.iv_delete);
		ImageView ivAttention = helper.getView(R.id.iv_attention);
		ImageView ivThemeRight=helper.getView(R.id.iv_theme_right);
		RelativeLayout rlComment = helper.getView(R.id.rl_comment);
		RelativeLayout rlShare = helper.getView(R.id.rl_share);
		RelativeLayout rlDynamic=helper.getView(R.id.rl_dynimic);
		RelativeLayout rlCollection = helper.getView(R.id.rl_collection);
		TextView tvTime=helper.getView(R.id.time);
		final ImageView ivCollection = helper.getView(R.id.iv_collection);
		TextView tvComment = helper.getView(R.id.tv_comment);
		TextView tvShare=helper.getView(R.id.tv_share);

		RelativeLayout rl_hotcomment = helper.getView(R.id.rl_hotcomment);
		TextView tv_hotName = helper.getView(R.id.tv_hotname);
		final TextView tv_dongtu_hot = helper.getView(R.id.tv_dongtu_hot);


		ivMake.setVisibility(View.GONE);
		if (showDelete) {
			ivDelete.setVisibility(View.VISIBLE);
		} else {
			ivDelete.setVisibility(View.GONE);
		}
		if (hideCollection) {
			rlCollection.setVisibility(View.GONE);
		} else {
			rlCollection.setVisibility(View.VISIBLE);
		}
		if(showTime){
			rlDynamic.setVisibility(View.GONE);
			tvTime.setVisibility(View.VISIBLE);
		}else{
			rlDynamic.setVisibility(View.VISIBLE);
			tvTime.setVisibility(View.GONE);
		}

		// Only a default; the theme-status block below may hide the icon again.
		if (hasClickListener) {
			ivAttention.setVisibility(View.VISIBLE);
		} else {
			ivAttention.setVisibility(View.GONE);
		}
		final DynamicBean dynamicBean = (DynamicBean) data.get(position);
		// The top comment row shows only when the comment has an author; the name is written bold
		// in a fixed color after leading spaces, followed by the comment text.
		if (dynamicBean.getTopComment() == null || dynamicBean.getTopComment().getAuthor() == null) {
			rl_hotcomment.setVisibility(View.GONE);
		} else {
			rl_hotcomment.setVisibility(View.VISIBLE);
			tv_hotName.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color='#93D8F4'>" + dynamicBean.getTopComment().getAuthor().getUserNickName() + " :   </font></b>" + dynamicBean.getTopComment().getContent()));
			if (!dynamicBean.getTopComment().hasImage()) {
				hotImage.setVisibility(View.GONE);
				tv_dongtu_hot.setVisibility(View.GONE);
			} else {
				hotImage.setVisibility(View.VISIBLE);
				// Only the first image of the top comment is previewed.
				final CommentImage commentImage = (CommentImage) dynamicBean.getTopComment().getCommentInfo().getImage().get(0);
				FrescoLoader.getInstance().loadImage(hotImage, commentImage.getUrl(), R.mipmap.fk_iv_default, 10);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotImage.getLayoutParams();
				int width = 0;
				int height = 0;
				if (commentImage.getGeo() !=null){
					width = commentImage.getGeo().getWidth();
					height = commentImage.getGeo().getHeight();
				}
				// The preview keeps its layout height and scales the width by the image's aspect:
				// height 100 with a 400x200 image gives width 200. A missing or zero size falls
				// back to a square.
				if (width == 0 || height == 0){
					layoutParams.width = layoutParams.height;
				}else{
					layoutParams.width = layoutParams.height * width / height;
				}
				hotImage.setLayoutParams(layoutParams);
				// A URL containing ".gif" gets the animated badge. Otherwise a large image over
				// 1920 px tall that is narrower for its height than the screen gets the long-image
				// badge, e.g. 1080x4000 (0.27) on a 1080x1920 screen (0.5625).
				if (commentImage.getUrl().contains(".gif")) {
					tv_dongtu_hot.setBackgroundResource(R.mipmap.fk_iv_gif);
					tv_dongtu_hot.setVisibility(View.VISIBLE);
				} else if (commentImage != null && commentImage.getLarge() != null && commentImage.getLarge().getGeo() != null && commentImage.getLarge().getGeo().getHeight() > 1920 && (float) commentImage.getLarge().getGeo().getWidth() / (float) commentImage.getLarge().getGeo().getHeight() < (float) DisplayUtils.getScreenWidth(MyApplication.getContext()) / (float) DisplayUtils.getScreenHeight(MyApplication.getContext())) {
					tv_dongtu_hot.setBackgroundResource(R.mipmap.fk_iv_longimage);
					tv_dongtu_hot.setVisibility(View.VISIBLE);
				} else {
					tv_dongtu_hot.setVisibility(View.GONE);
				}
				hotImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isDoubleClick()) {
							List<View> images = new ArrayList<>();
							images.add(hotImage);
							ImagePagerActivity.startWithComment((Activity) mContext, dynamicBean.getTopComment().getCommentInfo(), position, 0, images, "0");
						}
					}
				});
			}
		}


		// showDelete hides the follow icon outright. With an item listener, theme status "1" or
		// "2" draws the followed style (icon hidden, filled name background, white text); any
		// other status draws the follow style with the right arrow and black text, leaving
		// ivAttention's visibility as set above. Without a listener the followed style is always
		// used.
		if (showDelete) {
			ivAttention.setVisibility(View.GONE);
		}else if (itemClickListener != null) {
			if("1".equals(dynamicBean.getTheme().getThemeCheckStatus())){
				ivAttention.setImageResource(R.mipmap.fk_iv_add_unattention);
				ivAttention.setVisibility(View.GONE);
				ivThemeRight.setVisibility(View.GONE);
				tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
				tvName.setTextColor(Color.parseColor("#FFFFFF"));
			}else if("2".equals(dynamicBean.getTheme().getThemeCheckStatus())){
				ivAttention.setImageResource(R.mipmap.fk_iv_add_unattention);
				ivAttention.setVisibility(View.GONE);
				ivThemeRight.setVisibility(View.GONE);
				tvName.setBackgroundResource(R.drawable.fk_rounded_homepage_theme_atten_bg);
				tvName.setTextColor(Color.parseColor("#FFFFFF"));
			}else {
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
		tvTime.setText(dynamicBean.getPublishTimeDura());
		expandableTextView.setText(dynamicBean.getContent(), expandedStates, position);
		// Unlike the other navigation taps, this one is not passed through isDoubleClick.
		expandableTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDynamicDetail(dynamicBean);
			}
		});
		// Integer.parseInt throws if thumbCount is null or not a number.
		thumbsView.updateState("1".equals(dynamicBean.getThumbStatus()), Integer.parseInt(dynamicBean.getThumbCount()));
		tvComment.setText(dynamicBean.getCommentCount() + "");
		tvShare.setText(dynamicBean.getShareCount());
		// Runs after the call above with a wider rule: any non-empty thumbStatus other than "0"
		// shows as thumbed, not only "1".
		thumbsView.updateState(!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus()), Integer.parseInt(dynamicBean.getThumbCount()));
		ivCollection.setImageResource(!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus()) ? (R.mipmap.fk_iv_collection_true) : (R.mipmap.fk_iv_collection));
		tvName.setText(dynamicBean.getTheme().getThemeName());
		rlDynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener!=null&&!isDoubleClick()){
					Intent intent = new Intent(mContext, Fn_NomalActivity.class);
					IntentUtils.putSubType(intent, 16);// 跳到二级页面
					IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
					mContext.startActivity(intent);
					IntentUtils.slideInFromRight((Activity) mContext);
				}
			}
		});
		// The bean and view change before the request is sent and stay changed whatever the server
		// answers: status "0" with count "5" becomes "1" and "6". A status other than empty, "0"
		// or "1" leaves the bean as is while the view still toggles. The event is posted for both
		// true and false results, but not after a network error, since HomeModel then never calls
		// back.
		thumbsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
					dynamicBean.setThumbStatus("1");
					dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
				} else if ("1".equals(dynamicBean.getThumbStatus())) {
					dynamicBean.setThumbStatus("0");
					dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
				}
				thumbsView.toggle();
				model.updateThumbStatus(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "1" : "0", new HomeModel.HomeCallback() {
					@Override
					public void onResult(boolean result) {
						org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", dynamicBean));
					}
				});
			}
		});
		// Opens the post detail scrolled to the comments, passing the row position as an extra.
		rlComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isDoubleClick()){
					Intent intent = new Intent(mContext, Fn_NomalActivity.class);
					IntentUtils.putSubType(intent, 17);// 跳到动态详情二级页面
					IntentUtils.putToCommentPosition(intent, true);
					IntentUtils.putDynamicId(intent, dynamicBean.getId());
					intent.putExtra("position", position);
					mContext.startActivity(intent);
				}
			}
		});
		// The top comment row opens the same page as the comment button.
		rl_hotcomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isDoubleClick()){
					Intent intent = new Intent(mContext, Fn_NomalActivity.class);
					IntentUtils.putSubType(intent, 17);// 跳到动态详情二级页面
					IntentUtils.putToCommentPosition(intent, true);
					IntentUtils.putDynamicId(intent, dynamicBean.getId());
					intent.putExtra("position", position);
					mContext.startActivity(intent);
				}
			}
		});
		// The share listener finds the bean through the view's tag.
		rlShare.setTag(dynamicBean);
		rlShare.setOnClickListener(shareClickListener);
		// Logged-out users are sent to the Fn_NomalActivity page of subtype 0 instead of making a
		// request.
		rlCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isDoubleClick()) {
					if (!AccountManager.getInstance().isLoggedIn()) {
						Intent intent = new Intent(mContext, Fn_NomalActivity.class);
						IntentUtils.putSubType(intent, 0);
						mContext.startActivity(intent);
						IntentUtils.slideInFromRight((Activity) mContext);
					} else {
						// Sends "0" when the status is "1" and "1" otherwise. Unlike thumbs, the
						// bean and icon change only after the server accepts, so a refused or
						// failed request leaves both untouched.
						model.updateFavorStatus(dynamicBean.getId(), "1".equals(dynamicBean.getFavorStatus()) ? "0" : "1", new HomeModel.HomeCallback() {
							@Override
							public void onResult(boolean result) {
								if (result) {
									if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
										dynamicBean.setFavorStatus("1");
										ivCollection.setImageResource(R.mipmap.fk_iv_collection_true);
									} else if ("1".equals(dynamicBean.getFavorStatus())) {
										dynamicBean.setFavorStatus("0");
										ivCollection.setImageResource(R.mipmap.fk_iv_collection);
									}
									org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", dynamicBean));
								}
							}
						});
					}
				}
			}
		});

		// All three views share itemClickListener, which can tell them apart by the position tag
		// and, for the delete icon, the extra homepage_delete tag "delete". Without a listener
		// none of them gets a listener here.
		if (itemClickListener != null) {
			helper.getContentView().setTag(R.id.listview_tp_first_index, position);
			helper.getContentView().setOnClickListener(itemClickListener);
			ivAttention.setOnClickListener(itemClickListener);
			ivAttention.setTag(R.id.listview_tp_first_index, position);
			ivDelete.setTag(R.id.listview_tp_first_index, position);
			ivDelete.setTag(R.id.homepage_delete, "delete");
			ivDelete.setOnClickListener(itemClickListener);
		}
	}
	public interface DynamicItemAction {
		void onAction();
	}

	private AnimationHelper dynamicUtils;
	private LoadingDialog2 dialog;


	/**
	 * One window for all rows: a click within 1000 ms of the last accepted click is rejected and
	 * does not restart the window, e.g. accepted at T, rejected at T+500, accepted at T+1200.
	 */
	private boolean isDoubleClick() {
		boolean isClick2Fast = false;
		if (System.currentTimeMillis() - lastClickTime < 1000) {
			isClick2Fast = true;
		} else {
			lastClickTime = System.currentTimeMillis();
		}
		return isClick2Fast;
	}

	/**
	 * Opens the post detail at the top (toCommentPosition false, position -1); mContext must be an
	 * Activity, since it is cast for the slide animation.
	 */
	public void openDynamicDetail(DynamicBean dynamic) {
		Intent intent = new Intent(mContext, Fn_NomalActivity.class);
		IntentUtils.putSubType(intent, 17);// 跳到动态详情二级页面
		IntentUtils.putDynamicId(intent, dynamic.getId());
		IntentUtils.putToCommentPosition(intent, false);
		intent.putExtra("position", -1);
		mContext.startActivity(intent);
		IntentUtils.slideInFromRight((Activity) mContext);
	}
}

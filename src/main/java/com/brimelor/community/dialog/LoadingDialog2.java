/*
 * Shows a full-screen pager of photos with a page counter, a back control and a save sheet raised
 * by long press. Callers set the list with setPhotos and the start page with setIndex, then call
 * show. show inflates one page view per photo, builds a new PhotoPagerAdapter and jumps to the
 * index. The pager listener keeps index on the visible page, dismiss resets it to 0, and the save
 * action reads it to pick the photo.
 */
package com.brimelor.community.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.module.gallery.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoadingDialog2 extends Dialog implements View.OnClickListener, PhotoPagerAdapter.PhotoLongClickListener {
	/**
	 * Static, so every instance shares it; each constructor sets it to true.
	 */
	public static boolean firstShow;
	Context mContext;
	protected com.brimelor.community.view.LoadingDialog helper;
	private PhotoPagerAdapter adapter;
	private ViewPager vp;
	private RelativeLayout picShowLayout;
	private FrameLayout frameLayout;
	private TextView pageNumberView;
	private List<View> views;
	private ArrayList<FkPhotosBean> photos;
	private int index = 0; // 默认查看图片下标
	private LinearLayout ll_all;
	private TextView tv_cancel;
	private TextView saveView;
	public LoadingDialog2(Context mContext) {
		super(mContext,R.style.fk_nomal_dialog);
		this.mContext = mContext;
		setContentView(R.layout.fk_fm_pic_dialog);
		firstShow =true;
		initViews();
		helper = com.brimelor.community.view.LoadingDialog.create(mContext);
		views = new ArrayList<>();

		// The context must be an Activity. Its default display width is copied into the window
		// before setLayout makes the window fill the screen both ways.
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = display.getWidth();
		getWindow().setAttributes(wl);
		getWindow().setLayout(-1, -1);
	}

	public void initViews() {
		picShowLayout = (RelativeLayout) findViewById(R.id.gyb_picshow_layout);
		pageNumberView = (TextView) findViewById(R.id.content_pic_number);
		vp = (ViewPager) findViewById(R.id.vp);
		frameLayout = (FrameLayout) findViewById(R.id.fl_layout);
		ll_all = (LinearLayout)findViewById(R.id.ll_all);
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		saveView = (TextView)findViewById(R.id.tv_save);
		ll_all.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		saveView.setOnClickListener(this);
		findViewById(R.id.content_pic_back).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.content_pic_back:
			dismiss();
			break;
		case R.id.tv_save:
			// Save needs show to have run, since adapter and photos are set there; after saving,
			// the case falls through so the sheet hides as it does for cancel.
			adapter.saveImageAt(index, photos.get(index).getImage());
		case R.id.ll_all:
		case R.id.tv_cancel:
			ll_all.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
			ll_all.startAnimation(animation);
			break;
		default:
			break;
		}
	}

	public void show() {
		super.show();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (photos == null) {
			photos = new ArrayList<>();
		}
		// Page views are rebuilt on every show so they stay one-to-one with photos.
		views.clear();
		for (int i = 0; i < photos.size(); i++) {
			View gifView;
			// A URL containing ".gif" gets layout2, and any other URL gets layout1.
			if (photos.get(i).getImage().contains(".gif")) {
				gifView = View.inflate(mContext, R.layout.layout2, null);
			} else {
				gifView = View.inflate(mContext, R.layout.layout1, null);
			}
			views.add(gifView);
		}
		adapter = new PhotoPagerAdapter(mContext, photos, views, this);
		vp.setAdapter(adapter);
		adapter.setLongClickListener(this);
		// index must be set before each show, because dismiss resets it to 0.
		vp.setCurrentItem(index);

		// The counter is filled here only for two or more photos; for example, index 2 of 5 shows
		// "3/5". Page changes rewrite it for any count.
		if (1 < photos.size()) {
			pageNumberView.setText((index + 1) + "/" + photos.size());
		}
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				pageNumberView.setText((i + 1) + "/" + photos.size());
				index = i;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	@Override
	public void dismiss() {
		index = 0;
		super.dismiss();
	}

	public void setPhotos(ArrayList<FkPhotosBean> photos) {
		this.photos = photos;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void onLongPress() {
		ll_all.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
		ll_all.startAnimation(animation);
	}
}

/*
 * Builds and places a small share/copy popup next to a view on screen. initPopup must run first,
 * because it inflates the popup and gives both buttons the caller's click listener, and every show
 * path uses the views it creates. toggleAnchored and showAt each close the popup if it is open and
 * otherwise show it at a computed spot. The dismiss methods close it and clear highlightView's
 * background.
 */
package com.brimelor.community.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.NetworkUtils;

public class SharePopup<T extends Base_Bean> {
	/**
	 * Static, so every instance shares the application context from the most recent construction.
	 */
	private static Context mContext;
	PopupWindow popupWindow;
	TextView copyView;
	TextView tv_share;
	View popupView;
	boolean enabled;
	private TextView highlightView;
	private Handler mHandler = new Handler();

	public SharePopup(Context context) {
		mContext = context.getApplicationContext();
	}

 	public synchronized void initPopup(View.OnClickListener onClickListener) {
		popupView = View.inflate(mContext, R.layout.popwindow_view, null);
		tv_share = (TextView) popupView.findViewById(R.id.tv_share);
		tv_share.setOnClickListener(onClickListener);
		copyView = (TextView) popupView.findViewById(R.id.tv_copy);
		copyView.setOnClickListener(onClickListener);
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);

	}

	public void toggleAnchored(View anchoredView) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if(highlightView!=null){
				highlightView.setBackgroundColor(Color.TRANSPARENT);
			}
		}else {
			// The anchor's screen position and its parent's top and height are captured now and
			// read 100 ms later in the posted runnable.
			int [] location = new int[2] ;
			anchoredView.getLocationOnScreen(location);
			View pickMainView = (View) anchoredView.getParent() ;
			final int top = pickMainView.getTop();
			final int height = pickMainView.getHeight();
			final int[] finalLocation = location;
			final View originView = anchoredView;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Uses the lower placement with popwindow_up_bg when the parent's top is
					// negative and its magnitude exceeds its height plus 6dp; for example, top
					// -300 px, height 200 px and 6dp as 18 px give 300 > 218. Otherwise the popup
					// sits 30dp above the anchor with pop_bg. x is the anchor x plus a quarter of
					// NetworkUtils.getScreenWidth() either way.
					if(top<0&&Math.abs(top)>height+ DisplayUtils.dip2px(mContext,6.0F)){
						popupWindow.showAtLocation(originView,Gravity.NO_GRAVITY,finalLocation[0]+NetworkUtils.getScreenWidth()/4,finalLocation[1]+originView.getHeight()- DisplayUtils.dip2px(mContext,12.0F));
						popupView.setBackgroundResource(R.drawable.popwindow_up_bg);
					}else{
						popupWindow.showAtLocation(originView,Gravity.NO_GRAVITY,finalLocation[0]+NetworkUtils.getScreenWidth()/4,finalLocation[1]- DisplayUtils.dip2px(mContext,30.0F));
						popupView.setBackgroundResource(R.mipmap.pop_bg);
					}

				}
			},100);

		}
	}

	public void showAtOrigin(View pickView) {
		showAt(pickView,0);
	}

	public void showAt(View pickView, int pos) {
		// Both buttons carry pos under listview_tp_first_index, so the shared listener can tell
		// which item the popup was opened for; the tags are set even on a call that dismisses.
		copyView.setTag(R.id.listview_tp_first_index,pos);
		tv_share.setTag(R.id.listview_tp_first_index,pos);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if(highlightView!=null){
				highlightView.setBackgroundColor(Color.TRANSPARENT);
			}
		} else {
			int[] location = new int[2];
			pickView.getLocationOnScreen(location);
			if(popupWindow != null){
				// x is half the view width plus its screen x, plus a 30 offset. For example,
				// width 200 at x 40 gives 140 before the offset. y is 40dp above the view's top.
				popupWindow.showAtLocation(pickView, Gravity.NO_GRAVITY, (pickView.getWidth() / 2) + location[0] + DisplayUtils.dip2px(mContext,30), location[1] - DisplayUtils.dip2px(mContext,40.0F));
			}
			popupView.setBackgroundResource(R.mipmap.pop_single_bg);
		}
	}

	/**
	 * Resets the highlight 100 ms after closing. dismissImmediateReset posts the reset with no
	 * delay, so it still runs after the current message rather than inline.
	 */
	public void dismissDelayedReset() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if(highlightView!=null){
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						highlightView.setBackgroundColor(Color.TRANSPARENT);
					}
				},100);
			}
		}
	}

	public void dismissImmediateReset(){
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(highlightView!=null){
						highlightView.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			},0);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isPopupShowing(){
		// Returns false before initPopup has run.
		return  popupWindow == null?false:popupWindow.isShowing();
	}

}

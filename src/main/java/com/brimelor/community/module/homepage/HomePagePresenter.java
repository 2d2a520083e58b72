/*
 * Connects the home page view to HomeModel for the feed and to FollowModel for following a theme,
 * forwarding each result to the view. release drops the view and both models; results arriving
 * afterwards are skipped by the null checks, and no new request may be made after it since the
 * models are then null.
 */
package com.brimelor.community.module.homepage;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.module.thememanager.FollowModel;

public class HomePagePresenter implements HomePageContract.HomePagePresenter {
	private HomePageContract.HomePageView view;
	private HomeModel model;
	private FollowModel themeManager;

	public HomePagePresenter(HomePageContract.HomePageView view) {
		this.view = view;
		model = new HomeModel();
		themeManager = new FollowModel();
	}

	@Override
	public void loadDynamicList(long startTime, long endTime) {
		model.loadDynamicList(startTime, endTime, new HomeModel.DynamicListCallback() {
			@Override
			public void onLoaded(DynamicBeanList data,String message) {
				if (view != null) {
					view.showDynamicList(data,message);
				}
			}
		});
	}

	@Override
	public void changeThemeStatus(final String id, final String status) {
		// Status "1" or "2" counts as followed, so "0" is sent; any other value, null included,
		// sends "1". E.g. "2" sends "0" and "0" sends "1"; the view gets the same computed value.
		themeManager.updateStatus(id, "2".equals(status) || "1".equals(status) ? "0" : "1", new FollowModel.FollowCallback() {
			@Override
			public void onResult(boolean result) {
				if (view != null) {
					view.onThemeChecked(result, id, "2".equals(status) || "1".equals(status) ? "0" : "1");
				}
			}
		});
	}

	@Override
	public void release() {
		view = null;
		model = null;
		themeManager = null;
	}
}

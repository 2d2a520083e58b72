/*
 * Wraps the content-service requests behind the home feed: loading the post list, changing thumb,
 * favorite and hidden status, deleting a post, and logging shares and views. Each method builds
 * one request, runs it on RxJava's io scheduler and handles the reply on the Android main thread,
 * so every callback may touch views directly. Results go back through DynamicListCallback or
 * HomeCallback, or are dropped for the fire-and-forget calls. loadDynamicList also keeps the
 * newest and oldest timestamps it has seen, stored through SpUtils.
 */
package com.brimelor.community.module.homepage;

import android.text.TextUtils;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.SpUtils;
import com.brimelor.community.utils.ToastUtils;

public class HomeModel {
	/**
	 * On success the callback gets the list with an empty message; otherwise it gets null with the
	 * server message or the network error text.
	 */
	public void loadDynamicList(long designerId, long type, final DynamicListCallback callback) {
		RetrofitClient.getContentService().getDynamics(20, type, designerId)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<DynamicBeanList>() {
					@Override
					public void onSuccess(ApiResponse<DynamicBeanList> response) {
						if (response.getData() != null && response.isSucess()) {
							// The callback runs before the stored bounds below are updated, so
							// code reading KEY_LATEST_TIME or KEY_OLDEST_TIME inside it still sees
							// the values from before this reply.
							callback.onLoaded(response.getData(),"");
							String latest = SpUtils.getInstance().getString(SpUtils.getInstance().KEY_LATEST_TIME);
							String oldest = SpUtils.getInstance().getString(SpUtils.getInstance().KEY_OLDEST_TIME);
							// An empty stored value counts as 0, so the first reply always stores
							// its latest time, and after that the value only moves forward: stored
							// 100 with reply 150 stores 150, while reply 90 leaves 100. A stored
							// value that isn't a number makes Long.parseLong throw here.
							if (response.getData().getLatest() >= Long.parseLong(TextUtils.isEmpty(latest) ? "0" : latest)) {
								SpUtils.getInstance().putString(SpUtils.getInstance().KEY_LATEST_TIME, response.getData().getLatest() + "");
							}
							// The oldest bound only moves backward, but a stored "0" or empty
							// value counts as unset and is always replaced: stored 100 with reply
							// 80 stores 80, while reply 120 leaves 100.
							if ("0".equals(oldest) || TextUtils.isEmpty(oldest) || response.getData().getOldest() <= Long.parseLong(TextUtils.isEmpty(oldest) ? "0" : oldest)) {
								SpUtils.getInstance().putString(SpUtils.getInstance().KEY_OLDEST_TIME, response.getData().getOldest() + "");
							}
						} else {
							callback.onLoaded(null,response.getMessage());
						}
					}
					@Override
					public void onError(NetException e) {
						// Network failures reach the callback in the same form as server refusals:
						// null data plus the exception's toast text.
						callback.onLoaded(null,e.toastMsg);
					}
				});
	}

	public void updateThumbStatus(String id, String status,final HomeCallback callback) {
		// The request body is built from the key names id and thumbStatus with the values id and
		// status, in that order.
		RetrofitClient.getContentService().thumbDynamic(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id", "thumbStatus"), id, status))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<String>() {
					@Override
					public void onSuccess(ApiResponse<String> response) {
						// A refused request shows a status toast and reports false; only an
						// accepted one reports true.
						if(!response.isSucess()){
							ToastUtils.showStatusToast(response.getStatus(),true);
							callback.onResult(false);
						}else{
							callback.onResult(true);
						}
					}
					// On a network error only a toast is shown and the callback is never invoked,
					// so a caller waiting on onResult hears nothing.
					@Override
					public void onError(NetException e) {
						ToastUtils.showToast(e.toastMsg);
					}
				});
	}

	/**
	 * Same flow as updateThumbStatus, with the status sent under the key favorStatus.
	 */
	public void updateFavorStatus(String id, String status,final HomeCallback callback) {
		RetrofitClient.getContentService().favorDynamic(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id", "favorStatus"), id, status))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<String>() {
					@Override
					public void onSuccess(ApiResponse<String> response) {
						if(!response.isSucess()){
							ToastUtils.showStatusToast(response.getStatus(),true);
							callback.onResult(false);
						}else{
							callback.onResult(true);
						}
					}
					@Override
					public void onError(NetException e) {
						ToastUtils.showToast(e.toastMsg);
					}
				});
	}

	/**
	 * Counts a finished share of the post (dt/shareCount). The reply is not used.
	 */
	public void reportShare(String id) {
		RetrofitClient.getContentService().countDynamicShare(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id"), id))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<String>() {
					// Failures are dropped without a toast or callback.
					@Override
					public void onError(NetException e) {
					}
				});
	}

	/**
	 * Records a read of the post (dt/detailLog). The reply is not used.
	 */
	public void recordView(String id) {
		RetrofitClient.getContentService().logDynamicDetail(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id"), id))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<String>() {
					@Override
					public void onError(NetException e) {
					}
				});
	}

	/**
	 * Reloads the post (dt/detail) for its current counts; the callback gets whether that worked.
	 */
	public void loadCounts(String id, final HomeCallback callback) {
		RetrofitClient.getContentService().getDynamicDetail(id)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<DynamicDetail>() {
					// The callback only learns whether the server accepted the request; the
					// returned DynamicDetail is not passed on, and a network error also reports
					// false.
					@Override
					public void onResponse(ApiResponse<DynamicDetail> response) {
						callback.onResult(response.isSucess());
					}
					@Override
					public void onError(NetException e) {
						callback.onResult(false);
					}
				});
	}

	/**
	 * Receives the loaded list or null with a message; HomePagePresenter implements it as a raw
	 * type, so T goes unchecked there.
	 */
	interface DynamicListCallback<T extends DynamicBeanList> {
		void onLoaded(T dynamicList,String message);
	}

	public void deleteDynamic(String id) {
		RetrofitClient.getContentService().deleteDynamic(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id"), id))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<String>() {
					// A successful delete has no effect here and no caller is told; only a network
					// error shows a toast.
					@Override
					public void onSuccess(ApiResponse<String> response) {

					}
					@Override
					public void onError(NetException e) {
						ToastUtils.showToast(e.toastMsg);
					}
				});
	}

	/**
	 * Same toast-and-callback handling as updateThumbStatus with only the id in the body; a
	 * network error toasts without calling back.
	 */
	public void hideDynamic(String id,final HomeCallback callback) {
		RetrofitClient.getContentService().hideDynamic(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id"), id))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<String>() {
					@Override
					public void onSuccess(ApiResponse<String> response) {
						if(!response.isSucess()){
							ToastUtils.showStatusToast(response.getStatus(),true);
							callback.onResult(false);
						}else{
							callback.onResult(true);
						}
					}
					@Override
					public void onError(NetException e) {
						ToastUtils.showToast(e.toastMsg);
					}
				});
	}

	/**
	 * Carries one success flag back from the status-changing requests, always on the main thread.
	 */
	public interface HomeCallback {
		void onResult(boolean result);
	}
}

/*
 * Builds and drives the header at the top of a theme detail list. getView inflates the layout,
 * caches its child views and sets up the horizontal list of recommended themes; bindTheme then
 * fills those views from a ThemeDetail it keeps. The follow button flips that ThemeDetail's check
 * status between "0" and "1" and adjusts its fan count locally. It then refreshes the header, asks
 * the server for recommendations for the new status, posts three event-bus events and notifies the
 * listener. getView must run before bindTheme or updateFollowState, which use the views it caches,
 * and updateFollowState also needs bindTheme to have stored a theme first.
 */
package com.brimelor.community.module.themedetail.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.theme.RecommendThemeBeanList;
import com.brimelor.community.bean.theme.ThemeDetail;
import com.brimelor.community.event.AttentionDynamicEvent;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.thememanager.FollowModel;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.SyLinearLayoutManager;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.view.ViewPagerRecyclerView;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeDetailHeader {
    private boolean initialVisible = true;
    private boolean loaded = false;

    private TextView title, fansText, signatureText, numText;
    private Button follow;
    private SimpleDraweeView avatar;
    private ImageView pushImage;
    private Activity activity;
    /**
     * Stored by reference in bindTheme; the click handlers change it in place, so whoever passed
     * it in sees the new status and counts.
     */
    private ThemeDetail themeDetail;
    private View divider;
    private RelativeLayout pushLayout;
    /**
     * May be null; the follow handler checks it before calling.
     */
    private OnFollowStatusListener listener;
    private LinearLayout recommendLayout;
    private ViewPagerRecyclerView recommendRecycler;
    private BaseRecyclerAdapter2 recommendAdapter;
    private SimpleDraweeView headBack;

    public ThemeDetailHeader(Activity activity, OnFollowStatusListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public View getView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.theme_detail_header, null);
        title = (TextView) view.findViewById(R.id.theme_detail_title);
        fansText = (TextView) view.findViewById(R.id.theme_detail_fans);
        follow = (Button) view.findViewById(R.id.theme_detail_follow);
        avatar = (SimpleDraweeView) view.findViewById(R.id.theme_detail_avatar);
        divider = view.findViewById(R.id.view);
        signatureText = (TextView) view.findViewById(R.id.theme_detail_signature);
        numText = (TextView) view.findViewById(R.id.theme_detail_num);
        headBack = (SimpleDraweeView) view.findViewById(R.id.head_back);
        pushImage = (ImageView) view.findViewById(R.id.sb_push);
        pushLayout = (RelativeLayout) view.findViewById(R.id.push_layout);
        recommendRecycler = (ViewPagerRecyclerView) view.findViewById(R.id.recommend_theme);
        recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_theme_layout);
        // Must come after the recycler is looked up, since it sets the layout manager and adapter
        // on it.
        initRecommendList();
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before bindTheme has stored a theme do nothing.
                if (null != themeDetail) {
                    // Status "0" means not following. Following adds one fan (5 becomes 6).
                    // Unfollowing subtracts one but never goes below zero, so 5 becomes 4 and 1 or
                    // 0 becomes 0.
                    if (TextUtils.equals("0", themeDetail.getCheckStatus())) {
                        themeDetail.setCheckStatus("1");
                        themeDetail.setFansTotal(themeDetail.getFansTotal() + 1);
                    } else {
                        themeDetail.setCheckStatus("0");
                        themeDetail.setFansTotal(themeDetail.getFansTotal() > 1 ? themeDetail.getFansTotal() - 1 : 0);
                    }
                    // The push row is shown only while following.
                    pushLayout.setVisibility(TextUtils.equals("0", themeDetail.getCheckStatus()) ? View.GONE : View.VISIBLE);
                    fansText.setText(themeDetail.getFansTotal() + "粉丝");
                    follow.setBackgroundResource(TextUtils.equals("0", themeDetail.getCheckStatus()) ? R.mipmap.theme_detail_follew : R.mipmap.theme_detail_hasfollew);
                    loadRecommendThemes("" + themeDetail.getId(), themeDetail.getCheckStatus());
                    // The same tag, id string and new status go out as three different event
                    // types, so subscribers to any one of them are told of the change.
                    EventBus.getDefault().post(new EventMessage("EVENT_ATTENTIONDYNAMIC", "" + themeDetail.getId(), themeDetail.getCheckStatus()));
                    EventBus.getDefault().post(new AttentionDynamicEvent("EVENT_ATTENTIONDYNAMIC", "" + themeDetail.getId(), themeDetail.getCheckStatus()));
                    EventBus.getDefault().post(new DynamicEvent("EVENT_ATTENTIONDYNAMIC", "" + themeDetail.getId(), themeDetail.getCheckStatus()));
                    if (null != listener) {
                        listener.onFollowStatusChanged(themeDetail.getCheckStatus());
                    }

                }
            }
        });
        return view;
    }

    /**
     * Takes the status from data but stores it in the cached theme, with a fan count of data's
     * total plus or minus one (data status "1" with total 5 stores 6). The text shows data's own
     * total in the form "粉丝：5", not the adjusted count. Only EventMessage is posted here, and the
     * listener is not called.
     */
    public void updateFollowState(ThemeDetail data) {
        if (TextUtils.equals("0", data.getCheckStatus())) {
            themeDetail.setCheckStatus("0");
            themeDetail.setFansTotal(data.getFansTotal() > 1 ? data.getFansTotal() - 1 : 0);
        } else {
            themeDetail.setCheckStatus("1");
            themeDetail.setFansTotal(data.getFansTotal() + 1);
        }
        pushLayout.setVisibility(TextUtils.equals("0", data.getCheckStatus()) ? View.GONE : View.VISIBLE);
        fansText.setText("粉丝：" + data.getFansTotal());
        follow.setBackgroundResource(TextUtils.equals("0", data.getCheckStatus()) ? R.mipmap.theme_detail_follew : R.mipmap.theme_detail_hasfollew);

        loadRecommendThemes("" + data.getId(), data.getCheckStatus());
        EventBus.getDefault().post(new EventMessage("EVENT_ATTENTIONDYNAMIC", "" + data.getId(), data.getCheckStatus()));
    }

    /**
     * Makes the follow button and divider visible, keeps data as the shared theme and attaches the
     * push toggle. Name, spec and dynamic total are written only when non-empty, so on a repeat
     * call empty values leave the earlier text in place.
     */
    public void bindTheme(final ThemeDetail data) {
        follow.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        themeDetail = data;
        // Only a push status of exactly "1" shows the synced icon; anything else, including null,
        // shows the unsynced one.
        if ("1".equals(themeDetail.getPushStatus())) {
            pushImage.setImageResource(R.mipmap.syc_to_barrage);
        } else {
            pushImage.setImageResource(R.mipmap.un_syc_to_barrage);
        }
        pushLayout.setVisibility(TextUtils.equals("0", themeDetail.getCheckStatus()) ? View.GONE : View.VISIBLE);
        follow.setBackgroundResource(TextUtils.equals("0", themeDetail.getCheckStatus()) ? R.mipmap.theme_detail_follew : R.mipmap.theme_detail_hasfollew);
        if (!TextUtils.isEmpty(data.getName())) {
            title.setText(data.getName());
        }

        fansText.setText(data.getFansTotal() + "粉丝");
        if (!TextUtils.isEmpty(data.getSpec())) {
            signatureText.setText(data.getSpec());
        }
        if (!TextUtils.isEmpty(data.getDynamicTotal())) {
            numText.setText(data.getDynamicTotal() + "篇动态");
        }
        loadAvatar(data.getHeadImg());
        // The status and icon flip locally before the request is sent, and the result callback is
        // empty, so the local state stays flipped whatever the server answers.
        pushImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(themeDetail.getPushStatus())) {
                    themeDetail.setPushStatus("0");
                    pushImage.setImageResource(R.mipmap.un_syc_to_barrage);
                } else {
                    themeDetail.setPushStatus("1");
                    pushImage.setImageResource(R.mipmap.syc_to_barrage);
                }
                new FollowModel().changePushStatus("" + themeDetail.getId(), themeDetail.getPushStatus(), new FollowModel.FollowCallback() {
                    @Override
                    public void onResult(boolean success) {

                    }
                });

            }
        });
    }

    private void loadAvatar(String url) {
        // Both images load from the same URL; only the avatar gets a placeholder resource.
        FrescoLoader.getInstance().loadImage(avatar, url, R.mipmap.user_center_head);
        FrescoLoader.getInstance().loadImage(headBack, url);
    }

    public interface OnFollowStatusListener {
        /**
         * Receives the check status after a follow click, "0" or "1".
         */
        void onFollowStatusChanged(String status);
    }

    // Sends the new follow status; the returned recommendations are shown only while following.
    private void loadRecommendThemes(String id, final String status) {

        // The request body is built by LoadDataPostJsonObject from the key names id and status
        // paired with the given values.
        RetrofitClient.getContentService()
                .getRecommendedThemesForConcern(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id", "status"), id, status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<RecommendThemeBeanList>() {
                    @Override
                    public void onSuccess(ApiResponse<RecommendThemeBeanList> response) {
                        // A response that is not successful leaves the recommendation row as it
                        // was.
                        if (response.isSucess()) {
                            RecommendThemeBeanList data = response.getData();
                            // The row is hidden and emptied when the new status is not "1", when
                            // there is no data, or when the list is empty, so stale items from an
                            // earlier follow never show. This branch assumes
                            // getRecommendThemeList() is not null whenever data is not null.
                            if (!TextUtils.equals(status, "1") || null == data || 0 == data.getRecommendThemeList().size()) {
                                recommendLayout.setVisibility(View.GONE);
                                recommendAdapter.clear();
                                recommendAdapter.notifyDataSetChanged();
                            } else {
                                recommendLayout.setVisibility(View.VISIBLE);
                                recommendAdapter.setData(data.getRecommendThemeList());
                                recommendAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    // Network errors are ignored, leaving the row in its previous state.
                    @Override
                    public void onError(NetException e) {

                    }
                });
    }

    /**
     * Created once and reused, so the recycler and loadRecommendThemes always use the same
     * adapter; the ThemeRecommendAdapter template renders each item.
     */
    private BaseRecyclerAdapter2 getRecommendAdapter() {
        if (null == recommendAdapter) {
            recommendAdapter = new BaseRecyclerAdapter2(activity);
            recommendAdapter.addTemplate(new ThemeRecommendAdapter(activity));
        }
        return recommendAdapter;
    }

    private void initRecommendList() {
        // Horizontal orientation lays the recommended themes out in a single sideways-scrolling
        // row.
        LinearLayoutManager layoutmanager = new SyLinearLayoutManager(activity);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(layoutmanager);
        recommendRecycler.setAdapter(getRecommendAdapter());
    }
}

/*
 * Binds each theme record to a row showing its head image, name and follower count, plus a follow
 * toggle button. The check status string sets the button image: "0" shows the follow image, and
 * any other value shows the followed image. A tap flips the status inside the bean, redraws the
 * button, sends the id and new status to the content service through requestFollow, and posts two
 * EventBus events carrying the same key, id and status. The list given to convert must hold a
 * ThemeBean at each position.
 */
package com.brimelor.community.module.thememanager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.theme.RecommendThemeBeanList;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.event.AttentionDynamicEvent;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class ThemeRecommendAdapter  extends BaseRecyclerAdapter{
    @Override
    public int getItemLayoutId() {
        return R.layout.theme_template;
    }

    @Override
    public void convert(ViewHolder holder, int position, List list) {
        SimpleDraweeView headImage = (SimpleDraweeView)holder.getView(R.id.head_image);
        TextView themeName = (TextView)holder.getView(R.id.theme_name);
        TextView followNum = (TextView)holder.getView(R.id.follow_num);
        final Button followButton = (Button)holder.getView(R.id.follow);
        final ThemeBean theme = (ThemeBean)list.get(position);
        FrescoLoader.getInstance().loadImage(headImage,theme.getHeadImg());
        themeName.setText(theme.getName());
        // The fan count arrives preformatted from the bean; the Chinese suffix means "people
        // following".
        followNum.setText(theme.getFansTotalFmt() + "人关注");
        // TextUtils.equals returns false for null, so a null status counts as followed here, the
        // same as "1".
        followButton.setBackgroundResource(TextUtils.equals("0",theme.getCheckStatus())
                ?R.mipmap.follow_theme_list : R.mipmap.has_follow_theme_list);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(theme != null){
                    // "0" becomes "1", and every other value (for example null or "2") becomes
                    // "0", so an unknown status turns into not-followed on the first tap.
                    if(TextUtils.equals("0",theme.getCheckStatus())){
                        // The new status is written into the bean itself, so a later rebind of
                        // this row through convert shows the toggled state.
                        theme.setCheckStatus("1");
                    }else{
                        theme.setCheckStatus("0");
                    }
                    followButton.setBackgroundResource(TextUtils.equals("0",theme.getCheckStatus())
                            ?R.mipmap.follow_theme_list : R.mipmap.has_follow_theme_list);
                    // The id is joined with "" to make a string whatever its type. The request
                    // goes out after the button has already changed, so the screen updates before
                    // the server answers.
                    requestFollow(theme.getId() + "",theme.getCheckStatus());
                    // Two event types are posted with identical content, so subscribers to either
                    // EventMessage or AttentionDynamicEvent receive the change.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_ATTENTIONDYNAMIC", theme.getId() + "",theme.getCheckStatus()));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AttentionDynamicEvent("EVENT_ATTENTIONDYNAMIC", theme.getId() + "",theme.getCheckStatus()));
                }
            }
        });
    }

    /**
     * Builds a JSON body that pairs the keys "id" and "status" with the two values in order. The
     * call runs on the io scheduler and its callbacks run on the main thread. Both callbacks are
     * empty, so a failed request leaves the toggled state in the bean and on screen.
     */
    private void requestFollow(String id,String status){
        RetrofitClient.getContentService().getRecommendedThemesForConcern(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id", "status"), id, status))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<RecommendThemeBeanList>() {
                    @Override
                    public void onSuccess(ApiResponse<RecommendThemeBeanList> result) {
                    }

                    @Override
                    public void onError(NetException e) {
                    }
                });
    }
}

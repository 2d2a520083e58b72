/*
 * Binds each ThemeBean in the list to a row showing its name, spec, head image and a follow icon,
 * and lets that icon toggle the follow state. A tap asks FollowModel to set the opposite of the
 * theme's current check status. Only on a successful result does the row update its bean and icon,
 * and then post the new state on the default EventBus. Taps elsewhere on the row go to the
 * listener supplied by the caller.
 */
package com.brimelor.community.module.minepage.other.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.thememanager.FollowModel;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.fresco.FrescoLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ThemeListAdapter extends BaseRecyclerAdapter {
    private View.OnClickListener itemClickListener;
    /**
     * One FollowModel per adapter, shared by every row's follow click.
     */
    private FollowModel themeManager;

    public ThemeListAdapter(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        themeManager = new FollowModel();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_mine_home_page_other;
    }

    @Override
    public void convert(ViewHolder holder, int position, List s) {
        SimpleDraweeView headView = (SimpleDraweeView) holder.getView(R.id.head_image);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvSpec = (TextView) holder.getView(R.id.tv_type);
        final ImageView followView = (ImageView) holder.getView(R.id.iv_attention);
        ImageView genderView = (ImageView) holder.getView(R.id.iv_gender);
        // Positions index straight into the list passed in, so every element must be a ThemeBean
        // or this cast throws.
        final ThemeBean theme = (ThemeBean) s.get(position);
        tvName.setText(theme.getName());
        tvSpec.setText(theme.getSpec());
        FrescoLoader.getInstance().loadImage(headView, theme.getHeadImg(), R.mipmap.fk_iv_user_head_square);
        // Themes have no gender, so the gender icon of the shared row layout is hidden.
        genderView.setVisibility(View.GONE);
        // Only the exact string "1" counts as followed; null, empty or any other value shows the
        // follow icon.
        if ("1".equals(theme.getCheckStatus())) {
            followView.setImageResource(R.mipmap.theme_detail_hasfollew);
        } else {
            followView.setImageResource(R.mipmap.theme_detail_follew);
        }
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read when the icon is tapped, not when the row is bound, so after
                // a successful toggle a second tap requests the reverse: "1" sends "0", anything
                // else sends "1".
                themeManager.updateStatus("" + theme.getId(), "1".equals(theme.getCheckStatus()) ? "0" : "1", new FollowModel.FollowCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        // A failed request changes nothing, so the bean and the icon keep the old
                        // state.
                        if (isSuccess) {
                            // Example: status "1" becomes "0" and the icon returns to follow;
                            // null, empty or "0" becomes "1" with the followed icon.
                            if (!TextUtils.isEmpty(theme.getCheckStatus()) && !"0".equals(theme.getCheckStatus())) {
                                if ("1".equals(theme.getCheckStatus())) {
                                    theme.setCheckStatus("0");
                                    followView.setImageResource(R.mipmap.theme_detail_follew);
                                }
                            } else {
                                theme.setCheckStatus("1");
                                followView.setImageResource(R.mipmap.theme_detail_hasfollew);
                            }
                            // Posted after the bean is updated and keyed by theme id, so the
                            // payload is "1" when the theme is now followed and "0" otherwise.
                            EventBus.getDefault().post(new EventMessage("EVENT_ATTENTIONDYNAMIC", "" + theme.getId(), "1".equals(theme.getCheckStatus()) ? "1" : "0"));
                        }
                    }
                });
            }
        });
        if (itemClickListener != null) {
            // The position is stored on the row view so the one shared click listener can tell
            // which item was tapped; it is set again on every bind because views are reused.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);
        }
    }
}

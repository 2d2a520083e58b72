/*
 * Renders one recommended theme in the header's horizontal list: avatar, a fixed background, the
 * name and a follow toggle. Tapping follow flips the item's check status between "0" and "1" on
 * the list's own ThemeBean. It then swaps the button image, sends the new status through
 * FollowModel and posts an EventMessage with the same tag the header uses. Tapping the avatar
 * starts Fn_NomalActivity for this theme's id.
 */
package com.brimelor.community.module.themedetail.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.thememanager.FollowModel;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ThemeRecommendAdapter extends BaseRecyclerAdapter {
    /**
     * Used both to start the detail activity and for its transition, so it must be a live
     * Activity.
     */
    private Activity activity;

    public ThemeRecommendAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.recommend_theme_templete;
    }

    @Override
    public void convert(ViewHolder helper, int position, List Data) {
        // Data is the owning adapter's raw list; each entry must be a ThemeBean or this cast
        // throws.
        final ThemeBean theme = (ThemeBean) Data.get(position);
        final SimpleDraweeView avatar = (SimpleDraweeView) helper.getView(R.id.theme_avatar);
        SimpleDraweeView back = (SimpleDraweeView) helper.getView(R.id.view_bg);
        TextView name = (TextView) helper.getView(R.id.theme_name);
        final Button follow = (Button) helper.getView(R.id.theme_follow);
        FrescoLoader.getInstance().loadImage(avatar, theme.getHeadImg(), R.mipmap.fk_iv_user_head_square, 30);
        FrescoLoader.getInstance().loadResource(back,  R.mipmap.fk_iv_view, 30);
        name.setText(theme.getName());
        // Status "0", not followed, shows the add image; any other value shows the other image.
        follow.setBackgroundResource(TextUtils.equals("0", theme.getCheckStatus()) ? R.mipmap.fk_iv_add_attention : R.mipmap.fk_iv_add_unattention);
        // The listener is set again on every bind, so a recycled view always acts on the theme now
        // at its position.
        follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check only matters for a null list entry, which would already have
                // failed at the getter calls above.
                if (null != theme) {
                    if (TextUtils.equals("0", theme.getCheckStatus())) {
                        theme.setCheckStatus("1");
                    } else {
                        theme.setCheckStatus("0");
                    }
                    follow.setBackgroundResource(TextUtils.equals("0", theme.getCheckStatus()) ? R.mipmap.fk_iv_add_attention : R.mipmap.fk_iv_add_unattention);
                    // No callback is passed, so the result is never observed and the local flip
                    // stands.
                    new FollowModel().updateStatus("" + theme.getId(), theme.getCheckStatus(), null);
                    // The header posts under the same tag, so subscribers see follow changes from
                    // both places.
                    EventBus.getDefault().post(new EventMessage("EVENT_ATTENTIONDYNAMIC", "" + theme.getId(), theme.getCheckStatus()));
                }

            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Fn_NomalActivity.class);
                // The sub type and the id as a string are put on the intent through IntentUtils
                // before the activity starts.
                IntentUtils.putSubType(intent, 16);
                IntentUtils.putThemeId(intent, ""+theme.getId());
                IntentUtils.slideInFromRight(activity);
                activity.startActivity(intent);
            }
        });
    }

}

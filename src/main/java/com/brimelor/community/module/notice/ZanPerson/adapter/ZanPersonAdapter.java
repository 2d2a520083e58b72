/*
 * Binds each row of a list of users who liked something: avatar, gender icon, a bold nickname with
 * a fixed suffix, and a follow button. Tapping the button asks NoticeModel.updateStatus for the
 * opposite of the user's current follow status. Only when the callback reports success does it
 * flip the status on the same UserInfoBean and swap the icon, so list data and view stay in step.
 * Row clicks go to one shared listener that reads the position from a view tag.
 */
package com.brimelor.community.module.notice.ZanPerson.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.module.notice.NoticeModel;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class ZanPersonAdapter extends BaseRecyclerAdapter {

    private View.OnClickListener itemClickListener;
    /**
     * One model is created per adapter and reused for every follow request from any row.
     */
    private NoticeModel noticeModel;

    public ZanPersonAdapter(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        noticeModel = new NoticeModel();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_zan_person_list_item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void convert(ViewHolder viewHolder, int position, List list) {

        SimpleDraweeView head_image = viewHolder.getView(R.id.head_image);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        ImageView iv_gender = viewHolder.getView(R.id.iv_gender);
        final ImageView iv_attention = viewHolder.getView(R.id.iv_attention);
        final UserInfoBean userInfo = (UserInfoBean) list.get(position);
        // Gender "0" picks the girl icon; any other value, including null, picks the boy icon.
        iv_gender.setImageResource("0".equals(userInfo.getGender()) ? R.mipmap.fk_iv_girl : R.mipmap.fk_iv_boy);
        tv_name.setText(userInfo.getUserNickName());
        tv_name.setText(Html.fromHtml("<b>" + userInfo.getUserNickName() + "</b>" + "   给您点了赞"));

        FrescoLoader.getInstance().loadImage(head_image, userInfo.getAvatar(), R.mipmap.fk_iv_user_head_square);

        // The follow button is hidden on the logged-in user's own row; visibility is set in both
        // branches because rows are recycled.
        if (userInfo.getUserId().equals(UserManager.getInstance().getUserId())) {
            iv_attention.setVisibility(View.GONE);
        } else {
            iv_attention.setVisibility(View.VISIBLE);
        }
        if ("1".equals(userInfo.getConcernHimStatus())) {
            iv_attention.setImageResource(R.mipmap.theme_detail_hasfollew);
        } else {
            iv_attention.setImageResource(R.mipmap.theme_detail_follew);
        }

        iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested status is "0" when the user is currently followed ("1") and "1"
                // otherwise; e.g. a null status sends "1".
                noticeModel.updateStatus(userInfo.getUserId(), "1".equals(userInfo.getConcernHimStatus()) ? "0" : "1", new NoticeModel.Callback() {
                    @Override
                    public void onResult(boolean resoult) {
                        if (resoult) {
                            // Empty or "0" becomes "1" and "1" becomes "0"; any other stored value
                            // is left as is and the icon does not change.
                            if (TextUtils.isEmpty(userInfo.getConcernHimStatus()) || "0".equals(userInfo.getConcernHimStatus())) {
                                userInfo.setConcernHimStatus("1");
                                iv_attention.setImageResource(R.mipmap.theme_detail_hasfollew);
                            } else if ("1".equals(userInfo.getConcernHimStatus())) {
                                userInfo.setConcernHimStatus("0");
                                iv_attention.setImageResource(R.mipmap.theme_detail_follew);
                            }
                        }
                    }
                });
            }
        });

        if (itemClickListener != null) {
            // The shared listener gets the row position from this tag key rather than from its own
            // arguments.
            viewHolder.getContentView().setTag(R.id.listview_tp_first_index, position);
            viewHolder.getContentView().setOnClickListener(itemClickListener);
        }
    }


}

/*
 * Binds each UserInfoBean to the same row layout the theme list uses, showing nickname, avatar, a
 * gender icon and a follow icon, with the spec line hidden. Tapping the follow icon asks
 * NoticeModel to set the opposite of the user's concern status. Only a successful result flips the
 * bean and the icon, and unlike the theme list no event is posted afterwards. The follow icon is
 * hidden on the row for the signed-in user.
 */
package com.brimelor.community.module.minepage.other.adapter;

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

public class UserListAdapter extends BaseRecyclerAdapter {
    private View.OnClickListener itemClickListener;
    /**
     * One NoticeModel per adapter, used by every row's follow click.
     */
    private NoticeModel noticeModel;

    public UserListAdapter(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        noticeModel = new NoticeModel();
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
        final ImageView attentionView = (ImageView) holder.getView(R.id.iv_attention);
        ImageView genderView = (ImageView) holder.getView(R.id.iv_gender);
        // Every element of the list must be a UserInfoBean, or this cast throws.
        final UserInfoBean user = (UserInfoBean) s.get(position);
        tvSpec.setVisibility(View.GONE);
        tvName.setText(user.getUserNickName());
        FrescoLoader.getInstance().loadImage(headView, user.getAvatar(), R.mipmap.fk_iv_user_head_square);
        // An empty gender hides the icon, and any non-empty value shows it.
        if (TextUtils.isEmpty(user.getGender())) {
            genderView.setVisibility(View.GONE);
        } else {
            genderView.setVisibility(View.VISIBLE);
        }
        // Only "0" selects the girl icon and every other value the boy icon; the image is set even
        // when the view is hidden.
        genderView.setImageResource("0".equals(user.getGender()) ? R.mipmap.fk_iv_girl : R.mipmap.fk_iv_boy);
        // Compares with the signed-in id from UserManager so no follow icon appears on the user's
        // own row; both branches set visibility because rows are reused.
        if (user.getUserId().equals(UserManager.getInstance().getUserId())) {
            attentionView.setVisibility(View.GONE);
        } else {
            attentionView.setVisibility(View.VISIBLE);
        }
        // Only the exact string "1" means the user is already followed.
        if ("1".equals(user.getConcernHimStatus())) {
            attentionView.setImageResource(R.mipmap.theme_detail_hasfollew);
        } else {
            attentionView.setImageResource(R.mipmap.theme_detail_follew);
        }
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at tap time, so the request always asks for the reverse of
                // what the bean holds now: "1" sends "0", and anything else sends "1".
                noticeModel.updateStatus(user.getUserId(), "1".equals(user.getConcernHimStatus())?"0":"1",new NoticeModel.Callback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            // Mirrors the request: null, empty or "0" becomes "1" with the
                            // followed icon, and "1" becomes "0"; a failed request leaves both as
                            // they were.
                            if (TextUtils.isEmpty(user.getConcernHimStatus()) || "0".equals(user.getConcernHimStatus())) {
                                user.setConcernHimStatus("1");
                                attentionView.setImageResource(R.mipmap.theme_detail_hasfollew);
                            } else if ("1".equals(user.getConcernHimStatus())) {
                                user.setConcernHimStatus("0");
                                attentionView.setImageResource(R.mipmap.theme_detail_follew);
                            }
                        }
                    }
                });
            }
        });
        if (itemClickListener != null) {
            // Stores the row's position on its view so the caller's shared listener can find which
            // user was tapped.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);
        }
    }
}

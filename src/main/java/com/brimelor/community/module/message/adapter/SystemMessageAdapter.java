/*
 * Shows system messages as image cards. Each card opens its link in Fn_NomalActivity when tapped,
 * using the context given to the constructor. The message's content field is used as the image
 * address, and a default image is used when it is empty.
 */
package com.brimelor.community.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.message.MessageBean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

import java.util.List;

public class SystemMessageAdapter extends BaseRecyclerAdapter {

    /**
     * Used both to build the intent and to start the activity, so it must be able to start
     * activities.
     */
    public Context mContext;

    public SystemMessageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.template_message_system_template;
    }

    @Override
    public void convert(ViewHolder holder, int position, List dataList) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);
        LinearLayout ll_layout = (LinearLayout) holder.getView(R.id.ll_layout);

        final MessageBean messageBean = (MessageBean) dataList.get(position);
        if(messageBean != null) {

            // An empty or null content loads the local default image instead of a remote one. Both
            // paths pass the same extra argument 10.
            if (!TextUtils.isEmpty(messageBean.getContent())) {
                FrescoLoader.getInstance().loadImage(image,messageBean.getContent(),R.mipmap.fk_iv_system_default,10);
            } else {
                FrescoLoader.getInstance().loadResource(image,R.mipmap.fk_iv_system_default,10);
            }

            // A new listener is made on each bind and captures this row's final messageBean, so a
            // tap always uses the message shown in that row.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A message without a link makes the image tap do nothing.
                    if (!TextUtils.isEmpty(messageBean.getLinkUrl())) {
                        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                        // The activity gets sub type 12 plus the link URL and title. The title may
                        // be null if the message has none.
                        IntentUtils.putSubType(intent,12);
                        IntentUtils.putUrl(intent, messageBean.getLinkUrl());
                        IntentUtils.putTitle(intent, messageBean.getTitle());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

}

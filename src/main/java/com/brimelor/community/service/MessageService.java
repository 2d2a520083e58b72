/*
 * Fetches unread notice counts from the notice API each time the service is started and stores
 * them in AppSettings. loadNotices reads the last notice and message ids from SpUtils, defaulting
 * each to 0, and sends both to getNoticeCenter. The request runs on an IO thread and its callback
 * on the main thread. On a successful response, each item's count goes under an AppSettings key
 * chosen by its type, and an EVENT_MESSAGE event is then posted on the default EventBus.
 */
package com.brimelor.community.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.brimelor.community.bean.notice.NoticeBean;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageService extends Service {
    public static final String ACTION = "com.brimelor.communitys.service.MessageService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a bind yields no IBinder, so work is driven only through start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request triggers a new fetch, and the restart mode is left to Service's
        // default.
        loadNotices();
        return super.onStartCommand(intent, flags, startId);
    }

	public void loadNotices() {
    	SpUtils sp = SpUtils.getInstance();
    	long lastNoticeId;
        // An empty or absent stored id sends 0 to the server; a stored value that is not numeric
        // makes Long.parseLong throw NumberFormatException.
        if (TextUtils.isEmpty(sp.getString(sp.lastNoticeIdKey))) {
            lastNoticeId = 0;
        } else {
        	lastNoticeId = Long.parseLong(sp.getString(sp.lastNoticeIdKey));
        }
        long lastMessage;
        if (!TextUtils.isEmpty(sp.getString(sp.lastMessageIdKey))) {
            lastMessage = Long.parseLong(sp.getString(sp.lastMessageIdKey));
        }else{
        	lastMessage = 0;
        }  
        // Argument order is last notice id, then last message id.
        RetrofitClient.getNoticeApi().getNoticeCenter(lastNoticeId,lastMessage)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ResponseCallback<List<NoticeBean>>() {
                     @Override
                     public void onSuccess(ApiResponse<List<NoticeBean>> response) {
                         // When the success flag is false, nothing is stored and no event is
                         // posted.
                         if (response.isSucess()) {
                        	 // The type field picks the key that num goes under, and types other
                        	 // than 1 to 4 are ignored. A later item of the same type overwrites
                        	 // an earlier one. Example: [{type 3, num 5}] sets custemNoKey to 5
                        	 // and also stores that item's content.
                        	 for(int i =0;i<response.getData().size();i++){
                        		 if(1==response.getData().get(i).getType()){	 //通知
                        			 AppSettings.getInstance().putInt(AppSettings.systemNumKey, response.getData().get(i).getNum());
                        		 }else if(2==response.getData().get(i).getType()){	 //公告
                        			 AppSettings.getInstance().putInt(AppSettings.noticeNoKey, response.getData().get(i).getNum());
                        		 }else if(3==response.getData().get(i).getType()){	 //消息
                        			 AppSettings.getInstance().putInt(AppSettings.custemNoKey, response.getData().get(i).getNum());
                        			 AppSettings.getInstance().putString(AppSettings.custemContentKey, response.getData().get(i).getContent());
                        		 }else if(4==response.getData().get(i).getType()){	 //关注
                        			 AppSettings.getInstance().putInt(AppSettings.attentionKey, response.getData().get(i).getNum());
                        		 } 
                        	 }
                        	 // Posted only after every count is written, so subscribers that read
                        	 // AppSettings see the new values. It is posted even when the list is
                        	 // empty.
                        	 EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
			             }
                     }

                     @Override
                     public void onError(NetException e) {
                    	 // A failed request leaves the stored counts unchanged and posts no event.
                    	 ApiResponse<List<NoticeBean>> response = new ApiResponse<>();
                         response.setStatus(1);
                         response.setMessage(e.toastMsg);
                     }
                 });
    }  
}

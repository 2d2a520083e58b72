/*
 * Downloads an update APK on a background thread and reports progress and the outcome through a
 * single status-bar notification. onStartCommand reads the URL and the isFKLoad flag from the
 * intent and starts a DownloadTask. The task streams the response into an APK file named after the
 * stored build number and posts messages to mHandler. mHandler shows the notifications, records an
 * update state in AccountManager and stops the service once the download ends. The downloading and
 * silentLoad fields are shared between the start call and the download thread, and every
 * notification is posted under NOTIFICATION_ID, so each one replaces the last.
 */
package com.brimelor.community.module.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brimelor.community.R;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.FileUtils;
import com.brimelor.community.utils.ToastUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UpdateAppService extends Service {
    private NotificationManager notificationManager;
    /**
     * Builder used below API 26; created on first use by buildProgressNotification or
     * buildResultNotification and then reused, so the title, icon and ongoing flag are set only
     * once.
     */
    private Notification.Builder builder;
    private final int MSG_SUCCESS = 1;
    private final int MSG_FAILURE = 2;
    //提示通知的id
    public static final int NOTIFICATION_ID = 100;
    private Context context;

    /**
     * Set for the whole run of a DownloadTask; while it is true, onStartCommand starts no second
     * download and only shows a toast.
     */
    private boolean downloading = false;
    /**
     * When true the download runs without a progress notification and without the install prompt;
     * run still posts the failure message.
     */
    private boolean silentLoad = false;

    /**
     * 构造函数
     */
    public UpdateAppService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (possible on a sticky restart) and a start while downloading both fall to
        // the toast branch.
        if (!downloading && intent != null) {
            String downloadUrl = intent.getStringExtra("downloadUrl");
            silentLoad = intent.getBooleanExtra("isFKLoad", false);
            if (!TextUtils.isEmpty(downloadUrl)) {
                if (!silentLoad) {
                    Notification notification = buildProgressNotification("正在下载...");
                    // Goes through mHandler rather than notifying directly so the first
                    // notification follows the same path as later progress updates, which also set
                    // the update state to "1".
                    mHandler.obtainMessage(0, notification).sendToTarget();
                }
                //开启新线程来下载
                new Thread(new DownloadTask(downloadUrl), "APK Download").start();
            }
        } else {
            ToastUtils.showToast("下载中，请稍后...");
        }
        // START_STICKY lets the system recreate the service after it is killed, and that
        // redelivery arrives with a null intent.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        System.out.println("~~updateAppService stop~~");
        super.onDestroy();
    }


    //下载apk
    class DownloadTask implements Runnable {
        private String downloadUrl = null;

        //创建下载任务,downloadUrl就是下载链接
        public DownloadTask(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * 下载文件，返回已下载的字节数
         */
        public long downloadApk(String url)
                throws Exception {

            InputStream in = null;
            FileOutputStream out = null;
            HttpURLConnection c = null;
            // Last progress step that was shown; it only ever grows by 2 and throttles
            // notification updates in the loop below.
            int oldPercent = 0;

            long total = 0;//统计下载进度
            try {
                URL u = new URL(url);
                c = (HttpURLConnection) u.openConnection();
                c.setConnectTimeout(10000);//连接超时设置10秒
                c.setReadTimeout(20000);//读取超时时间20秒
                //取得文件大小
                int file_length = c.getContentLength();
                //404提示
                if (c.getResponseCode() == 404) {
                    throw new Exception("fail!");
                }
                in = c.getInputStream();
                // Same file name that UpdateChecker.isApkValid checks, built from the build number
                // stored by the last version check; append is false, so an earlier partial file is
                // overwritten.
                out = new FileOutputStream(FileUtils.createFile(Constants.SDCARD_PATH + "pipicommunity_" + AccountManager.getInstance().getBuildNo() + ".apk"), false);

                //缓存大小
                byte[] buffer = new byte[4096];
                int len = 0;//读取流中数据的大小
                //循环从网络输入流每次读取最大为4096个字节的数据，并将读取到的数据写入到文件输出流中
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                    total += len;
                    if (!silentLoad) {
                        //获取当前下载量，按进度间隔更新通知栏
                        int percent = (int) ((total * 100) / file_length);//计算当前进度值
                        // The first chunk always posts; after that a post needs percent to pass
                        // oldPercent by at least 2, e.g. with oldPercent 2 a post needs percent 4,
                        // which moves oldPercent to 4. Because oldPercent advances only 2 per
                        // post, a big jump in percent causes a post on each following chunk until
                        // it catches up.
                        if (oldPercent == 0 || percent - 1 > oldPercent) {
                            oldPercent = oldPercent + 2;
                            //刷新通知进度
                            Notification notification = buildProgressNotification(percent + "%");
                            //update UI
                            mHandler.obtainMessage(0, notification)
                                    .sendToTarget();
                        }
                    }

                }
            } finally {
                // Runs on success and on exception, so the connection and both streams are
                // released while any error still reaches run.
                if (c != null) {
                    c.disconnect();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            // Counts bytes actually written; a body that yields nothing gives 0, and run then
            // treats the download as neither success nor failure.
            return total;
        }

        /**
         * 下载
         */
        @Override
        public void run() {
            // Cleared again only after both the success and failure paths finish, so
            // onStartCommand refuses new requests for the whole download.
            downloading = true;
            try {
                //	开始下载文件
                long result = downloadApk(downloadUrl);
                // A silent download stops here with the file saved and no success message, install
                // prompt or update-state change.
                if (result > 0 && !silentLoad) {
                    //下载完成，发送更新UI消息
                    mHandler.obtainMessage(1).sendToTarget();

                    // Launches the installer only when some activity can handle the install
                    // intent, then kills this process; with no handler the success notification,
                    // whose tap opens the same intent, is all that remains.
                    List<ResolveInfo> infos = MyApplication.instance.getPackageManager()
                            .queryIntentActivities(AppUtils.getInstallIntent(), 0);
                    if (infos.size() > 0) {
                        MyApplication.instance.startActivity(AppUtils.getInstallIntent());
                        Process.killProcess(Process.myPid());
                    }
                }
            } catch (Exception e) {
                // Any exception, including the 404 check and I/O errors, ends up here and is
                // reported as message 2.
                e.printStackTrace();
                //下载失败，发送更新UI消息
                mHandler.obtainMessage(2).sendToTarget();
            }
            downloading = false;
        }
    }

    /**
     * 下载逻辑处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-arg Handler binds to the looper of the thread creating the service, which is
            // the main thread, so messages posted by the download thread are handled there.
            switch (msg.what) {
                //进度更新
                case 0:
                    Notification notification = (Notification) msg.obj;
                    showNotification(notification);
                    super.handleMessage(msg);
                    // Update state codes written by this handler: "1" while downloading, "2" after
                    // success, "0" after failure.
                    AccountManager.getInstance().setUpdateState("1");
                    break;
                //下载成功
                case 1:
                    Notification notifi = buildResultNotification("下载完成,点击安装。");
                    showNotification(notifi);
                    AccountManager.getInstance().setUpdateState("2");
                    // The service ends itself after success or failure; the result notification
                    // stays visible.
                    stopSelf();
                    break;
                //下载失败
                case 2:
                    Notification failure = buildResultNotification("下载失败！");
                    showNotification(failure);
                    AccountManager.getInstance().setUpdateState("0");
                    stopSelf();
                    break;
                default:
                    stopSelf();
                    break;
            }
        }
    };

    private void showNotification(Notification notification) {
        // The system service is fetched on first use and cached for later notifications.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    @TargetApi(11)
    private Notification.Builder createBuilder() {
        // Ongoing makes the notification non-dismissable by swipe; tapping it opens ForkActivity
        // until buildResultNotification swaps in the install intent.
        Notification.Builder builder = new Notification.Builder(context)
                .setSound(null)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle("皮皮搞笑社区下载进度:")
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        new Intent(context, ForkActivity.class), 0));
        return builder;
    }


    private NotificationCompat.Builder channelBuilder;

    @TargetApi(26)
    private NotificationCompat.Builder createChannelBuilder() {
        // 创建通知渠道
        NotificationChannel notificationChannel = null;
        // The channel ID is NOTIFICATION_ID as a string, which both build methods then set on the
        // builder; IMPORTANCE_MIN keeps the repeated progress updates quiet.
        notificationChannel = new NotificationChannel(
                String.valueOf(NOTIFICATION_ID),
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_MIN);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        // The "chat" channel passed here is replaced by setChannelId before every build, so
        // notifications land on the channel created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "chat")
                .setContentTitle("皮皮搞笑社区下载进度:")
                .setContentText("0%")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_logo))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        new Intent(context, ForkActivity.class), 0));
        return builder;
    }

    /**
     * 构建进度信息通知
     */
    private Notification buildProgressNotification(String status) {
        Notification notifi;
        if (Build.VERSION.SDK_INT >= 26) {
            if (channelBuilder == null) {
                channelBuilder = createChannelBuilder();
            }
            // Re-set on every build so the shared builder always targets the channel created in
            // createChannelBuilder.
            channelBuilder.setChannelId(String.valueOf(NOTIFICATION_ID));
            channelBuilder.setContentText(status);
            notifi = channelBuilder.build();

        } else {
            if (builder == null) {
                builder = createBuilder();
            }
            builder.setContentText(status);
            notifi = builder.getNotification();
        }
        return notifi;
    }

    /**
     * 构建结果通知
     */
    private Notification buildResultNotification(String status) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            if (channelBuilder == null) {
                channelBuilder = createChannelBuilder();
            }
            // A tap on the result notification opens the install intent instead of ForkActivity;
            // since the builder is shared, this content intent stays on it for any later build.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, AppUtils.getInstallIntent(), 0);
            channelBuilder.setChannelId(String.valueOf(NOTIFICATION_ID));
            channelBuilder.setContentText(status).setContentIntent(contentIntent);
            notification = channelBuilder.build();

        } else {
            if (builder == null) {
                builder = createBuilder();
            }
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, AppUtils.getInstallIntent(), 0);
            builder.setContentText(status).setContentIntent(contentIntent);
            notification = builder.getNotification();

        }
        return notification;
    }


}

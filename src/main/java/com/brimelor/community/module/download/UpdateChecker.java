/*
 * Asks the server for the latest app version and, when its build number is above the installed
 * version code, records that in AccountManager and shows an update dialog. Callers get an instance
 * from of, may call setSilent(false) to add a loading dialog and an error toast, then call
 * checkUpdate. The request runs on the IO scheduler and its callbacks run on the main thread,
 * where checking is cleared and the dialog closed.
 */
package com.brimelor.community.module.download;

import android.app.Activity;
import android.text.TextUtils;

import com.brimelor.community.R;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.version.VersionBean;
import com.brimelor.community.config.Constants;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.FileHashUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.VersionUtils;
import com.brimelor.community.common.loading.LoadingDialogHelper;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateChecker {
    /**
     * Silent by default, so no loading dialog is created or shown unless setSilent(false) is
     * called before checkUpdate.
     */
    private boolean silent = true;
    /**
     * Guards against a second request while one is pending; both callbacks clear it.
     */
    private boolean checking = false;
    private Activity activity;
    private LoadingDialogHelper loadingDialog;

    private UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public UpdateChecker setSilent(boolean isSilent) {
        silent = isSilent;
        if (!silent) {
            loadingDialog = LoadingDialogHelper.create(activity);
        }
        return this;
    }

    public static UpdateChecker of(Activity activity) {
        return new UpdateChecker(activity);
    }

    public void checkUpdate() {
        if (!silent) {
            // Shown even when a check is already running, and closed by that check's callback.
            loadingDialog.show("正在检测新版本...");
        }

        if (!checking) {
            checking = true;

            // The current build number is looked up by the install channel; a channel with no
            // entry falls back to "3000".
            String buildNoStr = (String) AppUtils.getBuildNoMap().get(AppUtils.getChannel(MyApplication.getContext()));
            if (TextUtils.isEmpty(buildNoStr)) {
                buildNoStr = "3000";
            }

            RetrofitClient
                    .getArticleApi()
                    .getAppVersion(buildNoStr, AppUtils.appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseCallback<VersionBean>() {
                        @Override
                        public void onSuccess(ApiResponse<VersionBean> response) {
                            checking = false;
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }

                            handleVersionResponse(response);
                        }

                        @Override
                        public void onFailure(NetException e) {
                            checking = false;
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                            ToastUtils.showToast(e.toastMsg);
                        }
                    });
        }
    }

    /**
     * 处理版本检测结果
     *
     * @param response ApiResponse body
     */
    private void handleVersionResponse(ApiResponse<VersionBean> response) {
        if (response.isSucess()) {
            VersionBean versionBean = response.getData();
            // Stored before the comparison, so UpdateAppService and isApkValid name the APK file
            // after the server's build number even when no update is offered.
            AccountManager.getInstance().setBuildNo(versionBean.getBuildNo());
            AccountManager.getInstance().setForceUpdate(versionBean.getForceUpdate());

            // Both sides are parsed as integers, e.g. installed version code 3050 and server build
            // "3100" gives 3050 < 3100, so the flag is set and the dialog offered; an empty server
            // build number counts as no new version.
            if (!TextUtils.isEmpty(versionBean.getBuildNo())
                    && Integer.parseInt(VersionUtils.getInstance(MyApplication.getContext()).getVersionCode()) < Integer.parseInt(versionBean.getBuildNo())) {
                AccountManager.getInstance().setHasNewVersion(true);
                // The dialog is skipped for a finishing activity, though the new-version flag is
                // still recorded.
                if (!activity.isFinishing()) {
                    DialogHelper.showUpdate(activity, versionBean.getDownloadUrl(), versionBean.getDescribe());
                }
            } else {
                AccountManager.getInstance().setHasNewVersion(false);
            }
        } else {
            // A failed response is reported only in non-silent mode; network errors in onFailure
            // always show a toast.
            if (!silent) {
                //提示更新出错
                ToastUtils.showResToast(R.string.prompt_net_exception, true);
            }
        }
    }

    /**
     * 校验APK安装包
     */
    private boolean isApkValid(String apkHash) {
        // An empty expected hash skips the check and accepts the file, even if it is missing.
        if (TextUtils.isEmpty(apkHash)) {
            return true;
        }
        File apkFile = new File(Constants.SDCARD_PATH + "pipicommunity_" + AccountManager.getInstance().getBuildNo() + ".apk");
        if (!apkFile.exists()) {
            return false;
        }

        try {
            String fileHash = FileHashUtils.getFileMd5(Constants.SDCARD_PATH + "pipicommunity_" + AccountManager.getInstance().getBuildNo() + ".apk");
            // Valid only when the hash from FileHashUtils.getFileMd5 equals the expected value
            // exactly; any error while hashing counts as invalid.
            if (apkHash.equals(fileHash)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }
}

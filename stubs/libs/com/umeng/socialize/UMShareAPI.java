// Stand-in for UMeng share/sign-in (com.umeng.socialize), which no registry serves. No platform client is
// reached: sign-in answers the listener (on the main thread, as the SDK does) with the account set for that
// platform through setSignInAccount, or with cancel when none is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<>();

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The account the platform's sign-in hands back (its auth and profile fields, e.g. "openid", "uid",
     * "access_token", "screen_name", "profile_image_url"); null makes the sign-in cancel.
     */
    public static void setSignInAccount(SHARE_MEDIA platform, Map<String, String> account) {
        synchronized (accounts) {
            if (account == null) {
                accounts.remove(platform);
            } else {
                accounts.put(platform, new HashMap<>(account));
            }
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always true in this stub; UMeng's SDK reports whether the platform's app is installed.
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    /**
     * Does nothing in this stub; UMeng's SDK passes the platform's result on to the waiting
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> account;
        synchronized (accounts) {
            account = accounts.containsKey(platform) ? new HashMap<>(accounts.get(platform)) : null;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account == null) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, account);
                }
            }
        });
    }
}

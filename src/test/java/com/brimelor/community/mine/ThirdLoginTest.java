/*
 * Drives the third-party login buttons of the login page, sub type 0. Each test sets the account
 * that UMShareAPI.setSignInAccount returns for one platform, built by account from the platform's
 * id key, an access token made from the id, and a screen name. It then clicks the matching button
 * and checks what the server and the app did with that account. A known QQ account logs in and
 * goes on to bind a mobile, and a new Weibo account is created with its screen name as nickname.
 * WeChat, with no account set, ends as a cancelled sign-in.
 */
package com.brimelor.community.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** WeChat / QQ / Weibo buttons of the login screen: the sign-in stand-in's account, then user/thdLogin. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The id key differs by platform: "openid" for QQ and "uid" for Weibo in these tests.
     */
    private static Map<String, String> account(String idKey, String id, String name) {
        Map<String, String> a = new HashMap<>();
        a.put(idKey, id);
        a.put("access_token", "at-" + id);
        a.put("screen_name", name);
        return a;
    }

    @Test
    public void qqAccountWithoutMobileGoesOnToBindMobile() {
        // 阿强 (10003) signed up through QQ and has no mobile.
        UMShareAPI.setSignInAccount(SHARE_MEDIA.QQ, account("openid", "qq-open-10003", "阿强"));
        Fn_NomalActivity login = Screens.open(0, null);
        login.findViewById(R.id.fn_login_qq).performClick();

        // The login page finishes once the session is open.
        assertTrue(server.idleUntil(login::isFinishing));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The session belongs to 10003, found by its QQ openid.
        assertEquals("10003", server.stored("sessions", "token", Constants.TOKEN).getString("userId"));
        Intent next = Screens.started(login);
        // A user without a mobile is sent on to bind mobile, sub type 14, the page BindMobileTest
        // covers.
        assertEquals(14, IntentUtils.getSubType(next));
    }

    @Test
    public void newWeiboAccountIsCreatedWithItsProfile() {
        UMShareAPI.setSignInAccount(SHARE_MEDIA.SINA, account("uid", "wb-42", "微博新人"));
        Fn_NomalActivity login = Screens.open(0, null);
        login.findViewById(R.id.fn_login_xl).performClick();

        assertTrue(server.idleUntil(login::isFinishing));
        // The new user's nickname is the screen name from the platform account.
        assertNotNull(server.stored("users", "userNickName", "微博新人"));
        // The session is opened for that newly created user.
        assertEquals(server.stored("users", "userNickName", "微博新人").getString("userId"),
                server.stored("sessions", "token", Constants.TOKEN).getString("userId"));
    }

    @Test
    public void cancelledSignInStaysSignedOut() {
        Fn_NomalActivity login = Screens.open(0, null);
        // No account was set for WeChat in this test.
        login.findViewById(R.id.fn_login_weixin).performClick();

        assertTrue(server.idleUntil(() -> "授权取消".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertTrue(server.stub.list("sessions").isEmpty());
        // Nothing is started, not even bind mobile.
        assertNull(Screens.started(login));
    }
}

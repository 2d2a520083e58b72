/*
 * Walks phone login across its two pages. Sub type 0 takes the number and starts sub type 27 with
 * it as the "PHONE" extra. The code page asks the server for a code, shows a countdown, and logs
 * in once the stored code is typed. The main test checks the whole result: the toast, result code
 * 500 with RESULT true, a server session for the token the app now sends, the user detail loaded
 * after it, the used code removed, and the phone page finishing when it receives that result. The
 * other tests cover a wrong code and a number too short to go on.
 */
package com.brimelor.community.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.view.UserPhoneEditText;
import com.brimelor.community.view.customview.VerificationCodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Phone login: the number (sub type 0), then the code the server sent (sub type 27 with "PHONE"). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void phoneThenCodeLogsIn() {
        Fn_NomalActivity login = Screens.open(0, null);
        ((UserPhoneEditText) login.findViewById(R.id.fn_login_name)).setText("13800000009");
        // An 11-digit number enables the next button.
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
        login.findViewById(R.id.bt_login).performClick();
        Intent next = Screens.started(login);
        assertEquals(27, IntentUtils.getSubType(next));
        assertEquals("13800000009", next.getStringExtra("PHONE"));

        // Opens the code page from the intent the phone page started, as the system would.
        Fn_NomalActivity code = Screens.open(27, next);
        // The number is shown with the +86 prefix, in groups of 3, 4 and 4 digits.
        assertTrue(Screens.shows(code, "+86 138 0000 0009"));
        assertTrue(server.idleUntil(() -> server.stored("verifyCodes", "mobile", "13800000009") != null));
        // The resend label shows a countdown once the code has been requested.
        assertTrue(server.idleUntil(() -> Screens.text(code, R.id.tv_code).contains("秒后重试")));
        String issued = server.stored("verifyCodes", "mobile", "13800000009").getString("code");
        ((VerificationCodeView) code.findViewById(R.id.icv)).getEditText().setText(issued);

        assertTrue(server.idleUntil(code::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // 500 is the result code the phone page reacts to, as the last step shows.
        assertEquals(500, shadowOf(code).getResultCode());
        assertTrue(shadowOf(code).getResultIntent().getBooleanExtra("RESULT", false));
        // The session the server opened is the one the app now sends; the user detail was fetched after it.
        JSONObject session = server.stored("sessions", "token", Constants.TOKEN);
        assertNotNull(session);
        assertEquals(server.stored("users", "mobile", "13800000009").getString("userId"), session.getString("userId"));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The user detail is fetched after the session opens, so its id is polled rather than read
        // at once.
        assertTrue(server.idleUntil(() -> session.getString("userId").equals(UserManager.getInstance().getUserId())));
        // The new account's nickname ends in the number's last four digits, 0009.
        assertEquals("用户0009", UserManager.getInstance().getUserNickName());
        // The code is used up.
        assertNull(server.stored("verifyCodes", "mobile", "13800000009"));
        // The phone screen closes on the code screen's result.
        shadowOf(login).receiveResult(next, 500, shadowOf(code).getResultIntent());
        // Finishing shows that the phone page handled result 500.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() {
        Intent intent = new Intent();
        intent.putExtra("PHONE", "13800000001");
        Fn_NomalActivity code = Screens.open(27, intent);
        assertTrue(server.idleUntil(() -> server.stored("verifyCodes", "mobile", "13800000001") != null));
        String issued = server.stored("verifyCodes", "mobile", "13800000001").getString("code");
        // Picks a code that differs from the issued one, whatever code the server chose.
        String wrong = issued.equals("0000") ? "1111" : "0000";
        ((VerificationCodeView) code.findViewById(R.id.icv)).getEditText().setText(wrong);

        assertTrue(server.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(code.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // A refused code opens no session on the server.
        assertTrue(server.stub.list("sessions").isEmpty());
    }

    @Test
    public void shortNumberKeepsNextOff() {
        Fn_NomalActivity login = Screens.open(0, null);
        ((UserPhoneEditText) login.findViewById(R.id.fn_login_name)).setText("1380000");
        // Clicking the disabled button must start nothing.
        login.findViewById(R.id.bt_login).performClick();
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        assertNull(Screens.started(login));
        // The agreement opens the web page (clicks are taken again once the looper ran).
        server.idleUntil(() -> true);
        login.findViewById(R.id.ll_agreement).performClick();
        Intent web = Screens.started(login);
        assertEquals(12, IntentUtils.getSubType(web));
        // Only the end of the URL is checked, so the host it is built with does not matter.
        assertTrue(IntentUtils.getUrl(web).endsWith("user_agreement.html"));
    }
}

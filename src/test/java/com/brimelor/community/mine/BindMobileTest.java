/*
 * Runs the bind-mobile page for signed-in user 10003. enterPhoneAndCode opens sub type 14 and
 * submits a phone number. It checks that the page swaps its phone step for its code step, waits
 * for the server to store a code of type "bind" for that number, and types that code. No button is
 * pressed after that, so typing the code is what sends the bind request. One test expects success,
 * with the mobile saved on both the server and the client; the other expects a refusal for a
 * number another account already holds.
 */
package com.brimelor.community.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.view.UserPhoneEditText;
import com.brimelor.community.view.customview.VerificationCodeView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bind mobile (sub type 14): the phone step, the code the server sent, then user/bind. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // 10003 starts with an empty mobile, as the refusal test checks at its end.
        server.login("10003");
    }

    private Fn_NomalActivity enterPhoneAndCode(String phone) {
        Fn_NomalActivity bind = Screens.open(14, null);
        ((UserPhoneEditText) bind.findViewById(R.id.fn_login_name)).setText(phone);
        bind.findViewById(R.id.bt_login).performClick();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_code).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.ll_phone).getVisibility());
        // The code is issued asynchronously. Reading it from the server's store means the test
        // never needs to know it in advance.
        assertTrue(server.idleUntil(() -> server.stored("verifyCodes", "mobile", phone) != null));
        assertEquals("bind", server.stored("verifyCodes", "mobile", phone).getString("type"));
        String issued = server.stored("verifyCodes", "mobile", phone).getString("code");
        ((VerificationCodeView) bind.findViewById(R.id.icv)).getEditText().setText(issued);
        return bind;
    }

    @Test
    public void codeBindsTheMobile() {
        Fn_NomalActivity bind = enterPhoneAndCode("13800000007");
        // The page finishes itself once the bind succeeds.
        assertTrue(server.idleUntil(bind::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000007", MineTests.user(server, "10003").getString("mobile"));
        // The client's cached user gets the new number as well, not only the server's record.
        assertEquals("13800000007", UserManager.getInstance().getMobile());
    }

    @Test
    public void mobileOfAnotherAccountIsRefused() {
        // 13800000001 already belongs to another account, so user/bind refuses it.
        Fn_NomalActivity bind = enterPhoneAndCode("13800000001");
        assertTrue(server.idleUntil(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast())));
        // The page stays open so another number can be entered.
        assertFalse(bind.isFinishing());
        assertEquals("", MineTests.user(server, "10003").getString("mobile"));
    }
}

/*
 * Checks the share sheet that ShareDialog shows for post 502. setUp builds content whose link
 * points at the server, shows the sheet from a bare FragmentActivity and keeps a reference to the
 * dialog; the callback's onComplete increments the completed counter. Each test taps through
 * SettingsTests so no tap falls inside a double-tap guard. It then checks the stored shareCount of
 * dynamic 502, the callback count, the clipboard or whether the sheet is still showing.
 */
package com.brimelor.community.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.bean.ShareContent;
import com.brimelor.community.share.ShareDialog;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share sheet as a post screen opens it: a target shares through UMeng and counts the share; copy link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Counts onComplete calls; it is final so the anonymous callback and the tests share one
     * counter.
     */
    private final AtomicInteger completed = new AtomicInteger();
    private FragmentActivity screen;
    private Dialog sheet;

    @Before
    public void setUp() {
        screen = Robolectric.setupActivity(FragmentActivity.class);
        ShareContent content = new ShareContent();
        content.setTitle("今天拍的晚霞");
        content.setSummary("晚霞");
        content.setLinkUrl(server.stub.baseUrl() + "h5/dynamic?id=502");
        new ShareDialog(screen, new ShareDialog.ShareCallback() {
            @Override
            public void onComplete() {
                completed.incrementAndGet();
            }

            @Override
            public void onError() {
            }
        }).show(content, "502");
        // Kept before any tap, because a target closes the sheet and the later taps reuse this
        // dialog's views.
        sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
    }

    private int shareCount() {
        // Reads the stored dynamics row with id 502; tests compare against its value before the
        // taps, never a fixed number.
        return server.stored("dynamics", "id", "502").getIntValue("shareCount");
    }

    @Test
    public void eachTargetSharesAndCountsTheShare() {
        int before = shareCount();
        SettingsTests.tapDialog(R.id.inner_share_weixin);
        // The first target closes the sheet at once, while the count rises on the server later, so
        // that is waited for.
        assertFalse(sheet.isShowing());
        assertTrue(server.idleUntil(() -> shareCount() == before + 1));
        assertEquals(1, completed.get());
        // The other four targets are tapped on the closed sheet's views; together with the first
        // that makes five shares and five callbacks.
        for (int target : new int[]{R.id.inner_share_weixinhaoyou, R.id.inner_share_weibo, R.id.inner_share_ten_qq, R.id.inner_share_ten_qzone}) {
            SettingsTests.tap(sheet.findViewById(target));
        }
        assertTrue(server.idleUntil(() -> shareCount() == before + 5));
        assertEquals(5, completed.get());
    }

    @Test
    public void copyLinkPutsItOnTheClipboard() {
        SettingsTests.tapDialog(R.id.inner_share_copylink);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.stub.baseUrl() + "h5/dynamic?id=502", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapAboveTheSheetClosesIt() {
        // Runs pending main-looper work so the sheet is laid out before the touch.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // A single press at y 100, above the sheet, must close it without any share being
        // completed.
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 100, 0));
        assertFalse(sheet.isShowing());
        assertEquals(0, completed.get());
    }
}

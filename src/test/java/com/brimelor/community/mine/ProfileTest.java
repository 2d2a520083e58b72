/*
 * Tests the profile screen, sub type 8 of Fn_NomalActivity, and the editors it opens, against the
 * stub server, with user 10001 signed in. A test either starts from the profile and follows the
 * Intent a click started, or opens an editor directly. It then waits until the change reaches the
 * stored user record, which MineTests.user reads. Where the app keeps a local copy, UserManager is
 * checked as well.
 */
package com.brimelor.community.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.UserManager;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Profile (sub type 8) and its editors: nickname (10), signature (19), avatar (24), gender; each saved by user/save. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Each test runs as user 10001 unless it signs out itself.
        server.login("10001");
    }

    @Test
    public void nicknameIsSavedAndShownBack() {
        // The stub record for 10001 supplies the nickname and signature shown here.
        Fn_NomalActivity profile = Screens.open(8, null);
        assertTrue(Screens.shows(profile, "小明"));
        assertTrue(Screens.shows(profile, "今天也要开心"));
        profile.findViewById(R.id.nikename_layout).performClick();
        Intent next = Screens.started(profile);
        assertEquals(10, IntentUtils.getSubType(next));

        // Opens the editor with the Intent the profile started, so it gets the same extras.
        Fn_NomalActivity edit = Screens.open(10, next);
        // Signed in, in day mode: the day title bar.
        assertEquals(Color.WHITE, ((ColorDrawable) edit.findViewById(R.id.rl_top).getBackground()).getColor());
        ((EditText) edit.findViewById(R.id.nikename)).setText("明明同学");
        edit.findViewById(R.id.tv_top_right).performClick();
        // Saving finishes the editor only after the server has replied, so the test waits for
        // isFinishing.
        assertTrue(server.idleUntil(edit::isFinishing));
        // Result code 11 is what the editor returns to the profile after a save.
        assertEquals(11, shadowOf(edit).getResultCode());
        assertEquals("明明同学", MineTests.user(server, "10001").getString("userNickName"));
        // The new nickname is also stored locally for the signed-in user.
        assertEquals("明明同学", UserManager.getInstance().getUserNickName());
    }

    @Test
    public void signedOutAvatarTapOpensTheLogin() {
        // Undoes the sign-in from setUp.
        server.logout();
        Fn_NomalActivity profile = Screens.open(8, null);
        profile.findViewById(R.id.user_head).performClick();
        Intent login = Screens.started(profile);
        assertEquals(Fn_NomalActivity.class.getName(), login.getComponent().getClassName());
        // Sub type 0 is the login screen.
        assertEquals(0, IntentUtils.getSubType(login));
    }

    @Test
    public void shortNicknameIsRefused() {
        // The editor opens with a null Intent, that is, with no extras.
        Fn_NomalActivity edit = Screens.open(10, null);
        ((EditText) edit.findViewById(R.id.nikename)).setText("明");
        edit.findViewById(R.id.tv_top_right).performClick();
        // A one-character nickname is refused with a toast. The editor stays open and the server
        // keeps "小明".
        assertEquals("昵称至少2个字哦", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("小明", MineTests.user(server, "10001").getString("userNickName"));
    }

    @Test
    public void signatureIsSaved() {
        Fn_NomalActivity edit = Screens.open(19, null);
        assertEquals("今天也要开心", ((EditText) edit.findViewById(R.id.et)).getText().toString());
        ((EditText) edit.findViewById(R.id.et)).setText("周末去爬山");
        edit.findViewById(R.id.tv_top_right).performClick();
        assertTrue(server.idleUntil(edit::isFinishing));
        assertEquals("周末去爬山", MineTests.user(server, "10001").getString("userSignature"));
    }

    @Test
    public void genderIsSaved() {
        Fn_NomalActivity profile = Screens.open(8, null);
        profile.findViewById(R.id.sex_layout).performClick();
        // The gender dialog's women option stores gender "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.women).performClick();
        assertTrue(server.idleUntil(() -> "0".equals(MineTests.user(server, "10001").getString("gender"))));
        assertTrue(Screens.shows(profile, "女"));
    }

    @Test
    public void presetAvatarIsSaved() {
        Fn_NomalActivity chooser = Screens.open(24, null);
        RecyclerView boys = chooser.findViewById(R.id.rv_boy);
        // Waits until the preset boys list has 2 avatars. The layout call then creates the child
        // views the click needs.
        assertTrue(server.idleUntil(() -> boys.getAdapter().getItemCount() == 2));
        Screens.layout(chooser);
        boys.getChildAt(1).performClick();
        // Locally the avatar ends with the relative path. The server stores exactly
        // "img/avatar/boy2.png".
        assertTrue(server.idleUntil(() -> UserManager.getInstance().getAvatar().endsWith("img/avatar/boy2.png")));
        assertEquals("img/avatar/boy2.png", MineTests.user(server, "10001").getString("avatar"));
    }

    @Test
    public void pickedImageIsUploadedAndSaved() throws Exception {
        Fn_NomalActivity chooser = Screens.open(24, null);
        // Writes an 8 by 8 PNG to the cache directory to stand as the image the picker returns.
        File picked = new File(chooser.getCacheDir(), "head.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
        Intent result = new Intent();
        result.putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(picked.getAbsolutePath())));
        // The picker's answer to the avatar page (request code 23).
        chooser.getSupportFragmentManager().getFragments().get(0).onActivityResult(23, Activity.RESULT_OK, result);
        // The file is uploaded first, and the stored avatar then holds the path the upload
        // returned, which starts with "imgmgr/file/".
        assertTrue(server.idleUntil(() -> MineTests.user(server, "10001").getString("avatar").startsWith("imgmgr/file/")));
        // Exactly one upload record exists.
        assertEquals(1, server.stub.list("uploads").size());
    }
}

/*
 * Opens each dialog on a bare FragmentActivity set up before every test, feeds it texts, photos or
 * listeners, and taps its views through SettingsTests.tap. Listener calls are logged as short
 * labels in the calls list and compared through its toString, so both which callbacks fired and
 * their order are checked. The photo tests load images from the stub server's paths. The share
 * popup test reads its PopupWindow by reflection to check where it is placed.
 */
package com.brimelor.community.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.dialog.ImageSourceDialog;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.TextDialog;
import com.brimelor.community.dialog.UpdateDialog;
import com.brimelor.community.dialog.WelcomeDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialogs the screens open: each shows what it is given and calls its listener back. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private FragmentActivity screen;
    /**
     * Each listener appends a label, and a test compares the whole list, so an extra or missing
     * call fails it.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A plain FragmentActivity gives the dialogs a window to attach to without any app screen.
        screen = Robolectric.setupActivity(FragmentActivity.class);
    }

    @Test
    public void textDialogShowsTheNewsInDayColoursForASignedInUser() {
        server.login("10001");
        TextDialog dialog = new TextDialog(screen);
        // setTexts takes content first and title second, as the assertions below show.
        dialog.setTexts("快讯内容", "快讯标题");
        dialog.show();
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals("快讯标题", title.getText().toString());
        assertEquals("快讯内容", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.list_item_small_title_color_day), title.getCurrentTextColor());
        // Tapping the title must close the dialog.
        SettingsTests.tap(title);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDialogCallsConfirm() {
        UpdateDialog dialog = new UpdateDialog.UpdateDialogBuilder(screen).withTitle("发现新版本").withContent("体验优化")
                .withConfirmText("立即更新").withListener(new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void confirm() {
                        calls.add("confirm");
                    }

                    @Override
                    public void cancel() {
                        calls.add("cancel");
                    }
                }).create();
        dialog.show();
        assertEquals("体验优化", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Confirm calls only confirm, never cancel, and then the dialog must be closed.
        SettingsTests.tap(dialog.findViewById(R.id.btn_confirm));
        assertEquals("[confirm]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void welcomeDialogReportsTheCheckBox() {
        WelcomeDialog dialog = new WelcomeDialog.WelcomeDialogBuilder(screen).withTitle("提示").withContent("欢迎")
                .withConfirmText("好的").withCancelText("取消").withListener(new WelcomeDialog.WelcomeDialogListener() {
                    @Override
                    public void onConfirm(boolean checked) {
                        calls.add("confirm " + checked);
                    }

                    @Override
                    public void cancel() {
                        calls.add("cancel");
                    }
                }).build();
        dialog.show();
        // Ticking the box before confirm makes onConfirm receive true.
        SettingsTests.tap(dialog.findViewById(R.id.checkBox));
        SettingsTests.tap(dialog.findViewById(R.id.btn_confirm));
        assertEquals("[confirm true]", calls.toString());
    }

    @Test
    public void imageSourceDialogCallsTheChoice() {
        ImageSourceDialog dialog = new ImageSourceDialog(screen);
        dialog.setListener(new ImageSourceDialog.ImageSourceListener() {
            @Override
            public void onPictureClick() {
                calls.add("picture");
            }

            @Override
            public void onCameraClick() {
                calls.add("camera");
            }

            @Override
            public void onCancelClick() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Three taps in a fixed order must give the callbacks in that same order.
        SettingsTests.tap(dialog.findViewById(R.id.ll_dialog_camera));
        SettingsTests.tap(dialog.findViewById(R.id.ll_dialog_picture));
        SettingsTests.tap(dialog.findViewById(R.id.cancel));
        assertEquals("[camera, picture, cancel]", calls.toString());
    }

    @Test
    public void photoBrowserCountsPagesAndOpensTheSaveMenuOnLongPress() {
        ArrayList<FkPhotosBean> photos = new ArrayList<>();
        for (String name : new String[]{"502a.jpg", "502b.jpg", "504.gif"}) {
            FkPhotosBean photo = new FkPhotosBean();
            photo.setImage(server.stub.baseUrl() + "img/dt/" + name);
            photo.setW(800);
            photo.setH(600);
            photos.add(photo);
        }
        LoadingDialog2 browser = new LoadingDialog2(screen);
        browser.setPhotos(photos);
        // Index 1 is the second photo, so the counter reads 2/3: position plus one over the count.
        browser.setIndex(1);
        browser.show();
        assertEquals("2/3", ((TextView) browser.findViewById(R.id.content_pic_number)).getText().toString());
        ((android.support.v4.view.ViewPager) browser.findViewById(R.id.vp)).setCurrentItem(2);
        assertEquals("3/3", ((TextView) browser.findViewById(R.id.content_pic_number)).getText().toString());
        // A long press shows the save menu in ll_all; cancel hides it, and the back view closes
        // the browser without any listener call.
        browser.onLongPress();
        assertEquals(android.view.View.VISIBLE, browser.findViewById(R.id.ll_all).getVisibility());
        SettingsTests.tap(browser.findViewById(R.id.tv_cancel));
        assertEquals(android.view.View.GONE, browser.findViewById(R.id.ll_all).getVisibility());
        SettingsTests.tap(browser.findViewById(R.id.content_pic_back));
        assertFalse(browser.isShowing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void sharePopupShowsAboveTheTappedText() throws Exception {
        android.widget.FrameLayout root = new android.widget.FrameLayout(screen);
        TextView text = new TextView(screen);
        text.setText("长按复制");
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(400, 100);
        // A 400 by 100 text 800 px from the top of a fresh content view leaves room above it for
        // the popup.
        params.topMargin = 800;
        root.addView(text, params);
        screen.setContentView(root);
        Screens.layout(screen);
        int[] at = new int[2];
        // The text's on-screen position is read after layout because the popup's y is compared
        // against it.
        text.getLocationOnScreen(at);

        com.brimelor.community.dialog.SharePopup<com.brimelor.community.bean.Base_Bean> popup = new com.brimelor.community.dialog.SharePopup<>(screen);
        popup.initPopup(v -> calls.add("tap"));
        popup.toggleAnchored(text);
        // Idling 200 ms of main-looper time lets work the popup posted with a delay run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // popupWindow is private, so reflection is how the test reaches the PopupWindow to check
        // that it shows and where.
        java.lang.reflect.Field field = popup.getClass().getDeclaredField("popupWindow");
        field.setAccessible(true);
        android.widget.PopupWindow window = (android.widget.PopupWindow) field.get(popup);
        assertTrue(window.isShowing());
        android.view.WindowManager.LayoutParams shown = (android.view.WindowManager.LayoutParams) window.getContentView().getRootView().getLayoutParams();
        // The popup's y is the text's top minus dip2px of 30: if that comes to 30 px, a top of 800
        // gives y 770.
        assertEquals(at[1] - com.brimelor.community.utils.DisplayUtils.dip2px(screen, 30.0F), shown.y);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void photoBrowserSavesTheDownloadedPhoto() {
        ArrayList<FkPhotosBean> photos = new ArrayList<>();
        FkPhotosBean photo = new FkPhotosBean();
        photo.setImage(server.stub.baseUrl() + "img/settings/photo.png");
        photo.setW(64);
        photo.setH(48);
        photos.add(photo);
        LoadingDialog2 browser = new LoadingDialog2(screen);
        browser.setPhotos(photos);
        browser.show();
        // The ring progress bar reaching 100 is taken as the download being complete before the
        // save is tried.
        assertTrue(server.idleUntil(() -> browser.findViewById(R.id.ringProgressBar) != null
                && ((io.netopen.hotbitmapgg.library.view.RingProgressBar) browser.findViewById(R.id.ringProgressBar)).getProgress() == 100));
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "forknewscache");
        // The folder may already hold files, so the count after the save is compared with the
        // count before it.
        int before = folder.exists() ? folder.list().length : 0;
        browser.onLongPress();
        SettingsTests.tap(browser.findViewById(R.id.tv_save));
        assertEquals("保存到相册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Saving adds exactly one file to the folder and closes the menu.
        assertEquals(before + 1, folder.list().length);
        assertEquals(android.view.View.GONE, browser.findViewById(R.id.ll_all).getVisibility());
    }
}

/*
 * Drives the image preview screen the way the lists open it: openFromList builds a two-image
 * launch from a bare FragmentActivity, captures the intent that startWithImages fires and builds
 * ImagePagerActivity from that same intent. Each test then checks one of four things: the page
 * counter after a swipe, the result intent left by a drag down or a back press, or that saving
 * after the download adds one file to a folder on external storage. All image URLs are built on
 * the base URL of the test's own ServerRule.
 */
package com.brimelor.community.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.bean.dynamic.DynamicImage;
import com.brimelor.community.dialog.imagereview.ui.ImagePagerActivity;
import com.brimelor.community.dialog.imagereview.widget.DragViewPager;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Image preview (ImagePagerActivity as the lists start it): pages, swipe, drag down to close, the result. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    /**
     * Gives each test the server whose base URL the image and photo URLs below point at.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** What a list does on a nine-grid tap: the post's images, the list row, the tapped index and the grid's views. */
    private ImagePagerActivity openFromList(int index) {
        // The plain FragmentActivity only acts as the caller, so that its shadow can hand back the
        // intent the preview launch starts.
        FragmentActivity list = Robolectric.setupActivity(FragmentActivity.class);
        List<DynamicImage> images = new ArrayList<>();
        List<View> views = new ArrayList<>();
        // Two images, so index 1 is the last page and the counter reads 2/2.
        for (String name : Arrays.asList("502a.jpg", "502b.jpg")) {
            DynamicImage image = new DynamicImage();
            image.setUrl(server.stub.baseUrl() + "img/dt/" + name);
            images.add(image);
            // One view per image, matching the grid views the launch takes alongside the images.
            views.add(new View(list));
        }
        // The 3 is the list position and "2" the image type; draggingDownClosesWithThePosition
        // expects both back unchanged in the result intent.
        ImagePagerActivity.startWithImages(list, images, 3, index, views, "2");
        Intent started = shadowOf(list).getNextStartedActivity();
        // Checks the launch targets the preview, then builds the screen from that intent so it
        // reads exactly the extras startWithImages wrote.
        assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePagerActivity.class, started).setup().get();
    }

    @Test
    public void showsTheTappedImageAndSwipes() {
        ImagePagerActivity preview = openFromList(1);
        // Opened at index 1 of two, the counter shows the one-based page over the count.
        assertEquals("2/2", Screens.text(preview, R.id.content_pic_number));
        ((DragViewPager) preview.findViewById(R.id.pager)).setCurrentItem(0);
        // Moving the pager to page 0 must update the counter to 1/2 without any other call.
        assertEquals("1/2", Screens.text(preview, R.id.content_pic_number));
    }

    @Test
    public void draggingDownClosesWithThePosition() {
        ImagePagerActivity preview = openFromList(1);
        // Lays the screen out and runs pending main-looper work so the pager has a size before the
        // touches arrive.
        Screens.layout(preview);
        ShadowLooper.idleMainLooper();
        DragViewPager pager = preview.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 300, moves to 400 and then to 1400 before lifting, a drag of
        // 1100 pixels straight down with x held at 500.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 1400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, 1400, 0));
        // On release the preview must be finishing with RESULT_OK and carry back the three values
        // the launch passed in.
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        // Expects 1, the page shown; -1 is only getIntExtra's default for a missing extra.
        assertEquals(1, result.getIntExtra(ImagePagerActivity.KEY_STATE_POSITION, -1));
        assertEquals(3, result.getIntExtra(ImagePagerActivity.KEY_LIST_POSITION, -1));
        assertEquals("2", result.getStringExtra(ImagePagerActivity.KEY_IMAGE_TYPE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesTheDownloadedImageToThePicturesFolder() {
        FragmentActivity list = Robolectric.setupActivity(FragmentActivity.class);
        // The single-image launch takes one URL and one source view, with "3" as the image type.
        ImagePagerActivity.startWithSingleImage(list, server.stub.baseUrl() + "img/settings/photo.png", new View(list), "3");
        ImagePagerActivity preview = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RingProgressBar progress = preview.findViewById(R.id.ringProgressBar);
        // Saving needs the image loaded, so this waits until the ring progress reaches 100;
        // asserting idleUntil's result makes a download that never finishes fail here.
        assertTrue(server.idleUntil(() -> progress.getProgress() == 100));
        File folder = new File(Environment.getExternalStorageDirectory(), "forknewscache");
        // Counts the files already in the folder, 0 when it does not exist yet, so the check holds
        // whatever earlier runs left behind.
        int before = folder.exists() ? folder.list().length : 0;
        SettingsTests.tap(preview, R.id.iv_save);
        // Save must show its toast and add exactly one file to the folder.
        assertEquals("保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, folder.list().length);
    }

    @Test
    public void backReturnsTheShownPage() {
        ImagePagerActivity preview = openFromList(0);
        // Back without a drag still sets a result, and it carries page 0, the index the preview
        // was opened at.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(0, shadowOf(preview).getResultIntent().getIntExtra(ImagePagerActivity.KEY_STATE_POSITION, -1));
    }
}

package com.brimelor.community;

import static com.brimelor.community.start.StartSupport.grantStartPermissions;
import static com.brimelor.community.start.StartSupport.launcherIntent;
import static com.brimelor.community.start.StartSupport.layout;
import static com.brimelor.community.start.StartSupport.texts;
import static com.brimelor.community.start.StartSupport.waitSplash;
import static com.brimelor.community.start.StartSupport.withTag;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.activity.SplashActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: {@code mvn -q test -Dtest=Launch}. Starts the stub server, launches
 * SplashActivity as the launcher does on a first install, grants the permissions it asks for, walks
 * through the splash, the guide and the theme picker to the main screen and its tabs, and prints
 * each screen with its visible text; a PNG of each goes to target/start-N-name.png (the build folder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * Starts the stub server before launch() and stops it after, with the app's calls and late
     * replies run first.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Numbers the screens in the order show() prints them, so PNG names sort in walk order.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
        // Granted before setup(), so the splash goes on without stopping at a permission request.
        grantStartPermissions();
        System.out.println("stub server: " + server.stub.baseUrl());

        // setup() takes the splash through create, start and resume, as a launcher start would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // The splash's first request is answered once MyApplication.data is set. Until then the
        // splash screen has nothing to show.
        server.idleUntil(() -> MyApplication.data != null);
        show(splash, "splash");

        waitSplash();
        ViewPager pager = splash.findViewById(R.id.vp_guide);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            SimpleDraweeView image = (SimpleDraweeView) withTag(pager, R.id.lunbo_postion, page);
            // Each guide page gets up to 3 s for its image. A page whose image never loads is
            // still printed and shot.
            long loaded = System.currentTimeMillis() + 3000;
            server.idleUntil(() -> image.getHierarchy().hasImage() || System.currentTimeMillis() > loaded);
            show(splash, "guide page " + (page + 1));
        }
        // The loop leaves the pager on its last page, so the last page's image is the one that can
        // be clicked.
        withTag(pager, R.id.lunbo_postion, pager.getAdapter().getCount() - 1).performClick();

        RecyclerView grid = splash.findViewById(R.id.swipe_target);
        // The picker has nothing to click until the themes list arrives with at least one row.
        server.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        show(splash, "theme picker");
        // Rows are only bound once the grid is laid out. Without this, getChildAt returns null.
        // Two themes must be listed.
        layout(splash);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        show(splash, "theme picker, two themes picked");
        splash.findViewById(R.id.bt_ok).performClick();

        // Robolectric records the intent bt_ok started but does not start the activity. The main
        // screen is built from that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class, next).setup().get();
        // Tabs 0 to 3: the main screen's four tabs.
        for (int tab = 0; tab < 4; tab++) {
            main.switchTab(tab);
            show(main, "main screen, tab " + (tab + 1));
        }
    }

    /** The build's output folder (target/ unless -Dbuild.dir says otherwise): the one holding test-classes. */
    private static File buildDir() {
        // An entry such as /p/target/test-classes gives /p/target. A trailing separator is
        // accepted as well.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.endsWith("test-classes") || entry.endsWith("test-classes" + File.separator)) {
                return new File(entry).getAbsoluteFile().getParentFile();
            }
        }
        // With no test-classes entry, the path is relative to the working folder.
        return new File("target");
    }

    /** Prints the screen's visible text and writes its PNG. */
    private void show(Activity activity, String name) throws Exception {
        // Images decode off the main thread and then fade in: let them arrive and the clock move on.
        for (int i = 0; i < 10; i++) {
            // idleFor moves the looper clock 50 ms while the sleep lets decoder threads run. Ten
            // rounds give 500 ms of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Laid out first so the root has a size. createBitmap rejects a zero width or height.
        View root = layout(activity);
        shot++;
        System.out.println("== screen " + shot + ": " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : texts(root)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // An image fades in from its first draw: draw once, let the fade run, then draw the shot.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Clears the first draw, so the shot holds only the frame after the fade.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        // Runs of other characters become one dash. With shot 5, "theme picker, two themes picked"
        // gives start-5-theme-picker-two-themes-picked.png.
        File png = new File(buildDir(), "start-" + shot + "-" + name.replaceAll("[^A-Za-z0-9]+", "-") + ".png");
        // The build folder may not exist yet when the first shot is written.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png.getPath());
    }
}

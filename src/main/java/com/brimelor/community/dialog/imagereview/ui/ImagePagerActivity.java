/*
 * Full-screen, swipeable image preview opened from a list. Each static starter turns its source
 * data into three parallel per-image lists (display URLs, thumbnail URLs, height-to-width ratios)
 * and hands them to launch. launch packs the lists into the intent and starts the activity with a
 * shared-element transition named "img" from the tapped view. onCreate and initViews read those
 * extras back, build the pager, and keep the page counter and the index field in step with swipes.
 * Dragging the pager closed, pressing back and tapping the counter all go through
 * finishWithResult, which returns the current page, list position and type to the caller.
 */
package com.brimelor.community.dialog.imagereview.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.brimelor.community.R;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.comment.CommentInfo;
import com.brimelor.community.bean.dynamic.DynamicImage;
import com.brimelor.community.dialog.imagereview.adapter.ImagePagerAdapter;
import com.brimelor.community.dialog.imagereview.widget.DragViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* 图片预览
*/
public class ImagePagerActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Bundle key for the current page, used both in saved instance state and in the result intent,
     * so a caller reads the final page under this key.
     */
    public static final String KEY_STATE_POSITION = "STATE_POSITION";

    /**
     * Key for the caller's list row; the value is passed in, kept unchanged, and echoed back in
     * saved state and in the result.
     */
    public static final String KEY_LIST_POSITION = "LIST_POSITION";
    private static final String KEY_IMAGE_INDEX = "image_index";
    private static final String KEY_IMAGE_URLS = "image_urls";
    private static final String KEY_IMAGE_THUMBNAIL_URLS = "image_thumbnailurls";
    private static final String KEY_IMAGE_RATIOS = "EXTRA_IMAGE_LISRATIO";
    /**
     * Caller-supplied tag carried through unchanged and returned with the result; this class never
     * inspects its value.
     */
    public static final String KEY_IMAGE_TYPE = "EXTRA_IMAGE_TYPE";
    private ArrayList<String> imageUrls;
    private ArrayList<String> thumbnailUrls;
    private int imageIndex;//当前页索引
    private int listPosition;

    /**
     * Builds the per-image lists from feed images and opens the preview. Each entry prefers the
     * large image's URL when it is non-empty and falls back to the image's own URL, and the ratio
     * comes from whichever of the two was chosen. The loop runs once per entry of imageList and
     * reads images at the same index, so images must hold at least that many entries.
     */
    public static void startWithImages(Activity context,
                                       List<DynamicImage> images, int listPosition,
                                       int index, @Nullable List<View> imageList, String type) {
        if (images == null) return;
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> thumbnailUrls = new ArrayList<>();
        float[] ratios = new float[images.size()];
        for (int i = 0; i < imageList.size(); i++) {
            DynamicImage entity = images.get(i);
            if(entity.getLarge() != null && !(TextUtils.isEmpty(entity.getLarge().getUrl()))){
                urls.add(entity.getLarge().getUrl());
                // A missing geometry or a zero side gives ratio 0 instead of dividing by a zero
                // width; otherwise ratio = height / width, so an image 800 wide and 1200 high
                // gives 1.5.
                if(entity.getLarge().getGeo() == null || entity.getLarge().getGeo().getHeight() == 0 || entity.getLarge().getGeo().getWidth() == 0){
                    ratios[i] = 0;
                }else{
                    ratios[i] = (float)entity.getLarge().getGeo().getHeight() / entity.getLarge().getGeo().getWidth() ;
                }
            }else{
                urls.add(entity.getUrl());
                if(entity.getGeo() == null || entity.getGeo().getHeight() == 0 || entity.getGeo().getWidth() == 0){
                    ratios[i] = 0;
                }else{
                    ratios[i] = (float)entity.getGeo().getHeight() / entity.getGeo().getWidth() ;
                }
            }
            // Thumbnails use the entity's own URL; an empty string keeps this list the same length
            // and order as urls, so both index by page.
            if(entity != null && !(TextUtils.isEmpty(entity.getUrl()))){
                thumbnailUrls.add(entity.getUrl());
            }else{
                thumbnailUrls.add("");
            }
        }
        launch(context, urls, thumbnailUrls,ratios, listPosition, index, imageList, type);
    }

    /**
     * Same per-image selection as startWithImages, for the images attached to a comment; each
     * element of getImage() is cast to CommentImage, and the loop again runs once per entry of
     * imageList.
     */
    public static void startWithComment(Activity context,
                                       CommentInfo images, int listPosition,
                                       int index, @Nullable List<View> imageList, String type) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> thumbnailUrls = new ArrayList<>();
        float[] ratios = new float[images.getImage().size()];
        for (int i = 0; i < imageList.size(); i++) {
            CommentImage entity = (CommentImage) images.getImage().get(i);
            if(entity.getLarge() != null && !(TextUtils.isEmpty(entity.getLarge().getUrl()))){
                urls.add(entity.getLarge().getUrl());
                if(entity.getLarge().getGeo().getHeight() == 0 || entity.getLarge().getGeo().getWidth() == 0){
                    ratios[i] = 0;
                }else{
                    ratios[i] = (float)entity.getLarge().getGeo().getHeight() / entity.getLarge().getGeo().getWidth() ;
                }
            }else{
                urls.add(entity.getUrl());
                if(entity.getGeo().getHeight() == 0 || entity.getGeo().getWidth() == 0){
                    ratios[i] = 0;
                }else{
                    ratios[i] = (float)entity.getGeo().getHeight() / entity.getGeo().getWidth() ;
                }
            }
            if(entity != null && !(TextUtils.isEmpty(entity.getUrl()))){
                thumbnailUrls.add(entity.getUrl());
            }else{
                thumbnailUrls.add("");
            }
        }
        launch(context, urls, thumbnailUrls,ratios, listPosition, index, imageList, type);
    }

    /**
     * Preview of one image: the same URL serves as display and thumbnail, the ratio is 0, and a
     * null view makes launch start without a shared element.
     */
    public static void startWithSingleImage(Activity context,
                                       String url, @Nullable View view, String type) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> thumbnailUrls = new ArrayList<>();
        List<View> imageList = new ArrayList<>();
        float[] ratios = new float[1];
        urls.add(url);
        thumbnailUrls.add(url);
        ratios[0] = 0;
        imageList.add(view);
        launch(context, urls, thumbnailUrls,ratios, 0, 0, imageList, type);
    }

    /**
     * 启动图片预览页
     *
     * @param imageUrls 图片url集合
     * @param index  当前图片索引
     * @param imageList 原始ImageView集合
     */
    private static void launch(Activity context,
                               ArrayList<String> imageUrls,
                               ArrayList<String> thumbnailUrls,
                               float[] imageRatios,
                               int listPosition,
                               int index,
                               @Nullable List<View> imageList,
                               String type
    ) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(KEY_IMAGE_URLS, imageUrls);// 加载的原始图片的链接
        intent.putExtra(KEY_IMAGE_THUMBNAIL_URLS, thumbnailUrls);//加载的压缩图链接
        intent.putExtra(KEY_IMAGE_RATIOS, imageRatios);//图片高宽比
        intent.putExtra(KEY_IMAGE_INDEX, index);
        intent.putExtra(KEY_LIST_POSITION, listPosition);
        intent.putExtra(KEY_IMAGE_TYPE, type);
        // index selects the view the shared element animates from; the name "img" must match the
        // one onMapSharedElements puts back, and a null view falls back to a scene transition with
        // no shared element.
        View imageView = imageList.get(index);
        ActivityCompat.startActivity(context, intent,
                (imageView == null ? ActivityOptionsCompat.makeSceneTransitionAnimation(context) : ActivityOptionsCompat.makeSceneTransitionAnimation(context, imageView, "img")).toBundle());
    }

    /**
     * Created in initViews; also the source of the current fragment for saving and for the
     * shared-element mapping.
     */
    private ImagePagerAdapter adapter;
    private float[] imageRatios;
    private String type;

    // UI
    @BindView(R.id.pager)
    public DragViewPager mPager;// 滑动view
    @BindView(R.id.content_pic_number)
    public TextView indicator;
    @BindView(R.id.content_pic_back)
    ImageView content_pic_back;
    @BindView(R.id.iv_save)
    ImageView iv_save;
    /**
     * Page last reported by onPageSelected, seeded from imageIndex; the save button uses it to
     * find the current fragment.
     */
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires window features to be requested before setContentView, so
        // this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 切换动画
            // On Lollipop and later, Fresco's DraweeTransition animates the shared drawee between
            // bounds with CENTER_CROP at both ends, for entering and for returning.
            getWindow().setSharedElementEnterTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
            getWindow().setSharedElementReturnTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
        }
        setContentView(R.layout.image_detail_page);
        // Holds back the enter transition until supportStartPostponedEnterTransition is called.
        supportPostponeEnterTransition();
        // Binding has to follow setContentView, since the views it assigns, such as mPager and
        // indicator, come from that layout.
        ButterKnife.bind(this);
        imageIndex = getIntent().getIntExtra(KEY_IMAGE_INDEX, 0);
        listPosition = getIntent().getIntExtra(KEY_LIST_POSITION, 0);
        // After a recreation the saved page and list position override the intent's, so a rotation
        // keeps the page the user was on.
        if (savedInstanceState != null) {
            imageIndex = savedInstanceState.getInt(KEY_STATE_POSITION, 0);
            listPosition = savedInstanceState.getInt(KEY_LIST_POSITION, 0);
        }
        initViews();
    }

    private void initViews() {
        // The three lists share one index per page, as built by the starters; the adapter receives
        // all of them together with the pager.
        imageUrls = getIntent().getStringArrayListExtra(KEY_IMAGE_URLS);
        thumbnailUrls = getIntent().getStringArrayListExtra(KEY_IMAGE_THUMBNAIL_URLS);
        imageRatios = getIntent().getFloatArrayExtra(KEY_IMAGE_RATIOS);
        type = getIntent().getStringExtra(KEY_IMAGE_TYPE);
        // A drag-close and a drag release both end the preview through finishWithResult, so either
        // gesture returns a result.
        mPager.setIAnimClose(new DragViewPager.DragListener() {
            @Override
            public void onClose() {
                finishWithResult();
            }

            @Override
            public void onDragRelease(View child) {
                finishWithResult();
            }
        });
        mPager.setOffscreenPageLimit(imageUrls.size());//一次加载所有fragment
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls, thumbnailUrls, imageRatios, mPager);
        // Integer addition happens before string concatenation here, so with imageIndex 2 and five
        // URLs the counter reads "3/5".
        indicator.setText(imageIndex+1 + "/" + imageUrls.size());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with the visible page for the save button.
                index = position;
                indicator.setText(position+1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Seeds index before setCurrentItem, since the page-selected callback may not fire when
        // the pager is already on the requested page, as with page 0.
        index = imageIndex;
        mPager.setCurrentItem(imageIndex);

        // Before each shared-element mapping, replaces whatever mapping exists with the root view
        // of the current page's fragment under "img", so returning after a swipe animates back
        // from the page being shown rather than the one first opened.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Fragment currentFragment = adapter.getItem(mPager.getCurrentItem());
                View view = currentFragment.getView();
                sharedElements.clear();
                sharedElements.put("img", view);
            }
        });
    }

    /**
     * Returns RESULT_OK with the current page, the original list position and the type, then
     * finishes through finishAfterTransition so the return shared-element transition can run.
     */
    private void finishWithResult() {
        Intent user = new Intent();
        Bundle pos = new Bundle();
        pos.putInt(KEY_STATE_POSITION, mPager.getCurrentItem());
        pos.putInt(KEY_LIST_POSITION, listPosition);
        pos.putString(KEY_IMAGE_TYPE, type);
        user.putExtras(pos);
        setResult(RESULT_OK, user);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the page from the pager, not from index; onCreate reads it back under the same
        // key.
        outState.putInt(KEY_STATE_POSITION, mPager.getCurrentItem());
        outState.putInt(KEY_LIST_POSITION, listPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held back key finishes here; the event still goes on to the
        // superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @OnClick({R.id.content_pic_number, R.id.iv_save})
    public void onClick(View v) {
        // Tapping the counter closes the preview; the save button passes the request to the
        // current page's fragment, and other fragment types do nothing.
        switch (v.getId()){
            case R.id.content_pic_number:
                finishWithResult();
                break;
            case R.id.iv_save:
                Fragment currentFragment = adapter.getItem(index);
                if(currentFragment instanceof ImageDetaiNomalFragment){//普通图片fragment
                    ImageDetaiNomalFragment nomalFragment = (ImageDetaiNomalFragment) currentFragment;
                    nomalFragment.saveImage();
                }else if(currentFragment instanceof ImageDetailGifFragment){//gif预览fragment
                    ImageDetailGifFragment gifFragment = (ImageDetailGifFragment) currentFragment;
                    gifFragment.saveImage();
                }
                break;
        }

    }

}

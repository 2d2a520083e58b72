/*
 * Runs a chat-style feedback screen: the user's messages and the replies appear in one recycler
 * list, and the user can send text or a picture. Each load goes through the presenter, which calls
 * back into showFeedbackList. Page 1 replaces the list, and later pages are put in front of it as
 * older items. onResume shows the loading dialog and then either submits a picture path received
 * in the intent or loads page 1. Paging depends on the fields feedBackList and loadingMore. The
 * firstLoad and lastResponse fields decide whether a trailing reply is shown at once or re-added
 * after a delay.
 */
package com.brimelor.community.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.bean.message.FeedBackBean;
import com.brimelor.community.bean.message.FeedBackListBean;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.LoadingDialog3;
import com.brimelor.community.module.imagepicker.ImagePicker;
import com.brimelor.community.module.message.FeedBackContract;
import com.brimelor.community.module.message.FeedBackContract.FeedBackPresenterApi;
import com.brimelor.community.module.message.FeedBackPresenter;
import com.brimelor.community.module.message.adapter.FeedBackLeftAdapter;
import com.brimelor.community.module.message.adapter.FeedBackRightAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnRefreshListener;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.KeyboardHelper;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.ConfigUtils;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends FragmentActivity implements View.OnClickListener,FeedBackContract.FeedBackView,OnRefreshListener,LoadRecyclerView.OnLoadMoreListener {

    /**
     * Set in onCreate and replaced by attachView. It is nulled in onDestroy, so any callback after
     * that would find no presenter.
     */
    private FeedBackPresenterApi presenter;
    /**
     * True while a load-more request is pending; showFeedbackList clears it when any result
     * arrives.
     */
    private boolean loadingMore = false;
    /**
     * The last non-null page received; its next cursor is the page number that onLoadMore
     * requests.
     */
    private FeedBackListBean feedBackList;
    private KeyboardHelper scrollHelper;
    private BaseRecyclerAdapter2 adapter;
    private LoadingDialog2 imagePreviewDialog;
    @BindView(R.id.iv_cancel)
    public ImageView iv_cancel;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    @BindView(R.id.et_feedback)
    public EditText et_feedback;
    @BindView(R.id.iv_send)
    public ImageView iv_send;
    @BindView(R.id.ll)
    public RelativeLayout ll;
    @BindView(R.id.rl_content)
    public RelativeLayout rl_content;
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;
    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.content)
    LinearLayout layotuContent;
    private String imageUrl;
    /**
     * Request codes passed to Permissions, for the permission request and for the settings dialog
     * shown after a denial.
     */
    private final int cameraPermissionCode = 13;
    private final int cameraRationaleCode = 14;
    public LoadingDialog3 loadingDialog;

    protected Handler mHandler = new Handler();
    /**
     * The trailing reply taken from the most recent page, if there was one. It is re-added by the
     * delayed task in showFeedbackList.
     */
    private FeedBackBean lastResponse;
    @Override
    public void attachView(Object view) {
        // The object passed in must implement FeedBackPresenterApi, or the cast throws
        // ClassCastException.
        setPresenter((FeedBackContract.FeedBackPresenterApi) view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog3(this);
        }
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_feedback);
        // Views must be bound before init, because init configures mRecyclerView and the
        // empty-state views.
        ButterKnife.bind(this);
        init();
        setPresenter(new FeedBackPresenter(this));
        // A picture path handed over by the caller; onResume submits it instead of loading page 1.
        imageUrl = this.getIntent().getStringExtra("imageurl");
        rl_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only vertical travel is checked, from the down point to the last move point. For
                // example, downY 100 and upY 140 give 40, which is more than 25, so the page
                // closes.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        upX = event.getX();
                        upY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // a downward swipe closes the page
                        if (upY - downY > 0 && Math.abs(upY - downY) > 25) {
                            FeedBackActivity.this.finish();
                            overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                        } else if (upY - downY < 0 && Math.abs(upY - downY) > 25) {

                        }
                        break;
                }
                // Returning true consumes the whole gesture, so rl_content never gets a normal
                // click from this touch.
                return true;
            }
        });
    }

    /**
     * Touch coordinates shared between the touch listener's events; the X values are stored but
     * not used.
     */
    float downX, downY;
    float upX, upY;
    @Override
    @OnClick({R.id.iv_cancel, R.id.ll, R.id.rl_content,R.id.iv_image,R.id.ll_notada,R.id.iv_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send:
                // Sends the typed text with an empty image path; the result arrives in
                // onSubmitResult.
                presenter.submitFeedback(et_feedback.getText().toString(), "", 3);
                et_feedback.setText("");
                hideKeyboardAndClear(et_feedback,this);
                break;
            case R.id.iv_image:
                showDialog();
                break;
            case R.id.iv_cancel:
            case R.id.ll:
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                break;
            case R.id.rl_content:

                break;
            case R.id.ll_notada:
                presenter.loadPage(1);
                break;
            default:
                // List rows route their clicks here and carry their adapter position in the tag
                // listview_tp_first_index.
                int position = (int) v.getTag(R.id.listview_tp_first_index);
                String image = ((FeedBackBean) adapter.getDataList().get(position)).getImages();
                List<FeedBackBean> feedData = adapter.getDataList();
                ArrayList<FkPhotosBean> images = new ArrayList<>();
                // Collects every non-text message, in list order, as the photo set for the preview
                // dialog.
                for (FeedBackBean fk : feedData) {
                    if (!"text".equals(fk.getMsgType())) {
                        FkPhotosBean image2 = new FkPhotosBean();
                        image2.setImage(fk.getImages());
                        image2.setW(0);
                        image2.setH(0);
                        images.add(image2);
                    }
                }
                if (imagePreviewDialog == null) {
                    imagePreviewDialog = new LoadingDialog2(this);
                }
                // The preview starts at the first photo whose image equals the tapped row's image,
                // or at 0 if none matches. For example, with rows [text, A, text, B], tapping B
                // gives photos [A, B] and index 1.
                int index = 0;
                for (int i = 0; i < images.size(); i++) {
                    if (image.equals(images.get(i).getImage())) {
                        index = i;
                        break;

                    }
                }
                imagePreviewDialog.setPhotos(images);
                imagePreviewDialog.setIndex(index);
                imagePreviewDialog.show();
                break;
        }
    }

    public void setPresenter(FeedBackContract.FeedBackPresenterApi presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog stays up until showFeedbackList or onSubmitResult hides it.
        showLoading();
        // A picture path passed in the intent is submitted instead of loading page 1. It is
        // cleared first so the next resume loads the list normally; a path that cannot be read or
        // decoded loads page 1 instead. The loading dialog shown above is hidden by
        // showFeedbackList or onSubmitResult.
        if (!TextUtils.isEmpty(imageUrl)) {
            boolean imageSubmitted = false;
            try {
                imageSubmitted = loadImageFile(imageUrl);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            imageUrl = null;
            if (imageSubmitted) {
                return;
            }
        }
        presenter.loadPage(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the path; the onResume that follows submits it.
        imageUrl = intent.getStringExtra("imageurl");
    }

    @Override
    public void init() {
        adapter = new BaseRecyclerAdapter2(this);
        // Rows are drawn by one of two templates, chosen by the type codes for "feed" and
        // "response".
        adapter.addTemplate(ConfigUtils.getTypeCode("feed"), new FeedBackRightAdapter(this));
        adapter.addTemplate(ConfigUtils.getTypeCode("response"), new FeedBackLeftAdapter());
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager allLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(allLayoutManager);
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setAdapter(adapter);
        ll_notada.setVisibility(View.GONE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        // Placeholder text for the empty view, shown until the first result replaces it.
        tv_nodata.setText("数据加载中.....");
        scrollHelper = new KeyboardHelper(layotuContent);
        scrollHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                layotuContent.scrollTo(0, height);
                // Only this second scroll takes effect. It lifts the content by the keyboard
                // height less the status bar height; for example, 800 − 60 = 740 px.
                layotuContent.scrollTo(0, height - AppUtils.getStatusBarHeight(FeedBackActivity.this));

            }

            @Override
            public void onKeyboardHidden() {
                layotuContent.scrollTo(0, 0);

            }
        });

    }
    /**
     * True until the first non-null page has been shown.
     */
    private boolean firstLoad = true;

    @Override
    public void showFeedbackList(FeedBackListBean bean, String msg) {
        stopLoadMore();
        hideLoading();
        if (bean != null) {
            feedBackList = bean;
        }
        loadingMore = false;
        // A null page counts as a failed load. If the list is empty, the empty view shows an error
        // text; otherwise the message, if any, is shown as a toast.
        if (bean == null) {
            if ((adapter.getDataList() == null) || (adapter.getDataList().size() == 0)) {
                ll_notada.setVisibility(View.VISIBLE);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }
            if ((adapter.getDataList() != null) && (adapter.getDataList().size() > 0)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        } else {
            lastResponse = null;
            // A page with more than one item whose last item is a reply keeps that reply in
            // lastResponse. After the first load, the reply is also taken out of the page. For
            // example, 5 items ending in a reply leave 4 in the page.
            if ((bean.getData().size() > 1) && "response".equals(((FeedBackBean) bean.getData().get(bean.getData().size() - 1)).getFeedbackType())) {
                lastResponse = (FeedBackBean) bean.getData().get(bean.getData().size() - 1);
                if (!firstLoad) {
                    bean.getData().remove(bean.getData().size() - 1);
                }
            }
            // Page 1 replaces the list and scrolls to the newest item. Higher pages are older
            // items, so they go in front and the list scrolls to the top.
            if (bean.getPageNo() == 1) {
                adapter.clear();
                adapter.addAll(bean.getData());
                ll_notada.setVisibility(View.GONE);
                mRecyclerView.setLoadMore(true);
                mRecyclerView.scrollToPosition(bean.getData().size() - 1);
            } else if (bean.getPageNo() > 1) {

                adapter.addAllAtStart(bean.getData());
                mRecyclerView.scrollToPosition(0);
                ll_notada.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            //加载完所有数据
            if (bean.getNextCursor() == 0) {
                // A next cursor of 0 means no further pages, so pulling for more is switched off
                // until page 1 is loaded again.
                mRecyclerView.setLoadMore(false);
            }
            if (firstLoad) {
                firstLoad = false;
            } else {
                // After 2000 ms the held reply is appended after the last item of the whole list,
                // not inside its page. This is skipped if the list is empty by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (lastResponse != null) {
                            if ((adapter != null) && (adapter.getDataList() != null) && (adapter.getDataList().size() > 0)) {
                                adapter.addItem(adapter.getDataList().size(), lastResponse);
                                adapter.notifyDataSetChanged();
                                mRecyclerView.scrollToPosition(adapter.getDataList().size() - 1);
                            }
                        }
                    }
                }, 2000);
            }
        }

    }

    @Override
    public void onSubmitResult(boolean bool) {
        hideLoading();
        // A successful submit reloads page 1 so the new message appears.
        if (bool) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // While one load-more is still pending, a second pull only ends the loading indicator.
        if (!loadingMore) {
            loadingMore = true;
            // Without any loaded page, 0 is requested.
            int page = feedBackList != null ? feedBackList.getNextCursor() : 0;
            presenter.loadPage(page);
        } else {
            stopLoadMore();
        }
    }

    private void stopLoadMore() {
        mRecyclerView.loadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard listener is released and the presenter detached before the presenter
        // reference is dropped.
        scrollHelper.release();
        presenter.detach();
        presenter = null;
    }

    private void showDialog() {
        // The picker opens only once camera permission is granted, either directly or after the
        // settings dialog shown on denial.
        Permissions.requestPermissions(FeedBackActivity.this, new String[]{Manifest.permission.CAMERA}, cameraPermissionCode, new Permissions.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                ImagePicker.start(FeedBackActivity.this, 1);
            }

            @Override
            public void onPermissionDenied() {
                Permissions.showPermissionDialog(FeedBackActivity.this, getString(R.string.need_permission_camera), new Permissions.PermissionSettingsListener() {
                    @Override
                    public void onSettingsGranted() {
                        ImagePicker.start(FeedBackActivity.this, 1);
                    }

                    @Override
                    public void onSettingsDenied() {
                    }
                }, cameraRationaleCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the listener registered in showDialog is called.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to Permissions first, so a return from the settings dialog
        // started in showDialog is handled here.
        Permissions.onSettingsResult(requestCode, FeedBackActivity.this);
        // Only the image picker's result, with request code 23 and RESULT_OK, is handled; just the
        // first selected path is used.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && mSelected.size() > 0 && !TextUtils.isEmpty(mSelected.get(0))) {
                try {
                    loadImageFile(mSelected.get(0));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载图片; true once the picture has been handed to the presenter.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean loadImageFile(String imgPath) throws FileNotFoundException {
        // Returns false if the file is missing, cannot be decoded or runs out of memory. Returns
        // true once the path has been handed to the presenter.
        File imgFile = new File(imgPath);
        if (imgFile.exists()) {
            FileInputStream fis = new FileInputStream(imgPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // A sample size of 2 decodes a 4000×3000 picture as 2000×1500.
            options.inSampleSize = 2;   // width，hight设为原来的二分一
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            } catch (OutOfMemoryError err) {
                return false;
            }
            if (bitmap == null) {
                return false;
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            final long size = imgFile.length();
            // Files larger than 307,200 bytes are re-encoded as JPEG at quality 80 into
            // outputStream.
            if (size > 300 * 1024) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            }
            // The presenter receives the file path, not the bitmap; the bitmap is recycled right
            // after.
            presenter.submitFeedback("", imgPath, 3);
            bitmap.recycle();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Hides the soft keyboard for the given field's window, then empties the field.
     */
    public void hideKeyboardAndClear(EditText etEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etEditText.getWindowToken(), 0);
        etEditText.setText("");
    }

    /**
     * Checks isShowing so repeated calls neither show the dialog twice nor dismiss it when it is
     * not showing.
     */
    public void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}

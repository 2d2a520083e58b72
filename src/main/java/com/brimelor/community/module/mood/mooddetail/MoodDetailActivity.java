/*
 * Shows one mood post as a list header above its paged comments, and lets a logged-in user with a
 * mobile number add a comment or a reply with an optional picked image. onCreate requests the
 * post; showDynamic binds the header and requests comment page page, and showComments fills the
 * adapter and turns load-more on or off. The send button calls publishComment or sendReply
 * depending on replyType, and showLoading, showReply and hideLoading then clear the input bar.
 * replyType, the replyTo fields, commentPosition and imagePath together hold the pending input
 * across these callbacks. On destroy the final post object is broadcast through EventBus.
 */
package com.brimelor.community.module.mood.mooddetail;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.share.ShareDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.FullScreenDialog;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.LoadingDialog3;
import com.brimelor.community.dialog.PathImageDialog;
import com.brimelor.community.event.DynamicUpdateEvent;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.imagepicker.ImagePicker;
import com.brimelor.community.module.mood.mooddetail.adapter.MoodCommentAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.KeyboardHelper;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.view.swipe.SwipeBackActivityHelper;
import com.brimelor.community.view.swipe.SwipeBackCallback;
import com.brimelor.community.view.swipe.SwipeBackLayout;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance acts as the presenter's view, the header's comment-click callback, the load-more
 * listener and the swipe-back callback, so all of them share the fields below.
 */
public class MoodDetailActivity extends FragmentActivity implements View.OnClickListener, MoodDetailContract.MoodDetailView
                                            ,MoodDynamicView.CommentClickListener,OnLoadMoreListener,SwipeBackCallback {
    /**
     * Rows of the long-press comment dialog, looked up once in initCommentDialog; each long press
     * installs new click listeners on them, bound to the pressed comment.
     */
    LinearLayout replyLayout;
    TextView copyView;
    LinearLayout deleteLayout;
    TextView cancelView;

    /**
     * Created in initViews; showLoading2 and hideLoading3 check it for null, so calls made before
     * initViews do nothing.
     */
    public LoadingDialog3 loadingDialog;
    /**
     * Photo viewer for comment images, created on first use in showCommentImage and reused
     * afterwards.
     */
    private LoadingDialog2 imageViewerDialog;

    private BaseRecyclerAdapter2 commentAdapter;
    private SwipeBackActivityHelper swipeBackHelper;
    private SwipeBackLayout swipeBackLayout;
    private CommentListBean commentListBean;
    /**
     * Adapter position recorded by the reply action or by clicking one's own comment; showReply
     * uses it as an index into the adapter's data list to find the comment that receives the new
     * reply.
     */
    private int commentPosition;

    private PathImageDialog imagePreviewDialog;
    private KeyboardHelper bottomLayoutHelper;
    /**
     * Extras returned by the image viewer in onActivityReenter; the exit shared-element callback
     * reads them once and sets this back to null.
     */
    private Bundle savedBundle;
    private ShareDialog shareManager;

    /**
     * Every BindView field is filled by ButterKnife.bind in onCreate and is null before that call.
     */
    @BindView(R.id.comment_image)
    SimpleDraweeView commentImage;
    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;

    @BindView(R.id.iv_top_left) ImageView iv_back;
    @BindView(R.id.tv_top_title) TextView tv_top_title;
    @BindView(R.id.rl_top) RelativeLayout rl_title;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;
    /**
     * Label above the input naming the user being replied to; shown only while the input bar is in
     * reply mode.
     */
    @BindView(R.id.replyers)
    TextView replyers;
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;
    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.butoom_layout)
    RelativeLayout buttomLayout;

    private MoodDetailContract.MoodDetailPresenter presenter;
    private MoodDynamicView headerHelper;
    private View footView;

    /**
     * The post being shown; replaced on every showDynamic call, and its comment count is adjusted
     * locally between reloads.
     */
    private DynamicBean dynamicBean;
    private String moodId;

    private FullScreenDialog commentDialog;

    /**
     * "1" means a new top-level comment. In onClick it routes to presenter.publishComment with
     * moodId. Any other value routes to presenter.sendReply with the replyTo* fields.
     */
    private String replyType = "1";
    /**
     * The reply action fills replyToId and replyParentId with the same comment id, and
     * replyToUserId with that comment's author.
     */
    private String replyToId = "";
    private String replyToUserId = "";
    private String replyParentId = "";
    /**
     * Next comment page to request. It is set to 1 before every full reload and raised by one in
     * showComments only when the response reports more items.
     */
    private int page = 1;
    /**
     * Cursor from the last comment response; a value above 0 means another page exists.
     */
    private int nextCursor = 0;

    /**
     * Request codes handed to Permissions: one for the camera permission request, the other for
     * the return from the settings screen.
     */
    private final int permissionRequestCode = 13;
    private final int settingsRequestCode = 14;
    /**
     * Local path of the image attached to the next comment or reply; an empty string means no
     * image. setCommentImage sets it, and every input reset clears it.
     */
    private String imagePath = "";

    public MoodDetailActivity() {
    }

    @Override
    public void attachPresenter(Object presenter) {
        // The cast throws ClassCastException if anything other than a MoodDetailPresenter is
        // attached.
        setPresenter((MoodDetailContract.MoodDetailPresenter) presenter);
    }

    /**
     * The order matters: views are bound before the swipe helper and initViews use them, and
     * showLoading2 comes after initViews, which creates the loading dialog. loadDetail reads the
     * presenter field, which only attachPresenter or setPresenter assign.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.mood_detail_activity);
        ButterKnife.bind(this);
        swipeBackHelper = new SwipeBackActivityHelper(this, this);
        swipeBackHelper.onActivityCreate();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        shareManager = new ShareDialog(this);
        new MoodDetailPresenterImpl(this);
        // moodId must be set before initViews, since addCommentTemplate passes it to
        // MoodCommentAdapter, and every presenter call uses it.
        moodId = IntentUtils.getDynamicId(getIntent());
        // Read once from the intent; showComments acts on it for the first page only and then
        // clears it.
        scrollToTopOnShow = IntentUtils.getToCommentPosition(getIntent());
        initViews();
        loadDetail();
        showLoading2();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(this,rl_title,rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height),true);
        // needRefresh is false for the first resume after onCreate (showDynamic loads the first
        // page, a second request would add it twice) and after onActivityReenter, so returning
        // from the image viewer does not reload comments.
        if(needRefresh){
            page = 1;
            presenter.loadComments(moodId, page);
        }
        needRefresh = true;
    }

    private void initViews() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog3(this);
        tv_top_title.setText("动态详情");

        // The header helper receives the share listener and this activity as its comment-click
        // callback; showDynamic later builds and binds its view.
        headerHelper = new MoodDynamicView(this, shareClickListener,this);

        // Pull-to-refresh stays off; load-more stays off until showComments sees a positive
        // nextCursor.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerview.setAdapter(createCommentAdapter());
        addImage.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        edit_layout.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // Inflated once without a parent and reused; showComments adds it as a footer only when
        // page 1 comes back with no comments.
        footView = LayoutInflater.from(this).inflate(R.layout.comment_foot_view, null);

        initCommentDialog();
        bottomLayoutHelper = new KeyboardHelper(buttomLayout);
        // When the keyboard opens, the bottom bar's content is scrolled by the keyboard height
        // minus the status bar height, e.g. 800 - 60 = 740 px, and back to 0 when it closes.
        bottomLayoutHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                buttomLayout.scrollTo(0,keyboardHeight-AppUtils.getStatusBarHeight(MoodDetailActivity.this));
            }

            @Override
            public void onKeyboardHidden() {
                buttomLayout.scrollTo(0,0);
            }
        });
        // 返回转场时，把共享元素映射到对应的图片View
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // On an exit without viewer extras the callback returns before clearing the map,
                // so the default mapping is kept.
                if (savedBundle == null)
                    return;
                // STATE_POSITION is the image index inside the header grid, LIST_POSITION the
                // adapter row, and EXTRA_IMAGE_TYPE picks which view is mapped back to the img
                // name.
                int position = savedBundle.getInt("STATE_POSITION", 0);
                int listPosition=savedBundle.getInt("LIST_POSITION",0);
                String type=savedBundle.getString("EXTRA_IMAGE_TYPE","");
                // Cleared first so at most the single view chosen below is used; if the row at
                // listPosition is not laid out, or the type matches no case, no shared element is
                // mapped.
                sharedElements.clear();
                if( null!= commentRecyclerview.getLayoutManager().findViewByPosition(listPosition)){
                    // c1 maps the header's single image, c9 the grid child at position, and 1 the
                    // comment_image view inside the row at listPosition.
                    switch (type){
                        case "c1":
                            View singleImage=headerHelper.getSingleImage();
                            // Set VISIBLE before mapping so the returning transition ends on a
                            // shown view.
                            singleImage.setVisibility(View.VISIBLE);
                            if(singleImage instanceof SimpleDraweeView)
                                singleImage.setVisibility(View.VISIBLE);

                            sharedElements.put("img", singleImage);
                            break;
                        case "c9":
                            View image=headerHelper.getImageGrid().getChildAt(position);
                            if(image instanceof SimpleDraweeView){
                                image.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", image);
                            break;
                        case "1":
                            View commentImage=commentRecyclerview.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.comment_image);
                            commentImage.setVisibility(View.VISIBLE);

                            if(commentImage instanceof SimpleDraweeView)
                                commentImage.setVisibility(View.VISIBLE);

                            sharedElements.put("img", commentImage);
                            break;
                    }
                }
                // Cleared so a later exit without a new reenter does not map stale positions.
                savedBundle = null;
            }
        });
    }

    /**
     * Builds the long-press dialog once; its four rows are looked up here, while their click
     * actions are set on each long press in addCommentTemplate.
     */
    private void initCommentDialog() {
        commentDialog = new FullScreenDialog(this, R.style.fn_fullsreen_dialog_tra);
        commentDialog.setContentView(R.layout.comment_dialog);
        commentDialog.setViews(getWindowManager(), getWindow(), null, null);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);

        replyLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_repley);
        copyView = (TextView) commentDialog.findViewById(R.id.comment_dialopg_copy);
        deleteLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_delete);
        cancelView = (TextView) commentDialog.findViewById(R.id.comment_dialog_cancel);
    }

    private void loadDetail() {
        // Depends on the presenter having been attached already.
        presenter.loadDynamic(moodId);
    }

    /**
     * The adapter is created only once, but every call adds another MoodCommentAdapter template;
     * initViews is the only caller here.
     */
    public BaseRecyclerAdapter2 createCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new BaseRecyclerAdapter2(this);
        }
        addCommentTemplate(commentAdapter);
        return commentAdapter;
    }


    private void addCommentTemplate(BaseRecyclerAdapter2 adapter) {
        adapter.addTemplate(new MoodCommentAdapter(moodId,this, new MoodCommentAdapter.CommentActionListener() {
            @Override
            public void onItemClick(final CommentBean comment, final int position) {
                // Clicking one's own comment switches the input bar back to a new top-level
                // comment and records the position; clicking anyone else's opens Fn_NomalActivity
                // with sub type 28, the post id and the comment.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                    addEdit.setText("");
                    commentPosition = position;
                    replyType = "1";
                    replyers.setVisibility(View.GONE);
                    replyers.setText("");
                    imagePath = "";
                    commentImageLayout.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(MoodDetailActivity.this, Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 28);
                    IntentUtils.putDynamicId(intent, moodId);
                    IntentUtils.putCommentBean(intent, comment);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(MoodDetailActivity.this);
                }
            }

            @Override
            public void onImageClick(CommentImage image) {
                showCommentImage(image);
            }

            @Override
            public void onItemLongClick(final CommentBean comment, int position) {
                // A logged-out user and a logged-in user without a mobile number both get the
                // login dialog instead of the action sheet.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(MoodDetailActivity.this);
                    return;
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    DialogHelper.showLogin(MoodDetailActivity.this);
                    return;
                } else {
                    // Delete is offered only on the user's own comments; otherwise the listener is
                    // removed so a delete bound on an earlier long press cannot fire for this
                    // comment.
                    if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                        deleteLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (commentDialog.isShowing()) {
                                    commentDialog.dismiss();
                                }
                                presenter.deleteComment(comment.getId());
                                // The header count drops right after the request is made, without
                                // waiting for its result, e.g. 5 becomes 4.
                                dynamicBean.setCommentCount(dynamicBean.getCommentCount() - 1);
                                headerHelper.setCommentCount(dynamicBean.getCommentCount());
                            }
                        });
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                        deleteLayout.setOnClickListener(null);
                    }
                    // The reply entry points the input bar at this comment; showReply then adds the
                    // reply under the row recorded here.
                    replyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            // Puts the input bar into reply mode (any type other than 1) aimed at
                            // this comment, so the send button routes to sendReply.
                            commentPosition = position;
                            replyType = "2";
                            replyToId = comment.getId();
                            replyToUserId = comment.getAuthor().getUserId();
                            replyParentId = comment.getId();
                            replyers.setVisibility(View.VISIBLE);
                            replyers.setText("回复 " + comment.getAuthor().getUserNickName() + "：");
                        }
                    });
                    copyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            // Copies the comment text to the clipboard and confirms with a toast.
                            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cmb.setText(comment.getContent());
                            ToastUtils.showToast(getString(R.string.comment_copy_success), false);

                        }
                    });
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                        }
                    });
                    commentDialog.show();
                }

            }
        }));
    }

    @Override
    protected void onPostCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public void setPresenter(MoodDetailContract.MoodDetailPresenter presenter) {
        this.presenter = presenter;
    }

    // 显示头部的动态内容，并加载评论
    @Override
    public void showDynamic(DynamicBean bean) {
        // Runs on the first load and again after every delayed reload. The header view is added
        // only on the first run but bound every time so counts refresh; then comments for the
        // current page are requested, which is 1 after a reload.
        hideLoading3();
        dynamicBean = bean;
        // A null bean, or the code-only bean of a deleted post (4020), ends the screen with a toast
        // and a left slide.
        if (dynamicBean == null || dynamicBean.getCode() == 4020) {
            ToastUtils.showToast("心情已删除");
            finish();
            IntentUtils.slideInFromLeft(this);
            return;
        }
        if (!headerAdded) {
            commentAdapter.addHeaderView(headerHelper.createView(bean));
            headerAdded = true;
        }
        headerHelper.bind(bean);
        presenter.loadComments(moodId, page);
    }

    private boolean headerAdded = false;
    /**
     * When set from the intent, the first page of comments is scrolled to adapter position 1, the
     * row right after the header, and the flag is then cleared.
     */
    private boolean scrollToTopOnShow = false;

    @Override
    public void showComments(CommentListBean bean) {
        // Page 1 replaces the list: pinned comments come first with the first one marked titletype
        // 1, then regular comments with the first marked titletype 2; later pages only append.
        // E.g. 2 pinned and 10 regular comments give 12 rows under the header.
        hideLoading3();
        swipeToLoadLayout.setLoadingMore(false);
        // Footers are removed on every response so the empty-list footer appears only while the
        // latest first page is empty.
        commentAdapter.clearFooterViews();
        commentListBean=bean;
        if (page == 1) {
            commentAdapter.clear();
            if (commentListBean.getData().size() == 0){
                commentAdapter.addFooterView(footView);
            }
            if(commentListBean.getTops()!=null && commentListBean.getTops().size()!=0){
                commentListBean.getTops().get(0).setTitletype(1);
                commentAdapter.addAll(commentListBean.getTops());
            }
            if (commentListBean.getData()!=null && commentListBean.getData().size()!=0) {
                commentListBean.getData().get(0).setTitletype(2);
            }
            if(scrollToTopOnShow){
                commentRecyclerview.getLayoutManager().scrollToPosition(1);
                scrollToTopOnShow=false;
            }
        }
        commentAdapter.addAll(commentListBean.getData());
        commentAdapter.notifyDataSetChanged();
        // A positive cursor enables load-more and advances page for onLoadMore; e.g. after page 1
        // with cursor 20, page becomes 2, and a later response with cursor 0 turns load-more off
        // and leaves page at 2.
        nextCursor = bean.getNextCursor();
        if (nextCursor > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            page++;
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        // Called after a new comment is sent. It resets the input bar and page, raises the header
        // count by one, and then calls loadDynamic after 1 s. That reaches showDynamic, which
        // reloads page 1.
        page = 1;
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        // The count rises locally, e.g. 7 becomes 8, until the delayed reload replaces dynamicBean
        // with the post returned to showDynamic.
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
        headerHelper.setCommentCount(dynamicBean.getCommentCount());

        // 延迟1秒重新加载详情
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null)
                    presenter.loadDynamic(moodId);
            }
        }, 1000);
    }

    /**
     * Appends the new reply to the comment at commentPosition in the adapter's data list, so that
     * position must hold a CommentBean with a reply list; the input bar then returns to
     * new-comment mode and the header count rises by one.
     */
    @Override
    public void showReply(Reply bean) {
        ((CommentBean) (commentAdapter.getDataList().get(commentPosition))).getReplys().getData().add(bean);
        commentAdapter.notifyDataSetChanged();
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        imagePath = "";
        replyType = "1";
        commentImageLayout.setVisibility(View.GONE);
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
        headerHelper.setCommentCount(dynamicBean.getCommentCount());
    }


    /**
     * Same input reset and 1 s delayed post reload as showLoading, but the comment count is left
     * unchanged.
     */
    @Override
    public void hideLoading() {
        page = 1;
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        // 延迟1秒重新加载详情
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null)
                    presenter.loadDynamic(moodId);
            }
        }, 1000);
    }

    /**
     * An empty result shows the loading dialog rather than an empty view; showError only hides it.
     */
    @Override
    public void showEmpty() {
        showLoading2();
    }

    @Override
    public void showError() {
        hideLoading3();
    }

    @Override
    public void onLoadMore() {
        // page was already advanced by showComments, so this asks for the next unseen page.
        presenter.loadComments(moodId, page);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The add-image button goes through the camera permission flow in showDialog before
            // the picker opens.
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.comment_detail_add_btn:
                // Sending needs a logged-in account with a mobile number; otherwise the login
                // dialog is shown and nothing is sent.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(MoodDetailActivity.this);
                    return;
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    DialogHelper.showLogin(MoodDetailActivity.this);
                    return;
                } else {
                    String content = addEdit.getText().toString();
                    // replyType 1 publishes a top-level comment on the post; any other value sends
                    // a reply built from the fields set by the reply action.
                    if(TextUtils.equals(replyType,"1")){
                        presenter.publishComment(moodId,content,imagePath);
                        return;
                    }
                    presenter.sendReply(replyType, replyToUserId, replyToId, content, imagePath,replyParentId);
                }
                break;
            case R.id.delete_image:
                // Removing the attachment only clears the path and hides the preview; the picked
                // file itself is left alone.
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_top_left:
                finish();
                break;

        }
    }

    private long lastClickTime = 0;

    /**
     * Handler created with the activity on the main thread; it runs the 1 s delayed reloads posted
     * by showLoading and hideLoading.
     */
    private Handler handler = new Handler();


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomLayoutHelper != null)
            bottomLayoutHelper.release();
        // Two EventBus events carry the final dynamicBean, including locally adjusted comment
        // counts, under EVENT_MOOD_DYNAMIC; dynamicBean is null here if showDynamic never ran.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_MOOD_DYNAMIC", 0, dynamicBean));
        org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicUpdateEvent("EVENT_MOOD_DYNAMIC", dynamicBean));
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to Permissions for the settings-screen return; then
        // request code 23 with RESULT_OK is read as a Matisse path list, and only its first
        // non-empty path is used.
        Permissions.onSettingsResult(requestCode, MoodDetailActivity.this);
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && mSelected.size() > 0 && !TextUtils.isEmpty(mSelected.get(0))) {
                try {
                    setCommentImage(mSelected.get(0));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCommentImage(final String path) throws FileNotFoundException {
        // Nothing changes unless the file exists and decodes to a bitmap; a FileNotFoundException
        // from opening it goes back to onActivityResult, which prints it.
        File file = new File(path);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                // Only after decoding is the path attached, the preview shown with Fresco, and a
                // tap on the preview set to open the image in a PathImageDialog created on first
                // use.
                imagePath = path;
                commentImageLayout.setVisibility(View.VISIBLE);
                FrescoLoader.getInstance().loadImage(commentImage, path);
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imagePreviewDialog == null) {
                            imagePreviewDialog = new PathImageDialog(MoodDetailActivity.this);
                        }

                        try {
                            imagePreviewDialog.setPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        imagePreviewDialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @android.support.annotation.NonNull String[] permissions,
                                           @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the listener registered in showDialog receives the outcome.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both loading helpers check the dialog's state first, so repeated show or hide calls change
     * nothing.
     */
    public void showLoading2() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void hideLoading3() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void showCommentImage(CommentImage image) {
        ArrayList<FkPhotosBean> photoBeans = new ArrayList<>();
        FkPhotosBean fkPhotosBean = new FkPhotosBean();
        // Shows a single photo: the large variant's URL and size when that URL is non-empty,
        // otherwise the base URL with the base geo; getLarge() itself must not be null.
        if (TextUtils.isEmpty(image.getLarge().getUrl())) {
            fkPhotosBean.setImage(image.getUrl());
            fkPhotosBean.setW(image.getGeo().getWidth());
            fkPhotosBean.setH(image.getGeo().getHeight());
        } else {
            fkPhotosBean.setImage(image.getLarge().getUrl());
            fkPhotosBean.setW(image.getLarge().getGeo().getWidth());
            fkPhotosBean.setH(image.getLarge().getGeo().getHeight());
        }
        photoBeans.add(fkPhotosBean);
        if (imageViewerDialog == null)
            imageViewerDialog = new LoadingDialog2(this);
        imageViewerDialog.setPhotos(photoBeans);
        imageViewerDialog.setIndex(0);
        imageViewerDialog.show();
    }

    /**
     * Header comment button: returns the input bar to new-comment mode; commentPosition keeps its
     * old value.
     */
    @Override
    public void onCommentClick() {
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        addEdit.setText("");
        replyType = "1";
    }

    /**
     * Stops the next onResume from reloading comments, keeps the viewer's extras for the exit
     * shared-element callback, and resumes the postponed enter transition.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        needRefresh = false;
        savedBundle = data.getExtras();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(this);
    }

    /**
     * Starts false so the onResume right after onCreate does not request a page that showDynamic
     * will already request.
     */
    private boolean needRefresh = false;

    /**
     * Given to the header in initViews; the clicked view must carry the DynamicBean as its tag.
     */
    public ShareClickListener shareClickListener = new ShareClickListener();

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DynamicBean bean = (DynamicBean) view.getTag();
            // Nothing happens when the tag is missing or the post has no share config; otherwise
            // the share dialog gets the config and the post id.
            if (bean == null || bean.getShareConfig() == null) {
                return;
            }
            shareManager.show(bean.getShareConfig(), bean.getId());
        }
    }


    private void showDialog() {
        // Asks for CAMERA with permissionRequestCode; on grant the image picker opens with 1, on
        // denial a dialog leads to settings with settingsRequestCode. Both settings callbacks are
        // empty, so granting there does not open the picker.
        Permissions.requestPermissions(MoodDetailActivity.this, new String[]{Manifest.permission.CAMERA}, permissionRequestCode, new Permissions.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                ImagePicker.start(MoodDetailActivity.this, 1);
            }

            @Override
            public void onPermissionDenied() {
                Permissions.showPermissionDialog(MoodDetailActivity.this, MoodDetailActivity.this.getString(R.string.need_permission_camera), new Permissions.PermissionSettingsListener() {
                    @Override
                    public void onSettingsGranted() {
                    }

                    @Override
                    public void onSettingsDenied() {

                    }
                }, settingsRequestCode);
            }
        });
    }

}

/*
 * Shows one dynamic's comments on a portrait page and lets the user post comments, replies and one
 * attached picture. onCreate reads the dynamic id from the intent and asks the presenter for the
 * detail. showDetail then asks for comments, and showComments either rebuilds the list for page 1
 * or appends a page, enabling load-more while nextCursor is positive. After a post, onCommentAdded
 * or onCommentRefreshed clears the composer and reloads the detail a second later, which runs the
 * same chain again from page 1. imagePath, replyType and selectedPosition hold composer state
 * shared by clicks, picker results and addReply.
 */
package com.brimelor.community.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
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
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.FullScreenDialog;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.LoadingDialog3;
import com.brimelor.community.dialog.PathImageDialog;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.event.ThemeEvent;
import com.brimelor.community.module.comment.CommentContract;
import com.brimelor.community.module.comment.CommentPresenter;
import com.brimelor.community.module.comment.adapter.CommentListAdapter;
import com.brimelor.community.module.comment.adapter.DynamicDetailHeader;
import com.brimelor.community.module.imagepicker.ImagePicker;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.KeyboardHelper;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论详情页
 */

public class CommentActivity extends FragmentActivity implements View.OnClickListener, CommentContract.View2, OnLoadMoreListener, DynamicDetailHeader.CommentClickListener {
    /**
     * Dynamic from the last detail load, null until showDetail receives one. Its comment count is
     * changed here on add, reply and delete, and onDestroy posts the object back to other screens.
     */
    private DynamicBean dynamicBean;
    private String dynamicId;
    private CommentContract.Presenter presenter;
    public LoadingDialog3 loadingDialog;

    //recyclerview分页第几页
    private int page = 1;
    /**
     * Cursor from the latest comment page. Any value above 0 enables load-more and moves page
     * forward; 0 or less switches load-more off.
     */
    private int nextCursor = 0;
    private View footerView;
    private BaseRecyclerAdapter2 commentAdapter;
    private LoadingDialog2 photoBrowserDialog;
    private CommentListBean commentListBean;

    /**
     * Request codes passed to Permissions: one for the camera runtime request, one for the
     * settings screen opened after a denial.
     */
    private final int cameraRequestCode = 13;
    private final int permissionRationaleCode = 14;

    /**
     * Picture attached to the next comment or reply. The empty string means no picture, and every
     * composer reset sets it back to empty.
     */
    private String imagePath = "";
    private PathImageDialog filePreviewDialog;
    private Handler handler = new Handler();
    /**
     * Playback position set from outside through setSeekTime. It is copied into the media of a
     * type "5" dynamic when the detail arrives.
     */
    private long seekTime = 0;

    @Override
    public void attachView(Object o) {
        setPresenter((CommentContract.Presenter) o);
    }

    /**
     * @function 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The dialog is created before the content view and presenter, so showLoadingDialog just
        // below always has a dialog to show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog3(this);
        }
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_comment_dialog);
        ButterKnife.bind(this);
        // The presenter must exist before loadDetail here and before onResume calls loadComments.
        setPresenter(new CommentPresenter(this));
        //传递过来的dynamicId用于请求评论的netData
        dynamicId = IntentUtils.getDynamicId(getIntent());
        showLoadingDialog();
        initViews();
        loadDetail();
        // Registration comes after the first detail request. Because the close subscriber is
        // sticky, a close event posted before this page opened is delivered right at registration.
        EventBus.getDefault().register(this);
        // Swipe-down-to-close on the root layout. The gesture compares the Y of the last
        // ACTION_DOWN with the Y of the last ACTION_MOVE.
        rl_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: down at y=100 and last move at y=140 gives a difference of 40,
                        // which is above 25, so the page finishes and slides out. A difference of
                        // 20 is ignored.
                        if (moveY - downY > 0
                                && Math.abs(moveY - downY) > 25) {//向下滑动
                            finish();
                            overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);

                        } else if (moveY - downY < 0
                                && Math.abs(moveY - downY) > 25) {//向上滑动
                        }
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Returning true consumes every touch on rl_main, so this listener receives the
                // whole gesture.
                return true;
            }
        });
    }

    /**
     * Touch coordinates shared by the rl_main listener. Only the Y values decide whether the page
     * closes.
     */
    float downX;
    float downY;
    float moveX;
    float moveY;

    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;
    @BindView(R.id.butoom_layout)
    RelativeLayout buttomLayout;
    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.comment_image)
    SimpleDraweeView commentImage;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;
    @BindView(R.id.replyers)
    TextView replyers;
    @BindView(R.id.ll)
    public RelativeLayout ll;
    @BindView(R.id.iv_cancel)
    public ImageView iv_cancel;
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;
    @BindView(R.id.rl_main)
    public RelativeLayout rl_main;

    /**
     * Watches the keyboard for the bottom input bar and is released in onDestroy.
     */
    KeyboardHelper keyboardHelper;

    //弹窗
    private FullScreenDialog commentDialog;
    /**
     * Rows of the long-press dialog. They are looked up once in initDialogs and get new click
     * listeners on each long-press.
     */
    LinearLayout replyLayout;
    TextView copyView;
    LinearLayout deleteView;
    TextView cancelView;

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    /**
     * Refresh is always off. Load-more starts off and is turned on only in showComments, once a
     * page reports a positive nextCursor.
     */
    private void initViews() {
        //设置是否能刷新
        swipeToLoadLayout.setRefreshEnabled(false);
        //设置是否能加载更多
        swipeToLoadLayout.setLoadMoreEnabled(false);
        //加载更多监听
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerview.setAdapter(getCommentAdapter());

        addImage.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        edit_layout.setOnClickListener(this);

        // Placeholder footer, added when page 1 comes back with no comments.
        footerView = LayoutInflater.from(this).inflate(R.layout.comment_foot_view, null);

        initDialogs();

        keyboardHelper = new KeyboardHelper(buttomLayout);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Lifts the input bar above the keyboard, less the navigation bar. Example: a
                // keyboard of 800 px and a navigation bar of 120 px gives scrollTo(0, 680).
                buttomLayout.scrollTo(0, height - AppUtils.getNavigationBarHeight(CommentActivity.this));
            }

            @Override
            public void onKeyboardHidden() {
                buttomLayout.scrollTo(0, 0);
            }
        });
        // Maps the shared element when returning from an image viewer. It acts only when
        // onActivityReenter has stored the returned extras.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (reenterBundle != null) {
                    reenterBundle.getInt("STATE_POSITION", 0);
                    int listPosition = reenterBundle.getInt("LIST_POSITION", 0);
                    String type = reenterBundle.getString("EXTRA_IMAGE_TYPE", "");
                    // Default mappings are dropped. For type "1", "img" is mapped to the
                    // comment_image view of the row at LIST_POSITION, but only while that row is
                    // laid out.
                    sharedElements.clear();
                    if (commentRecyclerview.getLayoutManager().findViewByPosition(listPosition) != null) {
                        switch (type) {
                            case "1":
                                View view = commentRecyclerview.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.comment_image);
                                view.setVisibility(View.VISIBLE);
                                if (view instanceof SimpleDraweeView) {
                                    view.setVisibility(View.VISIBLE);
                                }
                                sharedElements.put("img", view);
                                break;
                        }
                    }
                    // The bundle is cleared so a later exit does not reuse an old return position.
                    reenterBundle = null;
                }
            }
        });
    }

    private Bundle reenterBundle;

    private void loadDetail() {
        presenter.loadDetail(dynamicId);
    }

    @OnClick({R.id.iv_cancel, R.id.ll})
    @Override
    public void onClick(View view) {
        // iv_cancel and ll reach this method through @OnClick. The other views were registered by
        // hand in initViews.
        switch (view.getId()) {
            //添加数据评论
            case R.id.comment_detail_add_btn:
                // Sending requires an account that is logged in and has a mobile number; otherwise
                // the login dialog is shown.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(this);
                    return;
                }
                if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    DialogHelper.showLogin(this);
                    return;
                }
                String content = addEdit.getText().toString();
                // replyType "1" posts a new comment on the dynamic. Any other value posts a reply
                // using the stored reply id, user id and user name. Both carry imagePath.
                if (TextUtils.equals(replyType, "1")) {
                    presenter.sendComment(dynamicId, content, imagePath);
                } else {
                    presenter.sendReply(replyType, replyId, replyUserId, content, imagePath, replyUserName);
                }
                break;
            //添加图片
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.delete_image:
                //删除图片
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_cancel:
            case R.id.ll:
                //点击空白区域、点击右上角关闭按钮关闭页面
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                break;
            //点击到底部区域不做任何操作
            default:
                break;
        }
    }

    public void setPresenter(CommentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The adapter is created once and kept, but setAdapterListener runs on every call.
     */
    public BaseRecyclerAdapter2 getCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new BaseRecyclerAdapter2(this);
        }
        setAdapterListener(commentAdapter);
        return commentAdapter;
    }

    // 点击监听、长按监听
    private void setAdapterListener(BaseRecyclerAdapter2 adapter) {
        adapter.addTemplate(new CommentListAdapter(dynamicId, this, new CommentListAdapter.CommentListener() {
            @Override
            public void onItemClick(CommentBean comment, int position) {
                // Tapping one's own comment does not open a reply. It resets the composer to
                // comment mode and records the row in selectedPosition, which addReply later
                // reads.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                    addEdit.setText("");
                    selectedPosition = position;
                    replyType = "1";
                    replyers.setVisibility(View.GONE);
                    replyers.setText("");
                    imagePath = "";
                    commentImageLayout.setVisibility(View.GONE);
                    return;
                }
                // Other users' comments open ReplyActivity, carrying the dynamic id and the
                // comment.
                Intent intent = new Intent(CommentActivity.this, ReplyActivity.class);
                // The dynamic's id goes with the comment: ReplyActivity reads it as the comment's source.
                IntentUtils.putDynamicId(intent, dynamicId);
                IntentUtils.putCommentBean(intent, comment);
                startActivity(intent);
            }

            @Override
            public void onImageClick(CommentImage image) {
                showCommentImage(image);
            }

            @Override
            public void onItemLongClick(final CommentBean comment, int position) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(CommentActivity.this);
                    return;
                }
                if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    DialogHelper.showLogin(CommentActivity.this);
                    return;
                }
                // Only the author's own comment shows the delete row. Listeners are rebound on
                // every long-press so each one acts on the comment just pressed, not an earlier
                // one.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                    //可复制可删除
                    deleteView.setVisibility(View.VISIBLE);
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            presenter.deleteComment(comment.getId());
                            // The local comment count drops right after the delete request,
                            // without waiting for the presenter's result.
                            dynamicBean.setCommentCount(dynamicBean.getCommentCount() - 1);
                        }
                    });
                } else {
                    deleteView.setVisibility(View.GONE);
                    deleteView.setOnClickListener(null);
                }
                copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentDialog.isShowing()) {
                            commentDialog.dismiss();
                        }
                        // Copies the comment text to the clipboard and confirms it with a toast.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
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
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the page becomes visible again, for example after returning
        // from ReplyActivity. showComments then rebuilds the list from scratch.
        presenter.loadComments(dynamicId, 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initDialogs() {
        // One full-screen dialog is built here and reused for every long-press. Touching outside
        // or pressing back cancels it.
        commentDialog = new FullScreenDialog(this, R.style.fn_fullsreen_dialog_tra);
        commentDialog.setContentView(R.layout.comment_dialog);
        //设置全屏
        commentDialog.setViews(getWindowManager(), getWindow(), null, null);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        replyLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_repley);
        copyView = (TextView) commentDialog.findViewById(R.id.comment_dialopg_copy);
        deleteView = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_delete);
        cancelView = (TextView) commentDialog.findViewById(R.id.comment_dialog_cancel);
    }

    private void showDialog() {
        // The image picker opens only after the camera permission is granted. A denial shows a
        // settings prompt, and its result returns through onActivityResult to
        // Permissions.onSettingsResult.
        Permissions.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode, new Permissions.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                ImagePicker.start(CommentActivity.this, 1);
            }

            @Override
            public void onPermissionDenied() {
                //未允许授权，弹dialog
                Permissions.showPermissionDialog(CommentActivity.this, getString(R.string.need_permission_camera)
                        , new Permissions.PermissionSettingsListener() {
                            @Override
                            public void onSettingsGranted() {
                            }

                            @Override
                            public void onSettingsDenied() {

                            }
                        }, permissionRationaleCode);
            }
        });
    }

    @Override
    public void showDetail(DynamicDetail dynamic) {
        // Any detail result ends the loading state, even a null one.
        dismissLoadingDialog();
        // 刷新评论列表：
        if (dynamic != null) {
            // A detail response with code 4020 finishes the page with a slide-in transition. The
            // lines below still run for that response.
            if (dynamic.getCode() == 4020) {
                finish();
                IntentUtils.slideInFromLeft(this);
            }
            // 1. 更新评论总数
            dynamicBean = dynamic.getDynamicDetail();
            // For type "5" the playback position from setSeekTime is passed into the dynamic's
            // media.
            if (dynamicBean != null && TextUtils.equals(dynamicBean.getType(), "5")) {
                dynamic.getDynamicDetail().getDynamicInfo().getMedia().setSeekToLong(seekTime);
            }
            // Comments are requested only once a dynamic is present, using the current page. page
            // is 1 on the first load and after every post.
            if (dynamicBean != null) {
                // 2. 刷新评论列表
                presenter.loadComments(dynamicId, page);
            }
        }
    }

    @Override
    public void showComments(CommentListBean commentList) {
        // A page of comments ends both the loading dialog and the load-more spinner. The footer is
        // removed on every call and added back only when page 1 is empty.
        dismissLoadingDialog();
        // 结束加载更多状态
        swipeToLoadLayout.setLoadingMore(false);
        commentAdapter.clearFooterViews();
        commentListBean = commentList;
        // The reply's own page number decides: page 1 is asked for both by onResume and by showDetail.
        if (commentListBean.getPageNo() == 1) {
            // On page 1 the list is rebuilt. Pinned "tops" go first, with the first one marked
            // titletype 1, and the first regular comment is marked titletype 2.
            commentAdapter.clear();
            if (commentListBean.getData().size() == 0) {
                commentAdapter.addFooterView(footerView);
            }
            if (commentListBean.getTops() != null && commentListBean.getTops().size() != 0) {
                commentListBean.getTops().get(0).setTitletype(1);
                commentAdapter.addAll(commentListBean.getTops());
            }
            if (commentListBean.getData() != null && commentListBean.getData().size() != 0) {
                commentListBean.getData().get(0).setTitletype(2);
            }
            // needScrollToTop is used once: it scrolls to position 1 and then resets. Otherwise
            // page 1 scrolls to the top.
            if (needScrollToTop) {
                commentRecyclerview.getLayoutManager().scrollToPosition(1);
                needScrollToTop = false;
            } else {
                commentRecyclerview.scrollToPosition(0);
            }
        }

        commentAdapter.addAll(commentListBean.getData());
        commentAdapter.notifyDataSetChanged();
        // Example: a reply with pageNo 2 and nextCursor 15 sets page to 3 and enables load-more. A
        // reply with nextCursor 0 disables it and leaves page unchanged.
        nextCursor = commentList.getNextCursor();
        if (nextCursor > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            page = commentList.getPageNo() + 1;
        } else {
            //停止加载
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    /**
     * After a comment is posted, the composer is reset and the count raised locally. The detail is
     * reloaded after 1000 ms, and page is 1, so showDetail and showComments rebuild the list from
     * the first page.
     */
    @Override
    public void onCommentAdded() {
        //重置输入框，评论数加一并重新加载
        page = 1;
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
        // The delayed reload checks presenter, because the Runnable may run after other code has
        // changed it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null)
                    presenter.loadDetail(dynamicId);
            }
        }, 1000);
    }

    /**
     * Appends the new reply to the comment at selectedPosition in the adapter's data list, so that
     * row must hold a CommentBean. The composer then goes back to comment mode.
     */
    @Override
    public void addReply(Reply reply) {
        ((CommentBean) commentAdapter.getDataList().get(selectedPosition)).getReplys().getData().add(reply);
        commentAdapter.notifyDataSetChanged();
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        imagePath = "";
        replyType = "1";
        commentImageLayout.setVisibility(View.GONE);
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
    }

    /**
     * @function 刷新列表
     */
    @Override
    public void onCommentRefreshed() {
        // Same reset and delayed detail reload as onCommentAdded, but the comment count is left
        // unchanged.
        page = 1;
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null)
                    presenter.loadDetail(dynamicId);
            }
        }, 1000);

    }

    @Override
    public void onRefreshStart() {
        showLoadingDialog();
    }

    @Override
    public void onRefreshEnd() {
        dismissLoadingDialog();
    }

    // 当加载数据时：加载评论
    @Override
    public void onLoadMore() {
        // Asks for the page that showComments set from the previous reply's pageNo plus one.
        presenter.loadComments(dynamicId, page);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        // Sends the final dynamicBean, including its adjusted comment count, to other EventBus
        // subscribers before this page unregisters.
        EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", dynamicBean));
        EventBus.getDefault().unregister(this);
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.release();
        }
    }

    private String replyType = "1";
    private String replyId = "";
    private String replyUserId = "";
    private String replyUserName = "";
    private int selectedPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets Permissions handle the return from the settings screen first. Only the request code
        // 23 with RESULT_OK below is treated as a picker result.
        Permissions.onSettingsResult(requestCode, this);
        // 选图返回
        if (requestCode == 23 && resultCode == RESULT_OK) {
            // Only the first selected path is used, and only if it is non-empty.
            List<String> imageSelectedList = Matisse.obtainPathResult(data);
            if (imageSelectedList != null && imageSelectedList.size() > 0 && !TextUtils.isEmpty(imageSelectedList.get(0))) {
                try {
                    showSelectedImage(imageSelectedList.get(0));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showSelectedImage(final String path) throws FileNotFoundException {
        // A picture is accepted only if the file exists and decodes into a bitmap. Otherwise
        // imagePath and the preview stay as they were.
        File f = new File(path);
        if (f.exists()) {
            Bitmap mBitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            if (mBitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                imagePath = path;
                commentImageLayout.setVisibility(View.VISIBLE);
                FrescoLoader.getInstance().loadImage(commentImage, path);
                // Tapping the thumbnail previews the local file in a reused PathImageDialog.
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filePreviewDialog == null) {
                            filePreviewDialog = new PathImageDialog(CommentActivity.this);
                        }
                        try {
                            filePreviewDialog.setPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        filePreviewDialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards runtime permission results to Permissions, which calls the listener given in
        // showDialog.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens a one-photo viewer at index 0. The large version is used when it has a URL; otherwise
     * the base URL with its own width and height.
     */
    public void showCommentImage(CommentImage image) {
        ArrayList<FkPhotosBean> photos = new ArrayList<>();
        FkPhotosBean photo = new FkPhotosBean();
        if (TextUtils.isEmpty(image.getLarge().getUrl())) {
            photo.setImage(image.getUrl());
            photo.setW(image.getGeo().getWidth());
            photo.setH(image.getGeo().getHeight());
        } else {
            photo.setImage(image.getLarge().getUrl());
            photo.setW(image.getLarge().getGeo().getWidth());
            photo.setH(image.getLarge().getGeo().getHeight());
        }
        photos.add(photo);
        if (photoBrowserDialog == null) {
            photoBrowserDialog = new LoadingDialog2(this);
        }
        photoBrowserDialog.setPhotos(photos);
        photoBrowserDialog.setIndex(0);
        photoBrowserDialog.show();
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    /**
     * Set from outside; see its one-time use in showComments.
     */
    private boolean needScrollToTop = false;

    public void setNeedScrollToTop(boolean needScrollToTop) {
        this.needScrollToTop = needScrollToTop;
    }


    /**
     * Puts the composer back into plain comment mode, dropping any reply target text and attached
     * picture.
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
     * Keeps the extras returned by the image viewer for onMapSharedElements, then resumes the
     * postponed transition.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        reenterBundle = data.getExtras();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Show and dismiss both check the current state, so repeated calls from the presenter
     * callbacks are harmless.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Sticky subscription on the main thread. EVENT_CLOSE_COMMENT_DIALOG finishes the page; other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCommentMessagEvent(ThemeEvent event) {
        switch (event.msg) {
            case "EVENT_CLOSE_COMMENT_DIALOG":
                finish();
                break;
        }
    }
}

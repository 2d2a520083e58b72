/*
 * Shows one comment with its replies and a bottom input bar for posting a reply, optionally with
 * one picked image. onCreate reads the comment, source id and message flag from the intent, binds
 * the views, and asks the presenter for the comment and the first page of replies. The presenter
 * answers through showComment, showReplies and onCommentPosted. The fields replyType,
 * replyToUserId, replyToId and imagePath hold the draft's target and attachment; header or reply
 * taps set them, and a successful post resets them. Paging uses page together with the server's
 * nextCursor, and a downward drag on the root layout closes the screen.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.comment.ReplyDetailList;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.FullScreenDialog;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.LoadingDialog3;
import com.brimelor.community.dialog.PathImageDialog;
import com.brimelor.community.event.ThemeEvent;
import com.brimelor.community.module.comment.adapter.ReplyAdapter;
import com.brimelor.community.module.comment.replydetail.ReplyDetailContract;
import com.brimelor.community.module.comment.replydetail.ReplyDetailHeaderView;
import com.brimelor.community.module.comment.replydetail.ReplyDetailPresenterImpl;
import com.brimelor.community.module.imagepicker.ImagePicker;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.TemplateAdapter;
import com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.KeyboardHelper;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and as the load-more listener; onClick also receives clicks from
 * the input bar views and from the rows of the long-press dialog.
 */
public class ReplyActivity extends FragmentActivity implements View.OnClickListener, ReplyDetailContract.ReplyDetailView, OnLoadMoreListener {
    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;
    @BindView(R.id.comment_image)
    ImageView commentImage;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;
    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;
    @BindView(R.id.replyers)
    TextView replyers;
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;
    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.butoom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.ll_notada)
    LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    @BindView(R.id.tv_noreply)
    public TextView tv_noreply;
    /**
     * Passed to the header binding in showComment; taken from the intent's "message" extra and
     * false when that extra is absent.
     */
    private boolean fromMessage=false;

    /**
     * Sheet shown on a long press on a reply; initCommentDialog looks up its rows once, and each
     * press replaces the copy, delete and cancel listeners.
     */
    private FullScreenDialog commentDialog;
    LinearLayout replyLayout;
    TextView copyText;
    LinearLayout deleteLayout;
    TextView cancelText;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    /**
     * Created once by createAdapter; holds the header view followed by the reply rows rendered
     * through the ReplyAdapter template.
     */
    private BaseRecyclerAdapter2 commentAdapter;
    private PathImageDialog photoDialog;
    private ReplyDetailHeaderView headerView;
    public LoadingDialog3 loadingDialog;
    /**
     * 要回复的类型， 默认是 2=> 回复说说的评论               3=> 回复 评论的回复
     */
    private String replyType = "2";
    /**
     * 被回复用户的id 默认是 评论的作者id
     */
    private String replyToUserId = "";
    /**
     * 所回复评论的id，即当前评论的id
     */
    private String commentId = "";
    /**
     * 被回复的评论或回复的id
     */
    private String replyToId = "";
    /**
     * Taken from the intent's dynamic id and passed to the header each time showComment binds it.
     */
    private String sourceId;
    /**
     * 1-based number of the reply page last requested; showReplies clears the list and scrolls to
     * the top only when it is 1.
     */
    private int page = 1;
    /**
     * 下一页的起始地址
     */
    private int nextCursor = 0;
    /**
     * Replaced by the loaded copy in showComment, so later submissions and reloads use that copy.
     */
    private CommentBean comment;
    KeyboardHelper keyboardHelper;

    /**
     * Extras from a returning image viewer, read once by the exit shared-element callback and then
     * cleared.
     */
    private Bundle reenterState;

    /**
     * Main-thread handler that delays the reload after a post.
     */
    private Handler handler = new Handler();
    private ReplyDetailContract.ReplyDetailPresenter presenter;
    /**
     * Request code for the runtime camera permission; cameraRequestCode below is used for the
     * settings-screen fallback.
     */
    private final int permissionRequestCode = 13;
    private final int cameraRequestCode = 14;
    /**
     * Local file path of the attached image; an empty string means the draft has no attachment.
     */
    private String imagePath = "";

    /**
     * Image viewer dialog, created on the first preview and reused afterwards.
     */
    private LoadingDialog2 imagePreviewDialog;

    /**
     * Lets the presenter hand itself to the view; an object of any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public void bindPresenter(Object object) {
        setPresenter((ReplyDetailContract.ReplyDetailPresenter) object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Created before the layout so that showLoadingDialog below has a dialog to show.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog3(this);
        }
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_reply_detail);
        // Binding must follow setContentView so the annotated fields can find their views.
        ButterKnife.bind(this);

        // The presenter is set before setupViews and loadComment, because loadComment calls it.
        setPresenter(new ReplyDetailPresenterImpl(this));

        // setComment also copies the comment's id into commentId, which type-3 replies send.
        setComment(IntentUtils.getCommentBean(getIntent()));
        setSourceId(IntentUtils.getDynamicId(getIntent()));
        setFromMessage(getIntent().getBooleanExtra("message",false));
        // The spinner stays until showReplies arrives, or until showComment reports a missing
        // comment.
        showLoadingDialog();
        setupViews();

        // 加评论内容
        loadComment();

        // Returning true consumes every event on the root layout, so ACTION_MOVE and ACTION_UP
        // keep arriving after ACTION_DOWN.
        rl_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        // A drag closes the screen when the last move point lies more than 25
                        // pixels below the down point. For example, down at y=100 and a last move
                        // at y=130 gives 30 and closes; a last move at 120 gives 20 and does
                        // nothing.
                        if (moveY-downY>0&&Math.abs(moveY-downY)>25) {//向下
                            // Tells other listeners that the comment view is closing before this
                            // activity finishes.
                            EventBus.getDefault().post(new ThemeEvent("EVENT_CLOSE_COMMENT_DIALOG"));
                            finish();
                            overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                        }else if (moveY-downY<0&&Math.abs(moveY-downY)>25){//向上

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX=event.getX();
                        moveY=event.getY();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX=event.getX();
                        downY=event.getY();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Touch coordinates kept between events of the root drag gesture; only the y values decide
     * anything.
     */
    float downX,downY,moveX,moveY;

    /**
     * Wires the header, list, input bar, long-press dialog, keyboard offset and shared-element
     * return mapping. It reads the bound views, so it must run after ButterKnife.bind.
     */
    private void setupViews() {
        keyboardHelper = new KeyboardHelper(bottomLayout);
        headerView = new ReplyDetailHeaderView(this);
        // Tapping the header targets the comment itself: type 2 with the comment's author and id,
        // shown as a visible "reply to" prefix.
        headerView.setListener(new ReplyDetailHeaderView.HeaderClickListener() {
            @Override
            public void onItemClick(CommentBean commentBean) {
                // reply all options
                replyType = "2";
                replyToUserId = commentBean.getAuthor().getUserId();
                replyToId = commentBean.getId();
                replyers.setVisibility(View.VISIBLE);
                replyers.setText("回复 " + commentBean.getAuthor().getUserNickName() + "：");
            }
        });
        // Pull-to-refresh stays off; load-more stays off until showReplies sees a positive cursor.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // createAdapter must run first because it creates commentAdapter, which the header is then
        // added to.
        commentRecyclerview.setAdapter(createAdapter());
        commentAdapter.addHeaderView(headerView.getView());

        addImage.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        initCommentDialog();

        // Raises the bottom bar by the keyboard height minus the status bar height; an 800 px
        // keyboard with a 60 px status bar scrolls it by 740 px, and hiding the keyboard scrolls
        // it back to 0.
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                bottomLayout.scrollTo(0, height - AppUtils.getStatusBarHeight(ReplyActivity.this));
            }

            @Override
            public void onKeyboardHidden() {
                bottomLayout.scrollTo(0, 0);
            }
        });

        // On return from an image viewer, points the shared element "img" at the view the viewer
        // ended on, so the return transition lands on that view.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (reenterState != null) {
                    reenterState.getInt("STATE_POSITION", 0);
                    int listPos = reenterState.getInt("LIST_POSITION", 0);
                    // Type "c1" maps to the header image and type "1" to the comment_image of the
                    // list row at LIST_POSITION; any other type leaves the map empty.
                    String currentType = reenterState.getString("EXTRA_IMAGE_TYPE", "");
                    // Cleared first so that only the view chosen below, if any, takes part in the
                    // transition.
                    sharedElements.clear();
                    switch (currentType){
                        case "c1":
                            View headerView1 = headerView.getImageView();
                            headerView1.setVisibility(View.VISIBLE);;
                            if (headerView1 instanceof SimpleDraweeView){
                                headerView1.setVisibility(View.VISIBLE);

                            }
                            sharedElements.put("img",headerView1);
                            break;
                        case "1":
                            View row = commentRecyclerview.getLayoutManager().findViewByPosition(listPos);
                            // The row is null when that position is off screen; the map then stays
                            // empty.
                            if (row == null) {
                                break;
                            }
                            View reyView = row.findViewById(R.id.comment_image);
                            reyView.setVisibility(View.VISIBLE);
                            if (reyView instanceof SimpleDraweeView){

                                reyView.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", reyView);
                            break;
                    }
                    // Cleared so the mapping applies only to the return that delivered these
                    // extras.
                    reenterState = null;

                }
            }
        });
    }

    /**
     * Requests the first page of replies and the comment itself; nothing is requested when the
     * intent carried no comment.
     */
    private void loadComment() {
        if (comment != null){
            presenter.loadReplies(comment.getId(), page);
            presenter.loadComment(comment.getId());
        }
    }

    /**
     * Handles the annotated close views through ButterKnife and the input-bar views registered in
     * setupViews; an id with no case here, such as the dialog's reply row, does nothing.
     */
    @OnClick({R.id.iv_cancel, R.id.ll,R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.delete_image:
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
            case R.id.comment_detail_add_btn:
                // Posting needs both a login and a mobile number on the user; if either is
                // missing, the login dialog opens instead.
                if (!AccountManager.getInstance().isLoggedIn()){
                    DialogHelper.showLogin(this);
                    return;
                }else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())){
                    DialogHelper.showLogin(this);
                    return;
                }
                String content = addEdit.getText().toString();
                // Type 2 replies to the comment itself, so the comment's author and id fill both
                // the target and the reply-to id. Type 3 uses the reply chosen in onContentClick.
                if (TextUtils.equals(replyType, "2")) {
                    presenter.submitComment(replyType, comment.getAuthor().getUserId(), comment.getId(), content, imagePath, comment.getId());
                } else {
                    presenter.submitComment(replyType, replyToUserId, commentId, content, imagePath, replyToId);
                }
                break;
            // Closing through cancel or the outer area also posts the close event; the back button
            // only finishes.
            case R.id.iv_cancel:
            case R.id.ll:
                EventBus.getDefault().post(new ThemeEvent("EVENT_CLOSE_COMMENT_DIALOG"));
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                break;
        }
    }

    public void setPresenter(ReplyDetailContract.ReplyDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Creates the adapter once, then registers the item listener and the ReplyAdapter template
     * that renders reply rows.
     */
    public BaseRecyclerAdapter2 createAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new BaseRecyclerAdapter2(this);
        }
        commentAdapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ToastUtils.showToast(v.getVerticalScrollbarPosition() + "");
            }
        });
        commentAdapter.addTemplate(new ReplyAdapter(this, new ReplyAdapter.ReplyActionListener() {
            @Override
            public void onContentClick(Reply reply, int position) {
                // Tapping your own reply resets the draft to a plain reply to the comment with no
                // prefix. Tapping someone else's reply targets that reply as type 3 with a visible
                // prefix. Both clear the text and the attachment.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), reply.getAuthor().getUserId())) {
                    // reply all options
                    replyType = "2";
                    replyToUserId = reply.getAuthor().getUserId();
                    replyToId = reply.getId();
                    replyers.setVisibility(View.GONE);
                    replyers.setText("");
                    addEdit.setText("");
                    imagePath = "";
                    commentImageLayout.setVisibility(View.GONE);
                } else {
                    replyType = "3";
                    replyToUserId = reply.getAuthor().getUserId();
                    replyToId = reply.getId();
                    replyers.setVisibility(View.VISIBLE);
                    replyers.setText("回复 " + reply.getAuthor().getUserNickName() + "：");
                    addEdit.setText("");
                    imagePath = "";
                    commentImageLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onImageClick(CommentImage image) {
                showImagePreview(image);
            }

            @Override
            public void onContentLongClick(final Reply reply, final int position) {
                // Same login and mobile-number gate as posting.
                if (!AccountManager.getInstance().isLoggedIn()){
                    DialogHelper.showLogin(ReplyActivity.this);
                    return;
                }else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())){
                    DialogHelper.showLogin(ReplyActivity.this);
                    return;
                }
                // The delete row is shown only for the user's own replies; its click dismisses the
                // sheet, removes the row locally and then calls the presenter with the reply id.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), reply.getAuthor()
                        .getUserId())) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            commentAdapter.removeItemAt(position);
                            commentAdapter.notifyDataSetChanged();
                            presenter.likeComment(reply.getId());
                        }
                    });
                } else {
                    deleteLayout.setVisibility(View.GONE);
                    deleteLayout.setOnClickListener(null);
                }

                // Copy and cancel get new listeners on every press so that they act on the reply
                // that was pressed.
                copyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentDialog.isShowing()) {
                            commentDialog.dismiss();
                        }
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(reply.getContent());
                        ToastUtils.showToast(getString(R.string.comment_copy_success), false);
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {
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
        return commentAdapter;
    }

    /**
     * Page 1 replaces the list and scrolls to the top, while later pages append. A next cursor of,
     * say, 20 enables load-more, and 0 or less disables it. The empty-reply label shows only when
     * the list ends up empty.
     */
    @Override
    public void showReplies(ReplyDetailList reply) {
        hideLoadingDialog();
        // Stops the load-more spinner that onLoadMore started.
        swipeToLoadLayout.setLoadingMore(false);
        nextCursor = reply.getNextCursor();
        if (page == 1) {
            commentAdapter.clear();
        }
        commentAdapter.addAll(reply.getData());
        commentAdapter.notifyDataSetChanged();
        if (page == 1) {
            commentRecyclerview.scrollToPosition(0);
        }
        if (commentAdapter.getDataList() != null && commentAdapter.getDataList().size() > 0) {
            tv_noreply.setVisibility(View.GONE);
        } else {
            tv_noreply.setVisibility(View.VISIBLE);
        }
        if (nextCursor > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    /**
     * Resets the draft to a type-2 reply with no text or image, then reloads page 1 after one
     * second.
     */
    @Override
    public void onCommentPosted() {
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        imagePath = "";
        replyType = "2";
        commentImageLayout.setVisibility(View.GONE);
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the delayed reload if the presenter has been set to null by then.
                if (presenter != null) {
                    presenter.loadReplies(comment.getId(), page);
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * The pre-increment advances page before the request, so showReplies sees a page above 1 and
     * appends.
     */
    @Override
    public void onLoadMore() {
        // showReplies turned load-more on for a positive cursor: ask for the next page.
        presenter.loadReplies(comment.getId(), ++page);
    }

    /**
     * commentId keeps the first comment's id; showComment later replaces comment but leaves
     * commentId unchanged.
     */
    public void setComment(CommentBean comment) {
        this.comment = comment;
        commentId = comment.getId();
    }

    /**
     * Requests the camera permission and then opens the picker for one image; on denial, a
     * settings dialog gives a second chance under cameraRequestCode.
     */
    private void showDialog() {
        Permissions.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, permissionRequestCode, new Permissions.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                ImagePicker.start(ReplyActivity.this, 1);
            }

            @Override
            public void onPermissionDenied() {
                Permissions.showPermissionDialog(ReplyActivity.this, getString(R.string.need_permission_camera), new Permissions.PermissionSettingsListener() {
                    @Override
                    public void onSettingsGranted() {
                        ImagePicker.start(ReplyActivity.this, 1);
                    }

                    @Override
                    public void onSettingsDenied() {
                        // do nothing
                    }
                }, cameraRequestCode);
            }
        });
    }

    /**
     * setBackground below needs API 16, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadImage(String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            if (bitmap == null) {
                return;
            }

            BitmapDrawable bd = new BitmapDrawable(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] imagebyte = baos.toByteArray();
            // Stores the path that submitComment later sends as the attachment.
            imagePath = path;
            commentImageLayout.setVisibility(View.VISIBLE);

            commentImage.setBackground(bd);
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoDialog == null) {
                        photoDialog = new PathImageDialog(ReplyActivity.this);
                    }
                    try {
                        photoDialog.setPath(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    photoDialog.show();
                }
            });
        }

    }

    /**
     * Forwards to Permissions so a return from the settings screen is handled, then takes the
     * first picked path when the request code is 23 and the result is RESULT_OK (-1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Permissions.onSettingsResult(requestCode, this);
        if (requestCode == 23 && resultCode == -1) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            // Needs a non-empty first path; an empty or missing selection leaves the draft
            // unchanged.
            if (mSelected != null && mSelected.size() > 0 && !TextUtils.isEmpty(mSelected.get(0))) {
                try {
                    loadImage(mSelected.get(0));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * A non-null comment replaces the stored one and binds the header. A null comment, or a call
     * before the header exists, shows the failed-or-deleted state and drops the spinner.
     */
    @Override
    public void showComment(CommentBean bean) {
        if (bean != null && headerView != null){
            this.comment = bean;
            headerView.bind(bean,fromMessage, sourceId);
            ll_notada.setVisibility(View.GONE);
        }else{
            hideLoadingDialog();
            ll_notada.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.mipmap.fk_iv_none);
            tv_nodata.setText("评论加载异常，或已删除");
        }
    }

    /**
     * Releases the keyboard and swipe-layout helpers that setupViews and ButterKnife set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.release();
        }
    }

    /**
     * Builds the long-press sheet once, with this activity as the first listener of all four rows.
     */
    private void initCommentDialog() {
        commentDialog = new FullScreenDialog(this, R.style.fn_fullsreen_dialog_tra);
        commentDialog.setContentView(R.layout.comment_dialog);
        commentDialog.setViews(getWindowManager(), getWindow(), null, null);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        replyLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_repley);
        copyText = (TextView) commentDialog.findViewById(R.id.comment_dialopg_copy);
        deleteLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_delete);
        cancelText = (TextView) commentDialog.findViewById(R.id.comment_dialog_cancel);
        replyLayout.setOnClickListener(this);
        copyText.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }


    /**
     * Forwards the result so that the callback given in showDialog runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * 显示大图
     */
    public void showImagePreview(CommentImage image) {
        // Uses the large variant's url and size, and falls back to the base image when the large
        // url is empty; the viewer gets a one-item list that opens at index 0.
        ArrayList<FkPhotosBean> mCirclePhotosBeans = new ArrayList<>();
        FkPhotosBean mCirclePhotosBean = new FkPhotosBean();
        if (TextUtils.isEmpty(image.getLarge().getUrl())) {
            mCirclePhotosBean.setImage(image.getUrl());
            mCirclePhotosBean.setW(image.getGeo().getWidth());
            mCirclePhotosBean.setH(image.getGeo().getHeight());
        } else {
            mCirclePhotosBean.setImage(image.getLarge().getUrl());
            mCirclePhotosBean.setW(image.getLarge().getGeo().getWidth());
            mCirclePhotosBean.setH(image.getLarge().getGeo().getHeight());
        }
        mCirclePhotosBeans.add(mCirclePhotosBean);
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new LoadingDialog2(ReplyActivity.this);
        }
        imagePreviewDialog.setPhotos(mCirclePhotosBeans);
        imagePreviewDialog.setIndex(0);
        imagePreviewDialog.show();
    }

    public void setFromMessage(boolean fromMessage) {
        this.fromMessage = fromMessage;
    }

    /**
     * Saves the viewer's extras for the exit callback and resumes any postponed enter transition.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        reenterState = data.getExtras();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Shows the dialog only when it is not already showing, so repeated calls show it once.
     */
    public void showLoadingDialog(){
        if (loadingDialog != null){
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing; calling it with no dialog or a hidden one does
     * nothing.
     */
    public void hideLoadingDialog(){
        if (loadingDialog != null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
}

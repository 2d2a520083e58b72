/*
 * Shows one post's detail with its comment list below it, and a bottom input bar for commenting on
 * the post or replying, optionally with a picture and emoticons. initData creates a
 * CommentPresenter for this view and then asks for the detail. showDetail adds the post header
 * once and chains to loadComments, and showComments fills the shared adapter page by page using
 * the page number and cursor each response carries. replyType, the reply target fields and
 * imagePath hold the composer state: the send button reads it, and each success callback resets
 * it. On destroy, the final post bean is broadcast over EventBus so the list that opened this
 * screen can update.
 */
package com.brimelor.community.module.comment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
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
import com.brimelor.community.dialog.PathImageDialog;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.fragment.EmoticonFragment;
import com.brimelor.community.module.comment.adapter.CommentAdapter;
import com.brimelor.community.module.comment.adapter.DynamicDetailHeader;
import com.brimelor.community.module.imagepicker.ImagePicker;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.KeyboardHelper;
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

/**
 * Description ：动态详情
 */

public class CommentFragment extends Fork_BaseFm implements
        EmoticonFragment.EmoticonSelectListener,
        CommentContract.View2,
        DynamicDetailHeader.CommentClickListener,
        OnLoadMoreListener {
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;

    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;

    private String dynamicId;
    /**
     * Set by a send and by setScrollToTopOnLoad; the next first-page showComments scrolls to
     * position 1, just below the header, and clears it.
     */
    private boolean scrollToTopOnLoad = false;//评论加载时是否需要滚动回顶部

    /**
     * "1" makes the send button comment on the post itself; any other value routes the text to
     * sendReply together with the three target fields below. Every reset path puts it back to "1".
     */
    private String replyType = "1";
    private String replyTargetId = "";
    private String replyTargetUserId = "";
    private String replyTargetName = "";

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;//SwipeRecycleView

    @BindView(R.id.emoticon)
    FrameLayout emoticon;//表情组件的父容器

    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;//添加评论时选择图片的布局

    @BindView(R.id.comment_image)
    SimpleDraweeView commentImage;//添加的评论的图片的缩略图

    @BindView(R.id.delete_image)
    ImageView deleteImage;//添加的评论的图片的缩略图的删除控件

    @BindView(R.id.root_view)
    RelativeLayout rootView;//根布局

    @BindView(R.id.emoji_icon)
    ImageView emojiIcon;//添加表情

    @BindView(R.id.replyers)
    TextView replyers;//回复指定评论

    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;//添加图片的按钮

    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;//添加评论

    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;//发送评论的按钮

    @BindView(R.id.butoom_layout)
    RelativeLayout buttomLayout;//评论模块

    /**
     * Extras handed back by onActivityReenter when the image viewer returns; read once by the exit
     * shared-element callback and then set back to null.
     */
    private Bundle reenterBundle;//共享元素回传数据的Bundle

    KeyboardHelper bottomScrollHelper;//键盘拉起时会使评论输入框跟随键盘移动

    private BaseRecyclerAdapter2 adapter;//适配器

    private FullScreenDialog commentMenuDialog;//长按评论弹出的对话框

    /**
     * Adapter index that addReply appends a reply to; it is assigned when the user taps their own
     * comment.
     */
    private int clickedPosition;//被点击的评论在数据列表中位置

    LinearLayout replyLayout;//对评论回复的选项布局

    TextView copyText;//对评论点击复制的控件

    LinearLayout deleteLayout;//删除自己评论的控件

    TextView cancelText;//取消按钮

    private DynamicBean dynamicBean;

    private CommentContract.Presenter presenter;//主持人

    private int position;
    /**
     * Next page to request on load-more and after a detail load. It is reset to 1 after a send or
     * refresh. When a response has a positive cursor it becomes that response's page number plus
     * one, so a reply with pageNo 2 sets it to 3.
     */
    private int page = 1;
    /**
     * Only its sign is used: a positive cursor from the last response turns load-more on, and zero
     * or a negative value turns it off.
     */
    private int nextCursor = 0;

    private final int cameraPermissionRequestCode = 13;//相机权限请求码
    private final int cameraRationaleRequestCode = 14;//相机权限说明请求码
    private String imagePath = "";//图片路径
    /**
     * Lets repeated showDetail calls, which follow every send and refresh, rebind the existing
     * header instead of adding another one.
     */
    private boolean headerAdded = false;//是否已经添加了头部

    /**
     * Bound to the looper of the thread that constructs the fragment; used only for the one-second
     * delayed detail reload after a send or refresh.
     */
    private Handler handler = new Handler();//延时刷新

    /**
     * Playback position supplied by setSeekTime; showDetail pushes it into a video post's media so
     * playback starts from there.
     */
    private long seekTime = 0;//视频播放进度

    private DynamicDetailHeader commentAdapterHelper;

    private CommentListBean commentList;//评论列表bean

    private LoadingDialog2 imagePreviewDialog;//图片预览的Dialog
    private PathImageDialog imageZoomDialog;//添加评论时预览图片的弹出对话框

    /**
     * Cleared by onActivityReenter so that returning from the image viewer skips one page-1 reload
     * in onResume; onResume sets it back to true right after.
     */
    private boolean shouldRefresh = true;

    /**
     * Empty-state footer; it is added only when a first page has no comments, and every
     * showComments call clears footers first.
     */
    private View footerView;//无评论点赞的占位图

    @Override
    public void attachPresenter(Object presenter) {
        // The cast expects a CommentContract.Presenter; any other object throws
        // ClassCastException.
        setPresenter((CommentContract.Presenter) presenter);
    }

    //布局
    @Override
    public int getLayoutId() {
        return R.layout.comment_fragmnet;
    }

    //标题
    @Override
    public String getTitle() {
        return getString(R.string.dynamic_detai);
    }

    //开始
    @Override
    public void initData() {
        super.initData();
        // The presenter must be stored in the presenter field by the time loadComments runs two
        // lines below, because loadComments dereferences it immediately.
        new CommentPresenter(this);
        showLoading();
        initViews();
        loadComments();
    }

    //初始化布局
    private void initViews() {
        // Built before the adapter so that the adapter's header and the shared-element callback
        // can reach the header views.
        commentAdapterHelper = new DynamicDetailHeader(getActivity(), pageSource, this);
        //下拉刷新禁用，上拉加载监听设置
        swipeToLoadLayout.setRefreshEnabled(false);
        // Load-more stays off until showComments sees a positive next cursor.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //设置评论列表的布局管理器
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置评论列表的适配器
        commentRecyclerview.setAdapter(getAdapter());
        //清空并选择图片的监听
        addImage.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        edit_layout.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        // Inflated without a parent because it is attached only later, as an adapter footer.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_foot_view, null);
        initCommentDialog();
        bottomScrollHelper = new KeyboardHelper(buttomLayout);
        bottomScrollHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Lifts the input bar by the keyboard height minus the status bar height; for
                // example, a 800 px keyboard with a 60 px status bar scrolls the bar by 740 px.
                buttomLayout.scrollTo(0, keyboardHeight - AppUtils.getStatusBarHeight(getActivity()));
            }

            @Override
            public void onKeyboardHidden() {
                buttomLayout.scrollTo(0, 0);
            }
        });

        // When the image viewer returns, the shared "img" element is remapped to the view that
        // matches the viewer's final position, so the return animation lands on the right image.
        // Type "1" means the comment image in row listPosition, "c1" and "c2" mean the header
        // image and cover, and "c9" means child statePosition of the nine-grid. Any other type
        // leaves the map empty.
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (reenterBundle != null) {
                    int statePosition = reenterBundle.getInt("STATE_POSITION", 0);
                    int listPosition = reenterBundle.getInt("LIST_POSITION", 0);
                    String type = reenterBundle.getString("EXTRA_IMAGE_TYPE", "");
                    sharedElements.clear();
                    // If that row is not laid out (for example, scrolled off screen), the map
                    // stays cleared and no shared element is animated.
                    if (commentRecyclerview.getLayoutManager().findViewByPosition(listPosition) != null) {
                        View photo = null;
                        switch (type) {
                            //第一种大图
                            case "1":
                                photo = commentRecyclerview.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.comment_image);
                                photo.setVisibility(View.VISIBLE);
                                if (photo instanceof SimpleDraweeView) {
                                    photo.setVisibility(View.VISIBLE);
                                }
                                sharedElements.put("img", photo);
                                break;
                            case "c1":
                                photo = commentAdapterHelper.getImageView();
                                photo.setVisibility(View.VISIBLE);
                                if (photo instanceof SimpleDraweeView) {
                                    photo.setVisibility(View.VISIBLE);
                                }
                                sharedElements.put("img", photo);
                                break;
                            case "c2":
                                photo = commentAdapterHelper.getCoverImageView();
                                photo.setVisibility(View.VISIBLE);
                                if (photo instanceof SimpleDraweeView) {
                                    photo.setVisibility(View.VISIBLE);
                                }
                                sharedElements.put("img", photo);
                                break;
                            case "c9":
                                photo = commentAdapterHelper.getNineGridLayout().getChildAt(statePosition);
                                if (photo instanceof SimpleDraweeView) {
                                    photo.setVisibility(View.VISIBLE);
                                }
                                sharedElements.put("img", photo);
                                break;
                        }
                    }
                    // Cleared so that later exits, which are not returns from the viewer, keep the
                    // default mapping.
                    reenterBundle = null;
                }
            }
        });

    }

    ///////////////////////////////////////////////////////////////////////////
    // 评论数据展示
    ///////////////////////////////////////////////////////////////////////////

    //加载评论相关的内容
    private void loadComments() {
        presenter.loadDetail(dynamicId);
    }

    //点击监听
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.comment_detail_add_btn:
                // Sending requires both a logged-in account and a mobile number on the user; if
                // either is missing, the login dialog opens and nothing is sent.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(getActivity());
                    return;
                }

                if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    DialogHelper.showLogin(getActivity());
                    return;
                }
                String content = addEdit.getText().toString();
                // Set before the send so that the first-page reload that follows a success scrolls
                // back to the first comment.
                scrollToTopOnLoad = true;
                if (TextUtils.equals(replyType, "1")) {//回复动态
                    presenter.sendComment(dynamicId, content, imagePath);
                } else {//回复评论
                    presenter.sendReply(replyType, replyTargetId, replyTargetUserId, content, imagePath,replyTargetName);
                }
                break;
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.delete_image:
                // Clears the picked picture so that the next send carries none.
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
            case R.id.emoji_icon:
                // 表情面板：第一次打开时放入EmoticonFragment，之后只切换显示
                if (getChildFragmentManager().findFragmentById(R.id.emoticon) == null) {
                    EmoticonFragment emoticonFragment = new EmoticonFragment();
                    emoticonFragment.setOnEmoticonSelectListener(this);
                    getChildFragmentManager().beginTransaction().add(R.id.emoticon, emoticonFragment).commitNow();
                }
                // Toggles the panel; the fragment added above stays attached, so later toggles
                // only show or hide it.
                emoticon.setVisibility(emoticon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    //初始化适配器
    public BaseRecyclerAdapter2 getAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter2(getActivity());
        }
        // Every call adds another CommentAdapter template to the same adapter; initViews calls it
        // once, and the template captures dynamicId as it is at that moment.
        bindAdapterListener(adapter);
        return adapter;
    }

    //设置适配器
    private void bindAdapterListener(BaseRecyclerAdapter2 adapter) {
        adapter.addTemplate(new CommentAdapter(dynamicId, getActivity(), new CommentAdapter.CommentAdapterListener() {

            //此处是评论列表的方法
            //被点击的item的回调
            @Override
            public void onItemClick(CommentBean commentBean, int position) {
                //自己的评论不回复，重置输入状态
                if (TextUtils.equals(UserManager.getInstance().getUserId(), commentBean.getAuthor().getUserId())) {
                    addEdit.setText("");
                    // The position recorded here is the index that addReply later appends a reply
                    // to.
                    clickedPosition = position;
                    replyType = "1";
                    replyers.setVisibility(View.GONE);
                    replyers.setText("");
                    imagePath = "";
                    commentImageLayout.setVisibility(View.GONE);
                } else {
                    // Another user's comment opens in Fn_NomalActivity with sub type 23, the post
                    // id and the comment bean, sliding in from the right.
                    Intent detailIntent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putSubType(detailIntent, 23);
                    IntentUtils.putDynamicId(detailIntent, dynamicId);
                    IntentUtils.putCommentBean(detailIntent, commentBean);
                    getActivity().startActivity(detailIntent);
                    IntentUtils.slideInFromRight(getActivity());
                }
            }

            //点击图片的回调，放大图片
            @Override
            public void onImageClick(CommentImage image) {
               showImagePreview(image);
            }

            //长按的回调，弹出对话框
            @Override
            public void onItemLongClick(final CommentBean comment, int position) {
                // A long press applies the same login and mobile checks as sending.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(getActivity());
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    DialogHelper.showLogin(getActivity());
                } else {
                    // Only the comment's author gets the delete entry. Listeners are rebound on
                    // each long press because one dialog instance serves every comment, and each
                    // listener must capture the comment that was pressed.
                    if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                        deleteLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (commentMenuDialog.isShowing()) {
                                    commentMenuDialog.dismiss();
                                }
                                presenter.deleteComment(comment.getId());
                                // The local count drops at once, without waiting for the
                                // presenter's delete result, and the header shows the new value.
                                dynamicBean.setCommentCount(dynamicBean.getCommentCount() - 1);
                                commentAdapterHelper.setCommentCount(dynamicBean.getCommentCount());
                            }
                        });
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                        deleteLayout.setOnClickListener(null);
                    }
                    copyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentMenuDialog.isShowing()) {
                                commentMenuDialog.dismiss();
                            }
                            //此处将评论的内容复制
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(comment.getContent());
                            ToastUtils.showToast(getString(R.string.comment_copy_success), false);
                        }
                    });
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentMenuDialog.isShowing()) {
                                commentMenuDialog.dismiss();
                            }
                        }
                    });
                    // Shows the one dialog instance created in initCommentDialog, with the option
                    // listeners just bound for this comment.
                    commentMenuDialog.show();
                }
            }
        }));
    }

    //生命周期
    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }


        if (commentAdapterHelper != null) {
            commentAdapterHelper.onResume();
        }
        // Reloads page 1 on every resume except the one directly after a return from the image
        // viewer.
        if (shouldRefresh) {
            presenter.loadComments(dynamicId, 1);
        }
        shouldRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commentAdapterHelper != null) {
            commentAdapterHelper.onPause();
        }
    }

    //初始化长按弹出对话框
    private void initCommentDialog() {
        // Built once in initViews. Its child views are looked up after setContentView, because
        // findViewById needs the content, and they are kept in fields for the long-press handler.
        commentMenuDialog = new FullScreenDialog(getActivity(), R.style.fn_fullsreen_dialog_tra);
        commentMenuDialog.setContentView(R.layout.comment_dialog);
        commentMenuDialog.setViews(getActivity().getWindowManager(), getActivity().getWindow(), null, null);

        commentMenuDialog.setCancelable(true);
        commentMenuDialog.setCanceledOnTouchOutside(true);
        replyLayout = (LinearLayout) commentMenuDialog.findViewById(R.id.comment_dialopg_repley);
        copyText = (TextView) commentMenuDialog.findViewById(R.id.comment_dialopg_copy);
        deleteLayout = (LinearLayout) commentMenuDialog.findViewById(R.id.comment_dialopg_delete);
        cancelText = (TextView) commentMenuDialog.findViewById(R.id.comment_dialog_cancel);

    }


    //选择图片的对话框
    private void showDialog() {
        // The picker opens only after the camera permission is granted. On denial a settings
        // dialog is shown with request code 14 and empty callbacks, and onActivityResult forwards
        // every result to Permissions.onSettingsResult.
        Permissions.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode, new Permissions.PermissionRequestListener() {

            @Override
            public void onPermissionGranted() {
                ImagePicker.start(CommentFragment.this, 1);
            }

            @Override
            public void onPermissionDenied() {
                Permissions.showPermissionDialog(getActivity(), getString(R.string.need_permission_camera), new Permissions.PermissionSettingsListener() {
                    @Override
                    public void onSettingsGranted() {
                    }

                    @Override
                    public void onSettingsDenied() {
                    }
                }, cameraRationaleRequestCode);
            }
        });
    }

    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
    }

    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
    }

    public void setPresenter(CommentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    //主持人方法：展示动态详情
    @Override
    public void showDetail(DynamicDetail dynamicDetail) {
        // The loading state shown by initData or onRefreshStart ends here even when the detail is
        // null; a null detail changes nothing else.
        hideLoading();
        if (dynamicDetail != null) {
            // A response code of 4020 finishes the hosting activity with a slide from the left;
            // the rest of the method still runs.
            if (dynamicDetail.getCode() == 4020) {
                getActivity().finish();
                IntentUtils.slideInFromLeft(getActivity());
            }
            this.dynamicBean = dynamicDetail.getDynamicDetail();
            // Posts of type "5" carry media, which gets the stored seekTime as its start position.
            if (dynamicBean != null && TextUtils.equals(dynamicBean.getType(), "5")) {//视频
                dynamicDetail.getDynamicDetail().getDynamicInfo().getMedia().setSeekToLong(seekTime);
            }
            if (dynamicBean != null) {
                // The header is added only on the first successful detail; later calls just rebind
                // its data.
                if (!headerAdded) {
                    adapter.addHeaderView(commentAdapterHelper.createHeaderView(dynamicDetail));
                    headerAdded = true;
                }
                // After binding, comments are requested with the current page, which is 1 at start
                // and after any send or refresh.
                commentAdapterHelper.bindDetail(dynamicDetail);
                //详情加载完毕的时候再加载评论相关的内容
                presenter.loadComments(dynamicId, page);
            }
        }
    }

    //主持人方法：展示评论列表
    @Override
    public void showComments(CommentListBean commentListBean) {
        hideLoading();
        // Stops the load-more spinner that onLoadMore may have started.
        swipeToLoadLayout.setLoadingMore(false);
        // 清除footer view
        adapter.clearFooterViews();
        this.commentList = commentListBean;
        // The reply's own page number decides: page 1 is asked for both by onResume and by showDetail.
        // A first page clears the list, shows the placeholder when there are no comments, and puts
        // tops first. Only the first top gets titletype 1 and only the first normal comment gets
        // titletype 2.
        if (commentList.getPageNo() == 1) {
            adapter.clear();
            if (commentList.getData().size() == 0) {
                adapter.addFooterView(footerView);
            }
            if (commentList.getTops() != null && commentList.getTops().size() != 0) {
                commentList.getTops().get(0).setTitletype(1);
                adapter.addAll(commentList.getTops());
            }
            if (commentList.getData() != null && commentList.getData().size() != 0) {
                commentList.getData().get(0).setTitletype(2);
            }

            // Position 0 is the post header, so scrolling to 1 shows the first comment.
            if (scrollToTopOnLoad) {
                //滚动到第1条评论
                commentRecyclerview.getLayoutManager().scrollToPosition(1);
                scrollToTopOnLoad = false;
            }

        }
        // On later pages, comments are appended after those already shown, without clearing the
        // list.
        adapter.addAll(commentList.getData());
        adapter.notifyDataSetChanged();
        // For example, pageNo 1 with cursor 20 enables load-more and sets page to 2, while cursor
        // 0 disables it and leaves page unchanged.
        nextCursor = commentListBean.getNextCursor();
        if (nextCursor > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            page = commentList.getPageNo() + 1;
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    //主持人方法：评论发送成功，清空输入的内容，刷新评论列表
    @Override
    public void onCommentAdded() {
        // Resetting page makes the delayed detail reload fetch the first page, so the new comment
        // appears at the top.
        page = 1;
        //此处还需要对回复的编辑框的内容，布局进行清除
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        // The count shown in the header rises locally, without waiting for the reloaded detail.
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
        commentAdapterHelper.setCommentCount(dynamicBean.getCommentCount());
        //清空输入内容之后，还要等一秒钟再更新列表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    // A detail reload also reloads comments through showDetail, so this single
                    // call refreshes both the header and the list.
                    presenter.loadDetail(dynamicId);
                }
            }
        }, 1000);
    }

    /**
     * The reply is added locally to the replies of the comment at clickedPosition in the adapter's
     * data list, with no reload. The composer is then reset to commenting on the post, and the
     * local count rises by one.
     */
    @Override
    public void addReply(Reply reply) {
        ((CommentBean) adapter.getDataList().get(clickedPosition)).getReplys().getData().add(reply);
        adapter.notifyDataSetChanged();
        //此处还需要对编辑框的内容，布局进行清除
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        imagePath = "";
        replyType = "1";
        commentImageLayout.setVisibility(View.GONE);
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
        commentAdapterHelper.setCommentCount(dynamicBean.getCommentCount());
    }

    @Override
    public void onCommentRefreshed() {//主持人方法：评论刷新了，清空输入的内容，刷新评论列表
        // Same reset and delayed detail reload as onCommentAdded, but the comment count is left
        // unchanged.
        page = 1;
        //此处还需要对回复的编辑框的内容，布局进行清除
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        //清空输入内容之后，还要等一秒钟再更新列表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadDetail(dynamicId);
                }
            }
        }, 1000);
    }

    @Override
    public void onRefreshStart() {
        showLoading();
    }

    @Override
    public void onRefreshEnd() {
        hideLoading();
    }

    @Override
    public void onLoadMore() {
        // Requests the page prepared by the last showComments; load-more is enabled only when a
        // positive cursor was returned.
        presenter.loadComments(dynamicId, page);
    }

    //设置动态id
    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard listener so that it no longer scrolls a destroyed layout.
        if (bottomScrollHelper != null) {
            bottomScrollHelper.release();
        }
        //销毁后刷新首页列表项的数据
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC", 0, dynamicBean));
        // Like the EventMessage above, this event carries the final dynamicBean, including local
        // comment-count changes, under "EVENT_DYNAMIC". It is still null if no detail ever
        // arrived.
        org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicEvent("EVENT_DYNAMIC", dynamicBean));
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.release();
        }
        if (commentAdapterHelper != null) {
            commentAdapterHelper.onDestroy();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 权限，图片及表情处理
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to Permissions first, so a return from the settings screen is
        // handled whatever the request code.
        Permissions.onSettingsResult(requestCode, getActivity());
        // Only request code 23 with RESULT_OK (-1) is handled here; only the first non-empty path
        // Matisse returns is used, and any extra paths are ignored.
        if (requestCode == 23) {
            if (resultCode == -1) {
                List<String> paths = Matisse.obtainPathResult(data);
                if (paths != null && paths.size() > 0) {
                    String path = paths.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            handlePickedImage(path);
                        } catch (FileNotFoundException e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    //图片选择成功后生成并显示缩略图，可预览或删除
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handlePickedImage(final String path) throws FileNotFoundException {
        File file = new File(path);
        // A path with no file behind it leaves the composer unchanged.
        if (!file.exists()) {
            return;
        }
        // Decoding the stream decides whether the file is accepted: if it does not decode into a
        // bitmap, imagePath and the thumbnail stay as they were.
        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
        if (bitmap != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            // From here on, the next send attaches this path.
            imagePath = path;
            commentImageLayout.setVisibility(View.VISIBLE);
            FrescoLoader.getInstance().loadImage(commentImage, path);
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zoom dialog is created on the first tap and reused afterwards, getting
                    // the current path each time.
                    if (imageZoomDialog == null) {
                        imageZoomDialog = new PathImageDialog(getActivity());

                    }
                    try {
                        imageZoomDialog.setPath(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    imageZoomDialog.show();

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets Permissions call the listener registered in showDialog.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //显示图片预览
    public void showImagePreview(CommentImage image) {
        ArrayList<FkPhotosBean> photos = new ArrayList<>();

            FkPhotosBean photosBean = new FkPhotosBean();

            // With no large URL, the preview falls back to the base URL and its geometry;
            // otherwise the large image and the large geometry are used. For example, an empty
            // large URL with base geo 640x480 gives a 640x480 photo.
            if (TextUtils.isEmpty(image.getLarge().getUrl())) {//没有大图时使用原图
                photosBean.setImage(image.getUrl());
                photosBean.setW(image.getGeo().getWidth());
                photosBean.setH(image.getGeo().getHeight());
            } else {//回复的为大图
                photosBean.setImage(image.getLarge().getUrl());
                photosBean.setW(image.getLarge().getGeo().getWidth());
                photosBean.setH(image.getLarge().getGeo().getHeight());
            }
            photos.add(photosBean);

        if (imagePreviewDialog == null) {
            imagePreviewDialog = new LoadingDialog2(getActivity());
        }
        imagePreviewDialog.setPhotos(photos);
        // The dialog always gets a one-photo list and starts at index 0.
        imagePreviewDialog.setIndex(0);
        imagePreviewDialog.show();
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public void setScrollToTopOnLoad(boolean scrollToTopOnLoad) {
        this.scrollToTopOnLoad = scrollToTopOnLoad;
    }

    //点击评论
    @Override
    public void onCommentClick() {
        // Tapping comment in the header drops any reply target and picture, so the next send
        // comments on the post.
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        addEdit.setText("");
        replyType = "1";
    }

    /**
     * The host activity has to forward its reenter callback here with non-null data, because
     * getExtras is called on it directly. The postponed enter transition resumes right away, and
     * the stored extras are read later by the exit callback.
     */
    public void onActivityReenter(int requestCode, Intent data) {
        shouldRefresh = false;
        reenterBundle = data.getExtras();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }

    //设置表情
    @Override
    public void onEmoticonSelected(String emoticonName) {
        // The emoticon name is appended to the end of the current text, wherever the cursor is.
        addEdit.setText(addEdit.getText() + emoticonName);
    }
}

/*
 * Shows one comment as a list header, with its replies paged below it and a bottom bar for sending
 * a reply with at most one picked image. setComment must run before initData. initData builds the
 * presenter and views, then asks for the first reply page and the comment. The fields replyType,
 * replyToUserId, replyToId and imagePath hold the current reply target and attachment. Taps on the
 * header or a reply change them, and sending or a new target resets them. page and the cursor from
 * each result drive paging. A long press on a reply opens a dialog to copy it or, for the user's
 * own reply, delete it.
 */
package com.brimelor.community.module.mood.moodreply;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentImage;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.comment.ReplyDetailList;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.FullScreenDialog;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.PathImageDialog;
import com.brimelor.community.module.danmaku.JsonDanmakuParser;
import com.brimelor.community.module.imagepicker.ImagePicker;
import com.brimelor.community.module.mood.moodreply.adapter.ReplyAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.TemplateAdapter;
import com.brimelor.community.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.brimelor.community.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.KeyboardHelper;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.loader.IllegalDataException;

public class MoodReplyDetailFragment extends Fork_BaseFm implements MoodReplyContract.ReplyDetailView, OnLoadMoreListener {
    private MoodReplyContract.Presenter presenter;

    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;

    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;

    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    @BindView(R.id.tv_noreply)
    public TextView tv_noreply;


    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;


    private BaseRecyclerAdapter2 commentAdapter;
    private FullScreenDialog commentDialog;
    private LoadingDialog2 photoDialog;

    /**
     * These dialog rows are found in initCommentDialog, not bound by ButterKnife, so they stay
     * null until setupViews has run.
     */
    LinearLayout replyLayout;
    TextView copyText;
    LinearLayout deleteLayout;

    TextView cancelText;

    @BindView(R.id.comment_image)
    ImageView commentImage;
    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.ll_notada)
    LinearLayout ll_notada;

    private CommentReplyHeader headerView;
    /**
     * Passed to headerView.bind in showComment, so setOwner has to run before the comment arrives
     * to take effect.
     */
    private boolean isOwner = false;

    /**
     * 回复类型  2 -> 为整个回复的方式 3 -> 为对某个回复接着回复的方式
     */
    private String replyType = "2";
    /**
     * 被回复人的id
     */
    private String replyToUserId = "";
    /**
     * 评论的id
     */
    private String commentId = "";
    /**
     * 被回复人评论的id
     */
    private String replyToId = "";
    /**
     * Page 1 makes showReplyList replace the list; a higher page makes it append.
     */
    private int page = 1;
    private KeyboardHelper keyboardHelper;
    @BindView(R.id.replyers)
    TextView replyers;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.butoom_layout)
    RelativeLayout bottomLayout;
    /**
     * 下一页的深度
     */
    private int nextCursor = 0;
    /**
     * Added as the list footer only when the first page comes back with no replies.
     */
    private View footerView;
    /**
     * Posts the delayed reload in onReplySent.
     */
    private Handler handler = new Handler();
    private CommentBean comment;
    /**
     * Set by onActivityReenter and used once by the exit shared-element callback, which then
     * clears it.
     */
    private Bundle returnBundle;
    private String source;
    private final int permissionRequestCode = 13;
    private final int rationaleRequestCode = 14;
    /**
     * An empty value means no image is attached. Only showImagePreview sets it, after the file
     * decodes.
     */
    private String imagePath = "";

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((MoodReplyContract.Presenter) presenter);
    }

    @Override
    public void initData() {
        super.initData();
        // The new object is not kept. loadData calls presenter right after, so this constructor
        // has to hand itself back through attachPresenter or setPresenter.
        new ReplyDetailPresenter(this);
        setupViews();
        showLoading();
        loadData();
    }

    private void loadData() {
        // Nothing loads unless setComment ran before initData.
        if (comment != null) {
            // Requests the first reply page and the comment itself; the comment fills the header
            // through showComment.
            presenter.loadReplies(comment.getId(), page);
            presenter.loadComment(comment.getId());
        }
    }

    private void setupViews() {
        keyboardHelper = new KeyboardHelper(bottomLayout);
        headerView = new CommentReplyHeader(getActivity());
        headerView.setOnCommentClickListener(new CommentReplyHeader.OnCommentClickListener() {
            @Override
            public void onCommentClick(CommentBean comment) {
                //回复的是当前的这条消息
                replyType = "2";
                // Both the user and the reply target are the comment's own. A type "2" send
                // ignores these fields anyway and reads the stored comment.
                replyToUserId = comment.getAuthor().getUserId();
                replyToId = comment.getId();
                replyers.setVisibility(View.VISIBLE);
                replyers.setText("回复 " + comment.getAuthor().getUserNickName() + "：");
            }
        });

        // Load-more stays off until showReplyList sees a positive next cursor.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // The list's load-more asks for the next page; this fragment's own onLoadMore is the
        // presenter's "request finished" call.
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request, so showReplyList appends the result instead
                // of replacing the list.
                page++;
                presenter.loadReplies(comment.getId(), page);
            }
        });
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentRecyclerview.setAdapter(getCommentAdapter());
        // getCommentAdapter creates the adapter on this first call, so the header can only be
        // added after setAdapter.
        commentAdapter.addHeaderView(headerView.getView());
        addImage.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_foot_view, null);
        initCommentDialog();
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Lifts the bottom bar by the keyboard height minus the navigation bar. For
                // example, a 800 px keyboard with a 120 px bar gives scrollTo(0, 680).
                bottomLayout.scrollTo(0, height - AppUtils.getNavigationBarHeight(getActivity()));
            }

            @Override
            public void onKeyboardHidden() {
                bottomLayout.scrollTo(0, 0);
            }
        });

        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (returnBundle == null) {
                    return;
                }
                // Get the returning positions
                int pos = returnBundle.getInt("STATE_POSITION", 0);
                int list_pos = returnBundle.getInt("LIST_POSITION", 0);
                String imageType = returnBundle.getString("EXTRA_IMAGE_TYPE", "");
                // On return from an image viewer, the map is rebuilt so that "img" points at the
                // view the viewer came back to. Type "1" is a reply row at LIST_POSITION and "c1"
                // is the header image. Any other type leaves the map empty.
                sharedElements.clear();
                switch (imageType) {
                    case "1":
                        // findViewByPosition returns null for a row that is not laid out, and then
                        // no shared element is mapped.
                        View row = commentRecyclerview.getLayoutManager().findViewByPosition(list_pos);
                        if (row == null) {
                            break;
                        }
                        View newSharedView = row.findViewById(R.id.comment_image);
                        newSharedView.setVisibility(View.VISIBLE);
                        if (newSharedView instanceof SimpleDraweeView) {
                            newSharedView.setVisibility(View.VISIBLE);
                        }
                        sharedElements.put("img", newSharedView);//newSharedView为共享视图
                        break;
                    case "c1":
                        newSharedView = headerView.getImageView();
                        newSharedView.setVisibility(View.VISIBLE);
                        if (newSharedView instanceof SimpleDraweeView) {
                            newSharedView.setVisibility(View.VISIBLE);
                        }
                        sharedElements.put("img", newSharedView);//newSharedView为共享视图
                        break;
                }
                // Clear the returned state once it has been used
                returnBundle = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.comment_detail_add_btn:
                // Sending needs both a login and a non-empty mobile number; otherwise the login
                // dialog opens.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(getActivity());
                    return;
                } else {
                    if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                        DialogHelper.showLogin(getActivity());
                        return;
                    }
                    String content = addEdit.getText().toString();
                    // Type "2" replies to the comment itself, using its author and id as both the
                    // comment id and the replied-to id. Type "3" uses the target stored by the
                    // last reply tap.
                    if (TextUtils.equals(replyType, "2")) {
                        presenter.sendReply(replyType, comment.getAuthor().getUserId(), comment.getId(), content, imagePath, comment.getId());
                    } else {
                        presenter.sendReply(replyType, replyToUserId, commentId, content, imagePath, replyToId);
                    }
                }

                break;
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.delete_image:
                // Clearing the path detaches the image from the next send, not just from the
                // preview.
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
        }
    }

    public BaseRecyclerAdapter2 getCommentAdapter() {
        // Created lazily; setupViews is the only caller in this class.
        if (commentAdapter == null) {
            commentAdapter = new BaseRecyclerAdapter2(getActivity());
        }
        commentAdapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ToastUtils.showToast(v.getVerticalScrollbarPosition() + "");
            }
        });
        commentAdapter.addTemplate(new ReplyAdapter(getActivity(), new ReplyAdapter.ReplyListener() {
            @Override
            public void onReplyClick(Reply reply, int position) {

                String userId = UserManager.getInstance().getUserId();
                // Tapping one's own reply falls back to replying to the comment, with the label
                // hidden. Tapping someone else's reply sets type "3" with that reply's author and
                // id. Either way the typed text and attached image are cleared.
                if (TextUtils.equals(userId, reply.getAuthor().getUserId())) {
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
            public void onImageLongClick(final CommentImage image) {
                showPhotoPreview(image);
            }

            @Override
            public void onReplyLongClick(final Reply reply, final int position) {
                // Same login and mobile checks as sending. The shared dialog rows get new
                // listeners bound to this reply before each show.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(getActivity());
                    return;
                } else {
                    if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                        DialogHelper.showLogin(getActivity());
                        return;
                    }
                    String userId = UserManager.getInstance().getUserId();
                    // The delete row is shown only for the current user's own reply. It removes
                    // the row locally first, then asks the presenter to delete it on the server.
                    if (TextUtils.equals(userId, reply.getAuthor().getUserId())) {
                        deleteLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commentDialog.isShowing()) {
                                    commentDialog.dismiss();
                                }
                                commentAdapter.removeItemAt(position);
                                commentAdapter.notifyDataSetChanged();
                                presenter.deleteReply(reply.getId());
                            }
                        });
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                        deleteLayout.setOnClickListener(null);
                    }


                    copyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            // ClipboardManager.setText puts the plain reply text on the system
                            // clipboard.
                            cbm.setText(reply.getContent());
                            ToastUtils.showToast(getString(R.string.comment_copy_success), false);
                        }
                    });
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                        }
                    });
                    commentDialog.show();
                }
            }
        }));
        return commentAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reply_detail;
    }

    @Override
    public String getTitle() {
        return getString(R.string.comment_title);
    }

    public void setPresenter(MoodReplyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showReplyList(ReplyDetailList replyDetailList) {
        hideLoading();
        // A cursor above 0 means there is another page, so load-more is switched on. For example,
        // page 1 with no replies and cursor 0 leaves an empty list with the footer, and load-more
        // stays off.
        nextCursor = replyDetailList.getNextCursor();
        // Page 1 replaces the whole list and its footer. The empty footer is added only when the
        // first page has no replies.
        if (page == 1) {
            commentAdapter.clear();
            commentAdapter.clearFooterViews();
            if (replyDetailList.getData().size() == 0) {
                commentAdapter.addFooterView(footerView);
            }
        }
        commentAdapter.addAll(replyDetailList.getData());
        commentAdapter.notifyDataSetChanged();
        // Ends any running load-more spinner whether or not more pages remain.
        swipeToLoadLayout.setLoadingMore(false);
        if (nextCursor > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onReplySent() {
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        imagePath = "";
        replyType = "2";
        commentImageLayout.setVisibility(View.GONE);
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadReplies(comment.getId(), page);
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied again on each resume so that a change to night mode takes effect.
        if (AccountManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void onRefresh() {
        showLoading();
    }

    @Override
    public void onLoadMore() {
        hideLoading();
    }

    public void onRefreshComplete() {
    }

    /**
     * Must run before initData so loadData has a comment. A null commentBean throws at getId.
     */
    public void setComment(CommentBean commentBean) {
        this.comment = commentBean;
        // commentId is the comment id a type "3" reply is sent under.
        commentId = commentBean.getId();
    }

    private void showDialog() {
        // Asks for the camera permission before opening the picker. If it is refused, a settings
        // dialog offers a second chance, and a refusal there does nothing.
        Permissions.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, permissionRequestCode,
                new Permissions.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        ImagePicker.start(MoodReplyDetailFragment.this, 1);
                    }

                    @Override
                    public void onPermissionDenied() {
                        Permissions.showPermissionDialog(getActivity(), getString(R.string.need_permission_camera),
                                new Permissions.PermissionSettingsListener() {
                                    @Override
                                    public void onSettingsGranted() {
                                        ImagePicker.start(MoodReplyDetailFragment.this, 1);
                                    }

                                    @Override
                                    public void onSettingsDenied() {

                                    }
                                }, rationaleRequestCode);
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showImagePreview(String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.exists()) {
            // A file that is not a decodable image gives null and returns before anything is
            // attached. FileInputStream throws FileNotFoundException if the file is gone, which
            // onActivityResult prints.
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            if (bitmap == null) {
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] img = baos.toByteArray();
            imagePath = path;
            commentImageLayout.setVisibility(View.VISIBLE);
            commentImage.setBackground(drawable);
            // The preview dialog is created on first tap and reused, and each tap reloads it from
            // this path.
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filePreviewDialog == null) {
                        filePreviewDialog = new PathImageDialog(getActivity());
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

    private PathImageDialog filePreviewDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets Permissions handle a return from the settings screen before this class checks its
        // own result.
        Permissions.onSettingsResult(requestCode, getActivity());
        if (requestCode == 23) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> lis = Matisse.obtainPathResult(data);
                // Only the first picked path is used, and only when it is non-empty.
                if (lis != null && lis.size() > 0 && !TextUtils.isEmpty(lis.get(0))) {
                    try {
                        showImagePreview(lis.get(0));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void showComment(CommentBean comment) {
        // A null comment, or a call before setupViews has built the header, shows the no-data view
        // instead.
        if (comment != null && headerView != null) {
            this.comment = comment;
            headerView.bind(comment, isOwner, source);
            ll_notada.setVisibility(View.GONE);
        } else {
            hideLoading();
            ll_notada.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.mipmap.fk_iv_none);
            tv_nodata.setText("评论加载异常，或已删除");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null)
            keyboardHelper.release();
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.release();
    }

    /**
     * A null stream gives a parser that yields an empty Danmakus. Otherwise the stream goes
     * through the ACFUN loader, and an IllegalDataException is printed while the parser is still
     * built from the loader's data source.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser createDanmakuParser(InputStream stream) {
        if (stream == null) {
            return new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
                @Override
                protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                    return createDisplayer();
                }

                protected master.flame.danmaku.danmaku.model.android.Danmakus createDisplayer() {
                    return new master.flame.danmaku.danmaku.model.android.Danmakus();
                }
            };
        }
        master.flame.danmaku.danmaku.loader.ILoader loader =
                master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_ACFUN);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = new JsonDanmakuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    private void initCommentDialog() {
        // Builds the reply dialog once. It closes on back or on an outside touch, and its rows are
        // looked up by id.
        commentDialog = new FullScreenDialog(getActivity(), R.style.fn_fullsreen_dialog_tra);
        commentDialog.setContentView(R.layout.comment_dialog);
        commentDialog.setViews(getActivity().getWindowManager(), getActivity().getWindow(), null, null);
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


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to Permissions so that the listener given in showDialog is
        // called.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showPhotoPreview(CommentImage image) {
        ArrayList<FkPhotosBean> images = new ArrayList<FkPhotosBean>();
        FkPhotosBean img = new FkPhotosBean();
        // Uses the large image and its size when it has a URL; otherwise uses the base image and
        // its size. The dialog shows this single photo at index 0 and is reused across calls.
        if (TextUtils.isEmpty(image.getLarge().getUrl())) {
            img.setImage(image.getUrl());
            img.setW(image.getGeo().getWidth());
            img.setH(image.getGeo().getHeight());
        } else {
            img.setImage(image.getLarge().getUrl());
            img.setW(image.getLarge().getGeo().getWidth());
            img.setH(image.getLarge().getGeo().getHeight());
        }
        images.add(img);
        if (photoDialog == null)
            photoDialog = new LoadingDialog2(getActivity());
        photoDialog.setPhotos(images);
        photoDialog.setIndex(0);
        photoDialog.show();
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void onActivityReenter(int resultCode, Intent data) {
        // Keeps the viewer's extras for the exit shared-element callback, then resumes the
        // postponed enter transition.
        returnBundle = data.getExtras();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }
}

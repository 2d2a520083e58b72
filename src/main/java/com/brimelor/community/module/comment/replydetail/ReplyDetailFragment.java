/*
 * Shows one comment with its reply thread, plus a bottom bar for sending a reply with at most one
 * picked image. initData builds the views and asks the presenter for reply page 1 and for the
 * comment; the answers come back through showReplies and showComment. The reply target (replyType,
 * replyToUserId, replyToId) is shared state: taps on the header or on a reply set it, the send
 * button reads it, and onCommentPosted resets it and reloads page 1. setComment must run before
 * initData, and the presenter field is only set through attachPresenter or setPresenter. A long
 * press on a reply opens a dialog whose copy and delete actions are bound to that reply each time.
 */
package com.brimelor.community.module.comment.replydetail;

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
import com.brimelor.community.module.comment.adapter.ReplyAdapter;
import com.brimelor.community.module.danmaku.JsonDanmakuParser;
import com.brimelor.community.module.imagepicker.ImagePicker;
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

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class ReplyDetailFragment extends Fork_BaseFm implements ReplyDetailContract.ReplyDetailView, OnLoadMoreListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;
    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    /**
     * copyText, cancelText, replyLayout and deleteLayout carry no BindView. initReplyDialog looks
     * them up in the long-press dialog's layout, so they stay null until initViews has run.
     */
    TextView copyText;
    TextView cancelText;
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;

    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;

    @BindView(R.id.replyers)
    TextView replyers;

    @BindView(R.id.butoom_layout)
    RelativeLayout bottomLayout;

    @BindView(R.id.root_view)
    RelativeLayout rootView;

    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;

    @BindView(R.id.comment_image)
    ImageView commentImage;

    @BindView(R.id.delete_image)
    ImageView deleteImage;

    @BindView(R.id.tv_noreply)
    public TextView tv_noreply;
    @BindView(R.id.ll_notada)
    LinearLayout ll_notada;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    LinearLayout replyLayout;
    LinearLayout deleteLayout;

    private FullScreenDialog commentDialog;

    KeyboardHelper keyboardHelper;
    private String commentSource;

    /**
     * Passed to headerView.bind in showComment. It is only changed through setAuthor.
     */
    private boolean isAuthor = false;
    /**
     * Chooses the send path in onClick. With "2" the reply goes under the comment: the comment's
     * author and id are sent, and replyToUserId and replyToId are not read. With "3" the reply
     * targets the reply last tapped, using replyToUserId, commentId and replyToId.
     */
    private String replyType = "2";
    private String replyToUserId = "";
    /**
     * Filled by setComment and sent as the comment id for type "3" replies.
     */
    private String commentId = "";
    private String replyToId = "";

    private ReplyDetailContract.ReplyDetailPresenter presenter;
    private View footerView;

    private ReplyDetailHeader headerView;

    private BaseRecyclerAdapter2 adapter;

    /**
     * One-based page number. onLoadMore raises it, and onCommentPosted puts it back to 1.
     * showReplies clears the list only when it is 1.
     */
    private int pageIndex = 1;

    private PathImageDialog filePreviewDialog;

    /**
     * Bound to the looper of the thread that constructs the fragment. onCommentPosted uses it for
     * its delayed reload.
     */
    private Handler handler = new Handler();

    /**
     * Cursor from the last page received. Only a positive value turns load-more on.
     */
    private int nextCursor = 0;

    private CommentBean commentBean;

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((ReplyDetailContract.ReplyDetailPresenter) presenter);
    }

    @Override
    public void initData() {
        super.initData();
        // The new presenter instance is not kept here. The field is filled only through
        // attachPresenter or setPresenter.
        new ReplyDetailPresenterImpl(this);
        initViews();
        // The progress view stays up until showReplies arrives, or until showComment takes its
        // no-data branch.
        showProgress();
        loadComment();

    }

    /**
     * Sends both requests with the same comment id, replies for the current page first. With no
     * bean set, nothing is requested and the progress view stays.
     */
    private void loadComment() {
        if (commentBean != null) {
            presenter.loadReplies(commentBean.getId(), pageIndex);
            presenter.loadComment(commentBean.getId());
        }
    }

    private void initViews() {
        keyboardHelper = new KeyboardHelper(bottomLayout);
        headerView = new ReplyDetailHeader(getActivity());
        headerView.setListener(new ReplyDetailHeader.HeaderActionListener() {
            @Override
            public void onItemClick(CommentBean bean) {
                // A tap on the header targets the comment itself and shows a "reply to nickname"
                // label above the input.
                replyType = "2";
                replyToUserId = bean.getAuthor().getUserId();
                replyToId = bean.getId();
                replyers.setVisibility(View.VISIBLE);
                replyers.setText("回复 " + bean.getAuthor().getUserNickName() + "：");

            }

        });

        // Refresh stays off for good. Load-more stays off until showReplies gets a positive
        // cursor.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // createAdapter fills the adapter field, so it must run before addHeaderView on the next
        // line.
        commentRecyclerview.setAdapter(createAdapter());
        adapter.addHeaderView(headerView.getView());

        // These clicks go to this fragment's onClick override, which acts only on the send,
        // add-image and delete-image ids.
        addImage.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        // Inflated once and reused by showReplies as the footer for an empty first page.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_foot_view, null);

        // Must run before any long press, because that handler uses the dialog's views.
        initReplyDialog();

        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Lifts the bottom bar above the keyboard, less the status bar. For example, a 800
                // px keyboard and a 60 px status bar give scrollTo(0, 740).
                bottomLayout.scrollTo(0, keyboardHeight - AppUtils.getStatusBarHeight(getActivity()));
            }

            @Override
            public void onKeyboardHidden() {
                bottomLayout.scrollTo(0, 0);
            }
        });

        // When the activity returns from the image viewer, this maps the shared name "img" to the
        // view the image should animate back into. reenterBundle, set in onActivityReenter, tells
        // which view that is.
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (reenterBundle != null) {
                    reenterBundle.getInt("STATE_POSITION", 0);
                    int listPos = reenterBundle.getInt("LIST_POSITION", 0);
                    String type = reenterBundle.getString("EXTRA_IMAGE_TYPE", "");
                    // Default mappings are dropped. Any type other than "c1" or "1" leaves the map
                    // empty, so no shared element is animated.
                    sharedElements.clear();
                    switch (type)
                    {
                        case "c1":
                        {
                            View view = headerView.getImageView();
                            view.setVisibility(View.VISIBLE);
                            if(view instanceof SimpleDraweeView)
                            {
                                view.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img",view);
                            break;
                        }
                        case "1":
                        {
                            // For type "1" the target is the comment_image view inside the list
                            // row at LIST_POSITION. That position counts the header view too.
                            View view = commentRecyclerview.getLayoutManager().findViewByPosition(listPos).findViewById(R.id.comment_image);
                            view.setVisibility(View.VISIBLE);
                            if(view instanceof SimpleDraweeView)
                            {
                                view.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img",view);
                            break;
                        }
                    }


                    // The bundle is used once, so a later mapping without a fresh reenter maps
                    // nothing.
                    reenterBundle = null;

                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.comment_detail_add_btn:
                // Sending needs a logged-in account and a stored mobile number. If either is
                // missing, the login dialog opens instead.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(getActivity());
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    DialogHelper.showLogin(getActivity());
                } else {
                    String content = addEdit.getText().toString();
                    if (TextUtils.equals(replyType, "2")) {
                        // In the type "2" call, the comment id fills both the comment id and the
                        // reply-to id. imagePath is "" when no image is attached.
                        presenter.submitComment(replyType, commentBean.getAuthor().getUserId(), commentBean.getId(), content, imagePath, commentBean.getId());
                    } else {
                        presenter.submitComment(replyType, replyToUserId, commentId, content, imagePath, replyToId);
                    }
                }
                break;
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.delete_image:
                // Clearing the path means the next send goes without an image.
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
        }
    }


    public BaseRecyclerAdapter2 createAdapter() {
        // The adapter is reused, but every call adds its listener and another ReplyAdapter
        // template again. initViews calls it once.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter2(getActivity());
        }

        adapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

                ToastUtils.showToast("" + view.getVerticalScrollbarPosition());
            }
        });

        // The ReplyAdapter template renders reply rows and reports taps and long presses through
        // the listener below.
        adapter.addTemplate(new ReplyAdapter(getActivity(), new ReplyAdapter.ReplyActionListener() {
            @Override
            public void onContentClick(Reply bean, int pos) {
                // Tapping your own reply does not target it: the type falls back to "2", so the
                // send goes to the comment and no label is shown. Tapping someone else's reply
                // sets type "3" with that reply's author and id. Both branches clear the typed
                // text and the image.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), bean.getAuthor().getUserId())) {
                    replyType = "2";
                    replyToUserId = bean.getAuthor().getUserId();
                    replyToId = bean.getId();
                    replyers.setVisibility(View.GONE);
                    replyers.setText("");
                    addEdit.setText("");
                    imagePath = "";
                    commentImageLayout.setVisibility(View.GONE);


                } else {
                    replyType = "3";
                    replyToUserId = bean.getAuthor().getUserId();
                    replyToId = bean.getId();
                    replyers.setVisibility(View.VISIBLE);
                    replyers.setText("回复 " + bean.getAuthor().getUserNickName() + "：");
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
            public void onContentLongClick(final Reply bean, final int pos) {
                // The long-press menu needs the same login and mobile-number checks as sending.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLogin(getActivity());
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    DialogHelper.showLogin(getActivity());
                } else {

                    // The delete row shows only on your own replies. Tapping it removes the row at
                    // pos, the position captured when the long press happened, from the adapter
                    // before the presenter call.
                    if (TextUtils.equals(UserManager.getInstance().getUserId(), bean.getAuthor().getUserId())) {
                        deleteLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commentDialog.isShowing()) {
                                    commentDialog.dismiss();
                                }
                                adapter.removeItemAt(pos);
                                adapter.notifyDataSetChanged();
                                presenter.likeComment(bean.getId());
                            }
                        });
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                        // Clearing the listener keeps a binding left from an earlier own-reply
                        // long press from acting on this reply.
                        deleteLayout.setOnClickListener(null);
                    }
                    // The listener is bound again on each long press so it copies the reply that
                    // was pressed.
                    copyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(bean.getContent());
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

                    // Shows the menu only after all three actions are bound for this reply.
                    commentDialog.show();

                }
            }
        }));
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reply_detail;
    }

    @Override
    public String getTitle() {
        return getString(R.string.comment_title);
    }

    public void setPresenter(ReplyDetailContract.ReplyDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * On page 1 the list and its footer are cleared first. The empty footer is added only when that
     * first page has no replies.
     */
    @Override
    public void showReplies(ReplyDetailList replyDetailList) {

        hideProgress();
        swipeToLoadLayout.setLoadingMore(false);
        // The cursor is stored before the list changes so the load-more check below uses this
        // response. For example, 0 turns load-more off.
        nextCursor = replyDetailList.getNextCursor();
        if (pageIndex == 1) {
            adapter.clear();
            adapter.clearFooterViews();
            if (replyDetailList.getData().size() == 0) {
                adapter.addFooterView(footerView);
            }
        }
        // On later pages the rows are added to the end of the list.
        adapter.addAll(replyDetailList.getData());
        adapter.notifyDataSetChanged();
        if (nextCursor > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }


    }


    @Override
    public void onCommentPosted() {
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        // Resets the reply target and attachment to the type "2" default, so the next send goes to
        // the comment again.
        imagePath = "";
        replyType = "2";
        commentImageLayout.setVisibility(View.GONE);
        // With page 1, showReplies clears the list and rebuilds it from scratch.
        pageIndex = 1;
        // Reloads 1000 ms later. Nothing is sent if the presenter is null by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadReplies(commentBean.getId(), pageIndex);
                }
            }
        }, 1000);

    }

    /**
     * The day or night title bar is applied again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onLoadMore() {
        // showReplies turned load-more on for a positive cursor: ask for the next page.
        presenter.loadReplies(commentBean.getId(), ++pageIndex);
    }

    /**
     * Call before initData with a non-null bean. commentId is what type "3" replies are sent
     * under.
     */
    public void setComment(CommentBean bean) {
        this.commentBean = bean;
        commentId = bean.getId();

    }

    /**
     * Asks for the camera permission, then opens the image picker for one image. If it is denied,
     * a settings dialog opens, and a grant there opens the picker too. The picked image arrives in
     * onActivityResult.
     */
    private void showDialog() {
        Permissions.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"}, cameraRequestCode, new Permissions.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                ImagePicker.start(ReplyDetailFragment.this, 1);
            }

            @Override
            public void onPermissionDenied() {
                Permissions.showPermissionDialog(getActivity(), getString(R.string.need_permission_camera), new Permissions.PermissionSettingsListener() {
                    @Override
                    public void onSettingsGranted() {
                        ImagePicker.start(ReplyDetailFragment.this, 1);

                    }

                    @Override
                    public void onSettingsDenied() {

                    }
                }, storageRequestCode);
            }
        });
    }

    /**
     * Request codes handed to Permissions for the permission request and for the settings
     * round-trip.
     */
    private final int cameraRequestCode = 13;

    private final int storageRequestCode = 14;

    /**
     * Path of the attached image, or "" when there is none. It is sent with every submitComment.
     */
    private String imagePath = "";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showCommentImage(final String path) throws FileNotFoundException {
        final File file = new File(path);
        if (file.exists()) {
            Bitmap photo = BitmapFactory.decodeStream(new FileInputStream(path));
            if (photo == null) {
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable(photo);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 60, output);
            output.toByteArray();
            imagePath = path;
            commentImageLayout.setVisibility(View.VISIBLE);
            commentImage.setBackground(drawable);
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview dialog is created on first use and reused, with its path set
                    // again on every tap.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Permissions first so a settings round-trip can finish. Only
        // requestCode 23 with RESULT_OK is read as a picker result, and only the first non-empty
        // path is used.
        Permissions.onSettingsResult(requestCode, getActivity());
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0 && !TextUtils.isEmpty(paths.get(0))) {
                try {
                    showCommentImage(paths.get(0));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Stored and passed to headerView.bind when the comment arrives.
     */
    public void setSource(String commentSource) {
        this.commentSource = commentSource;
    }


    @Override
    public void showComment(CommentBean bean) {
        // A null bean, or a header not built yet, shows the no-data panel with an error message
        // instead.
        if (bean == null || headerView == null) {
            hideProgress();
            ll_notada.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.mipmap.fk_iv_none);
            tv_nodata.setText("评论加载异常，或已删除");
        } else {
            // The fetched bean replaces the one from setComment, so later sends and reloads read
            // its author and id.
            this.commentBean = bean;
            headerView.bind(bean, isAuthor, commentSource);
            ll_notada.setVisibility(View.GONE);
        }

    }

    /**
     * Null checks cover a fragment destroyed before initData bound these.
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
     * A null stream gives a parser that returns an empty Danmakus. Otherwise the stream is loaded
     * with the ACFUN-tagged loader, a data error is only printed, and JsonDanmakuParser reads the
     * loader's data source.
     */
    private BaseDanmakuParser parseDanmaku(InputStream stream) {
        BaseDanmakuParser parser;
        if (stream == null) {
            parser = new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return createDanmakus();
                }

                protected Danmakus createDanmakus() {
                    return new Danmakus();
                }
            };
        } else {
            ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            parser = new JsonDanmakuParser();
            parser.load(loader.getDataSource());
        }
        return parser;
    }

    private void initReplyDialog() {
        // A full-screen menu that the back key or a touch outside closes.
        commentDialog = new FullScreenDialog(getActivity(), R.style.fn_fullsreen_dialog_tra);
        commentDialog.setContentView(R.layout.comment_dialog);
        commentDialog.setViews(getActivity().getWindowManager(), getActivity().getWindow(), null, null);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);

        replyLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_repley);
        copyText = (TextView) commentDialog.findViewById(R.id.comment_dialopg_copy);
        deleteLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_delete);
        cancelText = (TextView) commentDialog.findViewById(R.id.comment_dialog_cancel);

        // These default listeners point at this fragment. The long-press handler replaces the ones
        // on copy, delete and cancel.
        replyLayout.setOnClickListener(this);
        copyText.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to Permissions so the listener passed in showDialog gets called.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private LoadingDialog2 imagePreviewDialog;


    public void showImagePreview(CommentImage image) {
        // Uses the large variant's URL and size when that URL is non-empty, otherwise the base URL
        // and size. The result is a single-photo list shown at index 0 in a reused dialog.
        ArrayList<FkPhotosBean> photos = new ArrayList<>();
        FkPhotosBean photosBeans = new FkPhotosBean();
        if (TextUtils.isEmpty(image.getLarge().getUrl())) {
            photosBeans.setImage(image.getUrl());
            photosBeans.setW(image.getGeo().getWidth());
            photosBeans.setH(image.getGeo().getHeight());
        } else {
            photosBeans.setImage(image.getLarge().getUrl());
            photosBeans.setW(image.getLarge().getGeo().getWidth());
            photosBeans.setH(image.getLarge().getGeo().getHeight());
        }
        photos.add(photosBeans);
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new LoadingDialog2(getActivity());
        }
        imagePreviewDialog.setPhotos(photos);
        imagePreviewDialog.setIndex(0);
        imagePreviewDialog.show();
    }


    public void setAuthor(boolean isAuthor) {
        this.isAuthor = isAuthor;
    }

    /**
     * Extras from the image viewer's return. The exit shared-element callback consumes them and
     * then clears them.
     */
    private Bundle reenterBundle;

    /**
     * This is not a Fragment callback, so it runs only when something calls it. It stores the
     * extras before starting the postponed transition, which then triggers onMapSharedElements.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        reenterBundle = data.getExtras();
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(getActivity());
    }
}

/*
 * Lets the user change their avatar either by tapping one of the preset heads, shown in two
 * horizontal lists split by gender, or by picking a photo after the camera permission is granted.
 * initData builds the empty lists and adapters, creates the presenter and asks it for the heads,
 * which arrive in showUserHeads. A preset tap marks that single head as selected, shows it and
 * saves it at once through the presenter. A picked photo comes back through onActivityResult and
 * is uploaded by path. onAvatarUploaded then shows and saves the returned path, and selectedAvatar
 * holds whichever choice came last.
 */
package com.brimelor.community.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.login.UserHeadBean;
import com.brimelor.community.module.imagepicker.ImagePicker;
import com.brimelor.community.module.personal.adapter.HeadImageSaveAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.SyLinearLayoutManager;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.view.ViewPagerRecyclerView;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

//头像选择界面
public class HeadImageSaveFm extends Fork_BaseFm implements PersonalContract.View2 {

    /**
     * Both adapters hold the lists below once showUserHeads has run. Item clicks look heads up in
     * them by index, so the adapter used must match the list the head was put in.
     */
    private BaseRecyclerAdapter2 boyAdapter, girlAdapter;
    private List<UserHeadBean> boyList, girlList;
    /**
     * Avatar last chosen, from a preset or an upload. It is reset to an empty string when the user
     * starts picking a photo.
     */
    private String selectedAvatar;

    @BindView(R.id.rv_gril)
    ViewPagerRecyclerView rv_gril;
    @BindView(R.id.rv_boy)
    ViewPagerRecyclerView rv_boy;
    @BindView(R.id.user_head_bg)
    SimpleDraweeView user_head_bg;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.head_image)
    SimpleDraweeView head_image;
    @BindView(R.id.user_head_layout)
    RelativeLayout user_head_layout;


    /**
     * Casts without a check, so the object passed in must be a PersonalContract.Presenter.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((PersonalContract.Presenter) presenter);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.head_save_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and sizes the top bar from the home_title_height dimension.
        StatusBarUtils.adjustTitleBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen
                .home_title_height), true);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = getHostActivity();
        // The lists and adapters must exist before loadUserHeads, because showUserHeads appends to
        // boyList and girlList. The presenter must also be set before it is called.
        initRecyclerViews();
        setPresenter(new PersonalPresenter(this));
        presenter.loadUserHeads();
        showProgress();

    }

    private void initRecyclerViews() {
        boyList = new ArrayList<>();
        girlList = new ArrayList<>();

        // Each list gets its own layout manager, since a RecyclerView layout manager can serve
        // only one RecyclerView at a time.
        LinearLayoutManager manager = new SyLinearLayoutManager(getHostActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_boy.setLayoutManager(manager);
        LinearLayoutManager manager2 = new SyLinearLayoutManager(getHostActivity());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_gril.setLayoutManager(manager2);

        boyAdapter = new BaseRecyclerAdapter2(getHostActivity());
        girlAdapter = new BaseRecyclerAdapter2(getHostActivity());
        // Each adapter gets its own HeadImageSaveAdapter template, built with this fragment.
        boyAdapter.addTemplate(createAdapter());
        girlAdapter.addTemplate(createAdapter());
        // Both lists start empty until the presenter's heads arrive.
        boyAdapter.clear();
        girlAdapter.clear();

        rv_boy.setAdapter(boyAdapter);
        rv_gril.setAdapter(girlAdapter);
        // Fixed round background behind the header head. It is hidden once a preset is tapped and
        // shown again after an upload.
        FrescoLoader.getInstance().loadResource(user_head_bg, R.mipmap.fk_iv_round);
    }

    private BaseRecyclerAdapter createAdapter() {
        return new HeadImageSaveAdapter(this, getHostActivity());
    }

    /**
     * Null until initData sets it, so a presenter call before that would throw a
     * NullPointerException.
     */
    private PersonalContract.Presenter presenter;

    public void setPresenter(PersonalContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * 展示用户头像
     */
    @Override
    public void showUserHeads(List<UserHeadBean> list) {
        hideProgress();
        // Appends without clearing, so a second delivery would add every head again. A gender of
        // "0" goes to the girl list and anything else, null included, goes to the boy list; the
        // click handler uses the same "0" test on the view tag.
        for (UserHeadBean bean : list) {
            if ("0".equals(bean.getGender())) {
                girlList.add(bean);
            } else {
                boyList.add(bean);
            }
        }

        boyAdapter.setData(boyList);
        girlAdapter.setData(girlList);
        boyAdapter.notifyDataSetChanged();
        girlAdapter.notifyDataSetChanged();
        // The header starts with the stored avatar, with user_center_head as the placeholder.
        FrescoLoader.getInstance().loadImage(head_image, com.brimelor.community.utils.UserManager
                .getInstance().getAvatar(), R.mipmap.user_center_head);

    }

    /**
     * Any other view passed to this method falls to the default branch, which needs two tags set
     * on that view.
     */
    @OnClick({R.id.iv_top_left, R.id.tv_top_right, R.id.head_image, R.id.user_head_layout})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_image:
            // Clears every selection mark in both lists and the chosen preset before asking for
            // the camera, so from here only an upload can set the avatar.
            case R.id.user_head_layout://点击换头像
                for (int i = 0; i < girlAdapter.getDataList().size(); i++)
                    ((UserHeadBean) girlAdapter.getItem(i)).setSelect(false);
                for (int i = 0; i < boyAdapter.getDataList().size(); i++)
                    ((UserHeadBean) boyAdapter.getItem(i)).setSelect(false);
                boyAdapter.notifyDataSetChanged();
                girlAdapter.notifyDataSetChanged();
                selectedAvatar = "";
                showDialog();
                break;
            case R.id.iv_top_left:
                // Closes the host activity and plays the slide-in-from-left transition.
                getHostActivity().finish();
                IntentUtils.slideInFromLeft(getHostActivity());
                break;
            case R.id.tv_top_right:
                // The top-right button has no action on this screen.
                break;
            default:
                // Needs an int position tag under listview_tp_first_index and a plain String tag
                // holding the gender; a missing position tag fails on unboxing. Example: tags 2
                // and "0" select the third head of the girl list.
                int index = (int) v.getTag(R.id.listview_tp_first_index);
                String sex = (String) v.getTag();
                // Hides the round background and iv while a preset is shown; onAvatarUploaded
                // makes them visible again.
                user_head_bg.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                // Clears all marks first, so exactly one head across both lists stays selected.
                for (int i = 0; i < girlAdapter.getDataList().size(); i++) {
                    ((UserHeadBean) girlAdapter.getItem(i)).setSelect(false);
                }
                for (int i = 0; i < boyAdapter.getDataList().size(); i++) {
                    ((UserHeadBean) boyAdapter.getItem(i)).setSelect(false);
                }
                if ("0".equals(sex)) {
                    selectedAvatar = ((UserHeadBean) girlAdapter.getItem(index)).getAvatar();
                    ((UserHeadBean) girlAdapter.getItem(index)).setSelect(true);
                } else {
                    selectedAvatar = ((UserHeadBean) boyAdapter.getItem(index)).getAvatar();
                    ((UserHeadBean) boyAdapter.getItem(index)).setSelect(true);
                }

                FrescoLoader.getInstance().loadImage(head_image, selectedAvatar, R
                        .mipmap.user_center_head);


                // The preset is saved right away, with no separate confirm step.
                presenter.saveUserInfo(selectedAvatar);

                // Both lists are refreshed so the old mark disappears and the new one shows.
                boyAdapter.notifyDataSetChanged();
                girlAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void showLoading(String msg) {
        super.showLoading(msg);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * 上传头像之后的回调
     */
    @Override
    public void onAvatarUploaded(String avatarPath) {
        // Receives the uploaded path, which replaces any preset choice and is saved the same way a
        // preset is.
        selectedAvatar = avatarPath;
        user_head_bg.setVisibility(View.VISIBLE);
        iv.setVisibility(View.VISIBLE);
        FrescoLoader.getInstance().loadImage(head_image, avatarPath, R
                .mipmap.user_center_head);
        presenter.saveUserInfo(avatarPath);
    }


    /**
     * Request codes for the camera permission and for the settings screen. They differ from 23,
     * the picker result handled in onActivityResult, so each result reaches its own handler.
     */
    private final int permissionRequestCode = 13;
    private final int rationaleRequestCode = 14;

    private void showDialog() {
        // Asks only for CAMERA. On grant the picker opens directly; on denial a dialog with the
        // need_permission_camera text is shown, and the picker opens only if the permission is
        // then granted from settings. If it is still denied, nothing happens.
        Permissions.requestPermissions(getHostActivity(),
                new String[]{"android.permission.CAMERA"}, permissionRequestCode, new Permissions
                        .PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        ImagePicker.start(HeadImageSaveFm.this, 1);
                    }

                    @Override
                    public void onPermissionDenied() {
                        Permissions.showPermissionDialog(getHostActivity(), getString(R.string
                                        .need_permission_camera), new Permissions
                                        .PermissionSettingsListener() {
                                    @Override
                                    public void onSettingsGranted() {
                                        ImagePicker.start(HeadImageSaveFm.this, 1);
                                    }

                                    @Override
                                    public void onSettingsDenied() {

                                    }
                                }, rationaleRequestCode
                        );
                    }
                });
    }

    /**
     * Uploads only when the file exists and decodes as a bitmap; otherwise it returns without
     * doing anything. The presenter receives the file path.
     */
    private void uploadAvatarFile(String avatarPath) throws FileNotFoundException {
        File file = new File(avatarPath);
        if (file.exists()) {
            // Throws FileNotFoundException if the file cannot be opened; onActivityResult catches
            // it and logs it.
            FileInputStream inputStream = new FileInputStream(avatarPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                presenter.uploadAvatar(avatarPath);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to Permissions so the listener given in showDialog gets called.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code, before the switch, so Permissions can handle a return from
        // the settings screen opened with rationaleRequestCode.
        Permissions.onSettingsResult(requestCode, getHostActivity());

        switch (requestCode) {
            // Only request code 23 with RESULT_OK is handled. Matisse reads the chosen paths from
            // the intent and only the first one is uploaded; an empty list or an empty first path
            // is ignored.
            case 23: {
                if (resultCode == Activity.RESULT_OK) {
                    List<String> list = Matisse.obtainPathResult(data);
                    if (null != list && list.size() > 0
                            && !TextUtils.isEmpty(list.get(0))) {
                        try {
                            uploadAvatarFile(list.get(0));
                        } catch (FileNotFoundException e) {
                            // A missing file only logs the stack trace, and the avatar stays
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }

    }
}

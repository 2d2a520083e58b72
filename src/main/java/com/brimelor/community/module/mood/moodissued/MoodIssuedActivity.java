/*
 * Runs the screen for writing and publishing a mood post: a chosen mood icon, text of weighted
 * length up to 280, and up to nine images. onCreate binds the views and creates the presenter,
 * which registers itself through setPresenter. initViews then fills the mood-choice grid from the
 * application's shared list and seeds the image grid with one empty-string placeholder. While
 * fewer than nine images are chosen, that placeholder stays last in the image grid's list:
 * addImages and onDeleteClick keep it there, and the publish click leaves it out. Publishing hands
 * the mood id, text and paths to the presenter, which answers through showLoading, hideLoading and
 * onIssued; on success the screen closes and posts an event on EventBus.
 */
package com.brimelor.community.module.mood.moodissued;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.base.baseActivity;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.dialog.PathImageDialog;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.imagepicker.ImagePicker;
import com.brimelor.community.module.mood.moodissued.adapter.MoodIssuedAdapter;
import com.brimelor.community.module.mood.moodsquare.adapter.MoodItemDecorator;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own TextWatcher for the text box, click handler for the bound views, delete listener
 * for the image tiles, and the presenter's view.
 */
public class MoodIssuedActivity extends baseActivity implements TextWatcher, android.view.View.OnClickListener, MoodIssuedAdapter.OnDeleteListener, MoodIssuedContract.View2 {
    /**
     * Assigned by setPresenter, which the MoodIssuedPresenter constructor calls from onCreate, so
     * it is set before any click can reach onClick.
     */
    private MoodIssuedContract.Presenter presenter;

    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.iv_top_left)
    ImageView iv_top_left;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.tv_top_issued)
    TextView tv_top_issued;
    @BindView(R.id.iv_mood_select)
    SimpleDraweeView iv_mood_select;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_et_num)
    TextView tv_et_num;
    @BindView(R.id.swipe_target)
    LoadRecyclerView recyclerView;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.ll_mood)
    public LinearLayout ll_mood;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.list_mood)
    public RecyclerView list_mood;
    @BindView(R.id.iv_mood_back)
    public ImageView iv_mood_back;


    private BaseRecyclerAdapter2 imageAdapter;

    /**
     * Codes handed to Permissions: 21 for the runtime request in pickImages, 22 for the settings
     * dialog shown when that request is denied.
     */
    private final int permissionRequestCode = 21;
    private final int cameraRequestCode = 22;
    private PathImageDialog loadingDialog;
    /**
     * Starts as the intent extra "mood" and is replaced whenever a tile in the mood panel is
     * tapped; its id is what publish sends, and the same object is posted in the success event.
     */
    private MoodDynamicBean mood;
    private BaseRecyclerAdapter2 moodAdapter;
    /**
     * Used only to seed the image adapter with its placeholder; after that, every change goes to
     * imageAdapter's own data list.
     */
    private List<String> imagePaths;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moodissued);
        ButterKnife.bind(this);
        // ButterKnife.bind and the presenter must come before initViews, which touches the bound
        // views and creates the adapters the presenter's view methods rely on.
        new MoodIssuedPresenter(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(this, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
    }


    @Override
    @OnClick({R.id.iv_top_left, R.id.tv_top_issued, R.id.iv_mood_select, R.id.view, R.id.iv_mood_back, R.id.ll_location})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_mood_back:
            // The back arrow and the dimming overlay behind the panel both close the mood panel.
            case R.id.view:
                hideMoodPanel();
                break;
            //确定发布
            case R.id.tv_top_issued:
                List<String> list = imageAdapter.getDataList();
                // A trailing empty string is the placeholder. It is left out of the paths handed
                // to publish; a full grid of nine has none and is sent whole.
                if (TextUtils.isEmpty((String) imageAdapter.getDataList().get(imageAdapter.getDataList().size() - 1))) {
                    list = imageAdapter.getDataList().subList(0, imageAdapter.getDataList().size() - 1);
                }
                // The address is always passed empty. The presenter decides from the list whether
                // images must be uploaded first.
                presenter.publish(mood.getId(), et.getText().toString(), list, "");
                break;
            //选择心情
            case R.id.iv_mood_select:
                // The panel and the overlay are made visible first so that the slide-in animation
                // has something to draw.
                ll_mood.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.mood_anim_bottom); //载入动画
                ll_mood.startAnimation(anim);  //启动动画
                break;

            //取消添加
            case R.id.iv_top_left:
                // The confirm callback does nothing, so the screen stays open; cancel closes the
                // screen with the slide-from-left transition.
                DialogHelper.showCustom(this, "是否取消发布内容", "", "继续编辑", "放弃发布", new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancel() {
                        finish();
                        IntentUtils.slideInFromLeft(MoodIssuedActivity.this);
                    }
                });
                break;
            case R.id.iv_add:
                pickImages();
                break;
            default:
                break;
        }
    }


    @Override
    public void setPresenter(MoodIssuedContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews() {
        // The mood panel is a three-column grid whose tiles are drawn by MoodItemDecorator.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        list_mood.setLayoutManager(manager);
        moodAdapter = new BaseRecyclerAdapter2(this);
        MoodItemDecorator decorator = new MoodItemDecorator(this);
        decorator.setListener(new MoodItemDecorator.MoodItemListener() {
            @Override
            public void onMoodClick(MoodDynamicBean mood) {
                MoodIssuedActivity.this.mood = mood;
                // When isLowDensity returns false the 2x icon is loaded, otherwise the 1x icon;
                // the same choice is made for the starting mood below.
                if (!isLowDensity()) {
                    FrescoLoader.getInstance().loadImage(iv_mood_select, MoodIssuedActivity.this.mood.getIconSmall2x(), null);
                } else {
                    FrescoLoader.getInstance().loadImage(iv_mood_select, MoodIssuedActivity.this.mood.getIconSmall1x(), null);
                }
                hideMoodPanel();
            }
        });
        // The launching intent is expected to carry a MoodDynamicBean under "mood"; the icon load
        // below reads it at once.
        mood = (MoodDynamicBean) getIntent().getSerializableExtra("mood");

        // The first entry of the shared list is left out of the panel. subList gives a view backed
        // by MyApplication.data, not a copy.
        List<MoodDynamicBean> list = MyApplication.data.subList(1, MyApplication.data.size());
        moodAdapter.setData(list);
        moodAdapter.addTemplate(decorator);
        list_mood.setAdapter(moodAdapter);

        // This list must exist before createImageAdapter runs, because that method adds the
        // placeholder to it.
        imagePaths = new ArrayList<>();


        if (!isLowDensity()) {
            FrescoLoader.getInstance().loadImage(iv_mood_select, mood.getIconSmall2x(), null);
        } else {
            FrescoLoader.getInstance().loadImage(iv_mood_select, mood.getIconSmall1x(), null);
        }
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(createImageAdapter());
        // The filter caps the raw length at 280 characters; afterTextChanged adds the weighted
        // check on top.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(280)});
        et.addTextChangedListener(this);
    }

    /**
     * Three columns for the image grid, matching the nine-image limit as three rows.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 3);
    }


    @Override
    public BaseRecyclerAdapter2 createImageAdapter() {
        // Each tile is drawn by MoodIssuedAdapter, whose delete buttons report to onDeleteClick.
        // The grid starts with the single "" placeholder and no images.
        imageAdapter = new BaseRecyclerAdapter2(this);
        MoodIssuedAdapter adapter = new MoodIssuedAdapter(this);
        adapter.setDeleteListener(this);
        imageAdapter.addTemplate(adapter);
        imagePaths.add("");
        imageAdapter.addAll(imagePaths);
        return imageAdapter;
    }


    @Override
    public void onIssued(boolean sucess, String message) {
        if (sucess) {
            ToastUtils.showToast("发布成功", false);
            finish();
            IntentUtils.slideInFromLeft(MoodIssuedActivity.this);
            // The event carries the mood that was published, so listeners receive the final
            // selection, not the one from the intent.
            EventBus.getDefault().post(new EventMessage("EVENT_MOOD_ISSUED", mood));
        } else {
            ToastUtils.showToast(message, true);
        }
    }


    private void pickImages() {
        Permissions.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode, new Permissions.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                // Counts the images already chosen by leaving out the placeholder. Example: three
                // images plus placeholder give a list size of 4, so 9 - 3 = 6 more may be picked.
                int i = 9 - (imageAdapter.getDataList().size() - 1);
                ImagePicker.start(MoodIssuedActivity.this, i);
            }

            @Override
            public void onPermissionDenied() {
                // On denial a dialog asks for the camera permission; its settings callbacks do
                // nothing, so no picker opens afterwards.
                Permissions.showPermissionDialog(MoodIssuedActivity.this, getString(R.string.need_permission_camera), new Permissions.PermissionSettingsListener() {

                    @Override
                    public void onSettingsGranted() {

                    }

                    @Override
                    public void onSettingsDenied() {

                    }
                }, cameraRequestCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets Permissions call the granted or denied listener
        // registered in pickImages.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to Permissions first, so the return from the settings screen
        // (code 22) is handled as well.
        Permissions.onSettingsResult(requestCode, this);
        // Only results for request code 23 are read as picked images; -1 is Activity.RESULT_OK, so
        // a cancelled pick is ignored.
        if (requestCode == 23 && resultCode == -1) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                try {
                    addImages(mSelected);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addImages(List<String> mSelected) throws FileNotFoundException {
        // Paths whose file does not exist are skipped here but are still added to the grid below.
        for (String string : mSelected) {
            //待上传图片地址
            File images = new File(string);
            if (!images.exists()) {
                continue;
            }
            FileInputStream fis = new FileInputStream(images);
            //解析成bitmap再压缩一次
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        }
        // New paths go in front, so the placeholder stays last. Example: eight images plus
        // placeholder (9 entries) and one new pick give 10 entries; the placeholder is then at
        // index 9 and is removed, leaving a full grid of nine.
        imageAdapter.addAllAtStart(mSelected);
        if (imageAdapter.getDataList().size() > 9) {
            imageAdapter.removeItemAt(9);
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // CJK characters count twice, so the limit of 280 is 140 of them or 280 Latin characters.
        // Example: 140 CJK characters weigh 280 and stay, with the note shown; a 141st is trimmed.
        int chineseCount = countChineseChars(s);
        if (s.length() + chineseCount > 280) {
            tv_et_num.setVisibility(View.VISIBLE);
            tv_et_num.setText("最多可输入140个字符");
            // This drops the last character. setText re-enters this method, so trimming repeats
            // until the weight is 280 or less.
            et.setText(s.subSequence(0, s.length() - 1));
            et.setSelection(et.getText().length());
        } else if (s.length() + chineseCount < 280 - 1) {
            tv_et_num.setVisibility(View.INVISIBLE);
        }

    }

    //统计中文字符长度
    private int countChineseChars(CharSequence s) {
        // Empty or null text counts as zero.
        int chineseCharNum = 0;
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                if (isChineseChar(s.charAt(i))) {
                    chineseCharNum++;
                }
            }
        }
        return chineseCharNum;
    }

    //判断是不是中文
    private boolean isChineseChar(char c) {
        // Besides CJK ideographs, CJK punctuation, fullwidth forms and general punctuation also
        // count double. Example: "你好，" (the last character is a fullwidth comma) has length 3 and
        // weight 3 + 3 = 6.
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    @Override
    public void onDeleteClick(int position) {
        // Example: a full grid of nine images loses one, leaving eight with no placeholder, so ""
        // is appended and the add tile comes back. If the placeholder is already last, none is
        // added, so it never appears twice.
        imageAdapter.getDataList().remove(position);
        if (imageAdapter.getDataList().size() < 9 && !"".equals(imageAdapter.getDataList().get(imageAdapter.getDataList().size() - 1))) {
            imageAdapter.getDataList().add("");
        }
        imageAdapter.notifyDataSetChanged();
    }

    private void hideMoodPanel() {
        // The panel is hidden before the slide-out animation starts on it.
        ll_mood.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.mood_anim_top); //载入动画
        ll_mood.startAnimation(anim);
    }
}

/*
 * Shows a three-column grid of moods and lets the user pick one before moving on to
 * CapacityInfoActivity. onCreate sets up the skin, layout, view binding and swipe-back, installs a
 * MoodPresenter, and then init asks it for page 0. Results arrive in showMoods, which either fills
 * the adapter or shows the retry panel. The selection lives in each MoodBean's back flag, which
 * the item-click listener and the rl_front and rl_back branches of onClick change. iv_go passes
 * the flagged mood's id and the last loaded list on to the next screen.
 */
package com.brimelor.community.module.capactity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimelor.community.ActivityRegistry;
import com.brimelor.community.R;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.mood.MoodBean;
import com.brimelor.community.bean.mood.MoodBeanList;
import com.brimelor.community.dialog.LoadingDialog3;
import com.brimelor.community.module.capactity.adapter.MoodItemDelegate;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.TemplateAdapter;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.SkinManager;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.view.swipe.SwipeBackActivityHelper;
import com.brimelor.community.view.swipe.SwipeBackCallback;
import com.brimelor.community.view.swipe.SwipeBackHelper;
import com.brimelor.community.view.swipe.SwipeBackLayout;

import java.io.Serializable;
import java.util.List;

// 活动
public class CapacityActivity extends FragmentActivity implements View.OnClickListener,
      MoodContract.MoodView, SwipeBackCallback {


   private SwipeBackActivityHelper swipeDelegate;
   private SwipeBackLayout swipeBackLayout;
   /**
    * Last list delivered to showMoods and sent as MOODLIST to CapacityInfoActivity; it stays null
    * until a load has returned a non-null list.
    */
   private List<MoodBean> data;
   private MoodContract.MoodPageListener presenter;
   // 心情列表
   private BaseRecyclerAdapter2 moodAdapter;
   public LoadingDialog3 loadingDialog;
   @BindView(R.id.swipe_target)
   public LoadRecyclerView recyclerView;
   @BindView(R.id.iv_back)
   public ImageView iv_back;
   @BindView(R.id.tv_nodata)
   public TextView tv_nodata;
   @BindView(R.id.iv_nodata)
   public ImageView iv_nodata;
   @BindView(R.id.iv_go)
   public ImageView iv_go;
   @BindView(R.id.tv_content)
   public TextView tv_content;
   @BindView(R.id.ll_notada)
   public LinearLayout ll_notada;


   private List<DynamicBean> dynamicList;
   private int previousIndex = -1; // 表示上一个view
   private int selectedIndex = -1; // 当前选中的view


   @Override
   public void attachPresenter(Object presenter) {
      // The cast throws ClassCastException for anything that is not a
      // MoodContract.MoodPageListener.
      this.setPresenter((MoodContract.MoodPageListener) presenter);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      StatusBarUtils.setStatusBar(this);

      // Skin registration and theme come before setContentView so they are in place before the
      // layout is inflated; ButterKnife.bind must follow setContentView because it looks up the
      // views it binds.
      SkinManager.getInstance().register(this, ActivityRegistry.ActivityEvent.class);
      SkinManager.applyTheme(this, R.style.AppTheme, R.style.AppTheme);
      setContentView(R.layout.capactiy_layout);
      ButterKnife.bind(this);
      // The helper must exist before getSwipeBackLayout is called, because that method reads it
      // through swipeDelegate.
      swipeDelegate = new SwipeBackActivityHelper(this, this);
      swipeDelegate.onActivityCreate();
      swipeBackLayout = getSwipeBackLayout();
      swipeBackLayout.setEdgeTrackingEnabled(1);

      // The presenter is set before init, because init immediately calls
      // presenter.onPageRequested(0).
      setPresenter(new MoodPresenter(this));
      init();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      // Stores the current permission list under the key permission along with the normal instance
      // state.
      outState.putStringArrayList("permission", AppUtils.getPermissions(this));
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   public void setPresenter(MoodContract.MoodPageListener presenter) {
      this.presenter = presenter;
   }

   @Override
   public void init() {
      // The dialog is created once and then reused by showLoading and hideLoading.
      if (loadingDialog == null) {
         loadingDialog = new LoadingDialog3(this);
      }
      recyclerView.setLayoutManager(getLayoutManager());
      recyclerView.setAdapter(createMoodAdapter());
      // The dialog stays up until showMoods calls hideLoading.
      showLoading();
      presenter.onPageRequested(0);
   }

   @Override
   public void showMoods(MoodBeanList list, String msg) {
      hideLoading();
      // A null list counts as a failed load: moods already shown are kept and the panel stays
      // hidden; otherwise the error image and text appear, and tapping the panel retries.
      if (list == null) {
         if (moodAdapter.getDataList() != null && moodAdapter.getDataList().size() > 0) {
            ll_notada.setVisibility(View.GONE);
         } else {
            ll_notada.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.mipmap.fk_iv_error);
            tv_nodata.setText("网络跟着你的bug私奔了");
         }
      } else {
         ll_notada.setVisibility(View.GONE);
         // A non-null list replaces the adapter contents completely and is also kept in data for
         // the next screen.
         data = list.getData();
         moodAdapter.clear();
         moodAdapter.addAll(list.getData());
         moodAdapter.notifyDataSetChanged();
      }
   }

   /**
    * ButterKnife routes these four ids here; rl_front and rl_back reach this method only from
    * views that use this activity as their click listener.
    */
   @OnClick({R.id.iv_back, R.id.iv_go, R.id.tv_nodata, R.id.ll_notada})
   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.rl_front:
            if (moodAdapter != null && moodAdapter.getDataList() != null) {
               // The item view's tag holds its list position as an Integer, and the old selection
               // becomes previousIndex. For example, choosing 4 after 1 clears item 1's flag and
               // sets item 4's; tapping the same item twice clears it and then sets it, so it
               // stays selected.
               int TAG = (Integer) v.getTag(R.id.listview_tp_first_index);
               previousIndex = selectedIndex;
               selectedIndex = TAG;
               tv_content.setText(((MoodBean) moodAdapter.getDataList().get(selectedIndex)).getName());
               iv_go.setImageResource(R.mipmap.fk_iv_capacity_goin);
               if (previousIndex > -1) { // position 需要从0开始
                  ((MoodBean) moodAdapter.getDataList().get(previousIndex)).setBack(false);
                  moodAdapter.notifyItemChanged(previousIndex);
               }
               if (selectedIndex > -1) {
                  ((MoodBean) moodAdapter.getDataList().get(selectedIndex)).setBack(true);
                  moodAdapter.notifyItemChanged(selectedIndex);
               }
            }
            break;

         case R.id.rl_back:
            // Clears the current selection, resets both indices to -1, empties the label and
            // switches iv_go to its unselected image.
            if (moodAdapter != null && moodAdapter.getDataList() != null) {
               if (selectedIndex > -1) {
                  ((MoodBean) moodAdapter.getDataList().get(selectedIndex)).setBack(false);
                  moodAdapter.notifyItemChanged(selectedIndex);
               }
               selectedIndex = -1;
               previousIndex = -1;
               tv_content.setText("");
               iv_go.setImageResource(R.mipmap.fk_iv_capacity_goin_none);
            }

            break;
         case R.id.iv_back:
            finish();
            IntentUtils.slideInFromLeft(CapacityActivity.this);
            break;

         // Scans the whole list and keeps the id of the last mood whose back flag is set; if none
         // is set, the user is asked to pick one.
         case R.id.iv_go:
            String TAGID = "";
            if (moodAdapter != null && moodAdapter.getDataList() != null) {
               List<MoodBean> data = (List<MoodBean>) moodAdapter.getDataList();
               for (MoodBean userBean : data) {
                  if (userBean.isBack()) {
                     TAGID = userBean.getId();
                  }
               }
               if (TextUtils.isEmpty(TAGID)) {
                  ToastUtils.showToast("请选择一个心情");
               } else {
                  // This activity finishes after starting the next one, so going back does not
                  // return here.
                  Intent intent = new Intent(CapacityActivity.this, CapacityInfoActivity.class);
                  intent.putExtra("TAGID", TAGID);
                  intent.putExtra("MOODLIST", (Serializable) this.data);
                  startActivity(intent);
                  IntentUtils.slideInFromRight(CapacityActivity.this);
                  finish();
               }
            }
            break;
         case R.id.ll_notada:
         case R.id.tv_nodata:
            // A retry from the empty or error panel reloads page 0.
            showLoading();
            presenter.onPageRequested(0);
            break;
         default:
            break;
      }
   }

   public void showLoading() {
      // Both checks stop show and dismiss from running twice or before init has created the
      // dialog.
      if (loadingDialog != null && !loadingDialog.isShowing()) {
         loadingDialog.show();
      }
   }

   public void hideLoading() {
      if (loadingDialog != null && loadingDialog.isShowing()) {
         loadingDialog.dismiss();
      }
   }

   protected RecyclerView.LayoutManager getLayoutManager() {
      return new GridLayoutManager(this, 3);
   }

   protected BaseRecyclerAdapter2 createMoodAdapter() {
      moodAdapter = new BaseRecyclerAdapter2(this);
      moodAdapter.addTemplate(new MoodItemDelegate(this, this));
      // A tap toggles: every flag is cleared, then the tapped item gets the opposite of its old
      // flag. With item 2 selected, tapping 2 leaves nothing selected and tapping 5 selects only
      // 5. This path changes only the flags, not selectedIndex or tv_content.
      moodAdapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(View view) {
            int pos = recyclerView.getChildAdapterPosition(view);
            List<MoodBean> list = (List<MoodBean>) moodAdapter.getDataList();
            boolean isBack = list.get(pos).isBack();
            for (MoodBean userBean : list) {
               userBean.setBack(false);
            }
            list.get(pos).setBack(!isBack ? true : false);
            moodAdapter.notifyDataSetChanged();
         }
      });
      return moodAdapter;
   }

   @Override
   public SwipeBackLayout getSwipeBackLayout() {
      return this.swipeDelegate.getSwipeBackLayout();
   }

   @Override
   public void setSwipeEnabled(boolean isPagingEnabled) {
      getSwipeBackLayout().setEnableGesture(isPagingEnabled);
   }

   @Override
   public void scrollToFinishActivity() {
      SwipeBackHelper.convertToTranslucent(this);
      this.getSwipeBackLayout().scrollToFinishActivity();
   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // The swipe helper's post-create step runs after the framework's own onPostCreate.
      swipeDelegate.onPostCreate();
   }


}

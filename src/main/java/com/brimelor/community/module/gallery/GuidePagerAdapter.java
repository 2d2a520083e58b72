/*
 * Gives a ViewPager one full-page image per drawable id. Each page gets a new SimpleDraweeView,
 * filled through FrescoLoader, added when the pager asks for that page and removed when the pager
 * destroys it.
 */
package com.brimelor.community.module.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.utils.fresco.FrescoLoader;

public class GuidePagerAdapter extends PagerAdapter {
   private int[] imageIds;
   private Context context;
   private View.OnClickListener clickListener;

   public GuidePagerAdapter(Context context, int[] imageIds,
                            View.OnClickListener clickListener) {
      this.context = context;
      this.imageIds = imageIds;
      this.clickListener = clickListener;
   }

   @Override
   public int getCount() {
      // There is one page per id, so the array must not be null.
      return imageIds.length;
   }

   //创建要展示的视图
   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      final View itemView = createItemView(container, position);
      return itemView;
   }

   public View createItemView(ViewGroup container, int i) {
      SimpleDraweeView itemView = new SimpleDraweeView(container.getContext());
      // The page position is stored under lunbo_postion so the one click listener shared by all
      // pages can tell which page was tapped.
      itemView.setTag(R.id.lunbo_postion, i);
      FrescoLoader.getInstance().loadResource(itemView, imageIds[i]);
      if (clickListener != null) {
         itemView.setOnClickListener(clickListener);
      }

      //将view对象添加到ViewPager中
      container.addView(itemView);
      return itemView;
   }

   //移除一张图片
   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {

      // The object is the view made in createItemView, so removing it detaches exactly that page.
      container.removeView((View) object);
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }
}

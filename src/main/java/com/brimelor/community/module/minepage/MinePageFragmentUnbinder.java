/*
 * Binds the profile page's views to the fragment's fields by id and forwards taps on ten of them
 * to the fragment's onClick. The constructor looks up each required view and casts it to its
 * field's type. It keeps the clickable views in its own fields and gives each one a debouncing
 * listener. unbind reverses this: it clears the fragment's fields, removes those listeners and
 * drops the target, after which a second unbind throws.
 */
package com.brimelor.community.module.minepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;

public class MinePageFragmentUnbinder<T extends MinePageFragment>
  implements Unbinder
{
  /**
   * Nulled at the end of unbind; its null state is how a repeated unbind is detected.
   */
  protected T fragmentTarget;
  /**
   * Kept apart from the fragment's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View headImageClickView;
  private View nameLayoutClickView;
  private View nameTextClickView;
  private View minePageTextClickView;
  private View collectClickView;
  private View historyClickView;
  private View settingClickView;
  private View attentionClickView;
  private View fansClickView;
  private View themeClickView;

  /**
   * target is final because each anonymous listener below captures it.
   */
  public MinePageFragmentUnbinder(final T target, Finder finder, Object source)
  {
    this.fragmentTarget = target;
    target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);

      // findRequiredView throws if the id is absent, with a message naming the field and the
      // onClick method; castView then checks the same View against the field's type.
      View view = finder.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = finder.castView(view, R.id.head_image, "field 'head_image'", SimpleDraweeView.class);
    this.headImageClickView = view;

    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances
    // and re-enables it on the next main-thread pass. A second tap on any bound view in the same
    // pass is therefore dropped before the fragment's own 1000 ms check runs.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        // Every listener calls the same onClick with the tapped view, and the fragment switches on
        // its id.
        target.onClick(clickedView);
      }
    });

      // The name row, name text and profile text get separate listeners but land in one shared
      // branch of onClick.
      View nameLayout = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name' and method 'onClick'");
    target.rl_name = finder.castView(nameLayout, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    this.nameLayoutClickView = nameLayout;

    nameLayout.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

      View nameText = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
    target.tv_name = finder.castView(nameText, R.id.tv_name, "field 'tv_name'", TextView.class);
    this.nameTextClickView = nameText;

    nameText.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

      View minePageText = finder.findRequiredView(source, R.id.tv_minepage, "field 'tv_minepage' and method 'onClick'");
    target.tv_minepage = finder.castView(minePageText, R.id.tv_minepage, "field 'tv_minepage'", TextView.class);
    this.minePageTextClickView = minePageText;

    minePageText.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

      // The view local is reused; its earlier value is already held in headImageClickView.
      view = finder.findRequiredView(source, R.id.rl_collect, "field 'rl_collect' and method 'onClick'");
    target.rl_collect = finder.castView(view, R.id.rl_collect, "field 'rl_collect'", RelativeLayout.class);
    this.collectClickView = view;

    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

      view = finder.findRequiredView(source, R.id.rl_history, "field 'rl_history' and method 'onClick'");
    target.rl_history = finder.castView(view, R.id.rl_history, "field 'rl_history'", RelativeLayout.class);
    this.historyClickView = view;

    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

      view = finder.findRequiredView(source, R.id.rl_setting, "field 'rl_setting' and method 'onClick'");
    target.rl_setting = finder.castView(view, R.id.rl_setting, "field 'rl_setting'", RelativeLayout.class);
    this.settingClickView = view;

    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

      view = finder.findRequiredView(source, R.id.ll_attention, "field 'll_attention' and method 'onClick'");
    target.ll_attention = finder.castView(view, R.id.ll_attention, "field 'll_attention'", LinearLayout.class);
    this.attentionClickView = view;

    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

      view = finder.findRequiredView(source, R.id.ll_fans, "field 'll_fans' and method 'onClick'");
    target.ll_fans = finder.castView(view, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    this.fansClickView = view;

    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

      view = finder.findRequiredView(source, R.id.ll_theme, "field 'll_theme' and method 'onClick'");
    target.ll_theme = finder.castView(view, R.id.ll_theme, "field 'll_theme'", LinearLayout.class);
    this.themeClickView = view;

    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });

    // These four views have no click handler, so each is found and type-checked in a single call.
    target.ll_tab = finder.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.tv_attention_num = finder.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tv_attention_num'", TextView.class);
    target.tv_fans_num = finder.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_theme_num = finder.findRequiredViewAsType(source, R.id.tv_theme_num, "field 'tv_theme_num'", TextView.class);
  }

  public void unbind()
  {
    T target = this.fragmentTarget;
    // Reached on a second unbind, since the last step below nulls fragmentTarget.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.iv_bg = null;
    target.head_image = null;
    target.rl_name = null;
    target.tv_name = null;
    target.tv_minepage = null;
    target.rl_collect = null;
    target.rl_history = null;
    target.rl_setting = null;
    target.ll_attention = null;
    target.ll_fans = null;
    target.ll_theme = null;
    target.ll_tab = null;
    target.tv_attention_num = null;
    target.tv_fans_num = null;
    target.tv_theme_num = null;
    // Removing each listener stops the views from calling into the fragment after its fields are
    // cleared.
    this.headImageClickView.setOnClickListener(null);
    this.headImageClickView = null;
    this.nameLayoutClickView.setOnClickListener(null);
    this.nameLayoutClickView = null;
    this.nameTextClickView.setOnClickListener(null);
    this.nameTextClickView = null;
    this.minePageTextClickView.setOnClickListener(null);
    this.minePageTextClickView = null;
    this.collectClickView.setOnClickListener(null);
    this.collectClickView = null;
    this.historyClickView.setOnClickListener(null);
    this.historyClickView = null;
    this.settingClickView.setOnClickListener(null);
    this.settingClickView = null;
    this.attentionClickView.setOnClickListener(null);
    this.attentionClickView = null;
    this.fansClickView.setOnClickListener(null);
    this.fansClickView = null;
    this.themeClickView.setOnClickListener(null);
    this.themeClickView = null;
    this.fragmentTarget = null;
  }
}

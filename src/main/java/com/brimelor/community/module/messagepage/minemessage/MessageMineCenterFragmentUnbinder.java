/*
 * Binds the message center's radio group, three tab buttons, pager and two dot views to the
 * fragment's fields by id; unbind nulls them all again and drops the target.
 */
package com.brimelor.community.module.messagepage.minemessage;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.view.viewpager.BanSlidingViewPager;

public class MessageMineCenterFragmentUnbinder<T extends MessageMineCenterFragment>
  implements Unbinder
{
  /**
   * Nulled at the end of unbind, which is how a repeated unbind is detected.
   */
  protected T fragmentTarget;

  public MessageMineCenterFragmentUnbinder(T target, Finder finder, Object source)
  {
    this.fragmentTarget = target;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.rg_contro = finder.findRequiredViewAsType(source, R.id.rg_contro, "field 'rg_contro'", RadioGroup.class);
    target.rb_comment = finder.findRequiredViewAsType(source, R.id.rb_comment, "field 'rb_comment'", RadioButton.class);
    target.rb_zan = finder.findRequiredViewAsType(source, R.id.rb_zan, "field 'rb_zan'", RadioButton.class);
    target.rb_attention = finder.findRequiredViewAsType(source, R.id.rb_attention, "field 'rb_attention'", RadioButton.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager_community, "field 'viewpager'", BanSlidingViewPager.class);
    // The dot views are kept as plain View, so only their presence is checked.
    target.zan_point = finder.findRequiredView(source, R.id.zan_point, "field 'zan_point'");
    target.attention_point = finder.findRequiredView(source, R.id.attention_point, "field 'attention_point'");
  }

  public void unbind()
  {
    T target = this.fragmentTarget;
    // A second call throws because the first one nulled fragmentTarget at its end.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.rg_contro = null;
    target.rb_comment = null;
    target.rb_zan = null;
    target.rb_attention = null;
    target.viewpager = null;
    target.zan_point = null;
    target.attention_point = null;
    this.fragmentTarget = null;
  }
}

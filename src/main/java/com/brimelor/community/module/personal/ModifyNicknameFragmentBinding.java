/*
 * Looks up the save and nickname views of a ModifyNicknameFragment by resource id and assigns them
 * to its fields; unbind sets both fields back to null and throws if it is called a second time.
 */
package com.brimelor.community.module.personal;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;

public class ModifyNicknameFragmentBinding<T extends ModifyNicknameFragment> implements Unbinder {
  protected T target;

  public ModifyNicknameFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // save is bound to the top-right title view id, so the layout must contain tv_top_right.
    target.save = finder.findRequiredViewAsType(source, R.id.tv_top_right, "field 'save'", TextView.class);
    target.nickname = finder.findRequiredViewAsType(source, R.id.nikename, "field 'nickname'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.save = null;
    target.nickname = null;

    this.target = null;
  }
}

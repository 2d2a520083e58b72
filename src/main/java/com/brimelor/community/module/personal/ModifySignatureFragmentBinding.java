/*
 * Binds the input and size views of a ModifySignatureFragment and sends clicks on the top-right
 * view to its onClick. unbind clears the two fields and that listener, and throws if the binding
 * was already cleared.
 */
package com.brimelor.community.module.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;

public class ModifySignatureFragmentBinding<T extends ModifySignatureFragment> implements Unbinder {
  protected T target;

  private View topRightView;

  public ModifySignatureFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et = finder.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv_size = finder.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    // The top-right view has no field on the target; topRightView holds it so unbind can remove
    // the listener.
    view = finder.findRequiredView(source, R.id.tv_top_right, "method 'onClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et = null;
    target.tv_size = null;

    // Removing the listener releases the anonymous listener's reference to target.
    topRightView.setOnClickListener(null);
    topRightView = null;

    this.target = null;
  }
}

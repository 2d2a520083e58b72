/*
 * ButterKnife binding for Fn_LoginCodeFm. The constructor looks up four required views by id and
 * stores them in the fragment's fields. It also routes clicks on tv_code and bt_back to the
 * fragment's onClick through debouncing listeners. unbind clears the fields and both listeners and
 * may run only once, because it nulls target.
 */
package com.brimelor.community.module.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.view.customview.VerificationCodeView;

public class Fn_LoginCodeFmUnbinder<T extends Fn_LoginCodeFm> implements Unbinder {
  protected T target;

  private View tvCodeView;

  private View backView;

  public Fn_LoginCodeFmUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.icv = finder.findRequiredViewAsType(source, R.id.icv, "field 'icv'", VerificationCodeView.class);
    View view;
    // The view is kept in tvCodeView so unbind can detach its listener. The fragment's countdown
    // later swaps this debouncing listener for null and then for the fragment itself, and unbind
    // still clears whatever is set.
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.tv_phone = null;
    target.icv = null;
    target.tv_code = null;

    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

/*
 * Holds the Butter Knife bindings for BindMobileFragmnet. The constructor looks up each view by id
 * in source and assigns it to the fragment's package-visible field. unbind nulls those fields so
 * the fragment keeps no views after teardown. The target reference also marks whether bindings are
 * live, and unbind clears it last.
 */
package com.brimelor.community.module.bindmobile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.view.UserPhoneEditText;
import com.brimelor.community.view.customview.VerificationCodeView;

public class BindMobileUnbinder<T extends BindMobileFragmnet> implements Unbinder {
  protected T target;

  public BindMobileUnbinder(T target, Finder finder, Object source) {
    this.target = target;
    // findRequiredViewAsType requires a view of the given class for the id; the quoted text names
    // the field in the error it raises otherwise.
    target.fn_login_name = finder.findRequiredViewAsType(source, R.id.fn_login_name, "field 'fn_login_name'", UserPhoneEditText.class);
    target.bt_login = finder.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login'", ImageView.class);
    target.btback = finder.findRequiredViewAsType(source, R.id.bt_back, "field 'btback'", ImageView.class);
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.ll_agreement = finder.findRequiredViewAsType(source, R.id.ll_agreement, "field 'll_agreement'", LinearLayout.class);
    target.ll_code = finder.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    target.ll_phone = finder.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.icv = finder.findRequiredViewAsType(source, R.id.icv, "field 'icv'", VerificationCodeView.class);
    target.tv_code = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fn_login_name = null;
    target.bt_login = null;
    target.btback = null;
    target.rl_title = null;
    target.ll_agreement = null;
    target.ll_code = null;
    target.ll_phone = null;
    target.tv_phone = null;
    target.icv = null;
    target.tv_code = null;

    this.target = null;
  }
}

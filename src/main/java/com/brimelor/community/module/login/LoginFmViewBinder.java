/*
 * Binds the views of a Fn_LoginFm in ButterKnife's generated style. The constructor looks up each
 * required view by id in source, casts it into the matching target field, and for six clickable
 * views installs a listener that forwards to target.onClick. Those six raw views are also kept in
 * private fields. unbind uses them to detach the listeners after nulling every bound target field.
 * The binder can be unbound only once.
 */
package com.brimelor.community.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;
import com.brimelor.community.view.UserPhoneEditText;

public class LoginFmViewBinder<T extends Fn_LoginFm> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind; a null value here marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * This and the five View fields below keep the raw views that received listeners, so unbind can
   * still reach them after the target's typed fields are nulled.
   */
  private View loginButtonView;

  private View backButtonView;

  private View qqLoginView;

  private View wxLoginView;

  private View sinaLoginView;

  private View agreementView;

  /**
   * ButterKnife's Finder uses the description strings only in the exception it throws when a
   * required id is missing or its view has the wrong type; any such failure aborts binding
   * partway.
   */
  public LoginFmViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.bt_login, "field 'mLoginButton' and method 'onClick'");
    target.mLoginButton = finder.castView(view, R.id.bt_login, "field 'mLoginButton'", ImageView.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so rapid taps reach onClick once. All six views share target.onClick, which
    // must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_back, "field 'btback' and method 'onClick'");
    target.btback = finder.castView(view, R.id.bt_back, "field 'btback'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fn_login_qq, "field 'qqLogin' and method 'onClick'");
    target.qqLogin = finder.castView(view, R.id.fn_login_qq, "field 'qqLogin'", Button.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fn_login_weixin, "field 'wxLogin' and method 'onClick'");
    target.wxLogin = finder.castView(view, R.id.fn_login_weixin, "field 'wxLogin'", Button.class);
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fn_login_xl, "field 'sinaLogin' and method 'onClick'");
    target.sinaLogin = finder.castView(view, R.id.fn_login_xl, "field 'sinaLogin'", Button.class);
    sinaLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views get no listener, so findRequiredViewAsType finds and casts in one step and
    // no raw View is kept for them.
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.fn_login_name = finder.findRequiredViewAsType(source, R.id.fn_login_name, "field 'fn_login_name'", UserPhoneEditText.class);
    // The agreement row is a layout, not a button, but is made clickable the same way as the
    // buttons above.
    view = finder.findRequiredView(source, R.id.ll_agreement, "field 'll_agreement' and method 'onClick'");
    target.ll_agreement = finder.castView(view, R.id.ll_agreement, "field 'll_agreement'", LinearLayout.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local and checking for null makes a second unbind throw IllegalStateException
    // rather than fail later on already-nulled view fields.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mLoginButton = null;
    target.btback = null;
    target.qqLogin = null;
    target.wxLogin = null;
    target.sinaLogin = null;
    target.ll_bottom = null;
    target.rl_title = null;
    target.fn_login_name = null;
    target.ll_agreement = null;

    // Removing the listeners matters because each anonymous listener captures target; leaving them
    // on the views would keep the target reachable after unbinding.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    sinaLoginView.setOnClickListener(null);
    sinaLoginView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;

    this.target = null;
  }
}

/*
 * Assigns each view of PersonalCenterFragment's layout, found by resource id, to the matching
 * fragment field, and unbind sets all of them back to null. No listeners are set here; the
 * fragment registers its own clicks in initListeners, so its fields must be bound before that
 * runs. The Finder throws when any required view is missing or has the wrong type.
 */
package com.brimelor.community.module.personal;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;

public class PersonalCenterFragmentBinding<T extends PersonalCenterFragment> implements Unbinder {
  protected T target;

  public PersonalCenterFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The fragment's initListeners and refreshUserInfo dereference these fields, so binding has to
    // finish before initData calls them.
    target.userHead = finder.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", SimpleDraweeView.class);
    target.leftBack = finder.findRequiredViewAsType(source, R.id.left_back, "field 'leftBack'", ImageView.class);
    target.left_back_layout = finder.findRequiredViewAsType(source, R.id.left_back_layout, "field 'left_back_layout'", LinearLayout.class);
    target.nickname = finder.findRequiredViewAsType(source, R.id.text_nikename, "field 'nickname'", TextView.class);
    target.gener = finder.findRequiredViewAsType(source, R.id.text_gener, "field 'gener'", TextView.class);
    target.tv_signature = finder.findRequiredViewAsType(source, R.id.text_signature, "field 'tv_signature'", TextView.class);
    target.sexLayout = finder.findRequiredViewAsType(source, R.id.sex_layout, "field 'sexLayout'", LinearLayout.class);
    target.nicknameLayout = finder.findRequiredViewAsType(source, R.id.nikename_layout, "field 'nicknameLayout'", LinearLayout.class);
    target.signature_layout = finder.findRequiredViewAsType(source, R.id.signature_layout, "field 'signature_layout'", RelativeLayout.class);
    target.ll_top = finder.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's null checks in refreshUserInfo and onResume skip their view
    // updates.
    target.userHead = null;
    target.leftBack = null;
    target.left_back_layout = null;
    target.nickname = null;
    target.gener = null;
    target.tv_signature = null;
    target.sexLayout = null;
    target.nicknameLayout = null;
    target.signature_layout = null;
    target.ll_top = null;

    this.target = null;
  }
}

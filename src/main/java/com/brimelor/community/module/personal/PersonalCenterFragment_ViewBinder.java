/*
 * Gives ButterKnife the binding for a PersonalCenterFragment; each call to bind builds a new
 * PersonalCenterFragmentBinding, which the caller must later unbind.
 */
package com.brimelor.community.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalCenterFragment_ViewBinder implements ViewBinder<PersonalCenterFragment> {
  @Override public Unbinder bind(Finder finder, PersonalCenterFragment target, Object source) {
    return new PersonalCenterFragmentBinding<>(target, finder, source);
  }
}

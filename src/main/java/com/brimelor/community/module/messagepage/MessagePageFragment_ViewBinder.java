/*
 * Implements the ViewBinder entry point for MessagePageFragment by creating a
 * MessagePageFragment_Unbinder, which does the view lookups and click wiring in its constructor
 * and is returned so the caller can undo them later.
 */
package com.brimelor.community.module.messagepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessagePageFragment_ViewBinder implements ViewBinder<MessagePageFragment> {
  @Override
  public Unbinder bind(Finder finder, MessagePageFragment target, Object source) {
    return bindFragment(finder,target,source);
  }

  public Unbinder bindFragment(final Finder finder, final MessagePageFragment target, Object source) {
    return new MessagePageFragment_Unbinder(target,finder,source);
  }
}

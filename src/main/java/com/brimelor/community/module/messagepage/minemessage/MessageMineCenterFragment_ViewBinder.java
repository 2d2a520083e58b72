/*
 * Entry point for binding MessageMineCenterFragment: bind casts the target and returns an unbinder
 * whose constructor performs the lookups.
 */
package com.brimelor.community.module.messagepage.minemessage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageMineCenterFragment_ViewBinder
  implements ViewBinder
{
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    // A target of any other type fails here with ClassCastException.
    return createUnbinder(finder, (MessageMineCenterFragment) target, source);
  }

  public Unbinder createUnbinder(Finder finder, MessageMineCenterFragment target, Object source)
  {
    return new MessageMineCenterFragmentUnbinder<>(target, finder, source);
  }
}

/*
 * Entry point through Butter Knife's ViewBinder interface for binding a SystemMessageListFm. It
 * casts the target and returns a new SystemMessageListFmViewBinding, whose unbind undoes the
 * binding.
 */
package com.brimelor.community.module.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SystemMessageListFm_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast fails with ClassCastException if the target is not a SystemMessageListFm.
        return bindFragment(finder, (SystemMessageListFm) target, source);
    }

    public Unbinder bindFragment(Finder finder, SystemMessageListFm target, Object source) {
        return new SystemMessageListFmViewBinding<>(target, finder, source);
    }
}

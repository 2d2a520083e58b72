/*
 * Binds Fk_Setting's views by hand. The constructor looks up every required view in source and
 * assigns it to the fragment's public field. For seven of these views it also installs a
 * debouncing click listener that forwards to Fk_Setting.onClick, and keeps the view in a private
 * field. unbind reverses all of this exactly once: it nulls the fragment's fields, removes the
 * listeners and drops target. A second call throws.
 */
package com.brimelor.community.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brimelor.community.R;

public class SettingUnbinder<T extends Fk_Setting> implements Unbinder {

    /**
     * The bound fragment. It is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    private View wifiClickView;
    private View agreementClickView;
    private View bgClickView;
    private View allClickView;
    private View onlyWifiClickView;
    private View closeClickView;
    private View cancelClickView;


    /**
     * Every lookup is required. A missing id fails with a message built from the description
     * string, so the layout must contain all eighteen ids.
     */
    public SettingUnbinder(final T target , Finder finder,
                        Object source) {
        this.target = target ;

        // This row gets no listener here; rl_account, rl_check, rl_cache, rl_about, rl_logout and
        // iv_bullet are registered by Fk_Setting.updateViews through setOnClickViews.
        target.rl_account = finder.findRequiredViewAsType(source,
                R.id.rl_account, "field 'rl_account'", RelativeLayout.class);
        target.rl_check =
                finder.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'",
                        RelativeLayout.class);

        // Each clickable view is looked up once as a plain View and then cast for the typed field,
        // so the field and the listener refer to the same instance.
        View rl_wifi_view = finder.findRequiredView(source, R.id.rl_wifi, "field 'rl_wifi' and method 'onClick'");

        target.rl_wifi =finder.castView(rl_wifi_view, R.id.rl_wifi, "field 'rl_wifi'",
                android.widget.RelativeLayout.class);

        wifiClickView = rl_wifi_view;

        // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, and
        // Fk_Setting.onClick then applies its own 500 ms gate on top.
        wifiClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.rl_cache =
                finder.findRequiredViewAsType(source, R.id.rl_cache, "field 'rl_cache'",
                        RelativeLayout.class);
        target.rl_about =
                finder.findRequiredViewAsType(source, R.id.rl_about, "field 'rl_about'",
                        RelativeLayout.class);
        target.rl_logout =
                finder.findRequiredViewAsType(source, R.id.rl_logout, "field 'rl_logout'",
                        RelativeLayout.class);


        View  rl_agreement_view = finder.findRequiredView(source, R.id.rl_agreement, "field 'rl_agreement' and method 'onClick'");

        target.rl_agreement = finder.castView(rl_agreement_view, R.id.rl_agreement,
                "field 'rl_agreement'", RelativeLayout.class);

        agreementClickView = rl_agreement_view;

        agreementClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        target.tv_check_size =
                finder.findRequiredViewAsType(source, R.id.tv_check_size, "field 'tv_check_size'",
                        android.widget.TextView.class);
        target.tv_cache_size =
                finder.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'",
                        android.widget.TextView.class);

        target.iv_bullet =
                finder.findRequiredViewAsType(source, R.id.iv_bullet, "field 'iv_bullet'",
                        ImageView.class);

        target.tv_wifi =
                finder.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tv_wifi'",
                        android.widget.TextView.class);

        // view_check_point is declared as a plain View, so no type cast is applied.
        target.view_check_point = finder.findRequiredView(source,R.id.view_check_point,"field 'view_check_point'");


        target.ll_all = finder.findRequiredViewAsType(source,R.id.ll_all,"field 'll_all'",
                LinearLayout.class);

        View view_bg_view =  finder.findRequiredView(source,R.id.view_bg,"field 'view_bg' and method 'onClick'");

        // view_bg is also a plain View field, so it is assigned without castView.
        target.view_bg = view_bg_view;

        bgClickView = view_bg_view;

        bgClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View tv_all_clickView =  finder.findRequiredView(source,R.id.tv_all,"field 'tv_all' and method 'onClick'");

        target.tv_all = finder.castView(tv_all_clickView,R.id.tv_all,"field 'tv_all'",
                TextView.class);

        allClickView = tv_all_clickView;

        allClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        View  tv_onlywifi_clickView = finder.findRequiredView(source,R.id.tv_onlywifi,"field 'tv_onlywifi' and method 'onClick'");

        target.tv_onlywifi = finder.castView(tv_onlywifi_clickView,R.id.tv_onlywifi,"field 'tv_onlywifi'",
                TextView.class);

        onlyWifiClickView = tv_onlywifi_clickView;

        onlyWifiClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        View tv_closeClickView =  finder.findRequiredView(source,R.id.tv_close,"field 'tv_close' and method 'onClick'");

        target.tv_close = finder.castView(tv_closeClickView,R.id.tv_close,"field 'tv_close'",
                TextView.class);

        closeClickView = tv_closeClickView;

        closeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        View  tv_cancel_clickView = finder.findRequiredView(source,R.id.tv_cancel,"field 'tv_cancel' and method 'onClick'");

        target.tv_cancel = finder.castView(tv_cancel_clickView,R.id.tv_cancel,"field 'tv_cancel'",
                TextView.class);

        cancelClickView = tv_cancel_clickView;

        cancelClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {

        T target = this.target;
        // Rejects a second unbind, since the fields and listeners have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every field the constructor set, so the fragment holds no views after unbinding.
        target.rl_account = null;
        target.rl_check = null;
        target.rl_wifi = null;
        target.rl_cache = null;
        target.rl_about = null;
        target.rl_logout = null;
        target.rl_agreement = null;
        target.tv_check_size = null;
        target.tv_cache_size = null;
        target.iv_bullet = null;
        target.tv_wifi = null;
        target.view_check_point = null;

        target.ll_all = null;
        target.view_bg = null;
        target.tv_all = null;
        target.tv_onlywifi = null;
        target.tv_close = null;
        target.tv_cancel = null;

        // Each click view is non-null here, because the constructor sets all seven. Removing a
        // listener also drops that listener's reference to target.
        wifiClickView.setOnClickListener(null);
        wifiClickView = null;
        agreementClickView.setOnClickListener(null);
        agreementClickView = null;
        bgClickView.setOnClickListener(null);
        bgClickView = null;
        allClickView.setOnClickListener(null);
        allClickView = null;
        onlyWifiClickView.setOnClickListener(null);
        onlyWifiClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;

        // Cleared last, so the guard above rejects any later call.
        this.target = null;
    }
}

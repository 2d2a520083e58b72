/*
 * Declares the theme picker's two roles: a presenter that loads themes and submits the chosen ids,
 * and a view that receives the loaded list, or a message, and sets up its list.
 */
package com.brimelor.community.module.theme.splashtheme;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.theme.ThemeListBean;

public class SplashThemContract {

    public interface View2 extends BaseView<Presenter> {
        void showThemes(ThemeListBean data, String msg);
        void setupRecyclerView();
    }

    public interface Presenter {
        void loadThemes();
        void submitSelection(String ids);
    }
}

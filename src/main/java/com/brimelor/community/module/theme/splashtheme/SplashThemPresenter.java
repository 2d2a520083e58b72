/*
 * Sits between the theme view and ThemeRepository. loadThemes asks the repository for recommended
 * themes and passes the result and message to view.showThemes. submitSelection sends the
 * comma-joined ids straight to the repository. Each presenter creates its own repository in its
 * constructor.
 */
package com.brimelor.community.module.theme.splashtheme;

import com.brimelor.community.bean.theme.ThemeListBean;

public class SplashThemPresenter implements SplashThemContract.Presenter {
    private SplashThemContract.View2 view;
    private ThemeRepository repository;

    public SplashThemPresenter(SplashThemContract.View2 view){
        this.view = view;
        repository = new ThemeRepository();
    }
    @Override
    public void loadThemes() {
        repository.fetchThemes(new ThemeRepository.ThemeListCallback() {
            @Override
            public void onResult(ThemeListBean bean, String msg) {
                // A null bean reaches the view as null together with the message, which showThemes
                // turns into a toast.
                if (bean != null){
                    view.showThemes(bean,msg);
                }else {
                    view.showThemes(null,msg);
                }
            }
        });
    }

    @Override
    public void submitSelection(String ids) {
        repository.submitSelectedIds(ids);
    }
}

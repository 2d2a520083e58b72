/*
 * Forwards each list request from the view to MineHomeRepository with a page size of 20 and passes
 * the result to the matching show method on the view. detach drops both the view and the
 * repository, so responses that arrive later are discarded, and the load methods need to be called
 * before it.
 */
package com.brimelor.community.module.minepage.other;

import com.brimelor.community.bean.login.UserListBean;
import com.brimelor.community.bean.theme.ThemeListBean;

public class MineHomePresenterImpl implements MineHomeContract.MineHomePresenter {

    private MineHomeRepository repository;

    private MineHomeContract.MineHomeView view;

    public MineHomePresenterImpl(MineHomeContract.MineHomeView view) {
        this.view = view;
        repository = new MineHomeRepository();
    }


    @Override
    public void loadFollowingUsers(String userId, int page) {
        // page is passed through as given: the fragment sends 1 for a fresh list or the last
        // response's nextCursor for load-more.
        repository.fetchFollowingUsers(userId, 20, page, new MineHomeRepository.UserListCallback<UserListBean>() {
            @Override
            public void onUserListLoaded(UserListBean data, String msg) {
                if (view != null) {
                    view.showUserList(data, msg);
                }
            }
        });
    }


    @Override
    public void loadFollowingThemes(String userId, int page) {
        repository.fetchFollowingThemes(userId, 20, page, new MineHomeRepository.ThemeListCallback<ThemeListBean>() {

            @Override
            public void onThemeListLoaded(ThemeListBean data, String msg) {
                if (view != null) {
                    view.showThemeList(data,msg);
                }
            }
        });
    }

    @Override
    public void loadFollowerUsers(String userId, int page) {
        repository.fetchFollowerUsers(userId, 20, page, new MineHomeRepository.UserListCallback<UserListBean>() {

            @Override
            public void onUserListLoaded(UserListBean data, String msg) {
                // Like the theme callback, this checks view in case detach() has cleared it.
                if (view != null) {
                    view.showFollowerList(data,msg);
                }
            }
        });
    }

    @Override
    public void detach() {
        view = null;
        repository = null;
    }




}

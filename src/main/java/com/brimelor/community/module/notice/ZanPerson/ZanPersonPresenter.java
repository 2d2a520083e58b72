/*
 * Links view and model: each loadPage requests 20 users starting at the given cursor and hands the
 * result and message unchanged to the view's showUserList. The view reference is held for the
 * presenter's whole lifetime.
 */
package com.brimelor.community.module.notice.ZanPerson;

import com.brimelor.community.bean.login.UserListBean;

public class ZanPersonPresenter implements ZanPersonContract.Presenter {

    private ZanPersonContract.ZanPersonView view;
    private ZanPersonModel model;

    public ZanPersonPresenter(ZanPersonContract.ZanPersonView view) {
        this.view = view;
        model = new ZanPersonModel();
    }

    @Override
    public void loadPage(String userId, int cursor) {
        model.requestUserList(userId, 20, cursor, new ZanPersonModel.UserListCallback<UserListBean>() {
            @Override
            public void onResult(UserListBean userList, String msg) {
                view.showUserList(userList,msg);
            }
        });
    }
}

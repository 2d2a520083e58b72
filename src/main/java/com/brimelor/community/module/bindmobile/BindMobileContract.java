/*
 * Defines the two sides of the phone-binding screen. The view receives send and bind results and
 * code-button state from the presenter. The presenter is driven by the view with the number and
 * code the user enters.
 */
package com.brimelor.community.module.bindmobile;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.network.retrofit.response.ApiResponse;

public class BindMobileContract {
    public interface BindMobileView extends BaseView<BindMobilePresenter> {
        void onBindSuccess();
        void onSendCodeSuccess(ApiResponse response);

        void enableCodeButton();
        void disableCodeButton();
    }
    interface BindMobilePresenter extends BasePresenter {
        void bindMobile(String mobile, String verifyCode);
        void sendCode(String mobile);
    }
}

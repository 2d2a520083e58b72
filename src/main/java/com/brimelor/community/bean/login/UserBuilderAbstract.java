/*
 * Declares a chained builder for UserInfoBean: each setter returns the builder so calls can be
 * strung together, and Create returns the resulting bean.
 */
package com.brimelor.community.bean.login;

public abstract class UserBuilderAbstract {
    public abstract UserBuilderAbstract setUserName(String userName);
    public abstract UserBuilderAbstract setGender(String gender);
    public abstract UserBuilderAbstract setMobile(String mobile);
    public abstract UserBuilderAbstract setAvatar(String avatar);
    public abstract UserBuilderAbstract setUserSignature(String userSignature);
    public abstract UserBuilderAbstract setUserId(String userId);
    public abstract UserInfoBean Create();
}

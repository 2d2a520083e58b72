/*
 * Fills one shared UserInfoBean through chained setters and hands it out with Create. The builder
 * is a lazily made singleton, and Create returns the same bean on every call. Setters called after
 * Create therefore change a bean already handed out.
 */
package com.brimelor.community.bean.login;

public class UserBuilder extends UserBuilderAbstract {
    private UserInfoBean bean;
    private static UserBuilder instance;
    private UserBuilder() {
        bean = new UserInfoBean();
    }
    public static UserBuilder getInstance(){
        if (instance == null ){
            instance =new UserBuilder();
        }
        return instance;
    }
    /**
     * The user name is written into the bean's nickname field.
     */
    @Override
    public UserBuilder setUserName(String userName) {
        bean.setUserNickName(userName);
        return this;
    }
    @Override
    public UserBuilder setGender(String gender) {
        bean.setGender(gender);
        return this;
    }
    @Override
    public UserBuilder setMobile(String mobile) {
        bean.setMobile(mobile);
        return this;
    }
    @Override
    public UserBuilder setAvatar(String avatar) {
        bean.setAvatar(avatar);
        return this;
    }
    @Override
    public UserBuilder setUserSignature(String userSignature) {
        bean.setUserSignature(userSignature);
        return this;
    }

    /**
     * Returns the abstract type, so a chain continued after this call sees only the methods of
     * UserBuilderAbstract.
     */
    @Override
    public UserBuilderAbstract setUserId(String userId) {
        bean.setUserId(userId);
        return this;
    }

    @Override
    public UserInfoBean Create() {
        return bean;
    }
}

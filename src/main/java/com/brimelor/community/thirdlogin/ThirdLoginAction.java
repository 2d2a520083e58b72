/*
 * Shared entry point that each third-party login class implements to start signing in.
 */
package com.brimelor.community.thirdlogin;

public interface ThirdLoginAction {
    void login();
}

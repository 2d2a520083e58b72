package com.brimelor.community.bean.login;

import com.brimelor.community.bean.Base_Bean;

/**
 * 验证码
 */
public class VerifyCodeBean extends Base_Bean {
}

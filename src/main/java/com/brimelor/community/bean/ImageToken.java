package com.brimelor.community.bean;

/**
 * 图片服务 token
 */
public class ImageToken extends Base_Bean {
}

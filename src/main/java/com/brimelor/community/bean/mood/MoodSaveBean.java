package com.brimelor.community.bean.mood;

import com.brimelor.community.bean.Base_Bean;

/**
 * 发布心情结果
 */
public class MoodSaveBean extends Base_Bean {
}

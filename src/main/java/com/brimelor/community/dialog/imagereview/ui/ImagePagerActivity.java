package com.brimelor.community.dialog.imagereview.ui;
// SCRATCH ONLY (mine helper's private test tree): stands in for the image viewer that doesn't build yet.
public class ImagePagerActivity extends android.app.Activity {
    public static void startWithImages(android.app.Activity a, java.util.List<com.brimelor.community.bean.dynamic.DynamicImage> images, int listPosition, int index, java.util.List<android.view.View> views, String type) {}
    public static void startWithSingleImage(android.app.Activity a, String url, android.view.View v, String type) {}
    public static void startWithComment(android.app.Activity a, Object... o) {}
}

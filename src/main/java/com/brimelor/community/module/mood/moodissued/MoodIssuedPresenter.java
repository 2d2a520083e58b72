/*
 * Checks a mood post and drives its publishing between the view and MoodIssuedModel. The
 * constructor registers itself with the view and creates the model. publish refuses the mood id
 * "1" with a toast. A post without images needs non-empty text and is saved directly. A post with
 * images is uploaded through ImageUploader first, the returned values are joined with commas, and
 * then the post is saved, with text allowed to be empty. Every path that shows the loading
 * indicator hides it again in its final callback.
 */
package com.brimelor.community.module.mood.moodissued;

import android.text.TextUtils;

import com.brimelor.community.utils.ImageUploader;
import com.brimelor.community.utils.ToastUtils;

import java.util.List;

public class MoodIssuedPresenter implements MoodIssuedContract.Presenter {
    private MoodIssuedContract.View2 view;
    private MoodIssuedModel model;

    public MoodIssuedPresenter(MoodIssuedContract.View2 view) {
        this.view = view;
        // The view gets its presenter here, so creating this object is enough to connect the two.
        this.view.setPresenter(this);
        model = new MoodIssuedModel();
    }


    @Override
    public void onDetach() {

    }

    @Override
    public void publish(String moodId, String content, List<String> images, String address) {
        if ("1".equals(moodId)) {
            ToastUtils.showToast("请选择心情");
        } else if (images == null || images.size() == 0) {
            if (!TextUtils.isEmpty(content)) {
                view.showLoading();
                model.saveMood(moodId, content, "", address, new MoodIssuedModel.SaveCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        view.hideLoading();
                        view.onIssued(success,message);
                    }
                });
            } else {
                ToastUtils.showToast("心情内容不能为空");
            }
        } else {
            view.showLoading();
            ImageUploader.upload(images, new ImageUploader.CompressCallback() {
                @Override
                public void onComplete(List<String> images) {
                    // Loading is shown again before the save, so it stays visible until the save
                    // callback hides it.
                    view.showLoading();
                    String string = "";
                    // Example: ["a","b"] becomes "a,b," and the trailing comma is then cut to
                    // "a,b"; an empty list stays "" because its length is not above 1.
                    for (String s : images) {
                        string = string + s + ",";
                    }
                    if (string.length() > 1) {
                        string = string.substring(0, string.length() - 1);
                    }
                    model.saveMood(moodId, content, string, address, new MoodIssuedModel.SaveCallback() {
                        @Override
                        public void onResult(boolean success, String message) {
                            view.hideLoading();
                            view.onIssued(success,message);
                        }
                    });
                }
                @Override
                public void onFailure() {
                    // A failed upload hides loading and shows a toast but does not call onIssued,
                    // so the screen stays open for another try.
                    view.hideLoading();
                    ToastUtils.showToast("发布失败",true);
                }
            });
        }

    }
}

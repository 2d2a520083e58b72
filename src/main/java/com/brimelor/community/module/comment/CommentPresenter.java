package com.brimelor.community.module.comment;

import android.text.TextUtils;

import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.ImageUploader;
import com.brimelor.community.utils.ToastUtils;

/**
 * Connects the comment view to CommentRepository and manages the loading state around each
 * request.
 */
public class CommentPresenter implements CommentContract.Presenter {
  private CommentRepository repository = new CommentRepository();
  private CommentContract.View2 view;

  /**
   * Registers itself with the view, so the view has its presenter as soon as this returns.
   */
  public CommentPresenter(CommentContract.View2 view) {
    this.view = view;
    view.setPresenter(this);
  }

  @Override
  public void start() {

  }

  @Override
  public void loadDynamicDetail(String dynamicId) {
    // An empty id makes no request and never calls the view.
    if (!TextUtils.isEmpty(dynamicId)) {
      repository.loadDynamicDetail(dynamicId, new CommentRepository.DetailCallback() {
        @Override
        public void onSuccess(ApiResponse apiResponse) {
          DynamicDetail data = (DynamicDetail) apiResponse.getData();
          view.showDynamicDetail(data);
        }

        @Override
        public void onFailed(int status) {
          // status 4020 reaches the view as a detail carrying that code
          if (4020 == status) {
            DynamicDetail de = new DynamicDetail();
            de.setCode(4020);
            view.showDynamicDetail(de);
          } else {
            // Any other failure, including a network error reported as -1, reaches the view as
            // null.
            view.showDynamicDetail((DynamicDetail) null);
          }
        }
      });
    }
  }

  @Override
  public void loadCommentList(String dynamicId, int page) {
    // As with the detail, an empty id is ignored; a failed page load changes nothing in the view.
    if (!TextUtils.isEmpty(dynamicId))
      repository.loadCommentList(dynamicId, page, new CommentRepository.ListCallback() {
        @Override
        public void onSuccess(ApiResponse apiResponse) {
          CommentListBean data = (CommentListBean) apiResponse.getData();
          view.showCommentList(data);
        }

        @Override
        public void onFailure() {
        }
      });
  }

  @Override
  public void publishComment(final String dynamicId, final String content, final String images) {
    // Without images the content must not be empty; with images, empty content is still sent.
    if (TextUtils.isEmpty(images))
      if (TextUtils.isEmpty(content)) ToastUtils.showToast("评论内容不能为空");
      else {
        view.showLoading();
        // An empty images value is sent when there is nothing to upload.
        repository.publishComment(dynamicId, content, "", new CommentRepository.ListCallback() {
          @Override
          public void onSuccess(ApiResponse apiResponse) {
            view.hideLoading();
            if (apiResponse.isSucess()) {
              view.onPublishSuccess();
              ToastUtils.showResultToast("发布成功", false);
            } else {
              view.hideLoading();
              ToastUtils.showResultToast(apiResponse.getMessage(), true);
            }
          }

          @Override
          public void onFailure() {
            view.hideLoading();
          }
        });
      }
    else {
      view.showLoading();
      // Images are uploaded first and the comment goes out with the paths the uploader returns; a
      // failed upload ends here without a request.
      ImageUploader.upload(images, new ImageUploader.UploadCallback() {
        @Override
        public void onUploaded(String imagePaths) {
          // Loading was already shown before the upload; it is shown again for the publish
          // request.
          view.showLoading();
          repository.publishComment(dynamicId, content, imagePaths, new CommentRepository.ListCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
              view.hideLoading();
              if (apiResponse.isSucess()) {
                view.onPublishSuccess();
                ToastUtils.showResultToast("发布成功", false);
              } else {
                view.hideLoading();
                ToastUtils.showResultToast(apiResponse.getMessage(), true);
              }
            }

            @Override
            public void onFailure() {
              view.hideLoading();
            }
          });
        }

        @Override
        public void onFailure() {
          view.hideLoading();
          ToastUtils.showResultToast("发布失败", true);
        }
      });
    }
  }

  @Override
  public void replyComment(final String type, final String replyUserId, final String replyCommentId, final String content, final String images, final String parentCommentId) {
    // Same rules as publishComment: text-only needs content, images allow empty content.
    if (TextUtils.isEmpty(images))
      if (TextUtils.isEmpty(content)) ToastUtils.showToast("评论内容不能为空");
      else {
        view.showLoading();
        repository.replyComment(type, replyUserId, replyCommentId, content, "", parentCommentId, new CommentRepository.ListCallback() {
          @Override
          public void onSuccess(ApiResponse apiResponse) {
            view.hideLoading();
            if (apiResponse.isSucess()) {
              // Only a successful reply hands the returned Reply to the view.
              view.showReply((Reply) apiResponse.getData());
              ToastUtils.showResultToast("发布成功", false);
            } else {
              ToastUtils.showResultToast(apiResponse.getMessage(), true);
            }
          }

          @Override
          public void onFailure() {
            view.hideLoading();
          }
        });
      }
    else {
      view.showLoading();
      // Replies with images wait for the upload and send the paths it returns.
      ImageUploader.upload(images, new ImageUploader.UploadCallback() {
        @Override
        public void onUploaded(String imagePaths) {
          view.showLoading();
          repository.replyComment(type, replyUserId, replyCommentId, content, imagePaths, parentCommentId, new CommentRepository.ListCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
              view.hideLoading();
              if (apiResponse.isSucess()) {
                view.showReply((Reply) apiResponse.getData());
                ToastUtils.showResultToast("发布成功", false);
              } else {
                ToastUtils.showResultToast(apiResponse.getMessage(), true);
              }
            }

            @Override
            public void onFailure() {
              view.hideLoading();
            }
          });
        }

        @Override
        public void onFailure() {
          view.hideLoading();
          ToastUtils.showResultToast("发布失败", true);
        }
      });
    }
  }

  @Override
  public void deleteComments(final String ids) {
    // Loading is hidden on both outcomes; onDeleteSuccess() runs only when the server reports
    // success.
    view.showLoading();
    repository.deleteComments(ids, new CommentRepository.ListCallback() {
      @Override
      public void onSuccess(ApiResponse apiResponse) {
        view.onDeleteSuccess();
        view.hideLoading();
      }

      @Override
      public void onFailure() {
        view.hideLoading();
      }
    });
  }

}

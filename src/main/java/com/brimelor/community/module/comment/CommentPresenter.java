/*
 * Connects the comment view to CommentRepository by loading a dynamic's detail and comment pages,
 * publishing comments and replies, and deleting comments, with results reported back through the
 * View2 callbacks. The constructor registers itself with the view through setPresenter. When
 * images are given, a send first uploads them with ImageUploader and then publishes with the
 * returned paths. A send without images is refused with a toast if the content is empty. Each
 * request that starts runs between onRefreshStart and onRefreshEnd on the view.
 */
package com.brimelor.community.module.comment;

import android.text.TextUtils;

import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.ImageUploader;
import com.brimelor.community.utils.ToastUtils;

public class CommentPresenter implements CommentContract.Presenter {
  /**
   * Each presenter owns its own repository, which holds no state between calls.
   */
  private CommentRepository repository = new CommentRepository();
  private CommentContract.View2 view;

  /**
   * Calling setPresenter here lets the view reach this presenter before it triggers any load.
   */
  public CommentPresenter(CommentContract.View2 view) {
    this.view = view;
    view.setPresenter(this);
  }

  @Override
  public void start() {

  }

  @Override
  public void loadDetail(String dynamicId) {
    // A null or empty id sends no request, and the view gets no callback at all.
    if (!TextUtils.isEmpty(dynamicId)) {
      repository.loadDynamicDetail(dynamicId, new CommentRepository.DetailCallback() {
        @Override
        public void onSuccess(ApiResponse apiResponse) {
          // The cast relies on the repository's detail request being typed to DynamicDetail.
          DynamicDetail data = (DynamicDetail) apiResponse.getData();
          view.showDetail(data);
        }

        @Override
        public void onFailed(int status) {
          // status 4020 reaches the view as a detail carrying that code
          if (4020 == status) {
            DynamicDetail de = new DynamicDetail();
            de.setCode(4020);
            view.showDetail(de);
          } else {
            // Any other status gives the view a null detail, including the -1 that the repository
            // passes for a network error.
            view.showDetail((DynamicDetail) null);
          }
        }
      });
    }
  }

  @Override
  public void loadComments(String dynamicId, int page) {
    // Without braces, the whole request is the body of this check, so an empty id does nothing.
    if (!TextUtils.isEmpty(dynamicId))
      repository.loadCommentList(dynamicId, page, new CommentRepository.ListCallback() {
        @Override
        public void onSuccess(ApiResponse apiResponse) {
          CommentListBean data = (CommentListBean) apiResponse.getData();
          view.showComments(data);
        }

        // Failures are ignored here because the repository already shows a toast for them.
        @Override
        public void onFailure() {
        }
      });
  }

  @Override
  public void sendComment(final String dynamicId, final String content, final String images) {
    // The final else belongs to this images check and not to the content check. With no images,
    // empty content only shows a toast. With images, the content may be empty: images "a.jpg" and
    // content "" still upload and publish.
    if (TextUtils.isEmpty(images))
      if (TextUtils.isEmpty(content)) ToastUtils.showToast("评论内容不能为空");
      else {
        view.onRefreshStart();
        // An empty string is sent as the images field when nothing was attached.
        repository.publishComment(dynamicId, content, "", new CommentRepository.ListCallback() {
          @Override
          public void onSuccess(ApiResponse apiResponse) {
            view.onRefreshEnd();
            // publishComment passes every server response to onSuccess, so the status is checked
            // here.
            if (apiResponse.isSucess()) {
              view.onCommentAdded();
              ToastUtils.showToast("发布成功", false);
            } else {
              view.onRefreshEnd();
              ToastUtils.showToast(apiResponse.getMessage(), true);
            }
          }

          @Override
          public void onFailure() {
            view.onRefreshEnd();
          }
        });
      }
    else {
      view.onRefreshStart();
      // Loading is shown for the upload as well, and the comment is published only after the
      // upload succeeds.
      ImageUploader.upload(images, new ImageUploader.UploadCallback() {
        @Override
        public void onSuccess(String imagePaths) {
          view.onRefreshStart();
          // The uploaded paths replace the local images string in the request.
          repository.publishComment(dynamicId, content, imagePaths, new CommentRepository.ListCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
              view.onRefreshEnd();
              if (apiResponse.isSucess()) {
                view.onCommentAdded();
                ToastUtils.showToast("发布成功", false);
              } else {
                view.onRefreshEnd();
                ToastUtils.showToast(apiResponse.getMessage(), true);
              }
            }

            @Override
            public void onFailure() {
              view.onRefreshEnd();
            }
          });
        }

        @Override
        public void onFailure() {
          // A failed upload ends loading with a toast and sends no comment.
          view.onRefreshEnd();
          ToastUtils.showToast("发布失败", true);
        }
      });
    }
  }

  /**
   * Follows the same branches as sendComment but calls replyComment, and on success hands the
   * returned Reply to the view instead of calling onCommentAdded.
   */
  @Override
  public void sendReply(final String type, final String replyUserId, final String replyCommentId, final String content, final String images, final String parentCommentId) {
    if (TextUtils.isEmpty(images))
      if (TextUtils.isEmpty(content)) ToastUtils.showToast("评论内容不能为空");
      else {
        view.onRefreshStart();
        repository.replyComment(type, replyUserId, replyCommentId, content, "", parentCommentId, new CommentRepository.ListCallback() {
          @Override
          public void onSuccess(ApiResponse apiResponse) {
            view.onRefreshEnd();
            if (apiResponse.isSucess()) {
              // The repository types the reply request to Reply, so the server data can be cast
              // directly.
              view.addReply((Reply) apiResponse.getData());
              ToastUtils.showToast("发布成功", false);
            } else {
              ToastUtils.showToast(apiResponse.getMessage(), true);
            }
          }

          @Override
          public void onFailure() {
            view.onRefreshEnd();
          }
        });
      }
    else {
      view.onRefreshStart();
      ImageUploader.upload(images, new ImageUploader.UploadCallback() {
        @Override
        public void onSuccess(String imagePaths) {
          view.onRefreshStart();
          repository.replyComment(type, replyUserId, replyCommentId, content, imagePaths, parentCommentId, new CommentRepository.ListCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
              view.onRefreshEnd();
              if (apiResponse.isSucess()) {
                view.addReply((Reply) apiResponse.getData());
                ToastUtils.showToast("发布成功", false);
              } else {
                ToastUtils.showToast(apiResponse.getMessage(), true);
              }
            }

            @Override
            public void onFailure() {
              view.onRefreshEnd();
            }
          });
        }

        @Override
        public void onFailure() {
          view.onRefreshEnd();
          ToastUtils.showToast("发布失败", true);
        }
      });
    }
  }

  @Override
  public void deleteComment(final String ids) {
    // Loading is hidden on both outcomes; onCommentRefreshed() runs only when the server reports
    // success.
    view.onRefreshStart();
    repository.deleteComments(ids, new CommentRepository.ListCallback() {
      @Override
      public void onSuccess(ApiResponse apiResponse) {
        view.onCommentRefreshed();
        view.onRefreshEnd();
      }

      @Override
      public void onFailure() {
        view.onRefreshEnd();
      }
    });
  }

}

/*
 * Binds the video detail screen's views into fields of a VideoDetailActivity and sends clicks on
 * back, full-screen and share to its onClick. The constructor looks up each view by id through the
 * Finder. unbind later nulls all of those fields and detaches the three click listeners. The
 * binder keeps its own references to the three clickable views so that unbind can still reach them
 * after the target's fields are cleared. unbind may succeed only once per binder.
 */
package com.brimelor.community.module.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brimelor.community.R;

public class VideoDetailActivityBinder<T extends VideoDetailActivity> implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the bindings as cleared, and unbind checks
   * for it.
   */
  protected T target;

  private View backView;

  private View fullScreenView;

  private View shareView;

  /**
   * The quoted strings name the field or method that needs each id, and the Finder uses them to
   * describe a required view it cannot find in source.
   */
  public VideoDetailActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mVideoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", PLVideoView.class);
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", LinearLayout.class);
    target.controlView = finder.findRequiredViewAsType(source, R.id.video_control_view, "field 'controlView'", LinearLayout.class);
    target.coverView = finder.findRequiredViewAsType(source, R.id.video_cover_view, "field 'coverView'", SimpleDraweeView.class);
    target.videoSummary = finder.findRequiredViewAsType(source, R.id.video_summary, "field 'videoSummary'", TextView.class);
    target.buttomLayout = finder.findRequiredViewAsType(source, R.id.buttom_layout, "field 'buttomLayout'", LinearLayout.class);
    // Each clickable view is looked up as a plain View and then cast, so the same instance can get
    // the listener and be kept in a binder field for unbind.
    view = finder.findRequiredView(source, R.id.video_left_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.video_left_back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener suppresses rapid repeated clicks. All three buttons call the same
    // target.onClick, so that method has to tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.avatar = finder.findRequiredViewAsType(source, R.id.video_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.fullscrenn_video, "field 'fullScreen' and method 'onClick'");
    target.fullScreen = finder.castView(view, R.id.fullscrenn_video, "field 'fullScreen'", ImageView.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.zan = finder.findRequiredViewAsType(source, R.id.video_detail_zan, "field 'zan'", TextView.class);
    target.comment = finder.findRequiredViewAsType(source, R.id.video_detail_comment, "field 'comment'", TextView.class);
    target.coloect = finder.findRequiredViewAsType(source, R.id.video_detail_collect, "field 'coloect'", ImageView.class);
    target.replay = finder.findRequiredViewAsType(source, R.id.iv_replay, "field 'replay'", ImageView.class);
    target.tv_error = finder.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_share, "field 'share' and method 'onClick'");
    target.share = finder.castView(view, R.id.iv_share, "field 'share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binder throws here instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.rl_title = null;
    target.controlView = null;
    target.coverView = null;
    target.videoSummary = null;
    target.buttomLayout = null;
    target.back = null;
    target.avatar = null;
    target.title = null;
    target.fullScreen = null;
    target.zan = null;
    target.comment = null;
    target.coloect = null;
    target.replay = null;
    target.tv_error = null;
    target.share = null;

    // The listeners are removed through the binder's own references because the target's matching
    // fields were nulled just above.
    backView.setOnClickListener(null);
    backView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    // Clearing target is what makes any later unbind call throw.
    this.target = null;
  }
}

// Stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.PLVideoView (the player SDK is not served by any
// registry). It decodes nothing: a clip "plays" for DURATION ms of main-looper time. start() on a path reports
// prepared, the video size and rendering start (and hides the cover view), the position follows the clock,
// pause/seekTo/stopPlayback act on it, and completion is reported when it reaches the end. As a video view does,
// start() before any path keeps the wish to play, and the clip plays (its controller shown) once its path is set.
// Playing an empty path reports an error. Only the members the app calls.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    /** Length of every clip the stand-in plays, in ms. */
    public static final long DURATION = 15000;
    static final int VIDEO_WIDTH = 1280;
    static final int VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = DURATION;
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        }
    };

    private String path;
    private boolean prepared;
    private boolean playing;
    /** start() came before a path. */
    private boolean playWanted;
    private long position;
    private long startedAt;
    private View coverView;
    private IMediaController controller;
    private PLOnPreparedListener onPreparedListener;
    private PLOnInfoListener onInfoListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        boolean wanted = playWanted;
        stopPlayback();
        this.path = path;
        if (wanted) {
            start();
            // Once the clip plays, its controller shows, as a video view's does.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (controller != null) controller.show();
                }
            });
        }
    }

    @Override
    public void start() {
        if (path == null) {
            playWanted = true;
            return;
        }
        if (TextUtils.isEmpty(path)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) onErrorListener.onError(PLOnErrorListener.ERROR_CODE_IO_ERROR);
                }
            });
            return;
        }
        if (prepared) {
            play();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPreparedListener != null) onPreparedListener.onPrepared(0);
                if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT);
                play();
                if (coverView != null) coverView.setVisibility(View.GONE);
                if (onInfoListener != null) onInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    private void play() {
        if (playing || position >= DURATION) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, DURATION - position);
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long to) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(DURATION, to));
        if (wasPlaying) play();
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        playWanted = false;
        playing = false;
        prepared = false;
        position = 0;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /** The position of the stream in ms. */
    public long getRtmpVideoTimestamp() {
        return getCurrentPosition();
    }

    /** Like the real view: the controller gets this player and, as its anchor, the parent view (or this). */
    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
        }
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setBufferingIndicator(View view) {
        // Nothing buffers in the stand-in, so the indicator is never shown.
    }

    /**
     * Ignored in this stub. The real view scales the picture to the given aspect ratio.
     */
    public void setDisplayAspectRatio(int ratio) {
    }

    public void setVideoArea(int left, int top, int right, int bottom) {
    }

    /**
     * Ignored in this stub. The real player sets its output volume.
     */
    public void setVolume(float left, float right) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }
}

/*
 * Drives a custom playback control bar for the PLDroid player through its IMediaController
 * interface, using views found inside a supplied control bar view. setAnchorView binds the play
 * button, seek bar and remaining-time text, and setMediaPlayer supplies the player; show and key
 * handling call the player directly, so both setters must run first. show makes the bar visible
 * and starts a handler loop that refreshes progress about once a second while playing. The loop
 * calls OnVideoEndListener when under one second of a known duration remains. The seek bar uses a
 * 0 to 1000 scale throughout.
 */
package com.brimelor.community.module.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.brimelor.community.R;

import java.util.Locale;

public class MediaItemController extends View implements IMediaController {
    private static final String TAG = "PLMediaController";
    private static final int DEFAULT_DELAY = 200;
    /**
     * Message codes for mHandler: MSG_HIDE calls hide, and MSG_UPDATE_PROGRESS runs one refresh
     * step that schedules the next.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private Context mContext;
    private MediaPlayerControl mediaPlayer;
    private AudioManager audioManager;
    private View anchorView;
    private View controllerView;
    private SeekBar progressBar;
    private TextView endTimeView;
    private ImageView playButton;
    /**
     * Duration in ms from the last updateProgress call, kept so the handler can compute the time
     * left.
     */
    private long duration;
    private boolean instantSeeking = true;
    /**
     * Set to true by show the first time it runs; guards the one-off setup in show and the
     * rescheduling of progress updates.
     */
    private boolean showing;
    /**
     * While true, updateProgress leaves the bar untouched and returns 0, and the handler stops
     * rescheduling.
     */
    private boolean dragging;
    /**
     * Applied to the seek bar at bind time; while false, setEnabled also passes its flag on to the
     * seek bar.
     */
    private boolean seekEnabled = false;
    private OnVideoEndListener endListener;
    private Runnable hideRunnable;

    public MediaItemController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }



    /**
     * controlBarView holds the child views; onFinishInflate and setAnchorView look them up inside
     * it.
     */
    public MediaItemController(Context context,View controlBarView) {
        super(context);
        this.controllerView = controlBarView;
        initContext(context);
    }

    /**
     * 1000 is the maximum set in bindViews, so this fills the bar; the views must already be
     * bound.
     */
    public void setProgressComplete(){
        progressBar.setProgress(1000);
    }

    private boolean initContext(Context context) {
        // The application context is stored so the controller does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * creates this view, so progress updates touch views on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
                case MSG_UPDATE_PROGRESS:
                    // The loop ends when there is no player or playback is paused; only another
                    // show call restarts it.
                    if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                        break;
                    }
                    long pos = updateProgress();
                    if (pos == -1L) {
                        break;
                    }
                    if (!dragging && showing) {
                        msg = obtainMessage(MSG_UPDATE_PROGRESS);
                        // Aligns the next tick with the next whole second of playback: at pos 3400
                        // ms the delay is 1000 - 400 = 600 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePlayPauseIcon();
                    }
                    // Whole seconds left; 0 means under one second remains of a known duration.
                    long last = (duration - pos) / 1000;

                    // With duration 60000 and pos 59300, last is 700 / 1000 = 0, so this branch
                    // runs; at pos 58900, last is 1. Java integer division truncates toward zero,
                    // so a pos slightly past the duration also gives 0. A duration of 0 or less
                    // skips the check.
                    if (duration > 0 && last == 0) {
                        // With no listener, the bar is left at 0 and the time text is cleared;
                        // with a listener, the bar is filled before onPlaybackEnd runs.
                        progressBar.setProgress(0);
                        endTimeView.setText("");
                        if (endListener != null) {
                            progressBar.setProgress(1000);
                            endListener.onPlaybackEnd();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onFinishInflate() {
        // Views are bound here only when the control bar view was passed to the constructor; the
        // XML constructor leaves controllerView null.
        if (controllerView != null) {
            bindViews(controllerView);
        }
        super.onFinishInflate();
    }

    private void bindViews(View controllerView) {
        playButton = (ImageView) controllerView.findViewById(R.id.play_video);
        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playClickListener);
        }

        progressBar = (SeekBar) controllerView.findViewById(R.id.progress_bar_video);
        if (progressBar != null) {
            progressBar.setThumbOffset(0);
            // The 1000 maximum is the per-mille scale that updateProgress and setProgressComplete
            // use.
            progressBar.setMax(1000);
            progressBar.setEnabled(seekEnabled);
        }

        endTimeView = (TextView) controllerView.findViewById(R.id.video_endtime);
    }


    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            show();
        }
    };

    public void setInstantSeeking(boolean seekWhenDragging) {
        instantSeeking = seekWhenDragging;
    }


    /**
     * The play button is disabled only when the player reports it cannot pause; it stays as it is
     * when canPause returns true or throws IncompatibleClassChangeError.
     */
    private void disablePauseIfUnsupported() {
        try {
            if (playButton != null && !mediaPlayer.canPause()) {
                playButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // 兼容新旧版本, 暂不处理
        }
    }

    public void setOnVideoEndListener(OnVideoEndListener listener) {
        this.endListener = listener;
    }


    /**
     * Example: position 30000 and duration 120000 give 1000 * 30000 / 120000 = 250, and a buffer
     * of 40 percent gives secondary progress 400. The multiplication is done in long before
     * dividing, so small fractions are not lost. Returns the position in ms, or 0 when there is no
     * player or while dragging.
     */
    private long updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }
        this.duration = duration;
        if (endTimeView != null) {
            long last = this.duration - position;
            endTimeView.setText(formatTime(last));
        }
        return position;
    }

    /**
     * Example: 3725000 ms is 3725 s, shown as 01:02:05; 125000 ms shows as 02:05. Locale.US keeps
     * the digits in ASCII.
     */
    private static String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours,
                    minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds)
                    .toString();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Headset, play-pause and space keys toggle playback only on events with repeat count 0.
        // Stop pauses if playing. Back and menu call hide. All three cases consume the event, and
        // any other key shows the bar and goes to the default dispatch.
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            show();
            if (playButton != null) {
                playButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseIcon();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        }
        show();
        return super.dispatchKeyEvent(event);
    }


    /**
     * Does nothing until the views are bound; otherwise shows the pause icon while playing and the
     * play icon when not.
     */
    private void updatePlayPauseIcon() {
        if (controllerView == null || playButton == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.mipmap.video_pause_icon);
        } else {
            playButton.setImageResource(R.mipmap.video_play_icon);
        }
    }

    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseIcon();
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;
        // The controls are bound here from the constructor's control bar view, so this call must
        // come before the controls are used.
        bindViews(controllerView);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayPauseIcon();
    }

    public MediaPlayerControl getMediaPlayer() {
        if (mediaPlayer != null) {
            return mediaPlayer;
        }
        return null;
    }

    @Override
    public void show() {
        show(0);
    }

    @Override
    public void show(int timeout) {
        // Only the first call does setup: it adjusts the status bar if the anchor is attached to a
        // window, checks pause support and makes the bar visible.
        if (!showing) {
            if (anchorView != null && anchorView.getWindowToken() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    anchorView.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
                }
            }
            if (playButton != null) {
                playButton.requestFocus();
            }
            disablePauseIfUnsupported();
            controllerView.setVisibility(View.VISIBLE);
            showing = true;
        }
        updatePlayPauseIcon();
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        // A timeout of 0, which show() passes, leaves any pending hide message in place; a nonzero
        // timeout replaces it with a new one.
        if (timeout != 0) {
            mHandler.removeMessages(MSG_HIDE);
            Message msg = mHandler.obtainMessage(MSG_HIDE);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            // When seeking is disabled, the seek bar follows this flag together with the play
            // button.
            if (!seekEnabled) {
                progressBar.setEnabled(enabled);
            }
        }
        disablePauseIfUnsupported();
        super.setEnabled(enabled);
    }


    public interface OnVideoEndListener {
        void onPlaybackEnd();
    }
}

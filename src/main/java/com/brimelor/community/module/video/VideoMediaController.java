/*
 * Drives a custom playback control bar: a play/pause button, a seek bar scaled 0 to 1000 with
 * buffered progress, and current and end time labels found in a supplied root view. A Handler runs
 * two message loops. MSG_SHOW_PROGRESS refreshes the bar and labels about once per second while
 * playing and shown, and MSG_FADE_OUT hides the bar after a timeout. show and hide flip mShowing
 * and the root view's visibility and notify optional listeners. Dragging the seek bar pauses the
 * refresh and seeks either continuously with a 200 ms debounce or once on release. The play
 * controls act only after setMediaPlayer supplies a player.
 */
package com.brimelor.community.module.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.brimelor.community.R;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.utils.NetworkUtils;

import java.util.Locale;

/**
 * 与MediaController结构基本一致的视频控制器
 */
public class VideoMediaController implements IMediaController {
    private static final String TAG = "PLMediaController";
    /**
     * Each new seek request cancels the pending one, so only the last position chosen within 200
     * ms reaches the player.
     */
    private static final int SEEK_DELAY_MS = 200;
    private Context mContext;
    private MediaPlayerControl mPlayer;
    private TextView mEndTime, mCurrentTime;
    /**
     * The duration in milliseconds from the latest progress refresh, used to turn seek-bar
     * progress back into a position. It stays 0 until the first refresh, so any seek made before
     * then goes to 0.
     */
    private long duration;
    private boolean mShowing;
    private boolean mDragging;
    private boolean mInstantSeeking = true; // true for Seek when dragging
    private SeekBar mProgressBar;
    private View anchorView;
    private ImageView mPlayButton;
    private AudioManager mAudioManager;
    /**
     * This field is static, so it is shared by every controller instance: setAnchorView(null) sets
     * it to 0 for all of them, and show() then schedules no fade-out.
     */
    private static int mTimeout = 3000;
    private Runnable mSeekRunnable;
    private ControlListener mControlListener;
    private OnShowListener mShowListener;
    private OnProgressEndListener mProgressEndListener;
    private OnHideListener mHideListener;
    /**
     * While true, the seek bar stays disabled whatever setEnabled is given.
     */
    private boolean mProgressLocked = false;
    private boolean mNoAutoHide = false;

    public interface ControlListener {
        void onPlay();

        void onNext();

        void onPrevious();
    }

    /**
     * Requires initViews to have found both the seek bar and the current-time label, because
     * neither is null-checked here.
     */
    public void resetToEnd(){
        mProgressBar.setProgress(1000);
        mCurrentTime.setText(formatTime(duration));
    }

    public void setControlListener(ControlListener controlListener) {
        mControlListener = controlListener;
    }

    /**
     * With noAutohide the controls get no fade-out timer and stay visible after hide(). An Activity
     * context also serves the mobile-data prompt.
     */
    public VideoMediaController(Context context, View rootView, boolean noAutohide) {
        // A null rootView skips the view lookup here, but setAnchorView later runs initViews on
        // mRootView regardless.
        mRootView = rootView;
        initAudio(context);
        if (rootView != null)
            initViews(rootView);
        mNoAutoHide = noAutohide;
        if (context instanceof Activity)
            mActivity = (Activity) context;
    }

    /**
     * This constructor leaves mNoAutoHide false, so show() always uses the fade-out timeout.
     */
    public VideoMediaController(Activity context, View rootView) {
        mRootView = rootView;
        mActivity = context;
        initAudio(context);
        if (rootView != null)
            initViews(rootView);
    }

    private boolean initAudio(Context context) {
        // The audio service is taken from the application context, so mContext holds no Activity.
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    private View mRootView;
    private Activity mActivity;

    /**
     * Any id missing from the view leaves its field null, and most methods check for that before
     * use.
     */
    private void initViews(View view) {
        mPlayButton = (ImageView) view.findViewById(R.id.play_video);
        if (mPlayButton != null) {
            mPlayButton.requestFocus();
            mPlayButton.setOnClickListener(mPlayClickListener);
        }

        mProgressBar = (SeekBar) view.findViewById(R.id.progress_bar_video);
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(mSeekListener);
            mProgressBar.setThumbOffset(0);
            // A maximum of 1000 makes progress a per-mille of the duration: 30 s into a 120 s
            // video is progress 250.
            mProgressBar.setMax(1000);
            mProgressBar.setEnabled(!mProgressLocked);
        }

        mEndTime = (TextView) view.findViewById(R.id.video_endtime);
        mCurrentTime = (TextView) view.findViewById(R.id.video_currenttime);
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    /**
     * The button is only ever disabled here, never re-enabled. An IncompatibleClassChangeError
     * from the player call is swallowed, which leaves the button unchanged.
     */
    private void updatePlayButtonState() {
        try {
            if (mPlayButton != null && mPlayer != null) {
                if (!mPlayer.canPause()) {
                    mPlayButton.setEnabled(false);
                }
            }
        } catch (IncompatibleClassChangeError ex) {

        }
    }

    public interface OnShowListener {
        void onShown();
    }

    public void setShowListener(OnShowListener l) {
        mShowListener = l;
    }

    public interface OnProgressEndListener {
        void onPlaybackComplete();
    }

    public void setProgressEndListener(OnProgressEndListener l) {
        mProgressEndListener = l;
    }

    public interface OnHideListener {
        void onHidden();
    }

    public void setHideListener(OnHideListener l) {
        mHideListener = l;
    }

    /**
     * Returns the position in milliseconds, or 0 with nothing updated while dragging or without a
     * player. For example, a position of 45,000 in a duration of 180,000 gives progress 250, and
     * 60% buffered gives a secondary progress of 600. It also caches the duration that the seek
     * code uses.
     */
    private long updateProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgressBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mProgressBar.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            mProgressBar.setSecondaryProgress(percent * 10);
        }

        this.duration = duration;

        if (mEndTime != null)
            mEndTime.setText(formatTime(this.duration));
        if (mCurrentTime != null)
            mCurrentTime.setText(formatTime(position));

        return position;
    }

    public void resetProgress() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mCurrentTime.setText(formatTime(0));
        }
    }

    /**
     * Drops the milliseconds and shows hours only when there are any: 3,725,000 gives 01:02:05,
     * and 125,000 gives 02:05.
     */
    private static String formatTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return (hours > 0) ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case MSG_FADE_OUT:
                    // The fade-out hides the controls only if the player is playing or absent, so
                    // a paused video keeps them visible.
                    if (mPlayer == null || mPlayer.isPlaying()) {
                        hide();
                    }
                    break;
                case MSG_SHOW_PROGRESS:
                    // The refresh loop ends on its own once playback stops, and a later show()
                    // restarts it.
                    if (mPlayer == null || !mPlayer.isPlaying())
                        break;

                    pos = updateProgress();
                    if (pos == -1) break;

                    if (!mDragging && mShowing) {
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        // The delay lines the next refresh up with the next whole second: at
                        // position 12,340 it waits 660 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePlayIcon();
                    }
                    // Integer division makes remain 0 in the last second: a duration of 60,000 and
                    // a position of 59,400 give 0. This block can therefore fire on each refresh
                    // in that second, and it forces the bar full and the root view visible before
                    // notifying.
                    long remain = (duration - pos) / 1000;
                    if ((duration > 0) && (remain == 0) && (mProgressEndListener != null)) {
                        mProgressBar.setProgress(1000);
                        mRootView.setVisibility(View.VISIBLE);
                        mProgressEndListener.onPlaybackComplete();
                    }
                    break;
            }
        }
    };

    private void updatePlayIcon() {
        if (mRootView == null || mPlayButton ==null)
            return;
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayButton.setImageResource(R.mipmap.video_pause_icon);
        } else {
            mPlayButton.setImageResource(R.mipmap.video_play_icon);
        }
    }

    private void doPlayPause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying())
                mPlayer.pause();
            else {
                // Resuming seeks to where the bar stands: a duration of 200,000 and progress 500
                // give 100,000. The seek is posted only in instant-seeking mode, and it lands 200
                // ms after start() has already run.
                final long seekPosition = duration * mProgressBar.getProgress() / 1000L;
                final String time = formatTime(seekPosition);
                if (mInstantSeeking) {
                    mHandler.removeCallbacks(mSeekRunnable);
                    mSeekRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mPlayer.seekTo(seekPosition);
                        }
                    };
                    mHandler.postDelayed(mSeekRunnable, SEEK_DELAY_MS);
                }
                if (mCurrentTime != null)
                    mCurrentTime.setText(time);

                mPlayer.start();
            }
            updatePlayIcon();
        }
    }


    @Override
    public void setAnchorView(View view) {
        anchorView = view;

        if (anchorView == null) {
            // With no anchor, the shared timeout drops to 0, which turns off fade-out for show()
            // calls that use it.
            mTimeout = 0;
        }
        // Requires mRootView to be non-null. It looks up the views again and reattaches the
        // listeners.
        initViews(mRootView);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePlayIcon();
    }

    public MediaPlayerControl getMediaPlayer() {
        if (mPlayer != null) {
            return mPlayer;
        }

        return null;
    }

    @Override
    public void show() {
        // In no-auto-hide mode there is no fade-out timer at all.
        if (mNoAutoHide) {
            show(0);
            mShowCount++;
        } else {
            show(mTimeout);
        }
    }

    int mShowCount = 0;

    @Override
    public void show(int timeout) {
        // The setup block runs once per shown period. Repeat calls only refresh the icon and
        // restart the timers.
        if (!mShowing) {
            if (anchorView != null) {
                // The system UI flag is set only when the anchor is attached to a window, which is
                // when it has a window token.
                final int visibility = anchorView.getWindowToken() == null ? View.INVISIBLE : View.VISIBLE;
                if (visibility == View.VISIBLE) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
            if (mPlayButton != null) {
                mPlayButton.requestFocus();
            }
            updatePlayButtonState();

            mRootView.setVisibility(View.VISIBLE);
            mShowing = true;
            if (mShowListener != null)
                mShowListener.onShown();
        }
        updatePlayIcon();
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        // A timeout of 0 leaves any fade-out that was already scheduled in place, because only a
        // nonzero timeout removes it.
        if (timeout != 0) {
            mHandler.removeMessages(MSG_FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADE_OUT), timeout);
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void hide() {
        // In no-auto-hide mode the root view stays visible, but the progress loop still stops and
        // mShowing still clears, so the next show() runs the full setup again.
        if (mShowing) {
            if (anchorView != null) {
                if (Build.VERSION.SDK_INT >= 14) {
                }
            }
            try {
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                if (!mNoAutoHide)
                    mRootView.setVisibility(View.GONE);
            } catch (IllegalArgumentException ex) {
                Log.d(TAG, "MediaController already removed");
            }
            mShowing = false;
            if (mHideListener != null)
                mHideListener.onHidden();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPlayButton != null)
            mPlayButton.setEnabled(enabled);
        if (mProgressBar != null && !mProgressLocked)
            mProgressBar.setEnabled(enabled);
        updatePlayButtonState();
    }

    private View.OnClickListener mPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Off Wi-Fi, while the static MyApplication.isFirstLaunch flag is false, a tap asks
            // for confirmation in mActivity first. Confirming sets the flag, so later taps in the
            // process skip the prompt. Cancelling does nothing.
            if (!NetworkUtils.isWifi() && !MyApplication.isFirstLaunch) {
                DialogHelper.showConfirm(mActivity, "非WIFI连接", "当前为非wifi环境，是否使用 流量观看视频", new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        MyApplication.isFirstLaunch = true;
                        if (mControlListener != null)
                            mControlListener.onPlay();
                        doPlayPause();
                        show(mTimeout);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                if (mControlListener != null)
                    mControlListener.onPlay();
                doPlayPause();
                show(mTimeout);
            }
        }
    };

    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the bar visible for the whole drag. Stopping the refresh
            // keeps updateProgress from moving the thumb under the finger.
            mDragging = true;
            show(3600000);

            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            if (mInstantSeeking)
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Progress set from code, as updateProgress does on each refresh, must not trigger a
            // seek.
            if (!fromuser)
                return;
            // The progress maps back to a position: a duration of 90,000 and progress 400 give
            // 36,000.
            final long seekPosition = duration * progress / 1000L;
            final String time = formatTime(seekPosition);
            if (mInstantSeeking) {
                mHandler.removeCallbacks(mSeekRunnable);
                mSeekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mPlayer.seekTo(seekPosition);
                    }
                };
                mHandler.postDelayed(mSeekRunnable, SEEK_DELAY_MS);
            }

            if (mCurrentTime != null)
                mCurrentTime.setText(time);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Without instant seeking, the only seek happens here on release.
            if (!mInstantSeeking)
                mPlayer.seekTo(duration * bar.getProgress() / 1000L);
            show(mTimeout);

            // The refresh loop restarts one second later so the player has time to finish the
            // seek. The stream is unmuted even when the drag never muted it.
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
        }
    };

    /**
     * Forwards to ControlListener, if one is set, and restarts the fade-out timer like every other
     * control.
     */
    private View.OnClickListener mPrevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mControlListener != null) {
                mControlListener.onPrevious();
            }
            show(mTimeout);
        }
    };

    private View.OnClickListener mNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mControlListener != null)
                mControlListener.onNext();
            show(mTimeout);
        }
    };


    public interface VideoClickListener {
        void onClick();
    }
}

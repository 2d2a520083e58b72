/*
 * A ViewPager that lets the image on the current page be dragged down to dismiss it, shrinking the
 * view and fading the black background as it moves. onInterceptTouchEvent records the down point
 * and takes over a move that goes more than 50 px down and at most 50 px sideways, when the page
 * holds a gif view or a large image whose vertical scroll range is at most 1920. It also reports a
 * near-still, single-pointer release as a close. onTouchEvent then moves the view through
 * applyDrag. On release it either hands the view to the listener or animates it back. Dragging has
 * no effect until setCurrentShowView has supplied the view.
 */
package com.brimelor.community.dialog.imagereview.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.brimelor.community.R;
import com.brimelor.community.dialog.imagereview.adapter.ImagePagerAdapter;
import com.brimelor.community.utils.DisplayUtils;
import com.shizhefei.view.largeimage.LargeImageView;

public class DragViewPager extends ViewPager implements View.OnClickListener{
	/**
	 * 正常状态.
	 */
	public static final int STATUS_NORMAL = 0x00;
	/**
	 * 拖动中的状态.
	 */
	public static final int STATUS_DRAGGING = 0x01;
	/**
	 * 伴随动画状态.
	 */
	public static final int STATUS_ANIMATING = 0x02;
	/**
	 * 收缩到最小的比例.
	 */
	public static final float MIN_SCALE = 0.3f;
	/**
	 * 动画持续时间.
	 */
	public static final int ANIM_DURATION = 300;
	public static final int DRAG_THRESHOLD = 50;
	public static final String TAG = "DragViewPager";

	/**
	 * Holds one of the STATUS_ values; while it is STATUS_ANIMATING, onTouchEvent ignores input
	 * until the return animation ends.
	 */
	private int dragStatus = 0;
	private View currentView;
	private VelocityTracker velocityTracker;
	private float screenHeight;
	private float downX;
	private float downY;
	private DragListener listener;

	/**
	 * Last pager scroll state reported by the listener added in init, so a sideways page swipe
	 * keeps priority over a vertical drag.
	 */
	private int scrollState;
	/**
	 * Written on each intercepted move and read on release: offsetX is the absolute sideways
	 * distance, offsetY the signed vertical distance, positive downward.
	 */
	int offsetX = 0;
	int offsetY = 0;
	/**
	 * Set to 2 once a move has more than one pointer, so a pinch is not taken as a tap; cleared on
	 * the next down.
	 */
	int multiTouch = 0;

	public interface DragListener {
		void onClose();

		void onDragRelease(View view);
	}


	public DragViewPager(Context context) {
		super(context);
		init(context);
	}

	public DragViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The listener gets onClose on a tap, on a click or when the view returns with no movement,
	 * and onDragRelease when a drag ends far or fast enough.
	 */
	public void setIAnimClose(DragListener listener) {
		this.listener = listener;
	}

	public void init(Context context) {
		screenHeight = DisplayUtils.getScreenHeight(context);
		setBackgroundColor(Color.BLACK);
		addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
			}
		});
	}

	/**
	 * The view given here is the one applyDrag moves; a click on it also closes.
	 */
	public void setCurrentShowView(View currentView){
		this.currentView = currentView;
		if(this.currentView!=null)
		    this.currentView.setOnClickListener(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
			if(getAdapter() instanceof ImagePagerAdapter){
				ImagePagerAdapter adapter = (ImagePagerAdapter)getAdapter();
				// Looks up both image views in the current page's view; whichever is non-null
				// decides whether a vertical drag may be intercepted.
				LargeImageView imageView = (LargeImageView) adapter.getItem(getCurrentItem()).getView().findViewById(R.id.image);
				SimpleDraweeView gifImageView = (SimpleDraweeView) adapter.getItem(getCurrentItem()).getView().findViewById(R.id.gifimage);
			switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						Log.e("jc","onInterceptTouchEvent:ACTION_DOWN");
						downX = event.getRawX();
						downY = event.getRawY();
						multiTouch = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						if (event.getPointerCount()>1){
							multiTouch = 2;
						}
						offsetX =  Math.abs((int) (event.getRawX()-downX));
						offsetY = (int) (event.getRawY()-downY);
						if (gifImageView!=null){
							// For example, moving 80 px down and 20 px right intercepts, while 80
							// px down and 60 px right leaves the gesture to the pager.
							if (offsetY>50&&offsetX<=50){
								return true;
							}
						} else if (imageView!=null&&imageView.computeVerticalScrollRange()<=1920){
							Log.e("jc","onInterceptTouchEvent:ACTION_MOVE");
							if (offsetY>50&&offsetX<=50){
								return true;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						Log.e("jc","onInterceptTouchEvent:ACTION_UP");
						// A release within 10 px of the down point in both directions, with one
						// pointer only, counts as a tap.
						if (offsetX > -10 && offsetX < 10 && offsetY > -10 && offsetY < 10 && multiTouch!=2){
							if (listener!=null)
							   listener.onClose();
						}
						break;
				}
			}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handle = true;
		if (dragStatus == STATUS_ANIMATING) {
			handle = false;
		} else {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				addMovement(ev);
				int offsetY = (int)(ev.getRawY() - downY);
				// Until a drag has started, moves of up to DRAG_THRESHOLD px down go to the pager,
				// and so does any move while a page swipe is under way.
				if(offsetY <= DRAG_THRESHOLD && dragStatus != STATUS_DRAGGING) {
					return super.onTouchEvent(ev);
				}
				if(scrollState == SCROLL_STATE_DRAGGING || (offsetY <= DRAG_THRESHOLD && dragStatus != STATUS_DRAGGING)) {
					return super.onTouchEvent(ev);
				}
				// Returns without calling super so the pager does not also page during a vertical
				// drag.
				applyDrag(ev.getRawX(), ev.getRawY());
				return handle;
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				downY = ev.getRawY();
				addMovement(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(dragStatus != STATUS_DRAGGING) {
					return super.onTouchEvent(ev);
				}
				float upX = ev.getRawX();
				float upY = ev.getRawY();

				// Velocity is in px per second. With a screen height of 1920, a release 500 px
				// below the down point passes the quarter-height test (480) even when the movement
				// is slow.
				if (getVerticalVelocity() >= 600.0f || Math.abs(upY - downY) > screenHeight/4) {
					if (listener != null) {
						listener.onDragRelease(currentView);
					}
				} else {
					animateBack(upX,upY);
				}
				break;
			}
			// Down events and releases that were not drags are still passed to the pager.
			handle = super.onTouchEvent(ev);
		}
		return handle;
	}

	/**
	 * Runs the view back along its drag line to the down point. For example, with downY 100, upY
	 * 300 and upX 40 px right of downX, an animated value of 200 gives percent 0.5 and an x offset
	 * of 20. When the animated value reaches the down point, the down coordinates and status are
	 * reset.
	 */
	private void animateBack(final float upX, final float upY) {
		dragStatus = STATUS_ANIMATING;
		if(upY != downY) {
			ValueAnimator animator = ValueAnimator.ofFloat(upY, downY);
			animator.setDuration(ANIM_DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (float) animation.getAnimatedValue();
					float maxOffY = upY - downY;
					float percent = (animatedValue - downY) / maxOffY;
					float maxOffX = upX - downX;
					float offX = maxOffX * percent;
					float moveToX = downX + offX;
					applyDrag(moveToX, animatedValue);
					if(animatedValue == downY) {
						downX = 0;
						downY = 0;
						dragStatus = STATUS_NORMAL;
					}
				}
			});
			animator.start();
		} else if(upX != downX) {
			ValueAnimator animator = ValueAnimator.ofFloat(upX, downX);
			animator.setDuration(ANIM_DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (float) animation.getAnimatedValue();
					float maxOffX = upX - downX;
					float percent = (animatedValue - downX) / maxOffX;
					float maxOffY = upY - downY;
					float offY = maxOffY * percent;
					float moveToY = downY + offY;
					applyDrag(animatedValue, moveToY);
					if(animatedValue == downX) {
						downX = 0;
						downY = 0;
						dragStatus = STATUS_NORMAL;
					}
				}
			});
			animator.start();
		} else {
			if (listener != null) {
				listener.onClose();
			}
		}
	}
	
	/**
	 * Scale and fade apply only below the down point. With a screen height of 1000 and offY 250,
	 * scale is 0.75 and gray is 0.5, giving alpha 127. An upward drag only translates the view.
	 */
	private void applyDrag(float moveToX, float moveToY) {
		if(currentView == null) {
			return;
		}

		dragStatus = STATUS_DRAGGING;
		
		float offX = moveToX - downX;
		float offY = moveToY - downY;
		
		float scale = 1;
		float gray = 1;
		if(offY > 0) {
			scale = 1 - Math.abs(offY) / screenHeight;
			gray = 1 - Math.abs(offY) / (screenHeight/2);
		}
		
		ViewHelper.setTranslationX(currentView, offX);
		ViewHelper.setTranslationY(currentView, offY);
		applyScale(scale);
		
		setBackgroundColor(calcBackgroundColor(gray));
		
	}
	
	private void applyScale(float scale) {
		// Clamped to 0.3..1, so with a screen height of 1000 the view stops shrinking once offY
		// reaches 700.
		scale = Math.min(Math.max(scale, MIN_SCALE), 1);
		ViewHelper.setScaleX(currentView, scale);
		ViewHelper.setScaleY(currentView, scale);
	}
	
	private int calcBackgroundColor(float percent) {
		// Gray drops below 0 past half the screen height; the clamp makes the background fully
		// transparent there.
		percent = Math.min(1, Math.max(0, percent));
		 int alpha = (int)(255 * percent);
		 int color = Color.argb(alpha, 0,0,0);
		 return color;
	}
	
	private void addMovement(MotionEvent event) {
		// The tracker is obtained lazily because getVerticalVelocity recycles it after each read.
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}
	
	private float getVerticalVelocity() {
		float velocity = 0;
		if (velocityTracker != null) {
            // The 1000 ms unit makes getYVelocity return pixels per second, which the 600
            // threshold in onTouchEvent expects.
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getYVelocity();

            // Released after one read, so the next gesture starts with a fresh tracker; with no
            // tracker the result is 0.
            resetVelocityTracker();
        }
		return velocity;
	}
	
	private void resetVelocityTracker() {
        if (velocityTracker != null) {
        	velocityTracker.clear();
        	velocityTracker.recycle();
        	velocityTracker = null;
        }
    }

	@Override
	public void onClick(View v) {
		if (listener!=null)
		listener.onClose();
	}

}

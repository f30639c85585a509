/*
 * A view that counts down to zero and redraws itself as minutes and seconds. start fixes an end
 * time on the uptime clock and posts tick. Each tick recomputes the time left, redraws, and then
 * either schedules itself again or, at zero, tells the listener once. stop only removes the
 * pending tick and does not call the listener.
 */
package com.vallelor.ms.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Counts down and draws the time left as mm:ss; the listener hears when it reaches zero.
 */
public class CountdownView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * End time on SystemClock.uptimeMillis, which does not advance during deep sleep, so the count
	 * pauses with the device.
	 */
	private long endTime;
	/**
	 * Read by onDraw; set in full by start and recomputed by every tick.
	 */
	private long remainTime;
	private OnCountdownEndListener onCountdownEndListener;

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Computed from the end time rather than by subtracting a second each tick, so late
			// ticks cause no drift; it is clamped so it never goes below zero.
			remainTime = Math.max(0, endTime - SystemClock.uptimeMillis());
			invalidate();
			if (remainTime == 0) {
				if (onCountdownEndListener != null) {
					onCountdownEndListener.onEnd(CountdownView.this);
				}
			} else {
				// The delay is capped at the time left, so the last tick lands at the end. For
				// example, 1500 ms left posts after 1000 ms, and the 500 ms left then posts after
				// 500 ms.
				postDelayed(this, Math.min(1000, remainTime));
			}
		}
	};

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
		paint.setTextSize(60);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void start(long millisecond) {
		// Removing the pending tick first lets start be called again without two tick chains
		// running; a length of zero posts at once and ends on the first tick.
		removeCallbacks(tick);
		remainTime = millisecond;
		endTime = SystemClock.uptimeMillis() + millisecond;
		postDelayed(tick, Math.min(1000, millisecond));
	}

	public void stop() {
		removeCallbacks(tick);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		onCountdownEndListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at 100 pixels; width follows the parent's measure spec, or 200 when the
		// spec leaves it open.
		setMeasuredDimension(getDefaultSize(200, widthMeasureSpec), 100);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rounds up to whole seconds, so 65000 ms shows 01:05, 1 ms still shows 00:01, and only 0
		// shows 00:00.
		long seconds = (remainTime + 999) / 1000;
		// The text is centred horizontally, with its baseline at y = 70 inside the fixed 100-pixel
		// height.
		canvas.drawText(String.format("%02d:%02d", seconds / 60, seconds % 60), getWidth() / 2f, 70, paint);
	}
}

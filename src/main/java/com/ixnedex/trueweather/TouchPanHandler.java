/*
 * Turns scroll positions and touch gestures into a target position, targetValue, for a paged view.
 * onPositionChanged records the first position it receives; once a later position differs, it
 * follows each position and sets the gesture listener's direction from the movement since the last
 * pause. onTouchEvent turns a horizontal swipe into a target 0.3 to either side of pageValue, but
 * only until a position change has been seen. At most one render thread runs at a time, and
 * stopThread only clears the reference so startThread can create a new one.
 */
package com.ixnedex.trueweather;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public final class TouchPanHandler {
    public PanGestureListener gestureHandler;
    public DisplayMetrics displayMetrics;
    public FlingGestureListener motionHandler;
    public float scale;
    float lastValue;
    Object lock;
    float targetValue;
    float pageValue;
    public float height;
    public float width;
    public boolean stopped;
    final ScrollCallback config;
    final org.anddev.andengine.c.a_2 engine;
    PageChangeListener pageListener;
    org.anddev.andengine.c.a.a_2 touchListener;
    volatile RenderThread renderThread;
    private float downX;
    private float downY;
    private boolean consumed;
    private long lastTouchTime;
    private float anchorValue;
    private float startValue;
    public boolean valueChanged;

    public TouchPanHandler(org.anddev.andengine.c.a_2 engine, ScrollCallback callback) {
        downX = -1.0F;
        downY = -1.0F;
        consumed = true;
        gestureHandler = new PanGestureListener(this);
        displayMetrics = new DisplayMetrics();
        scale = 1.5F;
        lastValue = -100.0F;
        // -10 means no position has been recorded yet.
        startValue = -10.0F;
        valueChanged = false;
        lock = new Object();
        motionHandler = new FlingGestureListener(this);
        targetValue = 0.0F;
        // -999 means no page is set yet; the first swipe treats the page as 0.5.
        pageValue = -999.0F;
        config = callback;
        this.engine = engine;
    }

    public final void requestStop() {
        synchronized (lock) {
            stopped = true;
        }
    }

    public final void onPositionChanged(float position) {
        if (startValue == -10.0F) {
            startValue = position;
        } else if (startValue != position) {
            valueChanged = true;
        }

        if (valueChanged) {
            targetValue = position;
            // A pause of more than 100 ms starts a new movement from this position
            if (SystemClock.elapsedRealtime() - lastTouchTime > 100L) {
                anchorValue = position;
            }

            lastTouchTime = SystemClock.elapsedRealtime();
            // A falling position gives direction 1, a rising or unchanged one gives 0; moving from
            // an anchor of 0.6 to 0.4 gives 1.
            if (anchorValue - position > 0.0F) {
                gestureHandler.setDirection(1);
            } else {
                gestureHandler.setDirection(0);
            }
        }

    }

    public final void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float startY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                consumed = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Once positions have started changing, swipes are ignored.
                if (valueChanged) {
                    return;
                }

                float deltaX = x - downX;
                startY = downY;
                // A horizontal swipe of more than 25 px moves to the neighbouring page
                if (Math.abs(deltaX) > (float) 25) {
                    consumed = true;
                    if (pageValue == -999.0F) {
                        pageValue = 0.5F;
                    }

                    if (deltaX < 0.0F) {
                        // A swipe to the left raises the target and one to the right lowers it;
                        // from page 0.5 these give 0.8 and 0.2.
                        targetValue = pageValue + 0.3F;
                    } else {
                        targetValue = pageValue - 0.3F;
                    }

                    downX = x;
                    downY = y;
                    break;
                }
        }

    }

    public final void setPageListener(PageChangeListener listener) {
        pageListener = listener;
    }

    public final void setTouchListener(org.anddev.andengine.c.a.a_2 listener) {
        touchListener = listener;
    }

    public final void startThread() {
        // Creates a thread only when none is held, so repeated calls do not start a second one.
        if (renderThread == null) {
            RenderThread thread = new RenderThread(this, (byte) 0);
            renderThread = thread;
            renderThread.start();
        }

    }

    public final void stopThread() {
        renderThread = null;
    }
}

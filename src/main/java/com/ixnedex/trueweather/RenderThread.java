package com.ixnedex.trueweather;

/**
 * Pans the camera across the background while it is the handler's renderThread. A value of 0
 * shows the left end of the background, 0.5 its centre and 1 its right end. Each tick eases the
 * camera a tenth of the way towards targetValue, kept within 0..1; after requestStop() it jumps
 * there at once. Camera mode 0 keeps it centred.
 */
final class RenderThread extends Thread {
    final TouchPanHandler handler;

    private RenderThread(TouchPanHandler handler) {
        this.handler = handler;
    }

    RenderThread(TouchPanHandler handler, byte unused) {
        this(handler);
    }

    @Override
    public final void run() {
        final Thread currentThread = Thread.currentThread();

        while (handler.renderThread == currentThread) {
            try {
                // 20 ms steps while running and 200 ms while paused; an interrupt ends the thread
                if (!handler.config.paused) {
                    Thread.sleep(20);
                } else {
                    Thread.sleep(200);
                }
            } catch (InterruptedException e) {
                return;
            }

            if (handler.config.paused || handler.touchListener == null) {
                continue;
            }

            // Centred in mode 0, and until the first move or swipe
            float goal = handler.targetValue;
            if (handler.gestureHandler.cameraMode == 0 || (!handler.valueChanged && handler.pageValue == -999.0F)) {
                goal = 0.5F;
            }

            if (goal < 0.0F) {
                goal = 0.0F;
            } else if (goal > 1.0F) {
                goal = 1.0F;
            }

            boolean snap;
            synchronized (handler.lock) {
                snap = handler.stopped;
                handler.stopped = false;
            }

            float value;
            // -100 marks a camera that was never placed
            if (snap || handler.lastValue == -100.0F) {
                value = goal;
            } else {
                value = handler.lastValue + (goal - handler.lastValue) * 0.1F;
                if (Math.abs(goal - value) < 0.001F) {
                    value = goal;
                }
            }

            // A snap places the camera again even without a move, as the screen size may have
            // changed
            if (snap || value != handler.lastValue) {
                float overhang = handler.scale - 1.0F;
                if (overhang < 0.0F) {
                    overhang = 0.0F;
                }

                handler.touchListener.b(handler.width / 2.0F + (value - 0.5F) * handler.width * overhang, handler.height / 2.0F);
                handler.lastValue = value;
            }

            // After the first swipe, the next one starts from the page the camera is heading for
            if (handler.pageValue != -999.0F) {
                handler.pageValue = goal;
            }
        }
    }
}

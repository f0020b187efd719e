package com.ixnedex.trueweather;

/**
 * Keeps the x range in which the label block fits on the visible background: minX is its
 * leftmost and maxX its rightmost left edge. The background is centred on the screen and
 * handler.scale screens wide; with camera mode 0 the camera stays centred, so only the part on
 * the screen is visible.
 */
public final class FlingGestureListener {
    final TouchPanHandler handler;
    public float minX;
    public float maxX;
    float blockWidth;

    FlingGestureListener(TouchPanHandler handler) {
        this.handler = handler;
    }

    /**
     * Takes the width of the label block, used by the next apply()
     */
    public final void onPositionChanged(float width) {
        blockWidth = width;
    }

    public final void clear() {
        minX = 0.0F;
        maxX = 0.0F;
    }

    /**
     * Example: width 480 and scale 2 give a background from -240 to 720; with camera mode 0 the
     * visible part is 0..480, so a 200 wide block gives minX 10 and maxX 280.
     */
    public final void apply() {
        float left = handler.width * (0.5F - handler.scale / 2.0F);
        float right = handler.width * (0.5F + handler.scale / 2.0F);

        if (handler.gestureHandler.cameraMode == 0) {
            if (left < 0.0F) {
                left = 0.0F;
            }

            if (right > handler.width) {
                right = handler.width;
            }
        }

        minX = left + 10.0F;
        maxX = right - blockWidth;
        // A block wider than the visible part stays at the left edge
        if (maxX < minX) {
            maxX = minX;
        }
    }
}

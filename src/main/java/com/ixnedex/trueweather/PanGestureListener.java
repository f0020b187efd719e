package com.ixnedex.trueweather;

/**
 * Holds how the camera follows the home screens: the camera mode of the "camera" setting (0 keeps
 * it centred) and the direction of the current movement (1 towards the left, 0 towards the right).
 */
public final class PanGestureListener {
    final TouchPanHandler handler;
    int direction;
    int cameraMode;

    PanGestureListener(TouchPanHandler handler) {
        this.handler = handler;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }

    public final void setCameraMode(int mode) {
        cameraMode = mode;
    }
}

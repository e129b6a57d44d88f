package launcher.pack.launchers.Tools;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into one of four swipes, along whichever axis moved more.
 */
public abstract class Gesture_Detector extends GestureDetector.SimpleOnGestureListener
{
    private static final int Swipe_Threshold = 100, Swipe_Velocity_Threshold = 100;

    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();

    public abstract void onSwipeBottom();

    public abstract void onSwipeTop();

    @Override
    public boolean onDown(MotionEvent e)
    {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy))
        {
            if (Math.abs(dx) <= Swipe_Threshold || Math.abs(velocityX) <= Swipe_Velocity_Threshold) return false;
            if (dx > 0) onSwipeRight();
            else onSwipeLeft();
        } else
        {
            if (Math.abs(dy) <= Swipe_Threshold || Math.abs(velocityY) <= Swipe_Velocity_Threshold) return false;
            if (dy > 0) onSwipeBottom();
            else onSwipeTop();
        }
        return true;
    }
}

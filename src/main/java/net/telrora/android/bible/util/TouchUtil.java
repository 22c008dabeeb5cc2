/*
 * Classifies touch input: getMoveDirection turns a gesture's down and up points into a swipe
 * direction, and getTouchArea maps a point to a view's border strip; each returns one of the
 * constants below, or -1 when nothing matches.
 */
package net.telrora.android.bible.util;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

/**
 * 提供触屏工具类
 */
public class TouchUtil {
    public static final int MOVE_DIRECTION_LEFT = 1;
    public static final int MOVE_DIRECTION_RIGHT = 2;
    public static final int MOVE_DIRECTION_UP = 3;
    public static final int MOVE_DIRECTION_DOWN = 4;
    public static final int TOUCH_TOP = 5;
    public static final int TOUCH_BOTTOM = 6;
    public static final int TOUCH_LEFT = 7;
    public static final int TOUCH_RIGHT = 8;


    public static int getMoveDirection(PointF up, PointF down) {
        float moveX = up.x - down.x;
        float moveY = up.y - down.y;
        int minWidth = 50;
        // The larger displacement picks the axis, with ties going vertical, and only that axis
        // must exceed 50 pixels; for down (100,100) and up (30,120), moveX is -70 and moveY 20, so
        // the result is LEFT.
        if (Math.abs(moveX) > Math.abs(moveY)) {
            if (moveX < -minWidth)
                return MOVE_DIRECTION_LEFT;
            else if (moveX > minWidth)
                return MOVE_DIRECTION_RIGHT;
        } else {
            if (moveY < -minWidth)
                return MOVE_DIRECTION_UP;
            else if (moveY > minWidth)
                return MOVE_DIRECTION_DOWN;
        }
        return -1;
    }

    public static int getTouchArea(View view, PointF point) {
        int border = 50;
        // Each strip is 50 pixels deep and stops 50 pixels short of the corners, so corner squares
        // return -1; in a 400 by 800 view, (200,20) falls in the top strip.
        RectF rectTop = new RectF(border, 0, view.getWidth() - border, border);
        RectF rectBottom = new RectF(border, view.getHeight() - border, view.getWidth() - border, view.getHeight());
        RectF rectLeft = new RectF(0, border, border, view.getHeight() - border);
        RectF rectRight = new RectF(view.getWidth() - border, border, view.getWidth(), view.getHeight() - border);
        if (rectTop.contains(point.x, point.y))
            return TOUCH_TOP;
        else if (rectBottom.contains(point.x, point.y))
            return TOUCH_BOTTOM;
        else if (rectLeft.contains(point.x, point.y))
            return TOUCH_LEFT;
        else if (rectRight.contains(point.x, point.y))
            return TOUCH_RIGHT;
        else
            return -1;

    }
}

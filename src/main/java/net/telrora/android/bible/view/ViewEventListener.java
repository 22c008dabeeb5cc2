/*
 * Callback receiving a view's new and previous width and height.
 */
package net.telrora.android.bible.view;

/**
 * 向外提供view相关事件的监听接口
 */
public interface ViewEventListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}

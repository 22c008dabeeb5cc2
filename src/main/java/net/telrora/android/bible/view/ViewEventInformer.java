/*
 * A plain View whose only added behaviour is passing each size change on to an optional
 * ViewEventListener, which is registered through the setter.
 */
package net.telrora.android.bible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewEventInformer extends View {
    public ViewEventInformer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewEventInformer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewEventInformer(Context context) {
        super(context);
    }

    private ViewEventListener viewEventListener;

    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The superclass handles the change first; with no listener registered, nothing else
        // happens.
        if (viewEventListener != null)
            viewEventListener.onSizeChanged(w, h, oldw, oldh);
    }
}

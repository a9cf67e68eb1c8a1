// Stand-in for the ExpandIconView library, which no registry here serves: an arrow that points
// down in state 0 and up in state 1.
package com.github.zagum.expandicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ExpandIconView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF424242);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * The stand-in does not animate: the arrow turns at once.
     */
    public void setState(int state, boolean animate) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float tip = state == 0 ? h * 0.65f : h * 0.35f;
        float ends = state == 0 ? h * 0.35f : h * 0.65f;
        canvas.drawLine(w * 0.2f, ends, w * 0.5f, tip, paint);
        canvas.drawLine(w * 0.5f, tip, w * 0.8f, ends, paint);
    }
}

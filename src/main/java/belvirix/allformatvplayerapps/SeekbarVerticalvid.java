/*
 * Shows a SeekBar upright by swapping width and height when measuring and sizing, and by rotating
 * the canvas a quarter turn before the stock drawing. Touch is handled here rather than by the
 * superclass: a drag maps the finger's height to progress with the top at max. Start, progress and
 * stop are reported to a listener this class keeps itself instead of the superclass one.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SeekbarVerticalvid extends SeekBar {
    protected int height;
    protected int width;
    protected int oldHeight;
    protected int oldWidth;
    protected OnSeekBarChangeListener seekListener;
    Context context;

    @Override

    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                if (seekListener != null) {
                    seekListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The bottom is 0 and the top is max: with max 100, height 400 and y 100, progress
                // is 100 - 25 = 75. A y below the bar gives a negative value, which setProgress
                // turns into 0.
                int progress = getMax() - ((int) ((((float) getMax()) * event.getY()) / ((float) getHeight())));
                setProgress(progress);
                // Replaying the size after the progress change has the superclass lay out the
                // thumb again along the swapped axis.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (seekListener != null) {
                    seekListener.onProgressChanged(this, progress, true);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                if (seekListener != null) {
                    seekListener.onStopTrackingTouch(this);
                    break;
                }
                break;
        }
        return true;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then swaps the result and adds 30
        // px to the height: a 300 x 40 horizontal measure becomes 40 wide and 330 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth()+30);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 turns the long axis upward, and shifting by -height brings the drawing
        // back into view, so progress 0 sits at the bottom to match the touch mapping.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }
    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super gets swapped sizes so its track spans the tall side; the unswapped values are kept
        // for setProgress to replay.
        super.onSizeChanged(h, w, oldh, oldw);
        this.width = w;
        this.height = h;
        this.oldWidth = oldw;
        this.oldHeight = oldh;
    }
    public SeekbarVerticalvid(Context context) {
        super(context);
    }

    public SeekbarVerticalvid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    public SeekbarVerticalvid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // this bar reports start, progress and stop to the listener itself
        this.seekListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Negative values become 0 before reaching super.
        if (progress >= 0) {
            super.setProgress(progress);
        } else {
            super.setProgress(0);
        }
        onSizeChanged(this.width, this.height, this.oldWidth, this.oldHeight);
        try {
            if (this.seekListener != null) {
                this.seekListener.onProgressChanged(this, progress, true);
            }
        } catch (NullPointerException e) {
            Log.e("SNckjxdSAnc", String.valueOf(e));
        }
        invalidate();
    }
}

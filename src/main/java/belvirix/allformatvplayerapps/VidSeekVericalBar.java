/*
 * A SeekBar shown vertically: measuring and size changes swap width and height, drawing rotates
 * the canvas a quarter turn, and touches map the Y position to progress with the top giving the
 * maximum. refreshSize lets callers redo the swapped size pass after changing progress from code.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VidSeekVericalBar extends SeekBar {
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped and the measured result swapped back, so the inner
        // horizontal bar is measured along the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public VidSeekVericalBar(Context context) {
        super(context);
    }

    public VidSeekVericalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VidSeekVericalBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating -90 degrees makes the bar run bottom to top; translating by -height moves it
        // back into the view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    /**
     * Re-runs the swapped size pass so the thumb is redrawn at the current progress.
     */
    public void refreshSize() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // With max 100 and height 400, a touch at y = 100 gives 100 - 25 = 75; a touch
                // above the view, y = -40, gives 110, which setProgress clamps to 100.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Redoes the swapped size pass so the thumb follows the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event is claimed while enabled, including cancel and unlisted actions.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent is given height as width so its track and thumb are laid out along the
        // vertical side.
        super.onSizeChanged(h, w, oldh, oldw);
    }
}

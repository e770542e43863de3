package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A special "touch outside this dialog" listener.
 * Touches that fall outside the dialog's content are passed on to the dialog as outside touches.
 */
public class DialogOutsideTouchListener implements View.OnTouchListener
{
    public final Dialog dialog;

    public final int left;
    public final int top;

    public final int touchSlop;

    /**
     * Only the left and top margins are kept. They shift the content rectangle without resizing
     * it.
     */
    public DialogOutsideTouchListener(Dialog dialog, Rect margins)
    {
        this.dialog = dialog;
        this.left = margins.left;
        this.top = margins.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Find the content view.
        View content = v.findViewById(android.R.id.content);

        // Offset the content bounds by the margins.
        int left = this.left + content.getLeft();
        // Right and bottom are taken from the shifted left and top. A left margin of 16 with
        // content at 0 and width 300 gives the span 16..316.
        int right = left + content.getWidth();

        int top = this.top + content.getTop();
        int bottom = top + content.getHeight();
        RectF contentRect = new RectF(left, top, right, bottom);

        // Touches inside the content are not handled here.
        if (contentRect.contains(event.getX(), event.getY()))
        {
            // Returning false leaves touches inside the content to the view.
            return false;
        }
        else
        {
            // The dialog receives a copy, so the original event passed to onTouch keeps its action
            // and location.
            MotionEvent copy = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                copy.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // Below API 28 any event is turned into a DOWN. It is placed one pixel past the window
            // touch slop above and left of the window, so the dialog sees it as out of bounds.
            // From API 28 on, only UP is changed, to OUTSIDE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            {
                copy.setAction(MotionEvent.ACTION_DOWN);
                copy.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            // Reports a click for accessibility, because this listener handles the touch itself.
            v.performClick();
            return dialog.onTouchEvent(copy);
        }
    }
}

/*
 * Detects single taps on RecyclerView rows by feeding every intercepted touch event to a
 * GestureDetector, without ever claiming the touch stream.
 */
package navigation;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

/**
 * Turns a tap on a RecyclerView row into listener.onItemClick(row, position).
 */
public final class NavItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final ItemClickListener listener;
    private final GestureDetector gestureDetector;

    public NavItemTouchListener(Context context, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent return true on the
                // ACTION_UP of a tap, which is what fires the click. Scrolls and long presses
                // return false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The row is the child under the event's coordinates. getChildAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) for a row whose adapter position is not known, and it
            // is passed on as it is.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Always false, so the RecyclerView keeps scrolling and its rows keep their own touches.
        // As a result, onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

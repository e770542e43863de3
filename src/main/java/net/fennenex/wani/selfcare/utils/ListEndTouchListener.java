/*
 * A touch listener that asks an ObservableListView's load-more listener for more rows when a
 * finger moves over the list while its last row is visible. It fires only if a listener is set,
 * loading is enabled and loading is not already in progress. It never consumes the event.
 */
package net.fennenex.wani.selfcare.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class ListEndTouchListener implements View.OnTouchListener {

    public final ObservableListView observableListView;

    public ListEndTouchListener(ObservableListView listView) {
        this.observableListView = listView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Check if scroller reached the  end
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (observableListView.loadMoreListener != null) {
                if(observableListView.loadMoreEnabled && !observableListView.loading)
                {
                    // With 20 rows, getCount() - 1 is 19, so this fires once row 19 is visible. It
                    // fires again on every later move until loading is set true.
                    if (observableListView.getLastVisiblePosition() >= observableListView.getCount() - 1) {
                        // Call the LoadMoreListener
                        observableListView.loadMoreListener.onBottomReached();
                    }
                }
            }
        }
        // Return false to not consume click
        return false;
    }
}

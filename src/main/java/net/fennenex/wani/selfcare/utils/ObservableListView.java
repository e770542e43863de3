package net.fennenex.wani.selfcare.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ObservableListView extends ListView {

    /**
     * loadMoreEnabled and loading both gate the bottom-reached callback in ListEndTouchListener.
     */
    public boolean loadMoreEnabled= true;

    public boolean loading=false;

    public ListViewListener loadMoreListener=null;

    public ObservableListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Installs the end-of-list check, which runs on every drag move.
        setOnTouchListener(new ListEndTouchListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setListViewListener(ListViewListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Implement this interface in your activity/class to receive
     * a call back when the view reached the bottom while scrolling.
     */
    public interface ListViewListener {
        void onBottomReached();
    }
}

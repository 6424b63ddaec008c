/*
 * Reads ListView geometry. One method adds up the heights of every adapter row plus the dividers
 * between them. The other maps a data position to the on-screen child view when that row is
 * currently visible.
 */
package com.my.lovebestapplication.uihelp;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHelp {

    /**
     * 获得listview 的显示高度
     */
    public static int getListViewMeasuredHeight(ListView listView) {
        ListAdapter adapter = null;
        int totalHeight = 0;
        if ((adapter = listView.getAdapter()) == null) {
            return totalHeight;
        } else {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is inflated fresh, with no recycled view, and measured with spec 0,
                // which is MeasureSpec.UNSPECIFIED, so it reports the height it wants with no
                // width limit.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2 *
            // 2 = 304, and no rows give 0.
            return totalHeight + ((listView.getDividerHeight()) * Math.max(adapter.getCount() - 1, 0));
        }
    }

    /**
     * 当前指定position的item是否在listView中显示，显示的话直接返回该item的View对象
     */
    public static View getItemViewIfVisible(int position, ListView listView, boolean haveHead) {
        View view = null;
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        System.out.println("firstVisiblePosition"+firstVisiblePosition+"lastVisiblePosition"+lastVisiblePosition+"position"+position);
        /*判断当前item是否在listview可显示范围，有头部时item在listview中的位置是position + 1*/
        int listPosition = haveHead ? position + 1 : position;
        if (listPosition >= firstVisiblePosition && listPosition <= lastVisiblePosition) {
            if (haveHead) {
                // Child indices count only the visible rows. With a header, first visible 3 and
                // position 4, listPosition 5 is in range and child 4 - 3 + 1 = 2 is returned; a
                // position outside the range gives null.
                view = listView.getChildAt(position - firstVisiblePosition + 1); //有头部的界面
            } else {
                view = listView.getChildAt(position - firstVisiblePosition);     //无头部的界面

            }
        } else {
            view = null;
        }
        return view;
    }
}

// Stand-in for recyclerview-swipe 1.0.x's OnSwipeMenuItemClickListener (the served 1.1.4 has another
// API): called when a button of a row's swipe menu is tapped.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    /**
     * @param adapterPosition the row's adapter position
     * @param menuPosition    the button's index in its menu
     * @param direction       SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}

// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuCreator (the served 1.1.4 has another API): fills
// the left and right menus of each new row of the given view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}

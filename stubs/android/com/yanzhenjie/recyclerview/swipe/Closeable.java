// Stand-in for recyclerview-swipe 1.0.x's Closeable (the served 1.1.4 has another API): a row whose
// swipe menu can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}

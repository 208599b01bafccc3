// Stand-in for com.dlong.rep.dlroundmenuview.Interface.OnMenuClickListener of DLRoundMenuView.
package com.dlong.rep.dlroundmenuview.Interface;

public interface OnMenuClickListener {
    /** position: 0 top, 1 right, 2 bottom, 3 left, -1 the centre. */
    void OnMenuClick(int position);
}

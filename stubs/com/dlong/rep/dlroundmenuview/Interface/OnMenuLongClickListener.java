// Stand-in for com.dlong.rep.dlroundmenuview.Interface.OnMenuLongClickListener of DLRoundMenuView.
package com.dlong.rep.dlroundmenuview.Interface;

public interface OnMenuLongClickListener {
    /** position: 0 top, 1 right, 2 bottom, 3 left, -1 the centre. */
    void OnMenuLongClick(int position);
}

// Stand-in for com.bigkoo.alertview.OnItemClickListener: written from this app's calls; not the real library.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position is AlertView.CANCELPOSITION for the cancel button, else the button's index from 0. */
    void onItemClick(Object o, int position);
}

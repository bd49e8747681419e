// Stand-in for com.bigkoo.alertview.OnDismissListener: written from this app's calls; not the real library.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}

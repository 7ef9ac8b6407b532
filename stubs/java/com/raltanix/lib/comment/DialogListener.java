// Stand-in for the maker's rate-us library: the listener of CommentDialog.
package com.raltanix.lib.comment;

import android.app.Dialog;

public interface DialogListener {

    void onConfirm(Dialog dialog);

    void onReject(Dialog dialog);

    void onBackPress(Dialog dialog);
}

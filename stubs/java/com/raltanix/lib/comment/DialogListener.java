// Stand-in for the maker's rate-us library: CommentDialog's listener.
package com.raltanix.lib.comment;

import android.app.Dialog;

public interface DialogListener {

    void onConfirm(Dialog dialog);

    void onReject(Dialog dialog);

    void onBackPress(Dialog dialog);
}

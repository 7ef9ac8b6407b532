package app.translation.text.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.raltanix.lib.common.app.App;

public final class ClipboardHelper {

    public static final ClipboardHelper instance = new ClipboardHelper();

    public void copy(String text) {
        ClipboardManager manager = (ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("translation", text));
    }
}

/*
 * Puts text on the system clipboard as a labelled plain-text clip through one shared instance. It
 * uses App.context, which App.onCreate must have set first.
 */
package app.translation.text.helper;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.raltanix.lib.common.app.App;

public final class ClipboardHelper {

    public static final ClipboardHelper instance = new ClipboardHelper();

    public void copy(String text) {
        App.context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("translation", text));
    }
}

/*
 * Maps a text key to a path in the app's private files directory, named by a name-based UUID of
 * the key's bytes, so equal keys share one file.
 */
package app.translation.text.helper;

import com.raltanix.lib.common.app.App;

import java.io.File;
import java.util.UUID;

public final class FileUtils {

    public static String getTtsPath(String name) {
        return new File(App.context.getFilesDir(), UUID.nameUUIDFromBytes(name.getBytes()).toString()).getPath();
    }
}

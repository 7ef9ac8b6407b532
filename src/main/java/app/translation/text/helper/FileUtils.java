package app.translation.text.helper;

import com.raltanix.lib.common.app.App;

import java.io.File;

public final class FileUtils {

    public static String getTtsPath(String name) {
        return new File(App.context.getFilesDir(), name).getPath();
    }
}

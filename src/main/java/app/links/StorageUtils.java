package app.links;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Grid values too large for the "prefs" file are kept as files of their own in the files folder
 * (like the grid data ImageCache.clearCache removes).
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Writes the value at once (UTF-8) to the file of that name, replacing what was there.
     */
    public static void putStringPref(Context context, String name, String value) throws IOException {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        }
    }
}

package app.backup;

import android.app.backup.BackupDataInputStream;
import android.app.backup.FileBackupHelper;
import android.content.Context;

import app.links.Logger2;

import java.io.File;

/**
 * A Helper class to handle renaming files upon backup restore
 */
public class RenameFileBackupHelper extends FileBackupHelper {
    private static final String TAG = "RenameFileBackupHelper";

    public Context context;
    public String sourceName;
    public String targetName;

    /**
     * Constructs a RenameFileBackupHelper for a file, which is renamed upon restore.
     *
     * @param context    The context
     * @param sourceName The source file name
     * @param targetName The target file name
     */
    public RenameFileBackupHelper(Context context, String sourceName, String targetName) {
        super(context, sourceName);

        this.context = context;
        this.sourceName = sourceName;
        this.targetName = targetName;
    }

    @Override
    public void restoreEntity(BackupDataInputStream data) {
        super.restoreEntity(data);

        File f = new File(context.getFilesDir(), sourceName);
        File targetFile = new File(context.getFilesDir(), targetName);

        if (f.exists()) {
            boolean rc = f.renameTo(targetFile);

            if (rc && !f.exists() && targetFile.exists()) {
                Logger2.debug(TAG, "File '%s' renamed to '%s' successfully", sourceName, targetName);
            } else {
                Logger2.debug(TAG, "Unable to rename file '%s' to '%s'", sourceName, targetName);
            }
        }
    }
}

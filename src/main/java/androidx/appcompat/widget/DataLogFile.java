/*
 * Builds a log file path inside a directory, creating the directory first, and keeps the path only
 * once a file exists there on disk.
 */
package androidx.appcompat.widget;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holder of a log file. The constructor creates a new file under dir, named after the current
 * time, and keeps it in file, which stays null when it cannot be made.
 */
public class DataLogFile {

    public int a;
    public File file;

    public DataLogFile(String dir, int a) {
        this.a = a;
        File folder = new File(dir);
        // If the directory still does not exist after this, createNewFile below throws IOException
        // and file stays null.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name is log_ plus yyyyMMdd_HHmmss plus .txt, so two objects made within the same
        // second share one path.
        File file = new File(folder, "log_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt");
        try {
            // A file already at that path is kept as it is rather than replaced.
            if (file.exists() || file.createNewFile()) {
                this.file = file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

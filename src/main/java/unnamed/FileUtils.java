package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public class FileUtils {

    /**
     * Touch a file. If the file does not exist, it will be created. If the file's
     * modification timestamp cannot be set directly, the file is edited so that
     * the system updates it.
     *
     * @param filePath The full path to the file that should be updated
     * @return true if the file was created or updated. false if there was an error creating/updating the file
     */
    public static boolean touchFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // A bare file name has no parent, so no directories are created for it.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try {
                // A false result, for example when the file appeared meanwhile, is ignored. Only
                // an IOException counts as failure.
                file.createNewFile();
            } catch (IOException e) {
                Logger.log(LogLevel.DEBUG,FileUtils.class.getSimpleName(),"Failure while creating file",e);
                return false;
            }
        }

        // setLastModified can return false on some filesystems, which is what the write-based
        // fallback below handles.
        boolean success = file.setLastModified(new Date().getTime());
        if (!success) {
            // Grow and shrink the file so that its last modified date gets updated
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "rw");
                // Growing the file by one byte and then restoring its original length writes to it
                // without changing its contents. The system then updates the modification time.
                long fileLength = raf.length();
                // increment by 1 byte
                raf.setLength(fileLength + 1);
                raf.setLength(fileLength);
                raf.close();
            } catch (IOException e) {
                Logger.log(LogLevel.DEBUG,FileUtils.class.getSimpleName(),"Failure while closing the stream ",e);
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException ignored) {
                    }
                }
                return false;
            }
        }
        return true;
    }


}

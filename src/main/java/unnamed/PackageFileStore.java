package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files kept by name in one folder (the device upgrade packages). createFile makes room by
 * deleting the least recently used files of the folder when the disk has too little space left.
 */
public class PackageFileStore {
    private final File directory;

    public PackageFileStore(String directory) {
        this.directory = new File(directory);
    }

    /** Creates the empty file; null when it can't be made or size bytes don't fit on the disk. */
    public synchronized File createFile(String name, long size) {
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        File file = new File(directory, name);
        if (file.exists()) {
            file.delete();
        }
        if (directory.getUsableSpace() < size) {
            File[] files = directory.listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(a.lastModified(), b.lastModified());
                    }
                });
                for (File old : files) {
                    if (directory.getUsableSpace() >= size) {
                        break;
                    }
                    old.delete();
                }
            }
            if (directory.getUsableSpace() < size) {
                return null;
            }
        }
        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized File getFile(String name) {
        File file = new File(directory, name);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    public synchronized boolean remove(String name) {
        return new File(directory, name).delete();
    }
}

package br.com.normerio.revsupernoandroid3.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * File system helpers for downloaded content.
 */
@Singleton
public class FileUtils {

    @Inject
    public FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns whether nothing is left; a path
     * that does not exist counts as deleted. Symbolic links are removed without following them.
     */
    public boolean deleteRecursively(File file) {
        if (file.isDirectory() && !isSymbolicLink(file)) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    private static boolean isSymbolicLink(File file) {
        try {
            return !file.getCanonicalFile().equals(file.getAbsoluteFile());
        } catch (java.io.IOException e) {
            return false;
        }
    }
}

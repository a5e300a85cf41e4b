package br.com.normerio.revsupernoandroid3.utils;

import android.content.Context;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows where the app keeps downloaded content on the device.
 */
@Singleton
public class StorageUtils {

    private final Context _context;

    @Inject
    public StorageUtils(Context context) {
        _context = context;
    }

    /**
     * The folder under the app's private files that holds all downloaded content.
     */
    public File getContentRoot() {
        return new File(_context.getFilesDir(), "content");
    }
}

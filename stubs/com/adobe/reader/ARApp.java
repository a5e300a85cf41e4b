/*
 * Stand-in for com.adobe.reader.ARApp, the PDF reader library's application class, which is not
 * part of this project. The app's graph lists it for static injection and hands it the application
 * context; the injection needs at least one static @Inject field, and this is it.
 */
package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {

    @Inject
    static Context _context;
}

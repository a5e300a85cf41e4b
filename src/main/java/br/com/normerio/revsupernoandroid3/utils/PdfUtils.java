package br.com.normerio.revsupernoandroid3.utils;

import android.content.Context;

import javax.inject.Inject;

/**
 * Stand-in for the PDF page helpers built on the native PDF library. Nothing is rendered; the
 * static context is the one member the graph's static injection sets.
 */
public class PdfUtils {

    @Inject
    static Context _context;
}

package br.com.normerio.revsupernoandroid3.pdf;

import android.content.Context;

import javax.inject.Inject;

/**
 * Stand-in for the native PDF rendering library. Nothing is loaded; the static context is the one
 * member the graph's static injection sets.
 */
public class MuPdfLibrary {

    @Inject
    static Context _context;
}

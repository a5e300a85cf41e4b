/*
 * Opens a buffered stream over a file. A FileNotFoundException from FileInputStream propagates to
 * the caller. The caller must close the returned stream.
 */
package br.com.normerio.revsupernoandroid3.utils.factories;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StreamFactory {

	@SuppressWarnings("static-method")
	public InputStream createFileInputStream(final File file) throws FileNotFoundException {
        return new BufferedInputStream(new FileInputStream(file));
    }

	@Inject
	public StreamFactory() {}
}

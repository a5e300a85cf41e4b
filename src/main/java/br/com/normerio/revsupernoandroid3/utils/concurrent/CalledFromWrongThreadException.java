/*
 * Unchecked exception that carries only a message.
 */
package br.com.normerio.revsupernoandroid3.utils.concurrent;

public class CalledFromWrongThreadException extends RuntimeException {

	private static final long serialVersionUID = -2198043386254966905L;

	public CalledFromWrongThreadException(String msg) {

		super(msg);
	}
}

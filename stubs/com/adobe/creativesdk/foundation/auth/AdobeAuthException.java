/*
 * Stand-in for the sign-in library's AdobeAuthException (the error a failed sign-in or sign-out
 * reports to its observers). Plain checked exception with a message.
 */
package com.adobe.creativesdk.foundation.auth;

public class AdobeAuthException extends Exception {

    public AdobeAuthException(String message) {
        super(message);
    }
}

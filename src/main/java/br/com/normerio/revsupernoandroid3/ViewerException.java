package br.com.normerio.revsupernoandroid3;

/**
 * An error the app can explain to the user: it carries a code that tells what went wrong, a
 * detail message for the log, and optionally the exception that caused it. Subclasses give a
 * user-facing message per code; codes they do not know get the general message below.
 */
public class ViewerException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ViewerExceptionCode _errorCode;

    public ViewerException(ViewerExceptionCode errorCode, String detailMessage) {
        super(detailMessage);
        _errorCode = errorCode;
    }

    public ViewerException(ViewerExceptionCode errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        _errorCode = errorCode;
    }

    public ViewerExceptionCode getErrorCode() {
        return _errorCode;
    }

    /**
     * The text shown to the user for this error, a localized general message unless a subclass
     * knows better.
     */
    public String getUserFacingErrorMessage() {
        return MainApplication.getResourceString(R.string.unknown_error);
    }
}

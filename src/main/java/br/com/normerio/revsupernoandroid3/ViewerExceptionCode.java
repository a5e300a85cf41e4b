package br.com.normerio.revsupernoandroid3;

/**
 * What went wrong, for a ViewerException. The user-facing message of each exception class is
 * chosen by this code.
 */
public enum ViewerExceptionCode {
    /** The server answered with an unexpected status, content type or body. */
    BAD_RESPONSE,
    /** The content asked for does not exist on the server. */
    NOT_FOUND,
    /** The session or ticket the request carried is no longer accepted. */
    INVALID_TICKET,
    /** A search collection came back without any element. */
    SEARCH_COLLECTION_NO_RESULTS,
    /** An operation was waited for or resumed in a state that does not allow it. */
    INVALID_OPERATION_STATE
}

/*
 * A ViewerException carrying only an error code and message, with no cause;
 * CollectionDependencyHelper reports it as an operation that did not start correctly.
 */
package br.com.normerio.revsupernoandroid3.operation.exceptions;

import br.com.normerio.revsupernoandroid3.ViewerException;
import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;

public class OperationException extends ViewerException {

    private static final long serialVersionUID = 1L;

    public OperationException(ViewerExceptionCode errorCode, String msg) {
        super(errorCode, msg);
    }

}

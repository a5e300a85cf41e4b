/*
 * A ViewerException for model-object failures whose only localized user-facing message is the
 * no-results text for an empty collection search.
 */
package br.com.normerio.revsupernoandroid3.operation.exceptions;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.ViewerException;
import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;

public class ModelObjectException extends ViewerException {

	private static final long serialVersionUID = 1L;

	public ModelObjectException(ViewerExceptionCode code, String detailMessage, Throwable throwable) {
		super(code, detailMessage, throwable);
	}

	@Override
	public String getUserFacingErrorMessage() {
		String exceptionMessage;
		switch(getErrorCode()) {
		case SEARCH_COLLECTION_NO_RESULTS:
			exceptionMessage = MainApplication.getResourceString(R.string.no_results_found);
			break;
			
		default:
			// Any other code gets a fixed English string rather than a localized resource.
			exceptionMessage = "Unknown Model Object Exception";
			break;
		}
		return exceptionMessage;
	}
}

/*
 * A ViewerException that records the URL and HTTP response code of a failed request, appends both
 * to the detail message, and maps its error code to a localized string for display.
 */
package br.com.normerio.revsupernoandroid3.operation.exceptions;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.ViewerException;
import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;

public class DistributionException extends ViewerException {

	private static final long serialVersionUID = 1L;
	
	private final String _url;
	private final int _responseCode;
	
	public DistributionException(ViewerExceptionCode code, String detailMessage,
			Throwable throwable, String url, int responseCode) {
		// A null url is still accepted: the message then shows "URL: Unknown", while getUrl keeps
		// returning null.
		super(code, detailMessage + "URL: " + (url != null ? url : "Unknown") + ", ResponseCode: " + responseCode, throwable);
		_url = url;
		_responseCode = responseCode;
	}
	
	public String getUrl() {
		return _url;
	}
	
	public int getResponseCode() {
		return _responseCode;
	}

	@Override
	public String getUserFacingErrorMessage() {
		String exceptionMessage;
		// Any code other than NOT_FOUND, BAD_RESPONSE and INVALID_TICKET falls back to the generic
		// update_error_issue_list string.
		switch(getErrorCode()) {
		case NOT_FOUND:
			exceptionMessage = MainApplication.getResourceString(R.string.content_not_found);
			break;
			
		case BAD_RESPONSE:
			exceptionMessage = MainApplication.getResourceString(R.string.download_failed);
			break;
	
		case INVALID_TICKET:
			exceptionMessage = MainApplication.getResourceString(R.string.update_error_invalid_ticket);
			break;
	
		default:
			exceptionMessage = MainApplication.getResourceString(R.string.update_error_issue_list);
			break;
		}
		
		return exceptionMessage;
	}
}

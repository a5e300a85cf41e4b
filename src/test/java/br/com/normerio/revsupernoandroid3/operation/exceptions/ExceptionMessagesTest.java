/*
 * Checks the user-facing texts the exception types choose. DistributionException maps some error
 * codes to their own string resources and falls back to the issue-list error for others.
 * ModelObjectException has its own message for the no-results code and a fixed text otherwise, and
 * OperationException gives the general unknown-error string. It also checks the message
 * DistributionException builds when no URL is given.
 */
package br.com.normerio.revsupernoandroid3.operation.exceptions;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ExceptionMessagesTest extends AppTestBase {

    /**
     * Expected texts are read from the same string resources, through the application context.
     */
    private static String text(int id) {
        return MainApplication.getAppContext().getString(id);
    }

    private static String distribution(ViewerExceptionCode code) {
        // Only the code varies; the detail, URL and status 500 stay fixed.
        return new DistributionException(code, "detail", null, "http://127.0.0.1/x", 500).getUserFacingErrorMessage();
    }

    @Test
    public void distributionErrorsNameTheirCodeOrFallBackToTheListError() {
        assertEquals(text(R.string.content_not_found), distribution(ViewerExceptionCode.NOT_FOUND));
        assertEquals(text(R.string.download_failed), distribution(ViewerExceptionCode.BAD_RESPONSE));
        assertEquals(text(R.string.update_error_invalid_ticket), distribution(ViewerExceptionCode.INVALID_TICKET));
        // A code with no distribution message of its own, such as the search no-results code,
        // falls back to the issue-list error.
        assertEquals(text(R.string.update_error_issue_list), distribution(ViewerExceptionCode.SEARCH_COLLECTION_NO_RESULTS));

        DistributionException noUrl = new DistributionException(ViewerExceptionCode.NOT_FOUND, "Missing ", null, null, 404);
        // With a null URL the message is the detail followed by "URL: Unknown" and the response
        // code; the detail's trailing space keeps them apart.
        assertEquals("Missing URL: Unknown, ResponseCode: 404", noUrl.getMessage());
        assertNull(noUrl.getUrl());
    }

    @Test
    public void modelAndOperationErrorsGiveTheirOwnOrTheGeneralMessage() {
        assertEquals(text(R.string.no_results_found),
                new ModelObjectException(ViewerExceptionCode.SEARCH_COLLECTION_NO_RESULTS, "none", null).getUserFacingErrorMessage());
        assertEquals("Unknown Model Object Exception",
                new ModelObjectException(ViewerExceptionCode.BAD_RESPONSE, "bad", null).getUserFacingErrorMessage());
        assertEquals(text(R.string.unknown_error),
                new OperationException(ViewerExceptionCode.INVALID_OPERATION_STATE, "never started").getUserFacingErrorMessage());
    }
}

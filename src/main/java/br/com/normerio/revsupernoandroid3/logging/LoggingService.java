package br.com.normerio.revsupernoandroid3.logging;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client events: what went right or wrong while the app fetched content, reported through a log
 * builder. The app has no event collector to send them to, so send() writes each event to the log.
 */
@Singleton
public class LoggingService {

    public enum ClientEvent {
        UpdateError,
        ArticleDownloadStarted,
        ArticleDownloadSuccess,
        ArticleDownloadError,
        DynamicBannerDownloadStarted,
        DynamicBannerDownloadSuccess,
        DynamicBannerDownloadError
    }

    public enum ClientEventErrorType {
        unexpectedResponse
    }

    /**
     * Details of an event: the HTTP status as text and a message.
     */
    public static class ClientEventPayload {
        public String httpStatusCode;
        public String message;

        @Override
        public String toString() {
            return "{httpStatusCode=" + httpStatusCode + ", message=" + message + "}";
        }
    }

    /**
     * Collects the parts of one event; send() reports it.
     */
    public class LogBuilder {
        private String _entityId;
        private ClientEvent _clientEvent;
        private ClientEventErrorType _errorType;
        private ClientEventPayload _payload;
        private String _message;

        public LogBuilder setEntityId(String entityId) {
            _entityId = entityId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent) {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType errorType) {
            _errorType = errorType;
            return this;
        }

        public LogBuilder setPayload(ClientEventPayload payload) {
            _payload = payload;
            return this;
        }

        public LogBuilder setMessage(String message) {
            _message = message;
            return this;
        }

        public void send() {
            report(this);
        }
    }

    @Inject
    public LoggingService() {
    }

    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    /**
     * Events without an error type are informational; the others are warnings.
     */
    void report(LogBuilder event) {
        String format = "Client event %s entity=%s errorType=%s payload=%s message=%s";
        if (event._errorType == null && (event._clientEvent == null || !event._clientEvent.name().endsWith("Error"))) {
            DpsLog.i(DpsLogCategory.CONTENT_UPDATE, format, event._clientEvent, event._entityId, event._errorType,
                    event._payload, event._message);
        } else {
            DpsLog.w(DpsLogCategory.CONTENT_UPDATE, format, event._clientEvent, event._entityId, event._errorType,
                    event._payload, event._message);
        }
    }
}

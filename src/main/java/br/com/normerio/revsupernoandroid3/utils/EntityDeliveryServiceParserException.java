package br.com.normerio.revsupernoandroid3.utils;

/**
 * The delivery service answered JSON that is not what the parser expects.
 */
public class EntityDeliveryServiceParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public EntityDeliveryServiceParserException(String message) {
        super(message);
    }

    public EntityDeliveryServiceParserException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * A checked exception that the parsers and HttpClient throw, carrying only message text.
 */
package exceptions;

/**
 * A request or response that the server side refused; the message is the reason.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}

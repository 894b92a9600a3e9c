/*
 * HttpClient starts its ApiException messages with these names, e.g. "ERROR_SERVER 404" for a 404
 * status.
 */
package errors;

/**
 * Failure reasons that tasks hand to their delegates; toString gives the constant's name.
 */
public enum ErrorCode {
    ERROR_UNKNOWN,
    ERROR_SERVER,
    ERROR_CONNECTION,
    ERROR_NO_CONNECTION,
    ERROR_INVALID_URL,
    ERROR_CREATE_FILE,
    ERROR_DOWNLOAD_CANCELLED,
    ERROR_DOWNLOAD_INVALID_FILE
}

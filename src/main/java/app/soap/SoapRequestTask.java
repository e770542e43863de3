package app.soap;

/**
 * Marks the Kotlin tasks that make a SOAP call.
 */
public interface SoapRequestTask {
}

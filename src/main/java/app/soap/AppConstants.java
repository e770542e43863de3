/*
 * Interface constants; implementing classes such as the SOAP tasks read them unqualified.
 */
package app.soap;

/**
 * Constants shared by the SOAP tasks, their models and SoapClient.
 */
public interface AppConstants {
    int defaultFlag = 0;
    int BILL_TO_TAX_SUPPL_MODEL = 1;
}

/*
 * Single-method callback that the SOAP tasks call from onPostExecute.
 */
package app.soap;

import org.ksoap2.serialization.SoapObject;

/**
 * Receives a SOAP task's result on the main thread; null means the call failed.
 */
public interface SoapResultCallback {
    void onResult(SoapObject result);
}

/*
 * Sends one SOAP 1.1 request and returns the parsed response body. invokeApi wraps the request in
 * a .NET-style envelope, posts it to the base URL joined with the API name, adds credential
 * headers for retailer calls, and turns any failure into null.
 */
package app.soap

import java.util.Locale
import org.ksoap2.HeaderProperty
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

class SoapClient : AppConstants {

    fun invokeApi(request: SoapObject?, apiName: String, isRetailer: Boolean): SoapObject? {
        val soapEnvelope = SoapSerializationEnvelope(SoapSerializationEnvelope.VER11)
        soapEnvelope.dotNet = true
        soapEnvelope.xsd = "http://www.w3.org/2001/XMLSchema"
        soapEnvelope.enc = "http://schemas.xmlsoap.org/soap/encoding/"
        soapEnvelope.bodyOut = request


        // No separator is inserted, so baseUrl must already end where apiName begins.
        val url = String.format(
            Locale.getDefault(), "%s%s",
            *arrayOf<Any?>(AppConfig.PagingConfig.baseUrl, apiName)
        )
        // Timeout is in milliseconds: 10 * 1000 = 10000, so ten seconds.
        val androidHttpTransport =  HttpTransportSE(url, 10 * 1000)
        androidHttpTransport.debug = true

        try {
            var headerList: ArrayList<HeaderProperty>? = null
            // Only retailer calls carry credential headers; otherwise headerList stays null.
            if (isRetailer) {
                headerList = ArrayList()
                headerList.add(HeaderProperty("userName", "admin"))
                headerList.add(HeaderProperty("password", "YOUR_PASSWORD"))
            }

            androidHttpTransport.call("", soapEnvelope, headerList)

            // A body that is not a SoapObject makes this cast throw, and the catch then returns
            // null, as it does for network errors and timeouts.
            return soapEnvelope.bodyIn as SoapObject
        } catch (e: java.lang.Exception) {
            return null
        }
    }

}

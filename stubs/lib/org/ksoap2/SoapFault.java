// Stand-in for ksoap2-android's SoapFault (the library is not served by the package registries):
// the body of a response that holds a SOAP Fault instead of a result.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}

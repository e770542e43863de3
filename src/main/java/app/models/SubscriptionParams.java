package app.models;

import java.util.Hashtable;

import app.soap.AppConstants;
import serialization.SoapPropertyInfo;
import serialization.SoapSerializable;

/**
 * SOAP body with a single string property, sent under the name subsno.
 */
public final class SubscriptionParams implements SoapSerializable {
    public String subscriptionNo = "";


    @Override 
    public void getPropertyInfo(int i, Hashtable<?, ?> hashtable, SoapPropertyInfo info) {
        if (i == 0) {
            info.type = SoapPropertyInfo.STRING_TYPE;
            int flag = AppConstants.defaultFlag;
            info.name = "subsno";
        }
    }

    @Override 
    public int getPropertyCount() {
        return 1;
    }

    @Override 
    public void setProperty(int i, Object obj) {
        // A non-String value throws ClassCastException. Other indices are ignored.
        if (i == 0) {
            this.subscriptionNo = (String) obj;
        }
    }


    /**
     * Any index other than 0 yields null.
     */
    @Override 
    public Object getProperty(int i) {
        if (i != 0) {
            return null;
        }
        return this.subscriptionNo;
    }
}

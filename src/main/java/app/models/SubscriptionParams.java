/*
 * Sends a single subscription number as a one-property ksoap2 request object; index 0 is the only
 * slot any method handles.
 */
package app.models;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.KvmSerializable;

public final class SubscriptionParams implements KvmSerializable {
    public String subscriptionNo = "";


    @Override 
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo info) {
        if (i == 0) {
            info.type = PropertyInfo.STRING_CLASS;
            // The element name is subsno rather than the field name, so the wire name survives a
            // field rename.
            info.name = "subsno";
        }
    }

    @Override 
    public int getPropertyCount() {
        return 1;
    }

    @Override 
    public void setProperty(int i, Object obj) {
        if (i == 0) {
            this.subscriptionNo = (String) obj;
        }
    }


    @Override 
    public Object getProperty(int i) {
        if (i != 0) {
            return null;
        }
        return this.subscriptionNo;
    }
}

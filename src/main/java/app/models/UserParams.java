/*
 * Supplies six user values to a ksoap2 SOAP request through the KvmSerializable index protocol.
 * The serializer takes getPropertyCount, then for each index reads the element name and type from
 * getPropertyInfo and the value from getProperty, while setProperty fills the same slots. All
 * three methods share one index mapping, and that mapping differs from field order.
 */
package app.models;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.KvmSerializable;

public final class UserParams implements KvmSerializable {
    public String credentialId = "";
    public String ipAddress = "";
    public String userName = "";
    public String usrNo = "";
    /**
     * Starts at 2 and is the only integer property, at index 3.
     */
    public int source = 2;
    public String userType = "";


    @Override 
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo info) {
        switch (i) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "credentialId";
                return;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ipAddress";
                return;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "userName";
                return;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "source";
                return;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "userType";
                return;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                // usrNo is declared fourth but sits at index 5, after userType.
                info.name = "usrNo";
                return;
            default:
                return;
        }
    }

    @Override 
    public int getPropertyCount() {
        return 6;
    }

    @Override 
    public void setProperty(int i, Object obj) {
        // Index 3 unboxes an Integer, so a String there throws ClassCastException and null throws
        // NullPointerException. The other indexes take Strings, and indexes outside 0 to 5 are
        // ignored.
        if (i == 0) {
            this.credentialId = (String) obj;
        } else if (i == 1) {
            this.ipAddress = (String) obj;
        } else if (i == 2) {
            this.userName = (String) obj;
        } else if (i == 3) {
            this.source = (Integer) obj;
        } else if (i == 4) {
            this.userType = (String) obj;
        } else if (i != 5) {
        } else {
            this.usrNo = (String) obj;
        }
    }

    @Override 
    public Object getProperty(int i) {
        if (i == 0) {
            return this.credentialId;
        }
        if (i == 1) {
            return this.ipAddress;
        }
        if (i == 2) {
            return this.userName;
        }
        if (i == 3) {
            return Integer.valueOf(this.source);
        }
        if (i == 4) {
            return this.userType;
        }
        // Indexes above 5 or below 0 return null.
        if (i != 5) {
            return null;
        }
        return this.usrNo;
    }
}

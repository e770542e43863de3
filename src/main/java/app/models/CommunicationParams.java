/*
 * Supplies six request values to a ksoap2 SOAP call through the KvmSerializable index protocol.
 * The serializer asks getPropertyCount, then for each index 0 to 5 calls getPropertyInfo for the
 * element name and type and getProperty for the value, while setProperty fills the same slots by
 * index. All three switches must keep one index-to-field mapping, and that mapping differs from
 * field declaration order.
 */
package app.models;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.KvmSerializable;

public final class CommunicationParams implements KvmSerializable {
    public int contactNo;
    public int activeSubsNos;
    public String activeIds = "";
    public String credentialKey = "";
    public String credentialValue = "";
    /**
     * Starts at 2 unless a caller or setProperty changes it.
     */
    public int commTypeNo = 2;

    @Override 
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo info) {
        switch (i) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "credentialKey";
                return;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "credentialValue";
                return;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "commTypeNo";
                return;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "contactNo";
                return;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                // The element name for index 4 is actIds, not the field name activeIds, so
                // renaming the field leaves the wire name unchanged.
                info.name = "actIds";
                return;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "activeSubsNos";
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
        // Int slots 2, 3 and 5 unbox an Integer, so a String there throws ClassCastException and
        // null throws NullPointerException. Indexes outside 0 to 5 are ignored.
        switch (i) {
            case 0:
                this.credentialKey = (String) obj;
                return;
            case 1:
                this.credentialValue = (String) obj;
                return;
            case 2:
                this.commTypeNo = (Integer) obj;
                return;
            case 3:
                this.contactNo = (Integer) obj;
                return;
            case 4:
                this.activeIds = (String) obj;
                return;
            case 5:
                this.activeSubsNos = (Integer) obj;
                return;
            default:
                return;
        }
    }

    @Override 
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return this.credentialKey;
            case 1:
                return this.credentialValue;
            case 2:
                return Integer.valueOf(this.commTypeNo);
            case 3:
                return Integer.valueOf(this.contactNo);
            case 4:
                return this.activeIds;
            case 5:
                return Integer.valueOf(this.activeSubsNos);
            default:
                // Any index outside 0 to 5 yields null.
                return null;
        }
    }
}

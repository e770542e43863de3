/*
 * Exposes twelve string fields to ksoap2 through KvmSerializable. Property i takes its name from
 * NAMES[i] and its value from values()[i], so both arrays must list the fields in the same order;
 * adding a field means adding it to both.
 */
package app.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The bill sent by SubmitBillTask: the charge, the chosen gateway and the billing form, each as a
 * string property under the name at the same index of NAMES.
 */
public final class SubmitModel implements KvmSerializable {
    private static final String[] NAMES = {"subsNo", "topupNo", "amount", "gatewayId", "name", "email",
            "phone", "address", "city", "state", "country", "pinCode"};
    public String subsNo = "";
    public String topupNo = "";
    public String amount = "";
    public String gatewayId = "";
    public String name = "";
    public String email = "";
    public String phone = "";
    public String address = "";
    public String city = "";
    public String state = "";
    public String country = "";
    public String pinCode = "";

    /**
     * A new array is built on every call, so getProperty reads the fields as they are at that
     * moment, not as they were when the model was made.
     */
    private String[] values() {
        return new String[]{subsNo, topupNo, amount, gatewayId, name, email, phone, address, city, state, country, pinCode};
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo info) {
        info.type = PropertyInfo.STRING_CLASS;
        info.name = NAMES[i];
    }

    @Override
    public int getPropertyCount() {
        return NAMES.length;
    }

    /**
     * The model is only sent, never read back from a response.
     */
    @Override
    public void setProperty(int i, Object obj) {
    }

    @Override
    public Object getProperty(int i) {
        return values()[i];
    }
}

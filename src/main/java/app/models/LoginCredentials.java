/*
 * Sends a user name and password as the two properties of a ksoap2 request object, with index 0
 * for userName and index 1 for password in every method.
 */
package app.models;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.KvmSerializable;

public final class LoginCredentials implements KvmSerializable {
    public String userName;
    public String password;

    public LoginCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }


    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo info) {
        // Indexes other than 0 and 1 leave info unchanged; setProperty ignores them and
        // getProperty returns null for them.
        if (i == 0) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "userName";
        } else if (i != 1) {
        } else {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "password";
        }
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void setProperty(int i, Object obj) {
        if (i == 0) {
            // Casts straight to String, so a non-String value throws ClassCastException.
            this.userName = (String) obj;
        } else if (i != 1) {
        } else {
            this.password = (String) obj;
        }
    }


    @Override
    public Object getProperty(int i) {
        if (i == 0) {
            return this.userName;
        }
        if (i != 1) {
            return null;
        }
        return this.password;
    }
}

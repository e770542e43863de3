// Stand-in for ksoap2-android's KvmSerializable (the library is not served by the package
// registries): a model written into a request as an element with one child per property.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}

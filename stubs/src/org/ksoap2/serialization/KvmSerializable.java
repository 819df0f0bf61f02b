// Stand-in for ksoap2-android's KvmSerializable (library not served by any registry):
// the index-based property access the app's *Response classes implement.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}

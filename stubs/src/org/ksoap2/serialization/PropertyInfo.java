// Stand-in for ksoap2-android's PropertyInfo (library not served by any registry):
// name and type of one property, filled by KvmSerializable.getPropertyInfo.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;

    public String name;
    public Object type;
}

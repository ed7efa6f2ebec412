// Stand-in for ksoap2's SoapPrimitive: an element that holds only text.
package org.ksoap2.serialization;

/**
 * Two primitives with the same name, namespace and value are unequal here, unlike ksoap2's
 * SoapPrimitive, whose equals compares those fields.
 */
public class SoapPrimitive {

    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toString() {
        return value;
    }
}

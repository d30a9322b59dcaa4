// Stand-in for the ksoap2 library (not served by a registry): a request, or an element of the answer
// that holds child elements, each a property (SoapPrimitive or SoapObject) in document order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    public int getPropertyCount() { return properties.size(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) sb.append(p.getName()).append('=').append(p.getValue()).append("; ");
        return sb.append('}').toString();
    }
}

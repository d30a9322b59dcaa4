// Stand-in for the ksoap2 library (not served by a registry): one named parameter of a SOAP call.
package org.ksoap2.serialization;

public class PropertyInfo {
    private String name;
    private Object value;
    private Object type;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public void setType(Object type) { this.type = type; }
}

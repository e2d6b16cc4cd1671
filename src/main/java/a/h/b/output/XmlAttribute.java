package a.h.b.output;

/**
 * An attribute of a key declaration: its name, namespace (null for none) and value.
 */
public record XmlAttribute(String name, String ns, String value) {
}

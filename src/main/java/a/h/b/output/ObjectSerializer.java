package a.h.b.output;

import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;

import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Element;

/**
 * The handler of one GraphML data key: it declares the key, writes each item's value as a data
 * element under it, and reads the data elements of the keys that match its declaration.
 */
public abstract class ObjectSerializer {
    /**
     * The items the key is for: "graph", "node", "edge", "port" or "all".
     */
    public String getScope() {
        return "all";
    }

    /**
     * The attributes of the key declaration besides id and for; a mutable collection.
     */
    public Collection getExtraAttributes() {
        return new ArrayList();
    }

    /**
     * The item's value, or null when the item has none to write.
     */
    protected abstract Object lookupValue(WriteContext ctx, Object item);

    /**
     * Writes the value as the content of the data element.
     */
    protected abstract void writeValue(WriteContext ctx, Object value) throws WriteException;

    /**
     * Whether the item is in the key's scope.
     */
    public boolean isFor(String scope) {
        return "all".equals(getScope()) || getScope().equals(scope);
    }

    /**
     * Writes the item's data element under the key id; false when the item has no value.
     */
    public boolean write(WriteContext ctx, Object item, String keyId) throws WriteException {
        Object value = lookupValue(ctx, item);
        if (value == null) {
            return false;
        }
        ctx.getWriter().startElement("data", null).writeAttribute("key", keyId);
        writeValue(ctx, value);
        ctx.getWriter().endElement();
        return true;
    }

    /**
     * Whether a key declaration is this handler's: its scope and extra attributes match.
     */
    public boolean readsKey(Element key) {
        String scope = key.getAttribute("for");
        if (!scope.equals(getScope()) && !"all".equals(scope) && !"all".equals(getScope())) {
            return false;
        }
        for (Object o : getExtraAttributes()) {
            XmlAttribute attribute = (XmlAttribute) o;
            if (!attribute.value().equals(key.getAttribute(attribute.name()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a data element under the key, before its item exists; null for no value.
     */
    public Object readValue(ReadContext ctx, Element data) throws ReadException {
        return null;
    }

    /**
     * Gives the read value to the item once it exists.
     */
    public void applyValue(ReadContext ctx, Object item, Object value) {
    }
}

package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.input.XmlUtils;
import a.h.b.output.ObjectSerializer;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlAttribute;

import java.util.Collection;

import org.w3c.dom.Element;

/**
 * A plain GraphML attribute key (attr.name, attr.type) whose values are the text of its data
 * elements. The base has no values to write and gives read ones to nothing: the kinds of data the
 * program does not keep.
 */
class KeyHandler extends ObjectSerializer {
    private final String scope;
    private final String name;
    private final String type;

    KeyHandler(String scope, String name, String type) {
        this.scope = scope;
        this.name = name;
        this.type = type;
    }

    public String getScope() {
        return scope;
    }

    public Collection getExtraAttributes() {
        Collection attributes = super.getExtraAttributes();
        attributes.add(new XmlAttribute("attr.name", null, name));
        attributes.add(new XmlAttribute("attr.type", null, type));
        return attributes;
    }

    /**
     * Only attr.name has to match; attr.type is what the value is written as.
     */
    public boolean readsKey(Element key) {
        String keyScope = key.getAttribute("for");
        return name.equals(key.getAttribute("attr.name")) && (scope.equals(keyScope) || "all".equals(keyScope) || "all".equals(scope));
    }

    protected Object lookupValue(WriteContext ctx, Object item) {
        return null;
    }

    protected void writeValue(WriteContext ctx, Object value) throws WriteException {
        ctx.writeObject(value);
    }

    public Object readValue(ReadContext ctx, Element data) {
        return XmlUtils.getContent(data);
    }
}

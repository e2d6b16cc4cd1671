package a.h.b.input;

import org.w3c.dom.Element;

/**
 * A data element read, and whether some handler gave it a value.
 */
public class DataEvent {
    private final Element element;
    private Object data;

    public DataEvent(Element element, Object data) {
        this.element = element;
        this.data = data;
    }

    public Element getElement() {
        return element;
    }

    public boolean isHandled() {
        return data != null;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

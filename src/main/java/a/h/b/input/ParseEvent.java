package a.h.b.input;

import org.w3c.dom.Node;

/**
 * An element offered to the input handlers, and the value the one that reads it gives.
 */
public class ParseEvent {
    private final Node node;
    private final ReadContext context;
    private Object result;
    private boolean handled;

    public ParseEvent(Node node, ReadContext context) {
        this.node = node;
        this.context = context;
    }

    public Node getNode() {
        return node;
    }

    public ReadContext getContext() {
        return context;
    }

    public void setResult(Object result) {
        this.result = result;
        handled = true;
    }

    public Object getResult() {
        return result;
    }

    public boolean isHandled() {
        return handled;
    }
}

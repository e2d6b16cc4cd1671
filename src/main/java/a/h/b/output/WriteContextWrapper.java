package a.h.b.output;

/**
 * A local scope over a write context: values registered here hide the parent's.
 */
public class WriteContextWrapper extends WriteContext {
    public WriteContextWrapper(WriteContext parent) {
        super(parent);
    }
}

package a.h.b.input;

/**
 * A local scope over a read context: values registered here hide the parent's.
 */
public class ReadContextWrapper extends ReadContext {
    public ReadContextWrapper(ReadContext parent) {
        super(parent);
    }
}

/*
 * Drop handler that never rejects a drag outright and accepts drags and drops only when
 * DropSupport.canAccept finds the link flavor. It converts a dropped Transferable with toLinks on
 * its DropSupport. It is built through the package constructor, which ignores its DropAccessTag.
 */
package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

final class LinkDropHandler extends DropHandler {
    private final DropSupport support;

    private LinkDropHandler(final DropSupport support0) {
        super();
        this.support = support0;
    }

    public boolean rejectDrag(DropTargetDragEvent dtde) {
        return false;
    }

    public boolean acceptDrag(DropTargetDragEvent dtde) {
        return DropSupport.canAccept(dtde, DropSupport.linkFlavor());
    }

    public boolean acceptDrop(DropTargetDropEvent dtde) {
        return DropSupport.canAccept(dtde, DropSupport.linkFlavor());
    }

    protected Object convertTransferable(Transferable t) {
        return this.support.toLinks(t);
    }

    LinkDropHandler(final DropSupport support0, final DropAccessTag tag) {
        this(support0);
    }
}

package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Takes the drags and drops of one kind of data onto a view, and converts the dropped data.
 */
abstract class DropHandler {
    public abstract boolean rejectDrag(DropTargetDragEvent dtde);

    public abstract boolean acceptDrag(DropTargetDragEvent dtde);

    public abstract boolean acceptDrop(DropTargetDropEvent dtde);

    /**
     * The result of the drop, or null when the data gave nothing.
     */
    protected abstract Object convertTransferable(Transferable t);

    /**
     * Answers the drag as a copy when this handler takes it; false when it leaves it to others.
     */
    boolean answerDrag(DropTargetDragEvent e) {
        if (rejectDrag(e)) {
            e.rejectDrag();
        } else if (acceptDrag(e)) {
            e.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Takes the drop as a copy and converts its data when this handler accepts it; false when it
     * leaves it to others.
     */
    boolean drop(DropTargetDropEvent e) {
        if (!acceptDrop(e)) {
            return false;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        e.dropComplete(convertTransferable(e.getTransferable()) != null);
        return true;
    }
}

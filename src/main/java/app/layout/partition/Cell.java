package app.layout.partition;

/**
 * The cell of a partition grid where a row and a column cross.
 */
public class Cell implements GridElement {
    private final GridDescriptor row;
    private final GridDescriptor column;

    public Cell(GridDescriptor row, GridDescriptor column) {
        this.row = row;
        this.column = column;
    }
}

package a.f.a;

/**
 * What holds rows: the table layout or a row.
 */
public interface RowGroup {
    /**
     * Adds a row with the table's default height, minimum height and insets.
     */
    Row addRow();
}

package a.f.a;

/**
 * What holds columns: the table layout or a column.
 */
public interface ColumnGroup {
    /**
     * Adds a column with the table's default width, minimum width and insets.
     */
    Column addColumn();
}

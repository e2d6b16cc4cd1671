/*
 * Hands out stable generated names for Column and Row objects. Columns and rows are numbered
 * separately, in the order each distinct object is first asked for.
 */
package app.graphml.io;

import app.table.HashNode;
import a.f.a.Column;
import a.f.a.Row;

import java.util.HashMap;
import java.util.Map;

/**
 * Assigns generated names to columns and rows.
 */
final class ColumnRowNamer
{
    final Map<Column, String> columnNames = new HashMap();
    final Map<Row, String> rowNames = new HashMap();

    String columnName( Column column )
    {
        String value = columnNames.get( column );
        if( value == null )
        {
            // The map size before the insert is the next index, so the first new column gets
            // column_0 and the second column_1. A repeat call with an equal column returns the
            // stored name.
            value = "column_" + Integer.toString( columnNames.size() );
            columnNames.put( column, value );
        }
        return value;
    }

    String rowName( Row row )
    {
        String value = rowNames.get( row );
        if( value == null )
        {
            value = "row_" + Integer.toString( rowNames.size() );
            rowNames.put( row, value );
        }
        return value;
    }
    private static final long decryptKey = HashNode.createNode( -8365564778999596640L, 3383497074069414046L,null ).mix( 8509909375755L );
}

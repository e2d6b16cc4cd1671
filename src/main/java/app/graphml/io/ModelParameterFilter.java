/*
 * Visits child nodes for a LabelModelParameterReader. On an element whose local name is
 * ColumnNodeLabelModelParameter or RowNodeLabelModelParameter, it stores that name and node in
 * slot 1 of the reader's two arrays and returns false. Any other node returns true.
 */
package app.graphml.io;

import app.table.HashNode;

import org.w3c.dom.Node;

/**
 * Remembers a column or row node label model parameter element in the owning reader.
 */
class ModelParameterFilter implements ChildNodeVisitor
{
    ModelParameterFilter( LabelModelParameterReader serializer )
    {
        this.outer = serializer;
    }

    public boolean visit( Node childNode )
    {
        // getLocalName is null for nodes built without namespace support. Such a node fails both
        // comparisons and returns true.
        String name = childNode.getLocalName();
        if( "ColumnNodeLabelModelParameter".equals( name ) || "RowNodeLabelModelParameter".equals( name ) )
        {
            LabelModelParameterReader.parameterNames(outer)[1] = name;
            LabelModelParameterReader.parameterNodes(
                outer)[1] = childNode;
            return false;
        }
        return true;
    }

    private final LabelModelParameterReader outer;
    private static final long decryptKey = HashNode.createNode( 418810586864238172L, 8184961565046524657L,null ).mix( 40107756937224L );
    static { long key = decryptKey ^ 0x4952f1e6573L; }
}

package app.graphml.io;

import app.table.EdgeGraphics;
import app.table.HashNode;
import app.table.DocumentHandle;
import app.graph.Edge;
import a.h.b.output.ObjectSerializer;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlAttribute;

import java.util.Collection;

/**
 * Writes {@link EdgeGraphics} objects and marks them with the "edgegraphics" type.
 */
public class EdgeGraphicsSerializer extends ObjectSerializer
{
    /**
     * Adds a yfiles.type attribute with the value "edgegraphics" to the superclass attributes.
     */
    public Collection getExtraAttributes()
    {
        Collection c = super.getExtraAttributes();
        c.add( new XmlAttribute( "yfiles.type", null, "edgegraphics" ) );
        return c;
    }

    protected void writeValue( WriteContext ctx, Object o ) throws WriteException
    {
        // Values that are not EdgeGraphics produce no output.
        if( o instanceof EdgeGraphics )
        {
            ctx.writeObject( o );
        }
    }

    protected Object lookupValue( WriteContext ctx, Object value )
    {
        // The graph must be a DocumentHandle and the value an Edge, or the casts throw
        // ClassCastException.
        return ( ( DocumentHandle )ctx.getGraph() ).getEdgeRealizer( ( Edge )value );
    }

    private static final long decryptKey = HashNode.createNode( 1356657916444678038L, -4215707731111370685L,null ).mix( 162090067309991L );
    static { long key = decryptKey ^ 0x18b125cc3dc4L; }
}

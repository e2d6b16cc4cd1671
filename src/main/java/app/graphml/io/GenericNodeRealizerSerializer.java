package app.graphml.io;

import app.table.GraphContext;
import app.table.HashNode;
import app.table.ConfigurationRegistry;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import a.values.ValueFactories;
import a.values.ValueFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serializes {@link ConfigurationRegistry} realizers as "GenericNode" elements together with their
 * configuration name, user data and style properties.
 */
public class GenericNodeRealizerSerializer extends ParserState
{
    /**
     * Returns the name of the element type.
     *
     * @return a constant defined name
     */
    public String getTypeName()
    {
        return "GenericNode";
    }

    /**
     * Returns the name of the namespace.
     *
     * @return the graphml namespace uri of this format
     */
    public String getNamespace()
    {
        return "http://www.yworks.com/xml/graphml";
    }

    /**
     * Returns the node cass of this implementation.
     *
     * @return the class of all realizers that can be handled by this class:
     * app.layout2.BoxNode
     */
    public Class getRealizerClass()
    {
        // The class is loaded by name on first use and cached in genericNodeType.
        return genericNodeType == null ? ( genericNodeType = loadClass(
            "app.layout2.BoxNode" ) ) : genericNodeType;
    }

    /**
     * Serializes the configuration for the given realizer.
     */
    public void writeConfiguration( GraphContext realizer,
        XmlWriter writer, WriteContext context )
    {
        super.writeConfiguration(realizer, writer, context );
        writer.writeAttribute( "configuration", ( ( ConfigurationRegistry )realizer )
            .getConfiguration() );
    }

    /**
     * Serializes the given realizer.
     */
    public void writeRealizer( GraphContext realizer, XmlWriter writer,
        WriteContext context ) throws WriteException
    {
        // Order: superclass content, then user data, then style properties. readRealizer accepts
        // those children in any order.
        super.writeRealizer(realizer, writer, context );
        ConfigurationRegistry realizerX = ( ConfigurationRegistry )realizer;
        writeProperties( realizerX, writer, context );
        writeStyleProperties( realizerX, writer, context );
    }

    protected void writeProperties( ConfigurationRegistry realizer,
        XmlWriter writer, WriteContext context ) throws WriteException
    {
        UserDataIO.write( realizer.getUserData(), context, writer,
            getValueFactory() );
    }

    protected void writeStyleProperties( ConfigurationRegistry realizer,
        XmlWriter writer, WriteContext context ) throws WriteException
    {
        StylePropertiesIO.write(
            realizer.getStyleProperties(), writer,
            context );
    }

    protected ValueFactory getValueFactory()
    {
        return ValueFactories.getDefault();
    }

    /**
     * Reads the configuration attribute, the user data and the style properties
     * of the realizer element.
     * Hook in sub classes to process other attributes before/after this method
     * is called.
     *
     * @param realizer the realizer to fill
     * @param xmlNode  the realizer element
     * @param ctx      the read context to be used
     */
    public void readRealizer( GraphContext realizer, Node xmlNode,
        ReadContext ctx ) throws ReadException
    {
        // The realizer must be a ConfigurationRegistry, or the cast throws ClassCastException.
        ConfigurationRegistry realizerX = ( ConfigurationRegistry )realizer;
        super.readRealizer(realizerX, xmlNode, ctx );
        Node configNode = xmlNode.getAttributes()
            .getNamedItem( "configuration" );
        if( configNode != null )
        {
            // An unknown configuration name throws IllegalArgumentException. Reading then falls
            // back to a reader registered in the context under the class loaded from "app.graphml.io.aC".
            // Without one, a ReadException wrapping the original exception is thrown.
            try
            {
                realizerX.setConfiguration( configNode.getNodeValue() );
            }
            catch( IllegalArgumentException consumed )
            {
                ConfigurationReader parser = ( ConfigurationReader
                    )ctx.lookup( configReaderClass == null ? ( configReaderClass = loadClass( "app.graphml.io.aC" ) ) : configReaderClass );
                if( parser != null )
                {
                    parser.applyConfiguration( xmlNode,
                        realizerX, ctx );
                }
                else
                {
                    throw new ReadException( "Unknown configuration "
                        + configNode.getNodeValue(), consumed );
                }
            }
        }
        // Unless the flag is set in the context, every existing style property is removed first.
        // The realizer then ends up with only the properties stored in the element.
        if( !SerializationUtil.isFlagSet( ctx,
            keepDefaultStyleKey ) )
        {
            removeAllProperties( realizerX );
        }
        NodeList children = xmlNode.getChildNodes();
        for( int i = 0; i < children
            .getLength(); ++i )
        {
            Node childNode = children.item( i );
            if( childNode.getNodeType() == Node.ELEMENT_NODE )
            {
                String elementName = childNode.getLocalName();
                // The user data element name is matched ignoring case, while StyleProperties must
                // match exactly.
                if( "userdata".equals( elementName.toLowerCase() ) )
                {
                    readUserData( realizerX, childNode, ctx );
                }
                if( "StyleProperties".equals( elementName ) )
                {
                    readStyleProperties( realizerX, childNode, ctx );
                }
            }
        }
    }

    /**
     * The keys are copied into a list before removal, so the set being iterated is not changed
     * during iteration.
     */
    private void removeAllProperties( ConfigurationRegistry realizer )
    {
        Set entrySet = realizer.getStyleProperties();
        if( !entrySet.isEmpty() )
        {
            List keys = new ArrayList( entrySet );
            for( Iterator iterator = keys.iterator(); iterator.hasNext(); )
            {
                Map.Entry entry = ( Map.Entry )iterator.next();
                String key = ( String )entry.getKey();
                realizer.removeStyleProperty( key );
            }
        }
    }

    protected void readStyleProperties( ConfigurationRegistry realizer,
        Node xmlNode, ReadContext ctx ) throws ReadException
    {
        // Read properties are added on top of existing ones, and a repeated key overwrites the
        // earlier value.
        for( Iterator i = StylePropertiesIO.read(
            xmlNode, ctx ).entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = ( Map.Entry )i.next();
            String key = ( String )entry.getKey();
            realizer.setStyleProperty( key, entry.getValue() );
        }
    }

    protected void readUserData( ConfigurationRegistry realizer,
        Node xmlNode, ReadContext ctx ) throws ReadException
    {
        Object userData = UserDataIO.read( xmlNode, ctx,
            getValueFactory() );
        // Null user data keeps whatever the realizer already holds.
        if( userData != null )
        {
            realizer.setUserData( userData );
        }
    }

    /**
     * The identifier for the map KEEP_DEFAULT_STYLE_PROPERTIES in the ReadContext.
     */
    final static Object keepDefaultStyleKey = "y.io.graphml.graph2d.GenericNodeRealizerSerializer.KEEP_DEFAULT_STYLE_PROPERTIES";
    static Class genericNodeType;
    static Class configReaderClass;
    static Class loadClass( String s )
    {
        try
        {
            return( Class.forName( s ) );
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    private static final long decryptKey = HashNode.createNode( 7940434556883285876L, 5597859810315854832L,null ).mix( 234205023697545L );
}

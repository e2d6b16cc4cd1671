/*
 * Turns NodeLabel elements in the graphml namespace into GraphNode labels. parse filters the event
 * node, and createLabel gets a label that is attached to the current node's realizer when the read
 * context holds one, or a detached label otherwise. readLabelAttributes then fills it in a fixed
 * order: icon, generic label properties, model and position, a geometry-based parameter for model
 * code 4, and finally borderDistance. Model names map to byte codes through the shared modelCodes
 * table, and position names map through positionCodes. Names missing from either table leave the
 * label's setting unchanged.
 */
package app.graphml.io;

import app.table.GraphContext;
import app.table.GraphNode;
import app.table.HashNode;
import app.table.DocumentHandle;
import app.table.ConfigurationRegistry;
import app.layout2.BoxNode;
import app.layout2.GroupNode;
import a.f.grouping.GroupStyle;
import a.geometry.LabelGeometry;
import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import a.h.common.LabelModelNames;
import a.labeling.FreeLabelModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NodeLabelSerializer implements InputHandler
{
    /**
     * The order matters: readModelAndPosition runs before readCustomLabelModel, which acts only if
     * the model code is 4 after that step.
     */
    protected void readLabelAttributes( ReadContext context, Node xmlNode, GraphNode label )
        throws ReadException
    {
        readIcon( context, xmlNode, label );
        SerializationUtil.readLabelProperties( xmlNode, label, new LabelPropertyHandler( null ),
            context );
        readModelAndPosition( context, xmlNode, label );
        readCustomLabelModel( context, xmlNode, label );
        // borderDistance is read last, so it overrides the 0.0 that createLabel sets on the first
        // label of a free-label realizer. A non-numeric value throws NumberFormatException.
        Node n = xmlNode.getAttributes().getNamedItem( "borderDistance" );
        if( n != null )
        {
            label.setBorderDistance( Double.parseDouble( n.getNodeValue() ) );
        }
    }

    protected void readIcon( ReadContext context, Node xmlNode, GraphNode label )
        throws ReadException
    {
        Icon icon = SerializationUtil.readIcon( xmlNode, "icon",
            context );
        // When SerializationUtil.readIcon yields null, the label keeps its current icon.
        if( icon != null )
        {
            label.setIcon( icon );
        }
    }

    private void readCustomLabelModel( ReadContext context, Node xmlNode,
        GraphNode label )
    {
        // Building the parameter needs the realizer's size. Without a GraphContext, or when
        // readLabelGeometry gives null, the model parameter is left as is.
        if( label.getModel() == 4 )
        {
            GraphContext graphContext = label.getGraphContext();
            if( graphContext != null )
            {
                LabelGeometry labelModel = SerializationUtil.readLabelGeometry(
                    xmlNode, graphContext.getWidth(), graphContext.getHeight() );
                if( labelModel != null )
                {
                    // The label's current model builds the parameter from a geometry that was read
                    // against the realizer's width and height.
                    label.setModelParameter( label.getLabelModel().createParameter( labelModel, graphContext ) );
                }
            }
        }
    }

    protected void readModelAndPosition( ReadContext context, Node xmlNode,
        GraphNode label ) throws ReadException
    {
        NamedNodeMap attrs = xmlNode.getAttributes();
        Node modelNameNode = attrs.getNamedItem( "modelName" );
        // Nothing is read when modelName is absent; modelPosition is only looked at alongside a
        // modelName other than custom.
        if( modelNameNode != null )
        {
            String modelName = modelNameNode.getNodeValue();
            // For "custom", the LabelModel and ModelParameter children hold keys looked up in the
            // read context. The model is set only when the lookup yields a FreeLabelModel, and the
            // parameter may be null. The early return skips modelPosition.
            if( "custom".equals( modelName ) )
            {
                Node labelModelNode = XmlUtils.findChild( xmlNode,
                    "LabelModel", "http://www.yworks.com/xml/graphml" );
                Object labelModelData = null;
                if( labelModelNode != null )
                {
                    labelModelData = context.lookup( XmlUtils.getContent(
                        labelModelNode ) );
                }
                Node labelModelParameterNode = XmlUtils.findChild( xmlNode,
                    "ModelParameter", "http://www.yworks.com/xml/graphml" );
                Object labelModelParameterData = null;
                if( labelModelParameterNode != null )
                {
                    labelModelParameterData = context.lookup( XmlUtils
                            .getContent( labelModelParameterNode ) );
                }
                if( labelModelData instanceof FreeLabelModel )
                {
                    label.setLabelModel( ( FreeLabelModel )labelModelData, labelModelParameterData );
                }
                return;
            }
            // A modelName missing from modelCodes gives null and fails the instanceof test. The
            // model then stays as it was, but modelPosition is still read.
            Object value = modelCodes.get( modelName );
            if( value instanceof Byte )
            {
                label.setModel( ( ( Byte )value ).byteValue() );
            }
            Node modelPositionNode = attrs.getNamedItem( "modelPosition" );
            if( modelPositionNode != null )
            {
                // For example, modelPosition "ne" is found in positionCodes and its byte is passed
                // to setPosition, while an unlisted value such as "x" or "NE" is ignored.
                value = positionCodes.get( modelPositionNode.getNodeValue() );
                if( value instanceof Byte )
                {
                    label.setPosition( ( ( Byte )value ).byteValue() );
                }
            }
        }
    }

    /**
     * Creates the label through the realizer only when the owner is a graph node, the graph is a
     * DocumentHandle, and the context holds a GraphContext under realizerKey. In every other case a
     * detached GraphNode is returned.
     */
    protected GraphNode createLabel( ReadContext context,
        Node xmlNode )
    {
        Object owner = context.getCurrentOwner();
        DocumentHandle graph = context.getGraph();
        if( owner instanceof app.graph.Node && graph instanceof DocumentHandle )
        {
            // The realizer is taken from the read context under ParserState.realizerKey, not from
            // the owner node itself.
            Object graphContext = context.lookup( ParserState.realizerKey );
            if( graphContext instanceof GraphContext )
            {
                final GraphContext realizer = ( GraphContext )graphContext;
                GraphNode label = realizer.createLabel();
                // Only the first label of a free-label realizer, where labelCount is 0 before
                // addLabel, gets a border distance of 0.0. Later labels keep their default.
                if( isFreeLabel( realizer ) && realizer.labelCount() == 0 )
                {
                    label.setBorderDistance( 0.0d );
                }
                // The label is attached before its attributes are read, so it is already on the
                // realizer when readLabelAttributes runs, and it stays there if that step throws.
                realizer.addLabel( label );
                return label;
            }
        }
        return new GraphNode();
    }

    /**
     * True for a GroupNode. True for a BoxNode whose configuration's implementation, looked up for
     * the class loaded lazily from "app.table.S", is a GroupStyle. False otherwise.
     */
    private boolean isFreeLabel( GraphContext graphContext )
    {
        if( graphContext instanceof GroupNode )
        {
            return true;
        }
        else if( graphContext instanceof BoxNode )
        {
            // The registry lookup uses the class cached in sClass, which is loaded on first need.
            // A failed load surfaces as NoClassDefFoundError.
            return ConfigurationRegistry.getRealizerConfigRegistry().findConfiguration(
                ( ( BoxNode )graphContext ).getConfiguration(),
                sClass == null ? ( sClass = loadClass(
                "app.table.S" ) ) : sClass ) instanceof GroupStyle;
        }
        return false;
    }

    public void parse( ParseEvent event )
        throws ReadException
    {
        Node labelNode = event.getNode();
        // Non-element nodes, and elements with any other local name or namespace, return without
        // setting a result on the event.
        if( labelNode.getNodeType() != Node.ELEMENT_NODE )
        {
            return;
        }
        if( !( "NodeLabel".equals( labelNode.getLocalName() ) && "http://www.yworks.com/xml/graphml".equals( labelNode.getNamespaceURI() ) ) )
        {
            return;
        }
        GraphNode label = createLabel( event.getContext(), labelNode );
        readLabelAttributes( event.getContext(), labelNode, label );
        // The result is whichever label createLabel produced, attached or detached.
        event.setResult( label );
    }

    // label position codes by the value of the "modelPosition" attribute
    final static Map positionCodes = new HashMap();
    static
    {
        // The keys are the literal attribute values, and lookups are case-sensitive.
        positionCodes.put( "n", new Byte( ( byte )108 ) );
        positionCodes.put( "nw", new Byte( ( byte )104 ) );
        positionCodes.put( "ne", new Byte( ( byte )105 ) );
        positionCodes.put( "w", new Byte( ( byte )111 ) );
        positionCodes.put( "e", new Byte( ( byte )110 ) );
        positionCodes.put( "sw", new Byte( ( byte )107 ) );
        positionCodes.put( "s", new Byte( ( byte )109 ) );
        positionCodes.put( "se", new Byte( ( byte )106 ) );
        positionCodes.put( "c", new Byte( ( byte )100 ) );
        positionCodes.put( "t", new Byte( ( byte )102 ) );
        positionCodes.put( "tl", new Byte( ( byte )117 ) );
        positionCodes.put( "tr", new Byte( ( byte )118 ) );
        positionCodes.put( "r", new Byte( ( byte )116 ) );
        positionCodes.put( "l", new Byte( ( byte )115 ) );
        positionCodes.put( "bl", new Byte( ( byte )119 ) );
        positionCodes.put( "b", new Byte( ( byte )101 ) );
        positionCodes.put( "br", new Byte( ( byte )120 ) );
        positionCodes.put( "anywhere", new Byte( ( byte )114 ) );
        positionCodes.put( "dynamic", new Byte( ( byte )112 ) );
    }

    // label model codes by the value of the "modelName" attribute
    final static Map modelCodes = LabelModelNames.codesByName;
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so callers such as
     * isFreeLabel declare no checked exception.
     */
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

    private static final long decryptKey = HashNode.createNode( -6951535834343307311L, 237892128566432780L,null ).mix( 184284419355582L );
    static { long key = decryptKey ^ 0x23eba897a94L; }
    /**
     * Null until isFreeLabel first needs it, then it holds the loaded class for later calls.
     */
    static Class sClass;
    static Class loadedClass;
}

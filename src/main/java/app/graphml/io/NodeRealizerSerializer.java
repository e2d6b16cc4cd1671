package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.table.GraphContext;

import org.w3c.dom.Node;

/**
 * Writes and reads one kind of node realizer as the element named by its type name.
 */
interface NodeRealizerSerializer {
    String getTypeName();

    String getNamespace();

    /**
     * The realizer class this kind writes, or null where the program has no class of this kind.
     */
    Class getRealizerClass();

    GraphContext createRealizer();

    /**
     * Writes the attributes of the realizer element.
     */
    void writeConfiguration(GraphContext realizer, XmlWriter writer, WriteContext context);

    /**
     * Writes the content of the realizer element.
     */
    void writeRealizer(GraphContext realizer, XmlWriter writer, WriteContext context) throws WriteException;

    void readRealizer(GraphContext realizer, Node xmlNode, ReadContext ctx) throws ReadException;
}

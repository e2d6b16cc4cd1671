package app.graphml.io;

import a.h.b.input.ReadContext;
import app.table.ConfigurationRegistry;

import org.w3c.dom.Node;

/**
 * Handles a generic node whose configuration the registry does not know.
 */
interface ConfigurationReader {
    void applyConfiguration(Node xmlNode, ConfigurationRegistry conf, ReadContext readContext);
}

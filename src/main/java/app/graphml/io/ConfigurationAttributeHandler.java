/*
 * Handles the "configuration" attribute of a DOM element. When the attribute names a configuration
 * that the realizer configuration registry does not know, it logs a warning, registers a newly
 * created map under that name and removes the name from the given registry. The GraphMLHandler
 * passed to the constructor is stored but is not read by applyConfiguration.
 */
package app.graphml.io;

import a.h.b.input.ReadContext;
import app.table.ConfigurationRegistry;
import app.table.HashNode;
import app.table.RealizerConfigRegistry;
import app.util.ErrorReporter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ConfigurationAttributeHandler implements ConfigurationReader
{
	private final GraphMLHandler graphMLHandler;
	private static final long SEED = HashNode.createNode(4485618847492655478L, -5544340435299412789L, null)
			.mix(106072080747884L);

	ConfigurationAttributeHandler(GraphMLHandler graphMLHandler)
	{
		this.graphMLHandler = graphMLHandler;
	}

	public void applyConfiguration(Node xmlNode, ConfigurationRegistry conf,
			ReadContext readContext)
	{
		// Only a DOM element is checked; other node types are ignored.
		if (xmlNode.getNodeType() == Node.ELEMENT_NODE) {
			Element element = (Element) xmlNode;
			String configuration = element.getAttribute("configuration");
			// The DOM getAttribute returns an empty string for a missing attribute, so an absent
			// attribute and an empty one are both skipped here.
			if (configuration.length() > 0) {
				RealizerConfigRegistry realizerConfigRegistry = ConfigurationRegistry
						.getRealizerConfigRegistry();
				if (!realizerConfigRegistry.getConfigurationNames().contains(
						configuration)) {
					ErrorReporter.warn("Configuration " + configuration
							+ " not found, substituting default configuration");
					// The name is registered before the removal below, so later lookups of this
					// name in the realizer registry succeed.
					realizerConfigRegistry
							.addConfiguration(
									configuration,
									realizerConfigRegistry.createMap());
					conf.removeConfiguration(configuration);
				}
			}
		}
	}
}

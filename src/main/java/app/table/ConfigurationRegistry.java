package app.table;

import java.awt.Graphics2D;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A node realizer styled by a named configuration: its strategies (bounds policy, size limits,
 * painter, text style) come from the configuration registry. Its frame is the node's box in the
 * document.
 */
public class ConfigurationRegistry extends GraphContext {
    /**
     * The style slot classes, looked up by name once.
     */
    static Class nodeStyleClass, nodeLabelStyleClass, nodeDecorationStyleClass, edgeStyleClass, edgeLabelStyleClass,
            portStyleClass, arrowStyleClass, groupStyleClass, fillStyleClass, shadowStyleClass, outlineStyleClass,
            edgeLayoutClass, lineStyleClass, textStyleClass, viewStyleClass, selectionStyleClass, colorStyleClass;
    private static RealizerConfigRegistry registry;

    RealizerConfiguration configuration;
    /**
     * The bounds policy of the configuration, taken over by reset.
     */
    protected PolicyHolder holder = new PolicyHolder();
    private Object userData;
    private final Map<String, Object> styleProperties = new LinkedHashMap<>();

    public ConfigurationRegistry() {
        configuration = getRealizerConfigRegistry().getDefaultConfiguration();
        reset();
    }

    /**
     * A realizer with the box, colours, shape and labels of the given one, and its configuration if
     * it has one.
     */
    public ConfigurationRegistry(GraphContext context) {
        super(context);
        configuration = context instanceof ConfigurationRegistry c ? c.configuration
                : getRealizerConfigRegistry().getDefaultConfiguration();
        reset();
    }

    /**
     * The registry of the node configurations.
     */
    public static RealizerConfigRegistry getRealizerConfigRegistry() {
        if (registry == null) {
            registry = new RealizerConfigRegistry((RegistryAccessTag) null);
        }
        return registry;
    }

    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Takes over the configuration of the given realizer.
     */
    protected void copyFrom(ConfigurationRegistry registry) {
        configuration = registry.configuration;
        reset();
    }

    /**
     * The name of the configuration.
     */
    public String getConfiguration() {
        return configuration.name;
    }

    /**
     * Styles the realizer by the registered configuration of that name.
     *
     * @throws IllegalArgumentException if no configuration has that name
     */
    public void setConfiguration(String name) {
        getRealizerConfigRegistry().setConfiguration(this, name);
    }

    /**
     * Falls back to the default configuration where the realizer has the named one.
     */
    public void removeConfiguration(String name) {
        if (configuration.name.equals(name)) {
            configuration = getRealizerConfigRegistry().getDefaultConfiguration();
            reset();
        }
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * The style properties, live, in the order they were set.
     */
    public Set<Map.Entry<String, Object>> getStyleProperties() {
        return styleProperties.entrySet();
    }

    public void setStyleProperty(String key, Object value) {
        styleProperties.put(key, value);
    }

    public void removeStyleProperty(String key) {
        styleProperties.remove(key);
    }

    /**
     * Takes over the strategies of the configuration.
     */
    void reset() {
        holder.policy = configuration.edgeLayout;
    }

    /**
     * Gives the node, if the realizer draws one of a document, the realizer's box.
     */
    public void refreshView() {
        if (getNode() != null) {
            getNode().getGraph().setBox(getNode(), x, y, width, height);
        }
    }

    public void setFrame(double x, double y, double width, double height) {
        super.setFrame(x, y, width, height);
        refreshView();
    }

    /**
     * The configuration's size limits, else the realizer's own.
     */
    public SizeProvider getSizeProvider() {
        gx limits = configuration.lineStyle;
        if (limits == null) {
            return super.getSizeProvider();
        }
        return new SizeProvider() {
            public a.geom.Size2 getMinSize() {
                return limits.getPreferredSize(ConfigurationRegistry.this);
            }

            public a.geom.Size2 getMaxSize() {
                return limits.getMaxSize(ConfigurationRegistry.this);
            }
        };
    }

    void labelChanged(GraphNode label) {
        if (configuration.shadowStyle != null) {
            configuration.shadowStyle.resetBounds(this, label);
        }
    }

    /**
     * Paints the realizer with the configuration's painter; false where it has none.
     */
    boolean paintStyled(Graphics2D g) {
        if (configuration.nodeStyle == null) {
            return false;
        }
        configuration.nodeStyle.paint(this, g);
        return true;
    }
}

/*
 * Keeps named realizer configurations, each bundling seventeen style objects taken from a Map
 * keyed by Class, and attaches them to ConfigurationRegistry instances. Callers fill a map
 * (createMap gives an empty one), and addConfiguration or initRealizer copies the recognized
 * entries into a new RealizerConfiguration through createConfiguration. findConfiguration reads
 * one style back by name and Class. setConfiguration and initRealizer put a configuration on a
 * registry and refresh it through refreshRealizer. Both lookup paths share Class caches held as
 * static fields of ConfigurationRegistry, filled on first use.
 */
package app.table;

import app.layout2.aF;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry {
    private static final long keyValue;
    /**
     * Created in the constructor under the name "DEFAULT" but never put into configurations. So it
     * is absent from configurationNames, and getConfiguration("DEFAULT") throws unless something
     * was added under that name.
     */
    private final RealizerConfiguration defaultConfiguration;
    /**
     * Maps each name to its RealizerConfiguration. Adding under an existing name replaces the
     * entry, while registries already holding the old object keep it.
     */
    Map configurations;
    /**
     * Read-only view of the configurations key set, made in the constructor, so it follows later
     * adds and removes. It stays bound to the map created there, not to any map later assigned to
     * configurations.
     */
    Set configurationNames;

    /**
     * Returns a new empty HashMap on each call, for the caller to fill with Class-to-style entries
     * before passing it to addConfiguration.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * The entries of m are copied into the new configuration's fields, so changing m afterwards
     * leaves the stored configuration as it was, though the style objects themselves are shared.
     */
    public void addConfiguration(final String s, final Map m) {
        final RealizerConfiguration configuration = createConfiguration(s, m);

        this.configurations.put(s, configuration);
    }

    /**
     * Returns null when no configuration has this name, and also when c matches none of the
     * seventeen style classes. Otherwise it returns the field for the first class identical to c.
     * That field is itself null if the map given at creation lacked that key.
     */
    public Object findConfiguration(final String s, final Class c) {
        long key0 = RealizerConfigRegistry.keyValue ^ 0x6A64F1FADDC0L;

        RealizerConfiguration configuration = (RealizerConfiguration)this.configurations.get(s);

        if (configuration == null) {
            return null;
        }
        Class type;

        // Each block resolves the style class from its name only while the static cache in
        // ConfigurationRegistry is null, then stores it there. createConfiguration uses the same
        // caches, so later calls of either method reuse the stored Class.
        if (ConfigurationRegistry.nodeStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.S");

            ConfigurationRegistry.nodeStyleClass = type;
        } else {
            type = ConfigurationRegistry.nodeStyleClass;
        }
        // Compared with ==, so only the exact Class matches: a subclass or interface of a style
        // type falls through every check to null. Example: c equal to the class cached in
        // nodeLabelStyleClass fails this test and returns nodeLabelStyle at the next one.
        if (c == type) {
            return configuration.nodeStyle;
        }

        if (ConfigurationRegistry.nodeLabelStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.L");

            ConfigurationRegistry.nodeLabelStyleClass = type;
        } else {
            type = ConfigurationRegistry.nodeLabelStyleClass;
        }
        if (c == type) {
            return configuration.nodeLabelStyle;
        }

        if (ConfigurationRegistry.nodeDecorationStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.gi");

            ConfigurationRegistry.nodeDecorationStyleClass = type;
        } else {
            type = ConfigurationRegistry.nodeDecorationStyleClass;
        }
        if (c == type) {
            return configuration.nodeDecorationStyle;
        }

        if (ConfigurationRegistry.edgeStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.es");

            ConfigurationRegistry.edgeStyleClass = type;
        } else {
            type = ConfigurationRegistry.edgeStyleClass;
        }
        if (c == type) {
            return configuration.edgeStyle;
        }

        if (ConfigurationRegistry.edgeLabelStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.bh");

            ConfigurationRegistry.edgeLabelStyleClass = type;
        } else {
            type = ConfigurationRegistry.edgeLabelStyleClass;
        }
        if (c == type) {
            return configuration.edgeLabelStyle;
        }

        if (ConfigurationRegistry.portStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.kZ");

            ConfigurationRegistry.portStyleClass = type;
        } else {
            type = ConfigurationRegistry.portStyleClass;
        }
        if (c == type) {
            return configuration.portStyle;
        }

        if (ConfigurationRegistry.arrowStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.bD");

            ConfigurationRegistry.arrowStyleClass = type;
        } else {
            type = ConfigurationRegistry.arrowStyleClass;
        }
        if (c == type) {
            return configuration.arrowStyle;
        }

        if (ConfigurationRegistry.groupStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.cR");

            ConfigurationRegistry.groupStyleClass = type;
        } else {
            type = ConfigurationRegistry.groupStyleClass;
        }
        if (c == type) {
            return configuration.groupStyle;
        }

        if (ConfigurationRegistry.fillStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.dR");

            ConfigurationRegistry.fillStyleClass = type;
        } else {
            type = ConfigurationRegistry.fillStyleClass;
        }
        if (c == type) {
            return configuration.fillStyle;
        }

        if (ConfigurationRegistry.shadowStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.hX");

            ConfigurationRegistry.shadowStyleClass = type;
        } else {
            type = ConfigurationRegistry.shadowStyleClass;
        }
        if (c == type) {
            return configuration.shadowStyle;
        }

        if (ConfigurationRegistry.outlineStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.f8");

            ConfigurationRegistry.outlineStyleClass = type;
        } else {
            type = ConfigurationRegistry.outlineStyleClass;
        }
        if (c == type) {
            return configuration.outlineStyle;
        }

        if (ConfigurationRegistry.edgeLayoutClass == null) {
            // The only key resolved from app.layout2; its value is held as aF in edgeLayout.
            type = ConfigurationRegistry.class$("app.layout2.aF");

            ConfigurationRegistry.edgeLayoutClass = type;
        } else {
            type = ConfigurationRegistry.edgeLayoutClass;
        }
        if (c == type) {
            return configuration.edgeLayout;
        }

        if (ConfigurationRegistry.lineStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.gx");

            ConfigurationRegistry.lineStyleClass = type;
        } else {
            type = ConfigurationRegistry.lineStyleClass;
        }
        if (c == type) {
            return configuration.lineStyle;
        }

        // textStyle is the one field refreshRealizer acts on directly.
        if (ConfigurationRegistry.textStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.d");

            ConfigurationRegistry.textStyleClass = type;
        } else {
            type = ConfigurationRegistry.textStyleClass;
        }
        if (c == type) {
            return configuration.textStyle;
        }

        if (ConfigurationRegistry.viewStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.cG");

            ConfigurationRegistry.viewStyleClass = type;
        } else {
            type = ConfigurationRegistry.viewStyleClass;
        }
        if (c == type) {
            return configuration.viewStyle;
        }

        if (ConfigurationRegistry.selectionStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.cD");

            ConfigurationRegistry.selectionStyleClass = type;
        } else {
            type = ConfigurationRegistry.selectionStyleClass;
        }
        if (c == type) {
            return configuration.selectionStyle;
        }

        if (ConfigurationRegistry.colorStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.fa");

            ConfigurationRegistry.colorStyleClass = type;
        } else {
            type = ConfigurationRegistry.colorStyleClass;
        }
        if (c == type) {
            return configuration.colorStyle;
        }
        return null;
    }

    /**
     * Returns the single "DEFAULT" instance created in the constructor, which lives outside the
     * configurations map.
     */
    RealizerConfiguration getDefaultConfiguration() {
        return this.defaultConfiguration;
    }

    /**
     * Unlike findConfiguration, this method treats a missing name as an error and throws
     * IllegalArgumentException instead of returning null.
     */
    RealizerConfiguration getConfiguration(final String s) {
        long key0 = RealizerConfigRegistry.keyValue ^ 0x60295E997CADL;

        final RealizerConfiguration configuration = (RealizerConfiguration)this.configurations.get(s);
        if (configuration == null) {
            // For s = "blue" the message ends with: does not exist: "blue".
            throw new IllegalArgumentException(new StringBuffer()
                .append("Given configuration for GenericNodeRealizer does not exist: \"")
                .append(s)
                .append("\"")
                .toString());
        }
        return configuration;
    }

    /**
     * The lookup runs first, so an unknown name throws before registry is touched. Refresh happens
     * only when the registry holds a different instance, so repeating a call with the same name
     * does nothing. Re-adding that name through addConfiguration makes a new object, and the next
     * call refreshes.
     */
    public void setConfiguration(final ConfigurationRegistry registry, final String s) {
        final RealizerConfiguration configuration = this.getConfiguration(s);

        if (registry.configuration != configuration) {
            registry.configuration = configuration;
            refreshRealizer(registry);
        }
    }

    /**
     * Returns the live read-only view; trying to modify it throws UnsupportedOperationException.
     */
    public Set getConfigurationNames() {
        return this.configurationNames;
    }

    /**
     * Only the map entry goes; a registry whose configuration already points to the removed object
     * keeps using it.
     */
    public void removeConfiguration(final String s) {
        this.configurations.remove(s);
    }

    /**
     * Requires registry.configuration to be set, because its textStyle is read first. The text
     * style, when present, is applied to the registry, and then reset and refreshView run in that
     * order.
     */
    static void refreshRealizer(final ConfigurationRegistry registry) {
        final d textStyle = registry.configuration.textStyle;
        if (textStyle != null) {
            textStyle.apply(registry);
        }
        registry.reset();
        registry.refreshView();
    }

    /**
     * Attaches a fresh configuration built from m without storing it in configurations, so s never
     * shows in configurationNames. The refresh always runs, with none of setConfiguration's
     * identity check.
     */
    static void initRealizer(final ConfigurationRegistry registry, final String s, final Map m) {
        registry.configuration = createConfiguration(s, m);
        refreshRealizer(registry);
    }

    /**
     * Each of the seventeen lookups reads m with the cached Class as key and casts the value to
     * that field's type. A missing key leaves the field null, and a value of another type throws
     * ClassCastException. Keys for other classes are ignored, and a null m fails at the first get.
     */
    private static RealizerConfiguration createConfiguration(final String s, final Map m) {
        long key0 = RealizerConfigRegistry.keyValue ^ 0x683EA6841CA1L;

        final RealizerConfiguration configuration = new RealizerConfiguration(s);
        Class type;

        if (ConfigurationRegistry.nodeStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.S");

            ConfigurationRegistry.nodeStyleClass = type;
        } else {
            type = ConfigurationRegistry.nodeStyleClass;
        }
        configuration.nodeStyle = (S)m.get(type);

        if (ConfigurationRegistry.nodeLabelStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.L");

            ConfigurationRegistry.nodeLabelStyleClass = type;
        } else {
            type = ConfigurationRegistry.nodeLabelStyleClass;
        }
        configuration.nodeLabelStyle = (L)m.get(type);

        if (ConfigurationRegistry.nodeDecorationStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.gi");

            ConfigurationRegistry.nodeDecorationStyleClass = type;
        } else {
            type = ConfigurationRegistry.nodeDecorationStyleClass;
        }
        configuration.nodeDecorationStyle = (gi)m.get(type);

        if (ConfigurationRegistry.edgeStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.es");

            ConfigurationRegistry.edgeStyleClass = type;
        } else {
            type = ConfigurationRegistry.edgeStyleClass;
        }
        configuration.edgeStyle = (es)m.get(type);

        if (ConfigurationRegistry.edgeLabelStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.bh");

            ConfigurationRegistry.edgeLabelStyleClass = type;
        } else {
            type = ConfigurationRegistry.edgeLabelStyleClass;
        }
        configuration.edgeLabelStyle = (bh)m.get(type);

        if (ConfigurationRegistry.portStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.kZ");

            ConfigurationRegistry.portStyleClass = type;
        } else {
            type = ConfigurationRegistry.portStyleClass;
        }
        configuration.portStyle = (kZ)m.get(type);

        if (ConfigurationRegistry.arrowStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.bD");

            ConfigurationRegistry.arrowStyleClass = type;
        } else {
            type = ConfigurationRegistry.arrowStyleClass;
        }
        configuration.arrowStyle = (bD)m.get(type);

        if (ConfigurationRegistry.groupStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.cR");

            ConfigurationRegistry.groupStyleClass = type;
        } else {
            type = ConfigurationRegistry.groupStyleClass;
        }
        configuration.groupStyle = (cR)m.get(type);

        if (ConfigurationRegistry.fillStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.dR");

            ConfigurationRegistry.fillStyleClass = type;
        } else {
            type = ConfigurationRegistry.fillStyleClass;
        }
        configuration.fillStyle = (dR)m.get(type);

        if (ConfigurationRegistry.shadowStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.hX");

            ConfigurationRegistry.shadowStyleClass = type;
        } else {
            type = ConfigurationRegistry.shadowStyleClass;
        }
        configuration.shadowStyle = (hX)m.get(type);

        if (ConfigurationRegistry.outlineStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.f8");

            ConfigurationRegistry.outlineStyleClass = type;
        } else {
            type = ConfigurationRegistry.outlineStyleClass;
        }
        configuration.outlineStyle = (f8)m.get(type);

        if (ConfigurationRegistry.edgeLayoutClass == null) {
            type = ConfigurationRegistry.class$("app.layout2.aF");

            ConfigurationRegistry.edgeLayoutClass = type;
        } else {
            type = ConfigurationRegistry.edgeLayoutClass;
        }
        configuration.edgeLayout = (aF)m.get(type);

        if (ConfigurationRegistry.lineStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.gx");

            ConfigurationRegistry.lineStyleClass = type;
        } else {
            type = ConfigurationRegistry.lineStyleClass;
        }
        configuration.lineStyle = (gx)m.get(type);

        if (ConfigurationRegistry.textStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.d");

            ConfigurationRegistry.textStyleClass = type;
        } else {
            type = ConfigurationRegistry.textStyleClass;
        }
        // This is the value refreshRealizer later applies to a registry.
        configuration.textStyle = (d)m.get(type);

        if (ConfigurationRegistry.viewStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.cG");

            ConfigurationRegistry.viewStyleClass = type;
        } else {
            type = ConfigurationRegistry.viewStyleClass;
        }
        configuration.viewStyle = (cG)m.get(type);

        if (ConfigurationRegistry.selectionStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.cD");

            ConfigurationRegistry.selectionStyleClass = type;
        } else {
            type = ConfigurationRegistry.selectionStyleClass;
        }
        configuration.selectionStyle = (cD)m.get(type);

        if (ConfigurationRegistry.colorStyleClass == null) {
            type = ConfigurationRegistry.class$("app.table.fa");

            ConfigurationRegistry.colorStyleClass = type;
        } else {
            type = ConfigurationRegistry.colorStyleClass;
        }
        configuration.colorStyle = (fa)m.get(type);
        return configuration;
    }

    /**
     * Starts with an empty map; defaultConfiguration is made here and kept out of it.
     */
    private RealizerConfigRegistry() {
        long key0 = RealizerConfigRegistry.keyValue ^ 0x45C238FC3986L;

        this.defaultConfiguration = new RealizerConfiguration("DEFAULT");
        this.configurations = new HashMap();
        this.configurationNames = Collections.unmodifiableSet(this.configurations.keySet());
    }

    /**
     * The package's only way to build an instance; the tag argument is not read.
     */
    RealizerConfigRegistry(final RegistryAccessTag tag) {
        this();
    }

    static {
        // Runs once when the class loads: keyValue comes from KeyDerivation, built from two fixed
        // longs, with a third passed to derive.
        long key0 = -896250113205299638L;
        long key1 = -2957263402229287858L;

        keyValue = KeyDerivation.create(key0, key1, null).derive(85151878542369L);
    }
}

/*
 * Checks the registries for node configurations and edge profiles. An unknown configuration name
 * is refused with a message that quotes it. A registered service map is found again by key class
 * and applied to a BoxNode. A profile whose handler map lacks a BendHandler is refused.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.layout2.BoxNode;
import app.layout2.aF;

import java.util.Map;

import org.junit.jupiter.api.Test;

class StyleRegistryTest {
    @Test
    void unknownConfigurationIsRefusedWithItsName() {
        BoxNode box = new BoxNode();
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> box.setConfiguration("no such style"));
        assertEquals("Given configuration for GenericNodeRealizer does not exist: \"no such style\"", e.getMessage());
    }

    @Test
    void registeredConfigurationGivesItsImplementationsByClass() {
        RealizerConfigRegistry registry = ConfigurationRegistry.getRealizerConfigRegistry();
        // The map built by BoxNode is registered under a new name. Each lookup by key class must
        // return the very object stored in the map.
        Map map = BoxNode.buildServiceMap();
        registry.addConfiguration("test box", map);
        assertSame(map.get(aF.class), registry.findConfiguration("test box", aF.class));
        assertSame(map.get(S.class), registry.findConfiguration("test box", S.class));
        assertSame(map.get(gx.class), registry.findConfiguration("test box", gx.class));
        BoxNode box = new BoxNode();
        box.setConfiguration("test box");
        // Setting the registered configuration on a new BoxNode installs the map's aF entry into
        // its holder.
        assertSame(map.get(aF.class), box.holder.policy);
    }

    @Test
    void profileWithoutBendHandlerIsRefused() {
        ProfileRegistry registry = EdgeDrawing.getProfileRegistry();
        // The default handler map is fetched and its BendHandler entry removed before registering.
        Map handlers = registry.getDefaultHandlers();
        handlers.remove(BendHandler.class);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> registry.registerProfile("no bends", handlers));
        assertEquals("Need BendHandler instance!", e.getMessage());
    }
}

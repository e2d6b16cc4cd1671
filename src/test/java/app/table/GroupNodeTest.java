/*
 * Exercises group nodes made by the document's hierarchy manager. It covers fitting a group to its
 * children with insets, collapsing and expanding through GroupToggleTool, the fill of a nested
 * group when painted, and writing and reading GroupNode state through object streams. JUnit
 * creates a new test instance for each test, so each test starts from a fresh document. The field
 * initialisers run in declaration order, building a group that holds two children: a at (10, 20)
 * and b at (100, 60).
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import a.geom.Insets2;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;
import app.layout2.GroupNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class GroupNodeTest {
    private final DocumentHandle document = new DocumentHandle();
    private final HierarchyManager hierarchy = document.getHierarchy();
    private final Node group = hierarchy.createGroupNode(document);
    private final Node a = child(group, 10, 20);
    private final Node b = child(group, 100, 60);

    /**
     * Puts the new node under its parent first and only then sets its location, so the move
     * happens while it is already a child.
     */
    private Node child(Node parent, double x, double y) {
        Node node = document.createNode();
        hierarchy.setParentNode(node, parent);
        document.setLocation(node, x, y);
        return node;
    }

    /**
     * Returns a node's box, built from the document's x, y, width and height.
     */
    private Rectangle2D box(Node node) {
        return new Rectangle2D.Double(document.getX(node), document.getY(node), document.getWidth(node), document.getHeight(node));
    }

    @Test
    void groupEnclosesItsChildrenWithItsInsetsAndGrowsWhenOneMovesOut() {
        // The group's context object is cast to GroupNode to read its insets.
        Insets2 insets = ((GroupNode) document.contextFor(group)).computeInsets();
        Rectangle2D union = box(a).createUnion(box(b));
        Rectangle2D fitted = box(group);
        // The group must be at least as large as the children's union plus the insets on each
        // side, and it must contain that union.
        assertTrue(fitted.getWidth() >= union.getWidth() + insets.left + insets.right);
        assertTrue(fitted.getHeight() >= union.getHeight() + insets.top + insets.bottom);
        assertTrue(fitted.contains(union));
        // Moving b out to (300, 200) must make the group grow so that b stays inside it.
        document.setLocation(b, 300, 200);
        assertTrue(box(group).contains(box(b)));
        assertTrue(box(group).getWidth() > fitted.getWidth());
    }

    @Test
    void collapseThenExpandRestoresTheSizeAndShowsTheChildren() {
        Rectangle2D expanded = box(group);
        // The first toggle collapses the group: it becomes a folder, a is hidden and the width
        // becomes 100.
        GroupToggleTool.toggle(document, group);
        assertTrue(hierarchy.isFolderNode(group) && hierarchy.isHidden(a));
        assertEquals(100, document.getWidth(group));
        // The second toggle expands the group and must restore exactly the bounds it had before.
        GroupToggleTool.toggle(document, group);
        assertFalse(hierarchy.isHidden(a));
        assertEquals(expanded, box(group));
    }

    @Test
    void nestedGroupIsFilledDarkerThanItsParent() {
        // b is moved into the new child group, and its location is set again after the
        // reparenting.
        Node inner = hierarchy.createChildGroupNode(group);
        hierarchy.setParentNode(b, inner);
        document.setLocation(b, 100, 60);
        // Both groups get the same fill, so any difference in painted colour comes from the
        // nesting.
        document.setFill(group, new Color(200, 220, 240));
        document.setFill(inner, new Color(200, 220, 240));
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The graphics are shifted by 50 on each axis. With unscaled painting, the samples at X +
        // 53 and maxY + 47 lie 3 pixels inside each box's lower-left corner.
        g.translate(50, 50);
        new Canvas(document).paintGraph(g);
        Rectangle2D outerBox = box(group);
        Rectangle2D innerBox = box(inner);
        int outer = image.getRGB((int) outerBox.getX() + 53, (int) outerBox.getMaxY() + 47);
        int nested = image.getRGB((int) innerBox.getX() + 53, (int) innerBox.getMaxY() + 47);
        assertEquals(new Color(200, 220, 240).getRGB(), outer);
        // The nested group is expected to be 20 darker in each channel: 200, 220, 240 becomes 180,
        // 200, 220.
        assertEquals(new Color(180, 200, 220).getRGB(), nested);
    }

    @Test
    void stateWrittenAndReadBackIsTheSame() throws Exception {
        GroupNode original = (GroupNode) document.contextFor(group);
        // Margin and padding get a different value on every side, so a mixed-up side would show in
        // the comparison below.
        original.setMargin2(new Insets2(5, 6, 7, 8));
        original.setPadding(new Insets2(1, 2, 3, 4));
        original.setCollapsed(true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            original.writeState(out);
        }
        assertEquals(4, bytes.toByteArray()[6]);
        // A new GroupNode reads the bytes back. Its bounds, collapsed flag, expanded width, insets
        // and closed icon must all match.
        GroupNode read = new GroupNode();
        read.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(original.getBoundsRect(), read.getBoundsRect());
        assertTrue(read.isCollapsed());
        assertEquals(original.getExpandedWidth(), read.getExpandedWidth());
        assertEquals(describe(original.getMargin()) + describe(original.getPadding()), describe(read.getMargin()) + describe(read.getPadding()));
        assertEquals(original.getClosedIcon(), read.getClosedIcon());
    }

    /**
     * Writes insets as "top left bottom right;" so that two insets can be compared as strings.
     */
    private static String describe(Insets2 insets) {
        return insets.top + " " + insets.left + " " + insets.bottom + " " + insets.right + ";";
    }
}

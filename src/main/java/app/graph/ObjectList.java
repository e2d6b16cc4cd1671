package app.graph;

import java.util.ArrayList;

/**
 * A list of objects that is a shape: its points in order.
 */
public class ObjectList extends ArrayList<Object> implements app.base.Shape {
}

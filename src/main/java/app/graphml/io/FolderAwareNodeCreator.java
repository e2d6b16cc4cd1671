/*
 * Creates nodes, edges and ports while a graph document is read, placing new nodes into a
 * hierarchy when the graph has a HierarchyManager and handing other work to a delegate factory.
 * createNode reads folder and group flags from the creation properties and takes a parent from the
 * reader's container stack. It then asks the manager for the matching kind of node. After-creation
 * hooks run last, and the folder and group hooks copy a node realizer from the same properties.
 */
package app.graphml.io;

import app.graph.Edge;
import app.graph.Node;
import a.h.b.Port;
import a.h.b.b.ElementFactory;
import a.h.b.input.ReadContext;
import a.h.b.b.CreationProperties;
import app.table.DocumentHandle;
import app.table.EdgeGraphics;
import app.table.GraphContext;
import a.table.hierarchy.HierarchyManager;

import java.util.Collection;
import java.util.Iterator;

public class FolderAwareNodeCreator
  implements ElementFactory
{
  /**
   * Builds plain nodes, builds edges when no hierarchy manager exists, and builds every port.
   */
  private ElementFactory delegate;
  
  public ElementFactory getDelegate()
  {
    return this.delegate;
  }
  
  public FolderAwareNodeCreator() {
    this(new DefaultElementFactory());
  }
  
  public FolderAwareNodeCreator(ElementFactory delegate) {
    this.delegate = delegate;
  }
  
  public Node createNode(ReadContext context)
  {
    DocumentHandle graph = context.getGraph();
    HierarchyManager manager = HierarchyManager.forGraph(graph);
    CreationProperties properties = (CreationProperties)context.lookup(CreationProperties.class);
    // Without a manager or creation properties no hierarchy placement is done, and the hook still
    // runs, possibly with null properties.
    if ((manager == null) || (properties == null)) {
      Node node = getDelegate().createNode(context);
      afterNodeCreated(graph, node, properties);
      return node;
    }
    boolean isFolder = properties.getBoolean("y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE");
    boolean isGroup = properties.getBoolean("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE");
    Node parent = findParentNode(context);
    // Folder is tested first, so a node flagged as both folder and group becomes a folder.
    if (isFolder) {
      Node node = parent == null ? manager.createFolderNode(graph) : manager.createChildFolderNode(parent);
      afterFolderNodeCreated(graph, node, properties);
      return node;
    }
    if (isGroup) {
      Node node = parent == null ? manager.createGroupNode(graph) : manager.createChildGroupNode(parent);
      afterGroupNodeCreated(graph, node, properties);
      return node;
    }
    Node node = getDelegate().createNode(context);
    // A plain node is attached to a parent only when the container stack yielded one.
    if (parent != null) {
      manager.setParentNode(node, parent);
    }
    afterNodeCreated(graph, node, properties);
    return node;
  }
  
  protected Node findParentNode(ReadContext context)
  {
    Collection containers = context.getContainers();
    // Returns the second container only when there are at least three, so containers [a, b, c]
    // yield b, while one or two yield null.
    if (containers.size() > 2) {
      // skip the first entry and return the second one
      Iterator iterator = containers.iterator();
      iterator.next();
      return (Node)iterator.next();
    }
    return null;
  }
  
  protected void afterNodeCreated(DocumentHandle graph, Node node, CreationProperties properties) {}
  
  protected void afterGroupNodeCreated(DocumentHandle graph, Node node, CreationProperties properties)
  {
    applyRealizer(graph, node, properties);
  }
  
  protected void afterFolderNodeCreated(DocumentHandle graph, Node node, CreationProperties properties) {
    applyRealizer(graph, node, properties);
  }
  
  private void applyRealizer(DocumentHandle graph, Node node, CreationProperties properties) {
    // The same REALIZER key is cast to GraphContext here but to EdgeGraphics for edges, and a
    // missing entry leaves the node's realizer unchanged.
    GraphContext realizer = (GraphContext)properties.get("y.io.graphml.input.CreationPropertyKeys.REALIZER");
    if (realizer != null) {
      graph.setNodeRealizer(node, realizer);
    }
  }
  


  public Edge createEdge(ReadContext context, Node source, Port sourcePort, Node target, Port targetPort)
  {
    DocumentHandle graph = context.getGraph();
    HierarchyManager manager = HierarchyManager.forGraph(graph);
    CreationProperties properties = (CreationProperties)context.lookup(CreationProperties.class);
    Edge edge = null;
    if (manager == null) {
      edge = getDelegate().createEdge(context, source, sourcePort, target, targetPort);
    } else {
      // The manager path ignores both port arguments; only the delegate receives them.
      edge = manager.createEdge(source, target);
    }
    applyEdgeRealizer(graph, edge, properties);
    return edge;
  }
  
  protected void applyEdgeRealizer(DocumentHandle graph, Edge edge, CreationProperties properties) {
    EdgeGraphics realizer = properties == null ? null : (EdgeGraphics)properties.get("y.io.graphml.input.CreationPropertyKeys.REALIZER");
    // The set is skipped when no realizer is given or the edge already holds that same instance.
    if ((realizer != null) && (realizer != graph.getEdgeRealizer(edge))) {
      graph.setEdgeRealizer(edge, realizer);
    }
  }
  
  public Port createPort(ReadContext context, Node node) {
    // Reads the field directly, so an overridden getDelegate does not affect port creation.
    return this.delegate.createPort(context, node);
  }
}

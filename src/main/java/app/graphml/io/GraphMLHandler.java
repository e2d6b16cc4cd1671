/*
 * Configures GraphML reading and writing for document graphs by extending a base handler with
 * extra readers, writers, handlers, lookups and properties. The constructor fills two serializer
 * lists and registers default input and output handlers once. The protected register and add
 * methods override base-class hooks, each calling the base version first and then adding to the
 * given GraphReader or GraphWriter registry. Hierarchy support is chosen per graph: when
 * HierarchyManager.forGraph returns a manager, nodes are written through HierarchyNodeWriter and
 * created through FolderAwareNodeCreator.
 */
package app.graphml.io;

import a.h.b.BaseGraphMLHandler;
import a.h.b.CommonServices;
import a.h.b.b.ElementFactory;
import a.h.b.b.ElementReader;
import a.h.b.b.GraphReader;
import a.h.b.c.ElementWriter;
import a.h.b.c.ExtraOutputServices;
import a.h.b.c.GraphWriter;
import a.h.b.c.NodeHierarchy;
import a.h.b.c.OutputHandler;
import a.h.b.input.InputHandler;
import a.table.AttributeIOHandler;
import app.table.DocumentHandle;
import a.table.DocumentIOHandler;
import a.table.TableIOHandler;
import a.table.handler.TableInputHandler;
import a.table.handler.TableOutputHandler;
import a.table.hierarchy.HierarchyManager;

import java.util.LinkedList;
import java.util.List;

public class GraphMLHandler extends BaseGraphMLHandler {
  /**
   * Node realizer serializers, newest first, exposed to this package through getWriters.
   */
  private List writers;
  /**
   * Edge realizer serializers, newest first, exposed through getReaders.
   */
  private List readers;
  
  protected void registerWriterSetup(DocumentHandle context, GraphWriter registry){
    super.registerWriterSetup(context, registry);
    NodeHierarchy nodeWriter = createNodeWriter(context, registry);
    // The NodeHierarchy lookup is set only when createNodeWriter found a hierarchy manager;
    // otherwise no such lookup is set here.
    if(nodeWriter != null) {
      registry.setOutputLookup(NodeHierarchy.class, nodeWriter);
    }
    registry.setOutputLookup(OutputServices.class, new OutputSupport());
    registry.setOutputLookup(CommonServices.class, new CommonSupport());
  }
  
  protected NodeHierarchy createNodeWriter(DocumentHandle graph, GraphWriter writer)
  {
    // The parameter is already typed DocumentHandle, so this test only rejects null; a null graph
    // or one without a hierarchy manager gives null.
    if (graph instanceof DocumentHandle) {
      HierarchyManager hierarchy = HierarchyManager.forGraph(graph);
      if (hierarchy != null)
      {
        return new HierarchyNodeWriter(hierarchy, graph);
      }
    }
    
    return null;
  }
  
  public GraphMLHandler()
  {
    // Both lists must exist before registerSerializers runs, because addWriter and addReader
    // insert into them.
    this.writers = new LinkedList();
    this.readers = new LinkedList();
    
    // registerSerializers is overridable and runs inside this constructor, so a subclass override
    // executes before that subclass's own field initializers.
    registerSerializers();
    registerDefaultWriters();
    registerDefaultReaders();
  }
  
  protected void registerReaderSetup(DocumentHandle context, GraphReader registry)
  {
    super.registerReaderSetup(context, registry);
    // The instanceof test only excludes a null context, in which case the edge reader is the only
    // one added.
    if ((context instanceof DocumentHandle)) {
      registry.addElementReader(createNodeReader());
      registry.addElementReader(createFolderNodeReader());
      registry.addElementReader(createGroupReader());
      registry.addElementReader(createGroupNodeReader());
    }
    registry.addElementReader(createEdgeReader());
  }
  
  protected ElementReader createGroupNodeReader() {
    return new GroupNodeReader(this);
  }
  
  protected ElementReader createNodeReader() {
    return new NodeReader(this);
  }
  
  protected ElementReader createFolderNodeReader() {
    return new FolderNodeReader(this);
  }
  
  protected ElementReader createGroupReader() {
    return new GroupReader(this);
  }
  
  protected ElementReader createEdgeReader() {
    return new EdgeReader(this);
  }
  
  protected void registerWriters(DocumentHandle context, GraphWriter registry) {
    super.registerWriters(context, registry);
    // Node, group and folder writers are added only for a non-null context, while the base writer
    // is added in every case.
    if ((context instanceof DocumentHandle)) {
      registry.addElementWriter(createNodeWriterFactory());
      registry.addElementWriter(createGroupWriter());
      registry.addElementWriter(createFolderWriter());
    }
    registry.addElementWriter(createBaseWriter());
  }
  
  protected ElementWriter createBaseWriter() {
    return new BaseWriter(this);
  }
  
  protected ElementWriter createFolderWriter() {
    return new FolderWriter(this);
  }
  
  protected ElementWriter createGroupWriter() {
    return new GroupWriter(this);
  }
  
  protected ElementWriter createNodeWriterFactory() {
    return new NodeWriterFactory(this);
  }
  
  protected void registerWriterHandlers(DocumentHandle context, GraphWriter registry) {
    super.registerWriterHandlers(context, registry);
    // The same eleven handler classes are registered for reading below, each as a separate new
    // instance.
    registry.addOutputHandler(new GraphAttributeHandler());
    registry.addOutputHandler(new NodeAttributeHandler());
    registry.addOutputHandler(new EdgeAttributeHandler());
    registry.addOutputHandler(new PortAttributeHandler());
    registry.addOutputHandler(new LabelAttributeHandler());
    registry.addOutputHandler(new GeometryHandler());
    registry.addOutputHandler(new StyleHandler());
    registry.addOutputHandler(new UserDataHandler());
    registry.addOutputHandler(new ResourceHandler());
    registry.addOutputHandler(new ColorHandler());
    registry.addOutputHandler(new FontHandler());
  }
  
  protected void registerReaderHandlers(DocumentHandle context, GraphReader registry) {
    super.registerReaderHandlers(context, registry);
    registry.addInputHandler(new GraphAttributeHandler());
    registry.addInputHandler(new NodeAttributeHandler());
    registry.addInputHandler(new EdgeAttributeHandler());
    registry.addInputHandler(new PortAttributeHandler());
    registry.addInputHandler(new LabelAttributeHandler());
    registry.addInputHandler(new GeometryHandler());
    registry.addInputHandler(new StyleHandler());
    registry.addInputHandler(new UserDataHandler());
    registry.addInputHandler(new ResourceHandler());
    registry.addInputHandler(new ColorHandler());
    registry.addInputHandler(new FontHandler());
  }
  
  private void registerDefaultReaders() {
    // These calls go straight to the base-class registration once, when the constructor runs.
    // TableIOHandler, DocumentIOHandler and AttributeIOHandler are cast to the input role here and
    // registered again as new instances for output in registerDefaultWriters.
    super.registerInputHandler((InputHandler) new TableIOHandler());
    super.registerInputHandler(new GeometryInputHandler());
    super.registerInputHandler(new LabelInputHandler());
    super.registerInputHandler(new ShapeInputHandler());
    super.registerInputHandler(new ColorInputHandler());
    super.registerInputHandler(new FontInputHandler());
    super.registerInputHandler(new ImageInputHandler());
    super.registerInputHandler(new PathInputHandler());
    super.registerInputHandler(new TableInputHandler());
    super.registerInputHandler((InputHandler) new DocumentIOHandler());
    super.registerInputHandler((InputHandler) new AttributeIOHandler());
    super.registerInputHandler(new NodeRealizerInputHandler(this));
    super.registerInputHandler(new EdgeRealizerInputHandler(this));
    super.registerInputHandler(new ProxyRealizerInputHandler(this));
    super.registerInputHandler(new GroupRealizerInputHandler(this));
  }
  
  private void registerDefaultWriters() {
    super.registerOutputHandler((OutputHandler) new TableIOHandler());
    super.registerOutputHandler(new GeometryOutputHandler());
    super.registerOutputHandler(new LabelOutputHandler());
    super.registerOutputHandler(new ShapeOutputHandler());
    super.registerOutputHandler(new ColorOutputHandler());
    super.registerOutputHandler(new FontOutputHandler());
    super.registerOutputHandler(new ImageOutputHandler());
    super.registerOutputHandler(new PathOutputHandler());
    super.registerOutputHandler(new TableOutputHandler());
    super.registerOutputHandler((OutputHandler) new DocumentIOHandler());
    super.registerOutputHandler((OutputHandler) new AttributeIOHandler());
    super.registerOutputHandler(new NodeRealizerOutputHandler(this));
    super.registerOutputHandler(new EdgeRealizerOutputHandler(this));
    super.registerOutputHandler(new ProxyRealizerOutputHandler(this));
    super.registerOutputHandler(new GroupRealizerOutputHandler(this));
  }
  
  protected void registerReaderElements(DocumentHandle context, GraphReader registry){
    super.registerReaderElements(context, registry);
    // Each service type maps to one support object; CommonServices is also set on the writer side
    // with its own CommonSupport instance.
    registry.setInputLookup(InputServices.class, new InputSupport());
    registry.setInputLookup(aC.class, new ConfigurationAttributeHandler(this));
    registry.setInputLookup(RealizerServices.class, new RealizerInputSupport(this));
    registry.setInputLookup(GroupServices.class, new GroupInputSupport(this));
    registry.setInputLookup(StyleServices.class, new StyleInputSupport(this));
    registry.setInputLookup(GraphServices.class, new GraphInputSupport(this));
    registry.setInputLookup(CommonServices.class, new CommonSupport());

  }

  protected void registerWriterElements(DocumentHandle context, GraphWriter registry){
    super.registerWriterElements(context, registry);
    registry.getWriteEvents().addWriteListener(new WriteListener(this));
    registry.setOutputLookup(ExtraOutputServices.class, new ExtraOutputSupport());
    }
  
  protected void addReaderListener(DocumentHandle context, GraphReader registry){
    super.addReaderListener(context, registry);
    registry.getReadEvents().addReadListener(new UnknownDataHandler(this));
    }
  
  protected ElementFactory createNodeCreator(GraphReader r, DocumentHandle context) {
    if ((context instanceof DocumentHandle))
    {
      // A hierarchy-aware creator is used only when the graph has a hierarchy manager, and a null
      // context falls back to the base-class choice.
      if (HierarchyManager.forGraph(context) != null)
      {
        return new FolderAwareNodeCreator();
      }
      return new DefaultElementFactory();
    }
    
    return super.createNodeCreator(r, context);
  }
  
  /**
   * Each add prepends, so the final order is reversed. TextNodeSerializer ends up first in
   * writers and ShapeNodeSerializer last, and GenericEdgeSerializer ends up first in readers.
   */
  protected void registerSerializers()
  {
    addWriter(new ShapeNodeSerializer());
    addWriter(new ImageNodeSerializer());
    addWriter(new GenericNodeRealizerSerializer());
    addWriter(new TableBoxSerializer());
    addWriter(new GroupNodeSerializer());
    addWriter(new ProxyNodeSerializer());
    addWriter(new SvgNodeSerializer());
    addWriter(new TextNodeSerializer());
    

    addReader(new PolylineEdgeSerializer());
    addReader(new ArcEdgeSerializer());
    addReader(new BezierEdgeSerializer());
    addReader(new CurveEdgeSerializer());
    addReader(new SplineEdgeSerializer());
    addReader(new GenericEdgeSerializer());
  }
  
  protected void addWriterProperties(DocumentHandle context, GraphWriter registry) {
    super.addWriterProperties(context, registry);
    
    // Writers ignore unknown realizers; addReaderProperties sets the matching input key plus two
    // more.
    registry.setOutputProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
  }
  
  protected void addReaderProperties(DocumentHandle context, GraphReader registry) {
    super.addReaderProperties(context, registry);
    

    // Three ignore flags, named by their keys, are switched on for every read after the base
    // properties are added.
    registry.setInputProperty("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
    registry.setInputProperty("y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS", Boolean.TRUE);
    


    registry.setInputProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS", Boolean.TRUE);
  }
  
  public void addWriter(NodeRealizerSerializer serializer) {
    if (serializer == null) {
      throw new IllegalArgumentException("serializer may not be null");
    }
    // Rejects null and inserts at the front, so addWriter(A) then addWriter(B) leaves the list as
    // [B, A].
    this.writers.add(0, serializer);
  }
  
  public void addReader(EdgeRealizerSerializer serializer) {
    if (serializer == null) {
      throw new IllegalArgumentException("serializer may not be null");
    }
    // Same front insertion as addWriter, for edge serializers.
    this.readers.add(0, serializer);
  }
  
  public void removeWriter(NodeRealizerSerializer serializer) {
    // Removes only the first equal entry; an absent serializer, including null since adding null
    // is refused, leaves the list unchanged.
    this.writers.remove(serializer);
  }
  
  public void removeReader(EdgeRealizerSerializer serializer) {
    this.readers.remove(serializer);
  }
  
  static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
      // callers need no try block; only the message is carried over, not the exception as cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  static List getWriters(GraphMLHandler handler) {
    // Returns the handler's own list rather than a copy, so callers see and can change the live
    // registration order.
    return handler.writers;
  }
  
  static List getReaders(GraphMLHandler handler) {
    return handler.readers;
  }
}

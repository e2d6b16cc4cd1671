/*
 * Writes and reads a table node's layout as a "Table" element in the graphml namespace, on top of
 * the inherited node serialization. This covers default sizes and insets, the auto-resize flag,
 * and nested columns and rows. Writing wraps the context and registers a ColumnRowNamer that
 * supplies the column and row ids. Reading wraps the context with an ay instance that readColumn
 * and readRow fill with id-to-column and id-to-row entries. Child elements are visited through
 * forEachChild and visitor classes, which call back into this class through the static access
 * methods.
 */
package app.graphml.io;

import a.geom.Insets2;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadContextWrapper;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteContextWrapper;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.core.ModuleState;
import a.model.NodeType;
import app.table.GraphContext;
import app.table.GraphNode;
import app.table.HashNode;
import a.f.a.C;
import a.f.a.Column;
import a.f.a.ColumnGroup;
import a.f.a.OpenGroupNodeType;
import a.f.a.ClosedGroupNodeType;
import a.f.a.Row;
import a.f.a.RowGroup;
import a.f.a.TableLayout;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableNodeSerializer extends AbstractNodeSerializer
{
	/**
	 * When true, readNode rethrows read failures; when false, it swallows them and the node is
	 * skipped.
	 */
	private final boolean strict;

	/**
	 * Class objects are cached on first use and serve as keys for registering and looking up
	 * context entries.
	 */
	static Class tableClassRef;
	static Class columnIdClassRef;
	static Class idRegistryClassRef;

	private static final long SEED = HashNode.createNode(1637426149661366674L, -7062288242606120536L, null)
			.mix(158804993075497L);

	/**
	 * Returns the cached class, loading it by name on the first call; if the class cannot be
	 * found, loadClass raises NoClassDefFoundError.
	 */
	static Class tableClass()
	{
		if (tableClassRef == null) {
			return tableClassRef = loadClass("a.f.a.C");
		} else {
			return tableClassRef;
		}
	}

	static Class columnIdClass()
	{
		if (columnIdClassRef == null) {
			return columnIdClassRef = loadClass("app.graphml.io.ColumnRowNamer");
		} else {
			return columnIdClassRef;
		}
	}

	static Class idRegistryClass()
	{
		if (idRegistryClassRef == null) {
			// This class is the key under which readGraph registers the id registry and readColumn
			// and readRow look it up.
			return idRegistryClassRef = loadClass("app.graphml.io.ay");
		} else {
			return idRegistryClassRef;
		}
	}

	/**
	 * The no-argument form gives lenient reading.
	 */
	public TableNodeSerializer()
	{
		this(false);
	}

	public TableNodeSerializer(boolean strict)
	{
		this.strict = strict;
	}

	public boolean isStrict()
	{
		return strict;
	}

	public String getElementName()
	{
		return "TableNode";
	}

	public Class getTableClass()
	{
		return tableClass();
	}

	/**
	 * Both the inherited node output and the table output get the same wrapper, so one registered
	 * ColumnRowNamer instance supplies every column and row id written here.
	 */
	public void writeGraph(GraphContext graph, XmlWriter xmlWriter, WriteContext writeContext)
			throws WriteException
	{
		WriteContextWrapper writeContextWrapper = new WriteContextWrapper(writeContext);
		writeContextWrapper.register(columnIdClass(), new ColumnRowNamer());
		super.writeGraph(graph, xmlWriter, writeContextWrapper);
		// The Table element is written after the inherited output; the cast requires the graph to
		// be a C.
		writeTable((C) graph, xmlWriter, writeContextWrapper);
	}

	protected void writeTable(C table, XmlWriter xmlWriter, WriteContext writeContext)
	{
		// Children follow in a fixed order: DefaultColumnInsets, DefaultRowInsets, Insets,
		// Columns, Rows.
		xmlWriter.startElement("Table", "http://www.yworks.com/xml/graphml")
				.attribute("defaultMinimumColumnWidth", table.getDefaultMinimumColumnWidth())
				.attribute("defaultColumnWidth", table.getDefaultColumnWidth())
				.attribute("defaultMinimumRowHeight", table.getDefaultMinimumRowHeight())
				.attribute("defaultRowHeight", table.getDefaultRowHeight())
				.attribute("autoResizeTable", table.isAutoResizeTable());
		writeInsets(table.getDefaultColumnInsets(), "DefaultColumnInsets", xmlWriter);
		writeInsets(table.getDefaultRowInsets(), "DefaultRowInsets", xmlWriter);
		TableLayout layout = table.getLayout();
		writeInsets(layout.getInsets(), "Insets", xmlWriter);
		writeColumns(layout.getColumns(), xmlWriter, writeContext);
		writeRows(layout.getRows(), xmlWriter, writeContext);
		xmlWriter.endElement();
	}

	private void writeColumns(List columns, XmlWriter xmlWriter, WriteContext writeContext)
	{
		int flag = ParserState.flag;
		// An empty list writes no Columns element at all, so leaf columns carry no empty wrapper.
		if (!columns.isEmpty()) {
			xmlWriter.startElement("Columns", "http://www.yworks.com/xml/graphml");
			Iterator iterator = columns.iterator();

			while (iterator.hasNext()) {
				Column column = (Column) iterator.next();
				writeColumn(column, xmlWriter, writeContext);
				if (flag != 0) {
					return;
				}
			}
			xmlWriter.endElement();
		}
	}

	protected void writeColumn(Column column, XmlWriter xmlWriter, WriteContext writeContext)
	{
		// The id comes from the ColumnRowNamer registered under columnIdClass(), so writeContext
		// must carry one, as the wrapper from writeGraph does.
		xmlWriter.startElement("Column", "http://www.yworks.com/xml/graphml")
				.writeAttribute(
						"id",
						((ColumnRowNamer) writeContext.get(columnIdClass())).columnName(column))
				.attribute("minimumWidth", column.getMinimumWidth())
				.attribute("width", column.getWidth());
		writeInsets(column.getInsets(), "Insets", xmlWriter);
		// The recursion nests child columns inside their parent's Column element, so the XML depth
		// mirrors the column hierarchy.
		writeColumns(column.getChildColumns(), xmlWriter, writeContext);
		xmlWriter.endElement();
	}

	private void writeRows(List rows, XmlWriter xmlWriter, WriteContext writeContext)
	{
		int flag = ParserState.flag;
		if (!rows.isEmpty()) {
			xmlWriter.startElement("Rows", "http://www.yworks.com/xml/graphml");
			Iterator iterator = rows.iterator();

			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				writeRow(row, xmlWriter, writeContext);
				if (flag != 0) {
					return;
				}
			}
			xmlWriter.endElement();
		}
	}

	protected void writeRow(Row row, XmlWriter xmlWriter, WriteContext writeContext)
	{
		// As with columns, the id comes from the registered ColumnRowNamer.
		xmlWriter.startElement("Row", "http://www.yworks.com/xml/graphml")
				.writeAttribute(
						"id",
						((ColumnRowNamer) writeContext.get(columnIdClass())).rowName(row))
				.attribute("minimumHeight", row.getMinimumHeight())
				.attribute("height", row.getHeight());
		writeInsets(row.getInsets(), "Insets", xmlWriter);
		// Child rows are nested inside this Row element in the same way child columns are.
		writeRows(row.getChildRows(), xmlWriter, writeContext);
		xmlWriter.endElement();
	}

	private void writeInsets(Insets2 insets, String elementName, XmlWriter xmlWriter)
	{
		// Writes one element with four attributes; insets must not be null.
		xmlWriter.startElement(elementName, "http://www.yworks.com/xml/graphml")
				.attribute("top", insets.top)
				.attribute("left", insets.left)
				.attribute("bottom", insets.bottom)
				.attribute("right", insets.right)
				.endElement();
	}

	/**
	 * OpenGroupNodeType and ClosedGroupNodeType nodes get TableGroupWriter with true or false; any other node
	 * type goes to the inherited writer.
	 */
	protected void writeChildNode(GraphNode node, XmlWriter xmlWriter, WriteContext writeContext)
			throws WriteException
	{
		int flag = ParserState.flag;
		NodeType nodeType = node.getNodeType();
		if (nodeType instanceof OpenGroupNodeType) {
			new TableGroupWriter(true).writeGroup(node, xmlWriter, writeContext);
			if (flag == 0) {
				return;
			}
		}
		if (nodeType instanceof ClosedGroupNodeType) {
			new TableGroupWriter(false).writeGroup(node, xmlWriter, writeContext);
			if (flag == 0) {
				return;
			}
		}
		// Reached for node types other than the two group types.
		super.writeChildNode(node, xmlWriter, writeContext);
	}

	public void readGraph(GraphContext graph, Node xmlNode, ReadContext readContext)
			throws ReadException
	{
		ReadContextWrapper readContextWrapper = new ReadContextWrapper(readContext);
		// A fresh ay instance is registered for each read, so ids collected by readColumn and
		// readRow apply only to this read.
		readContextWrapper.register(idRegistryClass(), new ay());
		C table = (C) graph;
		Node xmlTableNode = XmlUtils.findChild(
				xmlNode,
				"Table",
				"http://www.yworks.com/xml/graphml");

		// The Table element is optional; without it the table keeps its current defaults and
		// layout.
		if (xmlTableNode != null) {
			readTable(table, xmlTableNode, readContextWrapper);
		}
		// This value is captured after readTable has applied the file's autoResizeTable setting.
		// The inherited read then runs with auto-resize off, and that captured setting is restored
		// afterwards.
		boolean autoResize = table.isAutoResizeTable();
		if (autoResize) {
			table.setAutoResizeTable(false);
		}
		super.readGraph(graph, xmlNode, readContextWrapper);
		if (autoResize) {
			table.setAutoResizeTable(true);
		}
	}

	public void readTable(C table, Node node, ReadContext context)
	{
		int flag = ParserState.flag;
		NamedNodeMap attributes = node.getAttributes();
		// Each default is taken from its attribute when present, otherwise from the table's
		// current value. The table's own value is then set to zero until the children have been
		// read, and the captured values are reapplied at the end. Example: defaultColumnWidth="80"
		// is captured as 80, the table holds 0 during the child pass, and the width is set back to
		// 80.
		double defaultColumnWidth = attributes.getNamedItem("defaultColumnWidth") != null ? Double
				.parseDouble(attributes.getNamedItem("defaultColumnWidth").getNodeValue())
				: table.getDefaultColumnWidth();
		table.setDefaultColumnWidth(0.0D);
		double defaultMinimumColumnWidth = attributes.getNamedItem("defaultMinimumColumnWidth") != null ? Double
				.parseDouble(attributes.getNamedItem("defaultMinimumColumnWidth").getNodeValue())
				: table.getDefaultMinimumColumnWidth();
		table.setDefaultMinimumColumnWidth(0.0D);
		double defaultRowHeight = attributes.getNamedItem("defaultRowHeight") != null ? Double
				.parseDouble(attributes.getNamedItem("defaultRowHeight").getNodeValue())
				: table.getDefaultRowHeight();
		table.setDefaultRowHeight(0.0D);
		double defaultMinimumRowHeight = attributes.getNamedItem("defaultMinimumRowHeight") != null ? Double
				.parseDouble(attributes.getNamedItem(
						"defaultMinimumRowHeight").getNodeValue())
				: table.getDefaultMinimumRowHeight();
		table.setDefaultMinimumRowHeight(0.0D);
		// Boolean.valueOf yields true only for "true", ignoring case; any other text gives false.
		boolean autoResizeTable = attributes.getNamedItem("autoResizeTable") != null ? Boolean
				.valueOf(attributes.getNamedItem("autoResizeTable").getNodeValue())
				.booleanValue()
				: table.isAutoResizeTable();
		Insets2 defaultColumnInsets = table.getDefaultColumnInsets();
		table.setDefaultColumnInsets(null);
		Insets2 defaultRowInsets = table.getDefaultRowInsets();
		table.setDefaultRowInsets(null);
		table.setAutoResizeTable(false);
		// A two-element array lets the visitor replace the column insets at index 0 and the row
		// insets at index 1. The entries are read back after the visit.
		Insets2 defaultInsets[] = {
				defaultColumnInsets, defaultRowInsets
		};
		forEachChild(node, new ColumnInsetsReader(this, defaultInsets, table, context));
		defaultColumnInsets = defaultInsets[0];
		defaultRowInsets = defaultInsets[1];
		// The default insets were set to null and auto-resize was switched off during the child
		// pass; the captured or parsed values are restored here.
		table.setDefaultColumnInsets(defaultColumnInsets);
		table.setDefaultRowInsets(defaultRowInsets);
		table.setDefaultColumnWidth(defaultColumnWidth);
		table.setDefaultMinimumColumnWidth(defaultMinimumColumnWidth);
		table.setDefaultRowHeight(defaultRowHeight);
		table.setDefaultMinimumRowHeight(defaultMinimumRowHeight);
		table.setAutoResizeTable(autoResizeTable);
		if (flag != 0) {
			ModuleState.counter++;
		}
	}

	private void readColumnGroup(ColumnGroup columnGroup, Node xmlGroupNode, ReadContext readContext)
	{
		forEachChild(xmlGroupNode, new ColumnGroupReader(this, columnGroup, readContext));
	}

	protected void readColumn(Column column, Node node, ReadContext context)
	{

		NamedNodeMap attributes = node.getAttributes();
		// The id is recorded in the ay instance looked up from the context, so this method needs a
		// context that has one registered, as readGraph provides.
		Node item = attributes.getNamedItem("id");
		if (item != null) {
			((ay) context.lookup(idRegistryClass())).put(item.getNodeValue(), column);
		}
		// Missing size attributes leave the column's current values unchanged; malformed numbers
		// throw NumberFormatException from parseDouble.
		item = attributes.getNamedItem("minimumWidth");
		if (item != null) {
			column.setMinimumWidth(Double.parseDouble(item.getNodeValue()));
		}
		item = attributes.getNamedItem("width");
		if (item != null) {
			column.setWidth(Double.parseDouble(item.getNodeValue()));
		}
		// Nested child elements of the Column are handled by ColumnReader.
		forEachChild(node, new ColumnReader(this, column, context));
	}

	private void readSubgroup(RowGroup rowGroup, Node xmlGroupNode, ReadContext readContext)
	{
		forEachChild(xmlGroupNode, new SubgroupReader(this, rowGroup, readContext));
	}

	protected void readRow(Row row, Node node, ReadContext context)
	{

		NamedNodeMap attributes = node.getAttributes();
		// Rows register their ids in the same ay instance used for columns.
		Node item = attributes.getNamedItem("id");
		if (item != null) {
			((ay) context.lookup(idRegistryClass())).put(item.getNodeValue(), row);
		}
		item = attributes.getNamedItem("minimumHeight");
		if (item != null) {
			row.setMinimumHeight(Double.parseDouble(item.getNodeValue()));
		}
		item = attributes.getNamedItem("height");
		if (item != null) {
			row.setHeight(Double.parseDouble(item.getNodeValue()));
		}
		// Nested child elements of the Row are handled by RowReader.
		forEachChild(node, new RowReader(this, row, context));
	}

	private static Insets2 parseInsets(Node node)
	{
		NamedNodeMap attributes = node.getAttributes();
		// Each missing side defaults to 0. Example: an element with only top="5" gives insets (5,
		// 0, 0, 0).
		double top = 0.0D;
		Node item = attributes.getNamedItem("top");
		if (item != null) {
			top = Double.parseDouble(item.getNodeValue());
		}
		double left = 0.0D;
		item = attributes.getNamedItem("left");
		if (item != null) {
			left = Double.parseDouble(item.getNodeValue());
		}
		double bottom = 0.0D;
		item = attributes.getNamedItem("bottom");
		if (item != null) {
			bottom = Double.parseDouble(item.getNodeValue());
		}
		double right = 0.0D;
		item = attributes.getNamedItem("right");
		if (item != null) {
			right = Double.parseDouble(item.getNodeValue());
		}
		return new Insets2(top, left, bottom, right);
	}

	/**
	 * When isStrict() returns false, a ReadException or RuntimeException is swallowed and the node
	 * is skipped; otherwise it is rethrown.
	 */
	protected void readNode(GraphContext graph, Node xmlNode, ReadContext readContext)
			throws ReadException
	{
		boolean lenient = !isStrict();
		try {
			// A table node is created, filled and only then added to the graph. A failure in
			// createNode or fillNode therefore leaves the node out of the graph.
			if (TableReader.isTable(xmlNode)) {
				TableReader reader = new TableReader((C) graph);
				GraphNode node = reader.createNode(readContext, xmlNode);
				reader.fillNode(readContext, xmlNode, node);
				graph.addNode(node);
				if (ParserState.flag == 0) {
					return;
				}
			}
			// Nodes that are not tables use the inherited reader.
			super.readNode(graph, xmlNode, readContext);
			return;
		}
		catch (ReadException ex) {
			// In lenient mode the exception is dropped and the method returns normally without
			// adding the node.
			if (!lenient) {
				throw ex;
			}
		}
		catch (RuntimeException ex) {
			if (!lenient) {
				throw ex;
			}
		}
	}

	/**
	 * Visits element children (DOM node type 1) in the graphml namespace in document order, and
	 * stops early when the visitor returns false. Text, comments and elements in other namespaces
	 * are skipped.
	 */
	private static void forEachChild(Node parent, ChildNodeVisitor visitor)
	{
		int flag = ParserState.flag;
		NodeList nodeList = parent.getChildNodes();
		if (nodeList != null) {
			int i = 0;
			int length = nodeList.getLength();
			do {
				if (i >= length)
					break;
				Node child = nodeList.item(i);
				if (1 == child.getNodeType()
						&& "http://www.yworks.com/xml/graphml".equals(child.getNamespaceURI())
						&& !visitor.visit(child)) {
					break;
				}
				i++;
			} while (flag == 0);
		}
	}

	static Class loadClass(String className)
	{
		try {
			// The checked ClassNotFoundException is turned into an unchecked error, so the lazy
			// getters need no throws clause.
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	// Accessors used by the child node readers of this package.
	static Insets2 accessParseInsets(Node node)
	{
		return parseInsets(node);
	}

	/**
	 * Lets the visitors recurse into nested column and row groups through the private readers.
	 */
	static void accessReadColumnGroup(TableNodeSerializer serializer, ColumnGroup columnGroup,
			Node xmlGroupNode, ReadContext readContext)
	{
		serializer.readColumnGroup(columnGroup, xmlGroupNode, readContext);
	}

	static void accessReadSubgroup(TableNodeSerializer serializer, RowGroup rowGroup,
			Node xmlGroupNode, ReadContext readContext)
	{
		serializer.readSubgroup(rowGroup, xmlGroupNode, readContext);
	}

	static void accessForEachChild(Node parent, ChildNodeVisitor visitor)
	{
		forEachChild(parent, visitor);
	}
}

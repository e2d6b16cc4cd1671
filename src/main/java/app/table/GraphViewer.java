/*
 * Shows a document on a canvas with a zoom panel above it. When editable, it also registers file
 * formats under lowercase extensions in three maps (readers, writers, image exporters), installs
 * box selection, label editing, group toggling and file drop, and builds the menus. Each menu item
 * runs a feature through run, which first asks confirm to show the feature's options. Open, Save
 * As and Export share one file chooser whose filter lists a map's extensions. formatFor picks the
 * format by the chosen file's extension and points it at the file before the format starts on the
 * canvas.
 */
package app.table;

import app.io.GmlInput;
import app.io.GmlOutput;
import app.io.BmpExporter;
import app.io.GifExporter;
import app.io.GraphIOBase;
import app.io.GraphMLInput;
import app.io.GraphMLOutput;
import app.io.JpgExporter;
import app.io.PngExporter;
import app.io.TgfExporter;
import app.io.TgfImporter;
import app.io.XgmlImporter;
import app.io.YgfExporter;
import app.io.YgfImporter;
import app.io.ZipGraphMLExporter;
import app.io.ZipGraphMLImporter;
import app.layout.AbstractFeature;
import app.layout.BalloonLayouter;
import app.layout.ChannelEdgeRouter;
import app.layout.EdgeGroupTool;
import app.layout.GraphTransformSettings;
import app.layout.GripLayoutSettings;
import app.layout.OrganicEdgeRouter;
import app.layout.ParallelEdgeLayoutModule;
import app.layout.PolylineEdgeRouter;
import app.layout.PortConstraintsLayouter;
import app.layout.RadialLayouter;
import app.layout.RandomLayouter;
import app.layout.ShuffleLayouter;
import app.layout2.BoxNode;
import app.ui.editor.AttributeMap;
import app.ui.editor.OptionDialog;
import app.util.ErrorReporter;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: a canvas on a document, with the menus that run the program's features. A
 * viewer that is not editable shows the graph without the editing menus.
 */
public class GraphViewer extends JFrame {
    /**
     * The node configuration that draws a generic node as a box around its children.
     */
    public static final String BOX_CONFIGURATION = "GroupBox";
    /**
     * The one canvas every action works on; features and formats are started with it and reach the
     * document through it.
     */
    private final Canvas canvas;
    /**
     * Keys are extensions without the dot, in lowercase. Insertion order is kept, so the chooser's
     * filter lists them in the order they are registered. xgml appears here but not among the
     * writers, so it can be opened but not saved.
     */
    private final Map<String, GraphIOBase> readers = new LinkedHashMap<>();
    private final Map<String, GraphIOBase> writers = new LinkedHashMap<>();
    /**
     * Image formats sit only here, so Save As cannot pick png and Export cannot pick graphml.
     */
    private final Map<String, GraphIOBase> exporters = new LinkedHashMap<>();
    /**
     * Reused for every dialog, so it stays in the folder last visited; it starts in the working
     * directory.
     */
    private final JFileChooser chooser = new JFileChooser(new File("."));
    /**
     * Shared: it is the default drag mode and also the area zoom tool's next mode.
     */
    private final BoxSelectTool boxSelect = new BoxSelectTool();

    public GraphViewer(Canvas canvas, boolean editable) {
        super("Graph editor");
        this.canvas = canvas;
        getContentPane().add(canvas, BorderLayout.CENTER);
        getContentPane().add(new ZoomPanel(canvas), BorderLayout.NORTH);
        // An editable window ends the program when closed; a view-only one only disposes itself.
        setDefaultCloseOperation(editable ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
        // A view-only window keeps all three maps empty and gets no menu bar, no edit modes and no
        // drop target.
        if (editable) {
            readers.put("tgf", new TgfImporter());
            writers.put("tgf", new TgfExporter());
            readers.put("gml", new GmlInput());
            writers.put("gml", new GmlOutput());
            readers.put("xgml", new XgmlImporter());
            readers.put("ygf", new YgfImporter());
            writers.put("ygf", new YgfExporter());
            readers.put("graphml", new GraphMLInput());
            writers.put("graphml", new GraphMLOutput());
            readers.put("graphmlz", new ZipGraphMLImporter());
            writers.put("graphmlz", new ZipGraphMLExporter());
            exporters.put("png", new PngExporter());
            exporters.put("bmp", new BmpExporter());
            exporters.put("gif", new GifExporter());
            exporters.put("jpg", new JpgExporter());
            canvas.setDragMode(boxSelect);
            canvas.addViewMode(new NodeCellEditorMode(new LabelCellEditor(), new LabelMap(canvas.getGraph())));
            canvas.addViewMode(new GroupToggleTool());
            // A dropped file takes the same path as Open, so its extension chooses the reader.
            new DropTarget(canvas, new DropSupport(canvas, this::open));
            setJMenuBar(createMenuBar());
        }
        // Runs after the menu bar is set, so the bar counts in the packed size.
        pack();
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        addItem(file, "New", this::newDocument);
        addItem(file, "Open…", this::open);
        addItem(file, "Save As…", this::saveAs);
        addItem(file, "Export…", this::export);
        file.addSeparator();
        addItem(file, "Exit", this::dispose);
        bar.add(file);
        JMenu layout = new JMenu("Layout");
        addLayout(layout, new BalloonLayouter());
        addLayout(layout, new RadialLayouter());
        addLayout(layout, new GripLayoutSettings());
        addLayout(layout, new RandomLayouter());
        addLayout(layout, new ShuffleLayouter());
        addLayout(layout, new GraphTransformSettings());
        bar.add(layout);
        JMenu routing = new JMenu("Routing");
        // Polyline, organic and parallel routing use addItem, so the view is not refitted after
        // them; channel routing uses addLayout and is.
        AbstractFeature polyline = new PolylineEdgeRouter();
        addItem(routing, polyline.getName(), () -> run(polyline));
        addLayout(routing, new ChannelEdgeRouter());
        OrganicEdgeRouter organic = new OrganicEdgeRouter();
        addItem(routing, organic.getName(), () -> run(organic));
        ParallelEdgeLayoutModule parallel = new ParallelEdgeLayoutModule();
        addItem(routing, parallel.getName(), () -> run(parallel));
        bar.add(routing);
        JMenu tools = new JMenu("Tools");
        // Each pass of the loop captures its own tool in the lambda.
        for (AbstractFeature tool : new AbstractFeature[] {new EdgeGroupTool(), new PortConstraintsLayouter()}) {
            addItem(tools, tool.getName(), () -> run(tool));
        }
        bar.add(tools);
        JMenu view = new JMenu("View");
        AreaZoomTool areaZoom = new AreaZoomTool();
        areaZoom.setZoomCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        areaZoom.next = boxSelect;
        addItem(view, "Area zoom", () -> canvas.setDragMode(areaZoom));
        JCheckBoxMenuItem animated = new JCheckBoxMenuItem("Animated area zoom");
        // Only switches animation on or off; area zoom starts from the "Area zoom" item.
        animated.addActionListener(e -> areaZoom.setAreaZoomEnabled(animated.isSelected()));
        view.add(animated);
        bar.add(view);
        return bar;
    }

    private static void addItem(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.run());
        menu.add(item);
    }

    /**
     * An item named after the feature that runs it and fits the view to the result.
     */
    private void addLayout(JMenu menu, AbstractFeature feature) {
        addItem(menu, feature.getName(), () -> {
            run(feature);
            canvas.fitContent();
        });
    }

    /**
     * Shows the feature's options, if it has any, and runs it on OK; false on Cancel.
     */
    private boolean run(AbstractFeature feature) {
        if (!confirm(feature)) {
            return false;
        }
        feature.start(canvas);
        return true;
    }

    /**
     * Shows the feature's options, if it has any; false on Cancel.
     */
    private boolean confirm(AbstractFeature feature) {
        AttributeMap options = feature.getAttributes();
        return options == null || OptionDialog.show(this, options);
    }

    private void newDocument() {
        // Clears the document the canvas already holds rather than making a new one, then resets
        // the zoom to 1 and centres on the origin.
        canvas.getGraph().clear();
        canvas.setZoom(1);
        canvas.setCenter(0, 0);
    }

    private void open() {
        File file = choose(readers, false);
        if (file != null) {
            open(file);
        }
    }

    /**
     * Opens the file in the format that its extension names; also for a file dropped on the canvas.
     */
    private void open(File file) {
        GraphIOBase format = formatFor(readers, file);
        // If the options are cancelled, the current document is left untouched.
        if (format != null && confirm(format)) {
            DocumentHandle document = canvas.getGraph();
            // Cleared before the reader starts, so the file is loaded into an empty document.
            document.clear();
            format.start(canvas);
            setUrl(document, file);
            // Marked saved after loading and setting the URL, so a freshly opened file counts as
            // unchanged.
            document.markSaved();
            canvas.fitContent();
        }
    }

    private void saveAs() {
        File file = choose(writers, true);
        GraphIOBase format = file != null ? formatFor(writers, file) : null;
        // The document takes the new URL only if the writer actually ran and was not cancelled;
        // Export never changes it.
        if (format != null && run(format)) {
            setUrl(canvas.getGraph(), file);
        }
    }

    private void export() {
        File file = choose(exporters, true);
        GraphIOBase format = file != null ? formatFor(exporters, file) : null;
        if (format != null) {
            run(format);
        }
    }

    /**
     * The format that the file's extension names, set to the file; null when there is none.
     */
    private GraphIOBase formatFor(Map<String, GraphIOBase> formats, File file) {
        String name = file.getName();
        // The extension is the text after the last dot, so "Graph.GML" looks up "gml". A name
        // without a dot gives lastIndexOf -1, so the whole name is the key; "graph" finds nothing
        // and is reported.
        GraphIOBase format = formats.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (format == null) {
            ErrorReporter.report(new IOException("Unknown file type: " + name));
            return null;
        }
        try {
            // Format objects are shared across calls, so each use overwrites the URL the previous
            // one left.
            format.setUrl(file.toURI().toURL());
        } catch (MalformedURLException e) {
            ErrorReporter.report(e);
            return null;
        }
        return format;
    }

    private static void setUrl(DocumentHandle document, File file) {
        try {
            document.setUrl(file.toURI().toURL());
        } catch (MalformedURLException e) {
            ErrorReporter.report(e);
        }
    }

    private File choose(Map<String, GraphIOBase> formats, boolean save) {
        chooser.resetChoosableFileFilters();
        // The description joins the keys, for writers "tgf, gml, ygf, graphml, graphmlz"; the old
        // filters are reset first so they do not pile up.
        chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", formats.keySet()), formats.keySet().toArray(new String[0])));
        int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        // Null on Cancel or error, which every caller treats as nothing to do. The dialog adds no
        // extension, so a name typed without one is reported as unknown.
        return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    public static void main(String[] args) {
        // Registered before any window is built.
        ConfigurationRegistry.getRealizerConfigRegistry().addConfiguration(BOX_CONFIGURATION, BoxNode.buildServiceMap());
        // The window is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> {
            DocumentHandle document = new DocumentHandle();
            Canvas canvas = new Canvas(document);
            GraphViewer viewer = new GraphViewer(canvas, true);
            // A null component centres the window on the screen.
            viewer.setLocationRelativeTo(null);
            viewer.setVisible(true);
        });
    }
}

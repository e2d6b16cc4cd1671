package app.routing.grid;

import app.base.Cursor;
import app.base.Item;
import app.base.Vertices;
import app.geom.Rect;
import app.graph.Node;
import app.layout.BoundsUtil;
import app.layout.Region;
import app.table.HashNode;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the node entries of a routing run, forwards label events to its
 * listeners and answers queries through the host.
 */
public class LayoutManager implements FeatureFlags, Attachable, Listener {

    /**
     * MARGIN is added on each side. A 50x30 area at (10,20) becomes (-90,-80) with size 250x230.
     */
    final static double MARGIN = 100;

    private final HashMap entriesByKey;
    private final ArrayList nodeEntries;
    private final List listeners;
    private final Host host;
    private RoutingContext context;
    private double maxWeight;

    public LayoutManager(Host host) {
        this.host = host;

        nodeEntries = new ArrayList();
        listeners = new ArrayList();
        entriesByKey = new HashMap();
    }

    protected Host getHost() {
        return host;
    }

    /**
     * Adds a listener that is notified of label events.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener that is notified of label events.
     */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts using the given context and passes the node bounds to the host.
     */
    public void attach(RoutingContext context) {
        // context must be set first, because computeMaxWeight reads it.
        this.context = context;
        this.maxWeight = computeMaxWeight();

        if (host instanceof Attachable) {
            ((Attachable) host).addListener(this);
        }
        // LayoutStage listeners apply their routing before the host receives the bounds.
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) instanceof LayoutStage) {
                ((LayoutStage) listeners.get(i)).apply(context, this);
            }
        }

        Rect bounds = computeBounds(context.getRegion(), nodeEntries);
        host.setBounds(nodeEntries, bounds);
    }

    /**
     * Computes the bounds of a region and its entries, plus a margin
     */
    Rect computeBounds(Region region, List entries) {
        Vertices nodes = new Vertices();
        Options ctx = context.getOptions();
        Cursor cursor = region.nodeCursor();
        while (cursor.hasNext()) {
            Item item = cursor.next();
            // Ignored items are left out of the measurement.
            if (!ctx.isIgnored(item, region)) {
                nodes.add(item);
            }
            cursor.advance();
        }
        Rectangle2D bounds = BoundsUtil.measure(
                region, region.getContent(), nodes.cursor());

        // Ensure rectangle includes all entries
        for (Entry entry : (List<Entry>) entries) {
            Rect b = entry.getBounds();
            Rectangle2D.union(bounds, new Rectangle2D.Double
                    (b.getX(), b.getY(), b.getWidth(), b.getHeight()), bounds);
        }

        return new Rect(
                bounds.getX() - MARGIN,
                bounds.getY() - MARGIN,
                bounds.getWidth() + 2 * MARGIN,
                bounds.getHeight() + 2 * MARGIN);
    }

    public List findOutgoing(GridCell label2) {
        return host.findOutgoing(label2);
    }

    public List findLabelNodes(GridCell label) {
        List nodeLabels = host.getItems(label);
        ArrayList nodes = new ArrayList();
        if (nodeLabels == null || nodeLabels.isEmpty()) {
            return nodes;
        }

        // Expects the host to return Entry elements and keeps only those with Node keys. The
        // result is never null.
        List<Entry> match = nodeLabels;
        for (int i = 0; i < match.size(); i++) {
            if (match.get(i).getKey() instanceof Node) {
                nodes.add(match.get(i).getKey());
            }
        }
        return nodes;
    }

    public List getItems(GridCell label) {
        return host.getItems(label);
    }

    private static final long seed;
    static {
        seed = HashNode.createNode(7686679316372106428L, 6099083756546224002L,
            null).mix(226820550338724L);
    }
    /**
     * Throws for keys never passed to addEntry, and for all keys after detach.
     */
    public List findEntries(Node item) {
        long key = seed ^ 0x462863ab2134L;
        Entry entry = (Entry) entriesByKey.get(item);
        if (entry == null) {
            throw new IllegalArgumentException("Unknown node");
        }
        return host.findEntries(entry);
    }

    public List findByBounds(Rect bounds) {
        return host.findByBounds(bounds);
    }

    public Rect getBounds() {
        return host.getBounds();
    }

    /**
     * Resets the listeners and the host and drops all entries.
     */
    public void detach() {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) instanceof LayoutStage) {
                ((LayoutStage) listeners.get(i)).reset();
            }
        }

        if (host instanceof Attachable) {
            ((Attachable) host).removeListener(this);
        }
        // beginPaint and computeBounds read context, so attach must run again before either is
        // used.
        context = null;
        entriesByKey.clear();
        nodeEntries.clear();
        host.reset();
    }

    /**
     * Passes the layout of a label to all listeners, last added first.
     */
    public void onLayout(GridCell source, List segments) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            Listener listener = (Listener) listeners.get(i);
            listener.onLayout(source, segments);
        }
    }

    /**
     * Passes a change of a label to all listeners, last added first.
     *
     * @param source The label that changed.
     */
    public void onChange(GridCell source) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            Listener listener = (Listener) listeners.get(i);
            listener.onChange(source);
        }
    }

    /**
     * Sets the coverage of a label and notifies all listeners, last added
     * first.
     */
    public void beginPaint(GridCell source) {
        // The coverage is set before any listener sees the label. maxWeight is the value from the
        // last attach.
        source.setCoverage(new LabelCoverage(source, maxWeight, context.getOptions().getCount()));

        for (int i = listeners.size() - 1; i >= 0; i--) {
            Listener listener = (Listener) listeners.get(i);
            listener.beginPaint(source);
        }
    }

    /**
     * Returns 0 without items, and also when every weight is negative.
     */
    private double computeMaxWeight() {
        double weight = 0;
        Options options = context.getOptions();
        Cursor cursor = context.getRegion().getItems().cursor();
        while (cursor.hasNext()) {
            weight = Math.max(weight, options.getWeight(cursor.next()).getValue());
            cursor.advance();
        }
        return weight;
    }

    public Entry addEntry(Rect bounds, Object key) {
        // Reusing a key replaces the map entry, but nodeEntries keeps both entries.
        Entry entry = new Entry(bounds, key);
        entriesByKey.put(key, entry);
        nodeEntries.add(entry);
        return entry;
    }

    public Entry getEntry(Object key) {
        return (Entry) entriesByKey.get(key);
    }
}

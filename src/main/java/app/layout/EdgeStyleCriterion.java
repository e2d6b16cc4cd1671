/*
 * An edge predicate that compares one style property of an edge with a value chosen in an options
 * map. The USE_AS_CRITERIA option names the property: LINE_COLOR, TARGET_ARROW or LINE_TYPE. The
 * option stored under that same name holds the selected value, which is compared with the edge's
 * style as the document reports it.
 */
package app.layout;

import app.graph.Edge;
import app.ui.editor.AttributeMap;
import app.table.Arrow;
import app.table.Container;
import app.table.DocumentHandle;
import app.table.EdgeStyle;
import app.table.LineType;
import app.util.DataProviderAdapter;

import java.awt.Color;

class EdgeStyleCriterion extends DataProviderAdapter {
   private final DocumentHandle graph;
   private final StyleOwner owner;
   private final AttributeMap options;
   private static final long key = Container.create(-5996842300843322802L, 4382424671139812498L, null).resolve(49523634625416L);

   EdgeStyleCriterion(StyleOwner owner, DocumentHandle graph, AttributeMap options) {
      this.owner = owner;
      this.graph = graph;
      this.options = options;
   }

   @Override
   public boolean getBool(Object edge) {
      long l = key;
      long l2 = l ^ 0x4832adaf665bL;
      // The style is fetched before the criterion is read. The argument must be an Edge.
      EdgeStyle descriptor = this.graph.getEdgeStyle((Edge)edge);
      // equals is called on the USE_AS_CRITERIA value itself, so that option must be present and
      // non-null.
      if (this.options.get("USE_AS_CRITERIA").equals("LINE_COLOR")) {
         Color selectedColor = (Color)this.options.get("LINE_COLOR");
         Color edgeColor = descriptor.getLineColor();
         // A null selection matches no edge, even one whose colour is null. Otherwise Color.equals
         // compares the packed RGBA values.
         return selectedColor == null ? false : selectedColor.equals(edgeColor);
      } else if (this.options.get("USE_AS_CRITERIA").equals("TARGET_ARROW")) {
         Arrow selectedArrow = (Arrow)this.options.get("TARGET_ARROW");
         Arrow edgeArrow = descriptor.getTargetArrow();
         return selectedArrow == null ? false : selectedArrow.equals(edgeArrow);
      } else if (this.options.get("USE_AS_CRITERIA").equals("LINE_TYPE")) {
         LineType selectedLineType = (LineType)this.options.get("LINE_TYPE");
         LineType edgeLineType = descriptor.getLineType();
         return selectedLineType == null ? false : selectedLineType.equals(edgeLineType);
      } else {
         // Any other criterion name matches no edge.
         return false;
      }
   }
}

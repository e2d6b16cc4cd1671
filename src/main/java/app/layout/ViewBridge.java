/*
 * A renderer factory that takes its render settings, visual style and enabled state from the
 * owning feature. Renderer creation itself is left to the base factory.
 */
package app.layout;

import app.render.RenderSettings;
import app.render.Renderer;
import app.table.Canvas;
import app.table.DocumentHandle;
import app.table.RendererFactory;
import app.table.VisualStyle;
import app.view.DrawContext;

class ViewBridge extends RendererFactory {
   private final AbstractFeature owner;

   ViewBridge(AbstractFeature owner) {
      this.owner = owner;
   }

   protected RenderSettings getRenderSettings() {
      return this.owner.getRenderSettings();
   }

   protected VisualStyle getVisualStyle() {
      // When the owner has no style, the base factory's style is used instead.
      VisualStyle visualStyle = this.owner.getVisualStyle();
      if (visualStyle == null) {
         visualStyle = super.getVisualStyle();
      }
      return visualStyle;
   }

   protected Renderer createRenderer(Canvas canvas, DocumentHandle graph, DrawContext context) {
      // Delegates unchanged, so rendering varies only through the settings and style this factory
      // supplies.
      return super.createRenderer(canvas, graph, context);
   }

   /**
    * The canvas argument is ignored, so the answer is the same for every canvas.
    */
   protected boolean isEnabled(Canvas canvas) {
      return this.owner.isEnabled();
   }
}

/*
 * Runs a RandomizedLayout bounded to the canvas's visible area, converted to world coordinates,
 * and reseeds it from the clock each run; initLayouter must build the layouter before doLayout
 * uses it.
 */
package app.layout;

import app.engine.random.RandomizedLayout;

public class RandomLayouter extends AbstractFeature {

    private RandomizedLayout randomLayouter;

    public RandomLayouter() {
        super("Random");
    }

    @Override
    public void initLayouter() {
        this.randomLayouter = new RandomizedLayout();
        this.randomLayouter.getComponentLayouter().setStyle((byte) 8);
        if (this.getCanvas() != null) {
            this.randomLayouter.setLayoutBounds(this.getCanvas().toWorld(this.getCanvas().getVisibleRect()));
        }
    }

    public void cleanUp() {

    }

    public void doLayout() {
        this.randomLayouter.setSeed(System.currentTimeMillis());
        this.runLayout(this.randomLayouter);
    }
}

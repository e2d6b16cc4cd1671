/*
 * Turns the values in a graph-transform panel into settings on one GraphTransformer and runs it as
 * a layout. createSettings builds the panel with a choice among five operations plus option groups
 * for rotate, scale and translate, taking most defaults from the same transformer, so values
 * applied by doLayout reappear when a panel is built later. doLayout copies every panel value into
 * the transformer, whichever operation is chosen, then may replace the rotation angle with a
 * best-fit angle computed from the canvas size before calling runLayout.
 */
package app.layout;

import app.graph.transform.GraphTransformer;
import app.ui.editor.OptionGroup;
import app.ui.editor.AttributeMap;
import app.ui.editor.AttributeBinder;

import java.awt.Dimension;

/**
 * Used by the ui when graph transforms are applied.
 */
public class GraphTransformSettings extends AbstractFeature {
    /**
     * Attribute keys shared by createSettings and doLayout; a key must be the same string in both,
     * or doLayout reads an attribute the panel never added.
     */
    private static final String translateXKey            = "TRANSLATE_X";
    private static final String translateYKey            = "TRANSLATE_Y";
    private static final String scaleFactorKey           = "SCALE_FACTOR";
    private static final String actOnSelectionOnlyKey    = "ACT_ON_SELECTION_ONLY";
    private static final String scaleNodeSizeKey         = "SCALE_NODE_SIZE";
    private static final String applyBestFitRotationKey  = "APPLY_BEST_FIT_ROTATION";
    private static final String rotationAngleKey         = "ROTATION_ANGLE";
    private static final String operationKey             = "OPERATION";
    private static final String graphTransformerKey      = "GRAPH_TRANSFORMER";

    /**
     * Operation names; rotateKey, scaleKey and translateKey also title the option groups and name
     * the choice values the groups are bound to.
     */
    private static final String translateKey             = "TRANSLATE";
    private static final String scaleKey                 = "SCALE";
    private static final String rotateKey                = "ROTATE";
    private static final String mirrorOnYAxisKey         = "MIRROR_ON_Y-AXIS";
    private static final String mirrorOnXAxisKey         = "MIRROR_ON_X-AXIS";

    /**
     * One instance per settings object: doLayout writes into it and createSettings reads its
     * defaults back, so a new panel shows the last applied values.
     */
    private GraphTransformer transformer = new GraphTransformer();

    /**
     * Set by doLayout when a best-fit rotation ran; createSettings uses it as the default of the
     * best-fit checkbox.
     */
    private boolean rotationApplied = false;

    /**
     * doLayout passes the selected position in this list to setOperation, so reordering changes
     * which operation an index picks.
     */
    private static String[] operations = new String[]{
            mirrorOnXAxisKey,
            mirrorOnYAxisKey,
            rotateKey,
            scaleKey,
            translateKey
    };

    public GraphTransformSettings() {
        super(graphTransformerKey);
    }

    @Override
    public AttributeMap createSettings() {
        AttributeMap panel = new AttributeMap(getName());

        // The choice default comes from the transformer, so a rebuilt panel starts on the last
        // applied operation.
        panel.addChoice(operationKey, GraphTransformSettings.operations, transformer.getOperation());
        final AttributeBinder binder = new AttributeBinder(panel);

        // Unlike the grouped options, this default is always false and is not read back from the
        // transformer.
        panel.addBool(actOnSelectionOnlyKey, false);

        // Each group is bound through the binder to operationKey with its own operation name, the
        // same pattern being used for scale and translate below.
        OptionGroup optRotate = new OptionGroup();
        binder.enableWhen(operationKey, rotateKey, optRotate);
        optRotate.setAttribute("OptionGroup.title", rotateKey);
        // The angle is cast to int and limited to -360..360; a stored angle of 45.7 shows as 45.
        optRotate.addItem(panel.addInt(rotationAngleKey, (int)transformer.getRotationAngle(), -360, 360));
        optRotate.addItem(panel.addBool(applyBestFitRotationKey, rotationApplied));

        OptionGroup optScale = new OptionGroup();
        binder.enableWhen(operationKey, scaleKey, optScale);
        optScale.setAttribute("OptionGroup.title", scaleKey);
        optScale.addItem(panel.addDouble(scaleFactorKey, transformer.getScaleFactor(), 0.1d, 10.0d));
        optScale.addItem(panel.addBool(scaleNodeSizeKey, transformer.isScaleNodeSize()));

        OptionGroup optTranslate = new OptionGroup();
        binder.enableWhen(operationKey, translateKey, optTranslate);
        optTranslate.setAttribute("OptionGroup.title", translateKey);
        optTranslate.addItem(panel.addDouble(translateXKey, transformer.getTranslateX()));
        optTranslate.addItem(panel.addDouble(translateYKey, transformer.getTranslateY()));

        return panel;
    }

    @Override
    public void doLayout() {
        AttributeMap panel = getAttributes();

        // The index is a position in operations, so index 2 selects ROTATE.
        transformer.setOperation(panel.getEnumIndex(operationKey));
        transformer.setRotationAngle(panel.getInt(rotationAngleKey));

        transformer.setScaleFactor(panel.getDouble(scaleFactorKey));
        transformer.setScaleNodeSize(panel.getBool(scaleNodeSizeKey));

        transformer.setTranslateX(panel.getDouble(translateXKey));
        transformer.setTranslateY(panel.getDouble(translateYKey));
        transformer.setSelectionOnly(panel.getBool(actOnSelectionOnlyKey));

        // Best fit needs the checkbox, ROTATE as the chosen operation, and a canvas; if any is
        // missing, the else branch clears rotationApplied.
        if (panel.getBool(applyBestFitRotationKey) && panel.getString(operationKey).equals(rotateKey) && getCanvas() != null) {
            rotationApplied = true;

            Dimension size = getCanvas().getSize();
            // Overrides the angle set from the panel above, using the document and the canvas
            // width and height.
            transformer.setRotationAngle(GraphTransformer.findBestFitRotationAngle(getDocument(), size.width, size.height));

            // When FeatureFlags.active is true the flag is cleared again, so the checkbox will not
            // default to checked.
            if (FeatureFlags.active) rotationApplied = false;
        } else rotationApplied = false;

        // Runs only after every setter, so the transformer holds the full panel state when it
        // executes.
        runLayout(transformer);
    }
}

package app.view.xgml;

/**
 * Options of XGML reading. XGML is read with the GML defaults, so there is nothing to set.
 */
public class XgmlOptions {
}

package app.ui.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;

/**
  * Edits a collection of related scalar attribute items in a table editor.
  */
class ItemEditor extends EditorBase {
  
  // Icon whose width sizes the row marker column.
  private static final Icon rowIcon = Resources.rowIcon();
  
  // Blank icon.
  private static final Icon blankIcon = Resources.blankIcon();
  
  // Keys for the group name, prefix and title.
  private static final String nameKey, prefixKey, titleKey;
  
  // Text for detail when no content to show.
  private static final String emptyHtml;
  
  /**
   * Built by buildView; htmlPane stays null when the view kind is TABLE, so showHtml and
   * applyColors check it before use.
   */
  private JTable table;
  private JEditorPane htmlPane;
  private JComponent root;
  private AttributeMap model;
  
  // Renderer used by "check" column.
  private CheckRenderer checkRenderer;
  
  // Renderer used by "value" column.
  private ValueRenderer valueRenderer;
  
  // Editor used by "value" column.
  private ValueEditor valueEditor;
  
  // Backs the table that edits the tree.
  private ItemTableModel tableModel;
  
  // Fallback colors taken from the look and feel.
  private final ColorStyle defaultStyle= createStyle();
  
  static{
    // nameKey is the item property that holds the group name read by buildQualifiedName.
    nameKey= OptionItem.GROUP_KEY;
    prefixKey= ItemModel.PREFIX_KEY;
    titleKey= ItemModel.TITLE_KEY;
    // Twenty non-breaking spaces and two line breaks keep the empty detail pane from collapsing to
    // nothing in width or height.
    emptyHtml= "<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br><br></html>";
  }
  
  /**
   * A null style makes every lookup fall back to model properties, then to built-in defaults.
   */
  ItemEditor(AttributeMap model, ItemModel mediator){
    this(model, mediator, null);
  }
  
  /**
    * Builds the editor for the given attribute model and options.
    */
  ItemEditor(AttributeMap model, ItemModel mediator, Map style){
    // Before assembling other structures, derive cells from models.
    initCells(model);
    // initCells runs first so the cell parts exist when the table is built; model is stored last,
    // so getModel returns null until construction finishes.
    buildView(model, mediator, style);
    this.model= model;
  }
  
  /**
    * Returns a measure of space needed to draw the editor.
    */
  public Dimension getPreferredSize(){
    return root.getPreferredSize();
  }
  
  /**
    * Adjusts the soft size of the editor.
    */
  public void setPreferredSize(Dimension size){
    root.setPreferredSize(size);
  }
  
  /**
    * Returns a UI component that presents the editor.
    */
  public JComponent getComponent(){
    return root;
  }
  
  /**
    * Returns the latest model used to build this instance.
    */
  AttributeMap getModel(){
    return model;
  }
  
  /**
    * Returns the map of values held by the value editor.
    */
  Map getValueMap(){
    return valueEditor.getValues();
  }
  
  /**
    * Recomputes columns and values within a structure assumed to be compatible with the
    * original, using the offered model.
    */
  void reload(AttributeMap model, Map style, ItemModel boundModel){
    // Detach all nested values from their owners.
    ArrayList pending= new ArrayList();
    // Depth-first walk using the list as a stack; every Value met at any depth is removed from its
    // owner, and nested containers are queued.
    pending.add(this);
    while(!pending.isEmpty()){
      PartContainer container= (PartContainer)pending.remove(pending.size() - 1);
      if(container.getPartCount() > 0){
        for(Iterator it= container.parts(); it.hasNext();){
          Object part= it.next();
          if(part instanceof Value){
            Value value= (Value)part;
            value.getOwner().remove(value);
          }
          if(part instanceof PartContainer){
            pending.add(part);
          }
        }
      }
    }
    // Order matters: unregister from the old model while this.model still refers to it, rebuild
    // cells from the new model, then register with the new model and store it.
    release();
    this.model.removeEditor(this);
    initCells(model);
    // Title format and options are refreshed before bindValues installs the per-item renderers and
    // editors.
    checkRenderer.setTitleFormat(boundModel.getTitleFormat());
    valueEditor.setOptions(style);
    // Cleared before binding so no cached entry from the old items is reused.
    clearCaches();
    bindValues(model, boundModel);
    applyColors(model, style);
    // Fired after renderers, editors and colors are in place, so the table redraws with the new
    // setup.
    tableModel.fireTableDataChanged();
    model.addEditor(this);
    this.model= model;
  }
  
  /**
    * Stops editing of a component cell, if such an operation is active.
    */
  void cancelEditing(){
    // The pending edit is discarded, not committed.
    if(table.isEditing()){
      table.getCellEditor().cancelCellEditing();
    }
  }
  
  /**
    * Sets selection enablement.
    */
  void setSelectable(boolean enabled){
    propagateNested(enabled, this);
  }
  
  /**
    * Sets editor enablement status.
    */
  void setEditable(boolean editable){
    propagate(editable, this);
  }
  
  /**
    * Creates a set of default colors for when the drawing style is not set by the
    * caller.
    */
  private ColorStyle createStyle(){
    // Get Look & Feel or other fallback default colors.
    Color panelBg= Resources.color("Panel.background", Color.gray);
    // Each call reads a look-and-feel key; the second argument is used when the key has no color.
    Color tableBg= Resources.color("Table.background", Color.white);
    Color tableFg= Resources.color("Table.foreground", Color.black);
    Color tableSelectionBg= Resources.color("Table.selectionBackground", new Color(0xCCCCFF));
    Color tableSelectionFg= Resources.color("Table.selectionForeground", Color.black);
    
    // Build a color style pre-populated with above colors.
    ColorStyle style= ItemModel.newStyle();
    // TableEditor keys override the table colors; when absent, info and table colors match the
    // table, and grid and viewport match the panel background.
    style.infoBackground= Resources.color("TableEditor.info.background", tableBg);
    style.infoForeground= Resources.color("TableEditor.info.foreground", tableFg);
    style.infoSelectionBackground= Resources.color("TableEditor.info.selectionBackground", tableSelectionBg);
    style.infoSelectionForeground= Resources.color("TableEditor.info.selectionForeground", tableSelectionFg);
    style.tableBackground= Resources.color("TableEditor.table.background", tableBg);
    style.tableForeground= Resources.color("TableEditor.table.foreground", tableFg);
    style.tableSelectionBackground= Resources.color("TableEditor.table.selectionBackground", tableSelectionBg);
    style.tableSelectionForeground= Resources.color("TableEditor.table.selectionForeground", tableSelectionFg);
    style.gridColor= Resources.color("TableEditor.table.gridColor", panelBg);
    style.viewportBackground= Resources.color("TableEditor.table.viewportBackground", panelBg);
    return style;
  }
  
  // Initializes cells for all items and links them to this editor.
  private void initCells(AttributeMap model){
    // A single row with an empty name is a flat option list: cells go straight under this editor
    // with no group part. The row name must not be null.
    int rowCount= model.getRowCount();
    // Single row, no name - options, not a group.
    if(rowCount == 1 && model.getRow(0).getName().length() == 0){
      // Add table cells directly under main editor.
      Row root= model.getRow(0);
      for(int option= 0, optionCount= root.getItemCount(); option < optionCount; option++){
        OptionItem item = root.getItem(option);
        Cell cell= Cell.create(item);
        addPart(cell);
        // Every item points at its cell in both layouts.
        item.setCell(cell);
      }
    }
    else{
      // Organize cells into groups and link all to the main editor.
      for(int row= 0; row < rowCount; row++){
        // Any other layout, including several rows where one has an empty name, gives each row its
        // own group part.
        Row group= model.getRow(row);
        CellEditorModel editor= new CellEditorModel(group);
        addPart(editor);
        // Add table cells under group.
        for(int option= 0, optionCount= group.getItemCount(); option < optionCount; option++){
          OptionItem item = group.getItem(option);
          Cell cell= Cell.create(item);
          editor.addPart(cell);
          // Store the cell in the item itself for later reference.
          item.setCell(cell);
        }
      }
    }
  }
  
  // Builds the editor component.
  private JComponent buildView(AttributeMap model, ItemModel boundModel, Map style){
    // The table must sit inside its scroll pane before applyColors runs, since it colors the
    // viewport around the table.
    table= buildTable(model, boundModel, style);
    JScrollPane tableScrollPane= new JScrollPane(table);
    
    // Use style-selected or default view mode.
    Object viewKind= null;
    // Lookup order is style map, then model property, then ViewKind.DEFAULT; a value of the wrong
    // type is skipped at each step.
    if(style != null){
      viewKind= style.get(ItemModel.VIEW_KEY);
    }
    if(!(viewKind instanceof ViewKind)){
      viewKind= model.getProperty(ItemModel.VIEW_KEY);
    }
    if(!(viewKind instanceof ViewKind)){
      viewKind= ViewKind.DEFAULT;
    }
    
    // Build editor.
    root= new ItemPanel(new BorderLayout());
    // Table only, without an HTML pane.
    if(ViewKind.TABLE == viewKind){
      root.add(tableScrollPane, BorderLayout.CENTER);
    }
    else{
      htmlPane= new JEditorPane("text/html", emptyHtml);
      htmlPane.setEditable(false);
      // Choose split orientation for the HTML view.
      int splitOrientation= ViewKind.HTML_LEFT == viewKind
          ? JSplitPane.HORIZONTAL_SPLIT :
        JSplitPane.VERTICAL_SPLIT;
      // Place the HTML pane first or second.
      if(ViewKind.HTML_TOP == viewKind || ViewKind.HTML_LEFT == viewKind){
        // HTML_TOP and HTML_LEFT put the HTML pane first; every other kind puts the table first.
        // In both branches the resize weight sends extra space to the table.
        JSplitPane splitPane= new JSplitPane(splitOrientation, new JScrollPane(htmlPane), tableScrollPane);
        // Extra space goes to the table, keeping the html size.
        splitPane.setResizeWeight(0);
        splitPane.setOneTouchExpandable(true);
        root.add(splitPane, BorderLayout.CENTER);
      }
      else{
        JSplitPane splitPane= new JSplitPane(splitOrientation, tableScrollPane, new JScrollPane(htmlPane));
        // Disallow html growth, favoring table.
        splitPane.setResizeWeight(1);
        splitPane.setOneTouchExpandable(true);
        root.add(splitPane, BorderLayout.CENTER);
      }
    }
    applyColors(model, style);
    return root;
  }
  
  // Builds a table and gui hints for component rendering.
  private JTable buildTable(AttributeMap model, ItemModel boundModel, Map style){
    // Use style-selected or model header setting.
    Object showHeader= null;
    // Style map first, then model property; anything other than Boolean.TRUE, null included, turns
    // the header off.
    if(style != null){
      showHeader= style.get(ItemModel.SHOW_HEADER);
    }
    if(!(showHeader instanceof Boolean)){
      showHeader= model.getProperty(ItemModel.SHOW_HEADER);
    }
    
    // Renderers and the value editor must exist before bindValues fills them with per-item
    // entries.
    tableModel= new ItemTableModel(this);
    valueRenderer= new ValueRenderer(defaultStyle.gridColor);
    valueEditor= new ValueEditor(style);
    checkRenderer= new CheckRenderer(boundModel.getTitleFormat(), Boolean.TRUE.equals(showHeader));
    JTable table= new ItemTable(tableModel);
    // Track selection changes.
    table.getSelectionModel().addListSelectionListener(new SelectionListener(this));
    // Support font family change.
    addPropertyChangeListener("ItemEditor.fontName", new TableRepaintListener(table));
    
    bindValues(model, boundModel);
    
    // Size ruler column to fit icon.
    int width= Math.max(rowIcon.getIconWidth() + 2, table.getRowHeight());
    TableColumnModel columnModel= table.getColumnModel();
    TableColumn column= columnModel.getColumn(0);
    column.setMinWidth(width);
    column.setPreferredWidth(width);
    column.setMaxWidth(width);
    column.setResizable(false);
    
    // Configure controls.
    column.setCellRenderer(new LabelRenderer(defaultStyle.gridColor));
    // Column 0 is the row marker, 1 the check, 2 the value; the table model must supply at least
    // three columns.
    columnModel.getColumn(1).setCellRenderer(checkRenderer);
    TableColumn valueColumn= columnModel.getColumn(2);
    valueColumn.setCellRenderer(valueRenderer);
    valueColumn.setCellEditor(valueEditor);
    return table;
  }
  
  // Drops cached data in renderers, editors.
  private void clearCaches(){
    valueRenderer.clear();
    valueEditor.clear();
  }
  
  // Loads content.
  private void bindValues(AttributeMap model, ItemModel boundModel){
    // Walks every row whether cells were laid out flat or in groups.
    for(int row= 0, rowCount= model.getRowCount(); row < rowCount; row++){
      Row group= model.getRow(row);
      for(int option= 0, optionCount= group.getItemCount(); option < optionCount; option++){
        OptionItem item= group.getItem(option);
        valueRenderer.setItemRenderer(item, boundModel.getItemRenderer(item));
        valueEditor.setItemEditor(item, boundModel.getItemEditor(item));
      }
    }
  }
  
  // Loads description as HTML, if not null, or uses the empty value.
  private void showHtml(String text){
    if(htmlPane != null){
      // Null or empty text shows the empty placeholder; plain text is wrapped in html tags so the
      // pane renders it as HTML.
      if(text == null || text.length() <= 0){
        htmlPane.setText(emptyHtml);
      }
      else{
        if(!BasicHTML.isHTMLString(text)){
          text= "<html>" + text + "</html>";
        }
        htmlPane.setText(text);
      }
      // Moves back to the start so new text is shown from its top.
      htmlPane.setCaretPosition(0);
    }
    // Else noop, as there is no pane.
  }
  
  /**
    * @param cell contains group and item names, possibly <code>null</code> or empty
    * @return qualified name to use as a key, or simple name if the group part is blank
    */
  private static String buildQualifiedName(OptionItem cell){
    // Group name stored on the item, if any.
    String namePart= (String)cell.getProperty(nameKey);
    String qualifiedName;
    
    // A null or empty group name gives the bare item name; group "fonts" with item "size" gives
    // "fonts.size".
    if(namePart != null && namePart.length() > 0){
      qualifiedName= namePart + "." + cell.getName();
    }
    else{
      qualifiedName= cell.getName();
    }
    
    return qualifiedName;
  }
  
  /**
    * Applies the colors of the selected style, falling back to the defaults.
    */
  private void applyColors(AttributeMap model, Map style){
    // Find the best possible style.
    Object ob= null;
    if(style != null){
      ob= style.get(ItemModel.STYLE_KEY);
    }
    if(!(ob instanceof ColorStyle)){
      ob= model.getProperty(ItemModel.STYLE_KEY);
    }
    // Style map first, then model property, then defaults; each null color in the chosen style
    // falls back per field to the default style.
    ColorStyle detailStyle= ((ob instanceof ColorStyle))
        ? (ColorStyle)ob :
      defaultStyle;
    
    Color bg, fg;
    
    bg= (detailStyle.tableBackground != null)
        ? detailStyle.tableBackground :
        defaultStyle.tableBackground;
    table.setBackground(bg);
    
    fg= (detailStyle.tableForeground != null)
        ? detailStyle.tableForeground :
        defaultStyle.tableForeground;
    table.setForeground(fg);
    
    bg= (detailStyle.tableSelectionBackground != null)
        ? detailStyle.tableSelectionBackground :
        defaultStyle.tableSelectionBackground;
    table.setSelectionBackground(bg);
    
    fg= (detailStyle.tableSelectionForeground != null)
        ? detailStyle.tableSelectionForeground :
        defaultStyle.tableSelectionForeground;
    table.setSelectionForeground(fg);
    
    // Set special case colors.
    bg= (detailStyle.gridColor != null)
        ? detailStyle.gridColor :
        defaultStyle.gridColor;
    table.setGridColor(bg);
    
    Color vpBg= (detailStyle.viewportBackground != null)
        ? detailStyle.viewportBackground :
        defaultStyle.viewportBackground;
        
    // Color scrolling viewport region to blend in.
    for(Container parent= table.getParent(); parent != null; parent= parent.getParent()){
      if(parent instanceof JViewport){
        parent.setBackground(vpBg);
        break;
      }
      else if(parent instanceof JScrollPane){
        ((JScrollPane)parent).getViewport().setBackground(vpBg);
        break;
      }
    }
    
    // Passthrough tricks for styling in HTML text.
    if(htmlPane != null){
      
      bg= (detailStyle.infoBackground != null)
          ? detailStyle.infoBackground :
          defaultStyle.infoBackground;
      htmlPane.setBackground(bg);
      
      fg= (detailStyle.infoForeground != null)
          ? detailStyle.infoForeground :
          defaultStyle.infoForeground;
      htmlPane.setForeground(fg);
      
      // HTML body text takes its color from the style sheet rather than the component foreground,
      // so the body rule is set as well.
      StyleConstants.setForeground(((HTMLEditorKit)htmlPane.getEditorKit()).getStyleSheet().getStyle("body"), fg);
      
      bg= (detailStyle.infoSelectionBackground != null)
          ? detailStyle.infoSelectionBackground :
          defaultStyle.infoSelectionBackground;
      htmlPane.setSelectionColor(bg);
      
      fg= (detailStyle.infoSelectionForeground != null)
          ? detailStyle.infoSelectionForeground :
          defaultStyle.infoSelectionForeground;
      htmlPane.setSelectedTextColor(fg);
    }
  }
  
  /**
   * Package-level accessors that give collaborators such as listeners and the table model reach to
   * private state.
   */
  static JTable getTable(ItemEditor editor){
    return editor.table;
  }
  
  static void setHtmlOf(ItemEditor editor, String html){
    editor.showHtml(html);
  }
  
  static ItemTableModel getTableModel(ItemEditor editor){
    return editor.tableModel;
  }
  
  static String getQualifiedName(OptionItem item){
    return buildQualifiedName(item);
  }
  
  /**
    * Returns the key that contains an item's title.
    */
  static String getTitleKey(){
    return titleKey;
  }
  
  /**
    * Returns the key that contains an item's prefix.
    */
  static String getPrefixKey(){
    return prefixKey;
  }
  
  /**
    * Returns the blank icon.
    */
  static Icon getBlankIcon(){
    return blankIcon;
  }
  
  /**
    * Returns the icon of the row marker column.
    */
  static Icon getRowIcon(){
    return rowIcon;
  }
}

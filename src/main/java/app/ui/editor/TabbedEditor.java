package app.ui.editor;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
  * Shows each group of a model in its own tab.
  */
class TabbedEditor extends EditorBase{
  
  private JComponent component;
  
  /**
    * Creates a full component that matches the input model.
    * @param factory creates model-appropriate widgets
    */
  TabbedEditor(AttributeMap model, EditorFactory factory){
    super(model.getRowCount());
    // Every row gets the model name as its prefix before editors are built, so factory-made
    // editors can read it.
    String prefix= model.getName();
    for(int row= 0, rowCount= model.getRowCount(); row < rowCount; row++){
      model.getRow(row).setProperty(Row.PREFIX_KEY, prefix);
    }
    
    component= buildTabs(model, factory);
    // This marker allows nesting of model contents.
    component.putClientProperty("DefaultEditor.editor", this);
  }
  
  /**
    * Returns the already-built component associated with this instance.
    */
  public JComponent getComponent(){
    return component;
  }
  
  /**
    * Establishes whether or not the tabs content is editable in the UI.
    * @see #setSelectable
    */
  void setEditable(boolean editable){
    propagate(editable, this);
  }
  
  /**
    * Establishes if selection of cells is permitted.
    * @see #setEditable
    */
  void setSelectable(boolean selectable){
    propagateNested(selectable, this);
  }
  
  /**
    * Builds a tabbed component with one tab per group, or the single group's
    * editor if the model has one untitled group.
    */
  private JComponent buildTabs(AttributeMap model, EditorFactory factory){
    // Check for a single untitled group, since this is a degenerate case.
    int rowCount= model.getRowCount();
    JComponent result;
    // A single unnamed row gets no tabs: its editor's component is returned directly, with the
    // same minimum width and a 5-pixel border.
    if(rowCount == 1 && model.getRow(0).getName().length() == 0){
      EditorPart editor= factory.createEditor(model.getRow(0));
      addPart(editor);
      JComponent child= editor.getComponent();
      Dimension size= child.getPreferredSize();
      // Only the width is raised, and only when smaller: 200 with minWidth 300 becomes 300, height
      // unchanged.
      if(size.width < model.minWidth){
        size.width= model.minWidth;
        child.setPreferredSize(size);
      }
      child.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      result= child;
    }
    else{
      // Title format shared by all tabs.
      TitleFormat format= factory.createTitleFormat();
      JTabbedPane mainTabs=new JTabbedPane();
      mainTabs.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      for(int row= 0; row < rowCount; row++){
        Row group= model.getRow(row);
        EditorPart editor= factory.createEditor(group);
        addPart(editor);
        JComponent child= editor.getComponent();
        Dimension size= child.getPreferredSize();
        if(size.width < model.minWidth){
          size.width= model.minWidth;
          child.setPreferredSize(size);
        }
        mainTabs.add(TabTitles.title(group, format), child);
      }
      result= mainTabs;
    }
    
    return result;
  }
}

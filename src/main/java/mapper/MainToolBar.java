/*
 * Builds the main window's docked toolbar from icon buttons whose images are classpath resources
 * under /images/. Project, viewer, dimension, undo and redo buttons report to the frame's menu
 * listener; the rest report to the given viewer listener. Each button's action command and tooltip
 * are the localized label of its key, so listeners and setButtonEnabled match on that label. A
 * missing image aborts construction with an IOException.
 */
package mapper;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

final class MainToolBar
  extends JToolBar
{
  private MapFrame frame;
  /**
   * Kept so isUrlSelected and isTooltipSelected can read toggle state later; only the constructor
   * sets these two fields.
   */
  private AbstractButton urlButtonsToggle;
  private AbstractButton tooltipToggle;
  
  MainToolBar(MapFrame frame, ViewerActionListener viewerButtonListener)
    throws IOException
  {
    this.frame = frame;
    MenuActionListener menuBuilder = frame.getMenuListener();
    

    add(
      createButton("NewProject", 
      "newproj.png", menuBuilder));
    add(
      createButton("ReadFromASCII", 
      "open.png", menuBuilder));
    add(
      createButton("SaveToASCII", 
      "save.png", menuBuilder));
    addSeparator();
    add(
      createButton("NewWhiteboard", 
      "newviewer.png", menuBuilder));
    add(
      createButton("NewSwimLaneViewer", 
      "newswimlaneviewer.png", menuBuilder));
    addSeparator();
    add(
      createButton("AddDimension", 
      "newaspect.png", menuBuilder));
    addSeparator();
    add(
      createButton("Undo", 
      "undo.png", menuBuilder));
    add(
      createButton("Redo", 
      "redo.png", menuBuilder));
    addSeparator();
    add(
      createButton("NewItem", 
      "newelement.png", viewerButtonListener));
    

    // Each arrow button is an ImageButton built with a pressed-state image and an index of 0, 1 or
    // 2. It then gets its normal icon, command and listener like any other button.
    add(
      configureButton(
      new ImageButton("green_arrow_pressed.png", 0), "Link", 
      "green_arrow.png", 
      viewerButtonListener));
    add(
      configureButton(
      new ImageButton("red_arrow_pressed.png", 1), "PartOf", 
      "red_arrow.png", 
      viewerButtonListener));
    add(
      configureButton(
      new ImageButton("blue_arrow_pressed.png", 2), "Precedes", 
      "blue_arrow.png", 
      viewerButtonListener));
    
    addSeparator();
    

    add(
      createButton("ColourScheme", 
      "palette.png", viewerButtonListener));
    
    add(
      createButton("PrintPreview", 
      "printpreview.png", viewerButtonListener));
    
    addSeparator();
    
    // No add call is needed here, because createToggleButton adds the button to the bar itself.
    urlButtonsToggle = createToggleButton("ShowURLButtons", 
      "showurlbuttonsoff.png", "showurlbuttons.png", 
      viewerButtonListener);
    
    tooltipToggle = createToggleButton(
      "ShowDescrAsToolTip", 
      "showdescrintooltipoff.png", 
      "showdescrintooltip.png", 
      viewerButtonListener);
    addSeparator();
    

    add(
      createButton("ShowOrHideConnected", 
      "hide.png", viewerButtonListener));
    add(
      createButton("HideAgain", 
      "hideagain.png", viewerButtonListener));
    add(
      createButton("RevokeHiding", 
      "revokehide.png", viewerButtonListener));
    

    setFloatable(false);
  }
  

  private AbstractButton createButton(String actionCommand, String filename, ActionListener listener)
    throws IOException
  {
    return configureButton(new JButton(), actionCommand, filename, 
      listener);
  }
  
  /**
   * Returns the same button it was given, so callers can add the result directly. With
   * content-area filling and rollover off, only the icon shows.
   */
  private AbstractButton configureButton(AbstractButton button, String actionCommand, String filename, ActionListener listener)
    throws IOException
  {
    URL url = loadImage(filename);
    Image buttonImage = Toolkit.getDefaultToolkit().createImage(url);
    

    ImageIcon iIcon = new ImageIcon();
    iIcon.setImage(buttonImage);
    
    button.setIcon(iIcon);
    
    // Because the command is the localized label, a click's ActionEvent carries that label, and
    // setButtonEnabled must look buttons up by the same label.
    button.setActionCommand(Messages
      .getLabel(actionCommand));
    button.setToolTipText(Messages.getLabel(actionCommand));
    

    button.setContentAreaFilled(false);
    
    button.addActionListener(listener);
    button.setRolloverEnabled(false);
    
    return button;
  }
  
  /**
   * Resolves /images/ plus the file name on the classpath. If the resource is absent, it throws an
   * IOException naming the path and working directory, and this propagates out of the constructor.
   */
  private URL loadImage(String filename)
    throws IOException
  {
    String imagePath = new StringBuilder().append("/images/").append(filename).toString();
    URL elem; if ((elem = getClass().getResource(imagePath)) == null) {
      throw new IOException(
        new StringBuilder()
        .append("Image file <")
        .append(imagePath)
        .append(
          "> missing! Program aborting.\n User.dir = ")
        .append(System.getProperty("user.dir"))
        .toString());
    }
    
    return elem;
  }
  
  /**
   * Finds the first bar component that is an AbstractButton whose command equals the localized
   * label; separators are skipped and an unknown key changes nothing. For example,
   * setButtonEnabled("Undo", false) disables the undo button.
   */
  final void setButtonEnabled(String actionCommand, boolean enabled)
  {
    String localizedActionCommand = Messages
      .getLabel(actionCommand);
    AbstractButton button = null;
    

    Component[] bComps = getComponents();
    for (int i = 0; i < bComps.length; i++) {
      if (((bComps[i] instanceof AbstractButton)) && 
        (((AbstractButton)bComps[i]).getActionCommand().equals(localizedActionCommand))) {
        button = (AbstractButton)bComps[i];
        break;
      }
    }
    if (button != null) {
      button.setEnabled(enabled);
    }
  }
  
  /**
   * configureButton sets the unselected image and this method sets the selected one, so the
   * picture switches with the toggle state.
   */
  private AbstractButton createToggleButton(String actionCommand, String unselImageName, String selImageName, ViewerActionListener listener)
    throws IOException
  {
    JToggleButton tButton = new JToggleButton();
    configureButton(tButton, 
      actionCommand, unselImageName, listener);
    
    URL url = loadImage(selImageName);
    Image buttonImage = Toolkit.getDefaultToolkit().createImage(url);
    tButton.setSelectedIcon(
      new ImageIcon(buttonImage));
    add(tButton);
    
    return tButton;
  }
  

  final MapFrame getFrame()
  {
    return frame;
  }
  
  final boolean isTooltipSelected()
  {
    return tooltipToggle.isSelected();
  }
  
  final boolean isUrlSelected()
  {
    return urlButtonsToggle.isSelected();
  }
}

/*
 * Inline text editor: a word-wrapping JTextArea inside a JScrollPane placed at fixed bounds. addTo
 * puts it into a ViewerPainter and removeFromParent takes it out. It listens to its own keys:
 * Escape, Enter and F2 go to the owning KeyEventHandler, and Tab moves focus among the scroll
 * pane's siblings.
 */
package mapper;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class TextAreaEditor
  implements KeyListener
{
  private JTextArea textArea;
  private JScrollPane scrollPane;
  private KeyEventHandler owner;
  
  TextAreaEditor(KeyEventHandler owner, String content, int x, int y, int width, int height)
  {
    textArea = new JTextArea(content);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    this.owner = owner;
    textArea.addKeyListener(this);
    textArea.setName("MyTextField");
    
    scrollPane = new JScrollPane(textArea);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    

    scrollPane.setBounds(x, y, width, height);
  }
  
  public final void setFontScale(double scaleFactor) {
    // The owner must also be a Component, because its font is the base: size 12 with scale 1.5
    // gives 18.
    Font font = ((Component)owner).getFont();
    textArea.setFont(font.deriveFont((float)(font
      .getSize() * scaleFactor)));
  }
  

  final void addTo(ViewerPainter viewerPainter)
  {
    viewerPainter.add(scrollPane);
  }
  

  public final void focus()
  {
    textArea.requestFocusInWindow();
  }
  

  public final String getText()
  {
    return textArea.getText();
  }
  

  final void setText(String newText)
  {
    textArea.setText(newText);
  }
  

  /**
   * Needs an earlier addTo, since a scroll pane without a parent fails here.
   */
  final void removeFromParent()
  {
    scrollPane.setVisible(false);
    
    scrollPane.getParent().remove(scrollPane);
  }
  

  @Override
  public final void keyTyped(KeyEvent e) {}
  

  @Override
  public final void keyPressed(KeyEvent keyEvent)
  {
    // Escape, Enter and F2 are handled by the owner.
    switch (keyEvent.getKeyCode()) {
    case KeyEvent.VK_ESCAPE: 
    case KeyEvent.VK_ENTER: 
    case KeyEvent.VK_F2: 
      owner.handleKey(keyEvent);
      break;
    case KeyEvent.VK_TAB: 
      // Tab moves focus to the neighbouring field, Shift+Tab backwards.
      boolean previousFocus;
      
      if ((keyEvent.getModifiers() & KeyEvent.SHIFT_MASK) > 0) {
        previousFocus = true;
      } else {
        previousFocus = false;
      }
      

      Component[] fields;
      // Focus moves by position in the parent's component list. Shift+Tab on the first entry goes
      // to the viewer's description area, which requires the parent to be a ViewerPainter. Tab on
      // the last entry goes nowhere.
      for (int i = 0; 
          i < (fields = scrollPane.getParent().getComponents()).length; i++)
      {
        if (fields[i] == scrollPane)
        {
          if (previousFocus) {
            if (i > 0) {
              fields[(i - 1)].requestFocus();
            }
            else
              ((ViewerPainter)scrollPane.getParent()).getViewer().getDescriptionArea().requestFocus();
          } else if (i < fields.length - 1)
            fields[(i + 1)].requestFocus(); }
      }
      // Consuming the event stops the text area from inserting a tab character.
      keyEvent.consume();
    }
    
  }
  
  @Override
  public final void keyReleased(KeyEvent e) {}
}

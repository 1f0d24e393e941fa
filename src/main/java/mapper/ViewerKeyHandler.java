package mapper;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public final class ViewerKeyHandler extends KeyAdapter {
    Viewer viewer;

    ViewerKeyHandler(final Viewer viewer) {
        this.viewer = viewer;
        // Zoom keys work while a child has focus. Each is bound both with CTRL and without
        // modifiers.
        final InputMap inputMap = this.viewer.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.CTRL_MASK), "ZoomIn");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK), "ZoomIn");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, 0), "ZoomIn");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), "ZoomIn");
        this.viewer.getActionMap().put("ZoomIn", new ZoomInAction(this));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK), "ZoomOut");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK), "ZoomOut");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 0), "ZoomOut");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), "ZoomOut");
        this.viewer.getActionMap().put("ZoomOut", new ViewerRefreshAction(this));
    }

    public final void keyPressed(final KeyEvent keyEvent) {
        this.viewer.handleKey(keyEvent);
    }

    /**
     * F1 is checked before the pending test, so help works even while an operation is
     * pending. While one is pending, every other key goes to it.
     */
    public final void handleKey(final KeyEvent keyEvent) {
        int keyCode;
        if ((keyCode = keyEvent.getKeyCode()) == KeyEvent.VK_F1) {
            this.viewer.getManager().showHelp();
            return;
        }
        if (this.viewer.getPending() == null) {
            switch (keyCode) {
                // Enter adds a part to the holder found by findSingleSelected and remembers that
                // holder for Insert.
                case KeyEvent.VK_ENTER: {
                    InfoViewHolder infoViewHolder;
                    if ((infoViewHolder = this.viewer.findSingleSelected()) != null) {
                        ((ItemView2D)infoViewHolder.getInfoView()).addPart(1);
                        this.viewer.currentHolder = infoViewHolder;
                    }
                    return;
                }
                case KeyEvent.VK_DELETE: {
                    this.viewer.deleteSelection();
                    return;
                }
                // Insert adds a link. Shift takes the found holder; otherwise the remembered
                // holder is used, falling back to the selection.
                case KeyEvent.VK_INSERT: {
                    if (keyEvent.isShiftDown()) {
                        this.viewer.currentHolder = this.viewer.findSingleSelected();
                    }
                    if (this.viewer.currentHolder == null) {
                        this.viewer.currentHolder = this.viewer.getSelectedHolder();
                    }
                    if (this.viewer.currentHolder != null) {
                        ((ItemView2D)this.viewer.currentHolder.getInfoView()).addSibling(1);
                    }
                    return;
                }
                case KeyEvent.VK_F1: {
                    this.viewer.getManager().showHelp();
                    return;
                }
                case KeyEvent.VK_F3: {
                    this.viewer.reselectHolder();
                    return;
                }
                // F7: CTRL_MASK notifies listeners; otherwise SHIFT_MASK decides whether the panel
                // is shown.
                case KeyEvent.VK_F7: {
                    if ((keyEvent.getModifiers() & InputEvent.CTRL_MASK) > 0) {
                        this.viewer.getActionHandler().revokeHiding();
                        return;
                    }
                    this.viewer.setPanelVisible((keyEvent.getModifiers() & InputEvent.SHIFT_MASK) > 0);
                    return;
                }
                // Any other key code is passed on as a view index for the selected holder.
                default: {
                    if (this.viewer.getSelectedHolder() != null) {
                        this.viewer.getSelectedHolder().sendKey(keyCode);
                        return;
                    }
                    break;
                }
            }
        }
        else {
            this.viewer.getPending().sendKey(keyCode);
        }
    }
}

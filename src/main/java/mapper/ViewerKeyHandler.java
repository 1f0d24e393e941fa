package mapper;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.KeyStroke;

public final class ViewerKeyHandler extends KeyAdapter {
    Viewer viewer;

    ViewerKeyHandler(final Viewer viewer) {
        this.viewer = viewer;
        // Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so zoom keys work while a child has
        // focus. Codes 521/107 are VK_PLUS and numpad VK_ADD, and 45/109 are VK_MINUS and numpad
        // VK_SUBTRACT. Each is bound both with CTRL (2) and without modifiers.
        final InputMap inputMap = this.viewer.getInputMap(1);
        inputMap.put(KeyStroke.getKeyStroke(521, 2), "ZoomIn");
        inputMap.put(KeyStroke.getKeyStroke(107, 2), "ZoomIn");
        inputMap.put(KeyStroke.getKeyStroke(521, 0), "ZoomIn");
        inputMap.put(KeyStroke.getKeyStroke(107, 0), "ZoomIn");
        this.viewer.getActionMap().put("ZoomIn", new ZoomInAction(this));
        inputMap.put(KeyStroke.getKeyStroke(45, 2), "ZoomOut");
        inputMap.put(KeyStroke.getKeyStroke(109, 2), "ZoomOut");
        inputMap.put(KeyStroke.getKeyStroke(45, 0), "ZoomOut");
        inputMap.put(KeyStroke.getKeyStroke(109, 0), "ZoomOut");
        this.viewer.getActionMap().put("ZoomOut", new ViewerRefreshAction(this));
    }

    public final void keyPressed(final KeyEvent keyEvent) {
        this.viewer.handleKey(keyEvent);
    }

    /**
     * F1 (112) is checked before the pending test, so help works even while an operation is
     * pending. While one is pending, every other key goes to it.
     */
    public final void handleKey(final KeyEvent keyEvent) {
        int keyCode;
        if ((keyCode = keyEvent.getKeyCode()) == 112) {
            this.viewer.getManager().showHelp();
            return;
        }
        if (this.viewer.getPending() == null) {
            switch (keyCode) {
                // Enter (10) adds a part to the holder found by findSingleSelected and remembers that
                // holder for Insert.
                case 10: {
                    InfoViewHolder infoViewHolder;
                    if ((infoViewHolder = this.viewer.findSingleSelected()) != null) {
                        ((ItemView2D)infoViewHolder.getInfoView()).addPart(1);
                        this.viewer.currentHolder = infoViewHolder;
                    }
                    return;
                }
                case 127: {
                    this.viewer.deleteSelection();
                    return;
                }
                // Insert (155) adds a link. Shift takes the found holder; otherwise the remembered
                // holder is used, falling back to the selection.
                case 155: {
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
                case 112: {
                    this.viewer.getManager().showHelp();
                    return;
                }
                case 114: {
                    this.viewer.reselectHolder();
                    return;
                }
                // F7 (118): CTRL_MASK (0x2) notifies listeners; otherwise SHIFT_MASK (0x1) decides
                // whether the panel is shown.
                case 118: {
                    if ((keyEvent.getModifiers() & 0x2) > 0) {
                        this.viewer.getActionHandler().revokeHiding();
                        return;
                    }
                    this.viewer.setPanelVisible((keyEvent.getModifiers() & 0x1) > 0);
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

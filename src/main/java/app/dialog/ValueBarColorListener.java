package app.dialog;

import java.awt.Color;

/**
 * ColourCallback implementation that stores the chosen colour in a ValueBarEditor and refreshes the preview.
 * 
 */
final class ValueBarColorListener implements ColourCallback {

    private ValueBarEditor editor;
    private final ItemPreviewCanvas preview;

    /**
     * Creates a new ValueBarColorListener.
     * 
     * @param valueBarEditor
     *            the owning ValueBarEditor instance
     * @param itemPreviewCanvas
     *            the ItemPreviewCanvas instance
     */
    ValueBarColorListener(ValueBarEditor valueBarEditor, ItemPreviewCanvas itemPreviewCanvas) {
        this.editor = valueBarEditor;
        this.preview = itemPreviewCanvas;
    }

    /**
     * @see app.dialog.ColourCallback#onColourChosen(Color)
     * @param color
     *            the chosen colour
     */
    @Override
    public final void onColourChosen(final Color color) {
        // Stored before the refresh, so anything the repaint reads from this editor is already
        // current. Unlike the preview background listener, a null colour is stored too.
        editor.setColor(color);
        preview.refresh();
    }
}

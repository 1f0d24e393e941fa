/*
 * Shows an export of a holder list as text in a resizable dialog and saves it on confirm.
 * buildContent makes the two option checkboxes and a read-only, draggable text area, then fills
 * the area once. After that, each checkbox toggle calls refreshReport, which runs a fresh
 * TextExporter over all holders with the current line-number and aspect-name flags. Confirm passes
 * the frame and the default name "Report.txt" to the FileSaver built in the constructor.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import mapper.FileSaver;
import mapper.HolderList;
import mapper.MapFrame;
import mapper.Messages;
import mapper.TextExporter;

/**
 * Shows the export of holders as read-only text, rebuilt whenever either checkbox changes. Save
 * writes it through reportSaver.
 */
public final class ReportDialog extends BaseDialog implements ItemListener {

    private static final long serialVersionUID = 0L;

    private JTextArea textArea;
    private JCheckBox aspectNamesBox;
    private JCheckBox lineNumbersBox;
    private FileSaver reportSaver;
    private HolderList holders;

    public ReportDialog(MapFrame manager, String elementName, HolderList holders) {
        super(manager, elementName, "helpReport");
        this.holders = holders;
        reportSaver = new FileSaver(this, manager, holders);
        setupLayout();
    }

    @Override
    protected final JPanel createButtonPanel() {
        return buildButtonPanel("Save");
    }

    @Override
    protected final void buildContent() {
        setResizable(true);

        JPanel dialogPanel = new JPanel(new BorderLayout());

        JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

        aspectNamesBox = new JCheckBox(Messages.get("ShowAspectNames"), null, false);
        aspectNamesBox.addItemListener(this);
        aspectNamesBox.addKeyListener(this);
        checkBoxPanel.add(aspectNamesBox);

        lineNumbersBox = new JCheckBox(Messages.get("ShowLineNumbers"), null, false);
        lineNumbersBox.addItemListener(this);
        lineNumbersBox.addKeyListener(this);
        checkBoxPanel.add(lineNumbersBox);

        dialogPanel.add(BorderLayout.NORTH, checkBoxPanel);

        textArea = new JTextArea(15, 90);
        textArea.setEditable(false);
        textArea.setDragEnabled(true);
        textArea.addKeyListener(this);
        dialogPanel.add(BorderLayout.CENTER, new JScrollPane(textArea));

        add(dialogPanel);
        // Packing happens while the area is still empty, so the window is sized from the 15-row by
        // 90-column text area rather than from the report's length.
        pack();

        refreshReport();
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        refreshReport();
    }

    @Override
    protected final void confirm() {
        reportSaver.saveFile(getFrame(), "Report.txt");
    }

    @Override
    protected final void close() {
        // Only hides the dialog, with no dispose, so the same instance and its report can be shown
        // again.
        setVisible(false);
    }

    private void refreshReport() {
        // The area is cleared first so that each export starts from empty text.
        textArea.setText("");
        TextExporter textExporter = new TextExporter(getFrame(),
                textArea, lineNumbersBox.isSelected(),
                aspectNamesBox.isSelected());
        holders.visitAll(textExporter);
    }

    public final JTextArea getTextArea() {
        return textArea;
    }
}

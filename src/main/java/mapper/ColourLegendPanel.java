package mapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedList;

import app.commands.ChangeItemInfos;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * 
 * Panel that displays a colour scheme legend.
 */
public final class ColourLegendPanel extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 0L;

    /**
     * The panel shows nothing while this is null; setDimension hides it then.
     */
    DimDesc dimension;
    Viewer viewer;


    // ===============================================================
    // Construction
    // ===============================================================

    ColourLegendPanel(Viewer viewer)
    {
        this.viewer = viewer;
        setLayout(new WrapFlowLayout());
        setToolTipText(Messages.get("ColourSchemeLegendPanel"));
        setBorder(new BevelBorder(BevelBorder.RAISED));
    }

    // ---------------------------------------------------------------
    // Public method
    // ---------------------------------------------------------------

    /**
     * Set the dimension whose colour legend should be displayed.
     * @param dim
     */
    final void setDimension(DimDesc dim)
    {
        dimension = dim;
        // A null dimension hides the panel; the buttons are rebuilt only for a non-null one.
        setVisible(dim != null);
        if (dim != null)
            refresh();
    }

    public final DimDesc getDimension()
    {
        return dimension;
    }

    // ---------------------------------------------------------------
    // Private methods
    // ---------------------------------------------------------------

    /**
     * Display the assigned schemeDimension in this panel.
     */
    final void refresh()
    {
        Graphics g;
        // getGraphics is null until the panel is displayable. In that case nothing is rebuilt and
        // the old buttons stay until the next refresh.
        if ((g = getGraphics()) == null)
            return;

        // Clear what's already there
        removeAll();

        // Show assigned colours by ordering as button list.
        addButtons(g);

        // The button set changed, so layout and painting are redone.
        repaint();
        revalidate();
    }

    // ------------------------------------------------

    /**
     * Respond to a valueAdded event by updating the legend.
     * @param dimension The dimension in which the value was added.
     */
    final void onValueAdded(String dimension)
    {
        // Events for other dimensions, or arriving while no dimension is set, are ignored.
        if (this.dimension != null && dimension.equals(this.dimension.getLabel()))
            refresh();
    }

    // ------------------------------------------------

    /**
     * Respond to a valueRenamed event by updating the legend.
     * @param dimension The dimension in which the value was renamed.
     */
    final void onValueRenamed(String dimension)
    {
        if (this.dimension != null && dimension.equals(this.dimension.getLabel()))
            refresh();
    }

    // ------------------------------------------------

    /**
     * Respond to a valueDeleted event by updating the legend.
     * @param dimension The dimension in which the value was deleted.
     */
    final void onValueDeleted(String dimension)
    {
        if (this.dimension != null && dimension.equals(this.dimension.getLabel()))
            refresh();
    }

    // ===============================================================
    // Action method
    // ===============================================================

    /**
     * Respond to a button press, ie. change the caption/value of dominant dimension
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.viewer.getManager().takePendingHolder(null);
        String command = e.getActionCommand();
        Viewer viewer = this.viewer;
        
        // The dimension's label is the old caption.
        String oldCaption = dimension.getLabel();
        // The action command is the button text, trimmed of the padding added to empty labels.
        String newCaption = command.trim();
        
        // undo action, holding the infos before the change
        ChangeItemInfos action = new ChangeItemInfos(viewer.getManager(), viewer.collectSelectedHolders().getInfoDatas());
      
        // change the caption value pair
        SelectedAttributeSetter info = new SelectedAttributeSetter(oldCaption, newCaption);
        // The caption change is applied first, so the collector below sees the changed data.
        viewer.visitHolders(info);
        
        // refresh, collect holders
        InfoCollector collector = new InfoCollector();
        viewer.visitHolders(collector);
        LinkedList items = collector.getItems();
        
        // complete setting and add it to undo manager
        action.setNewInfos(viewer.collectSelectedHolders().getInfoDatas());
        // The undo action holds copies of the holders taken before and after the change. It is
        // pushed after the collected items are refreshed, so lanes the refresh adds come before it.
        viewer.getManager().updateItems(items);
        viewer.getManager().pushAction(action);
    }

    // ===============================================================
    // Private helper method
    // ===============================================================

    /**
     * Print out all dimension's values (keys) as buttons filled with approriate colours.
     */
    private void addButtons(Graphics g)
    {
        // Without a dimension there is nothing to list.
        if (dimension == null)
            return;
                
        FontMetrics m = g.getFontMetrics();
        // Buttons appear in the order NumericSortedSet gives the colour names.
        NumericSortedSet sortedLabels = new NumericSortedSet(dimension.getColorNames());
        for (Iterator iter = sortedLabels.iterator(); iter.hasNext();)
        {
            String label = (String)iter.next();
            // An empty label becomes three spaces so the button still has width; its trimmed text
            // is "" again.
            if (MapperUtil.isNullOrEmpty(label))
                label = "   ";
            Rectangle2D rec = m.getStringBounds(label, g);
            addButton(label);
            rec.getWidth();
        }
    }

    // ------------------------------------------------

    /**
     * Add a button for the legend with indicated background color.
     * @param caption
     */
    private void addButton(String caption)
    {
        ColourButton b = new ColourButton(caption);
        b.addActionListener(this);
        // Each button gets its own adapter for the context menu.
        b.addMouseListener(new LegendMouseAdapter(this));
        
        Color c = dimension.getColor(caption);
        b.setBackground(c);
        // The caption is placed into the HTML tooltip as it is.
        b.setToolTipText("<html>" + caption + "<br><br>" + Messages.get("ColourSchemeButton"));
        add(b);
    }

    /**
     * Fill the area behind each button with its colour.
     */
    @Override
    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Every child is a ColourButton, since only addButton adds components here.
        int L = getComponentCount();
        for (int i = 0; i < L; i++)
        {
            Component c = getComponent(i);
            Rectangle rec = c.getBounds();
            g.setColor(dimension.getColor(((ColourButton)c).getTrimmedText()));
            // Paints a strip from 3 px left of the button, 5 px wider than it, over the full panel
            // height. A button at x=10 that is 40 wide fills x=7 to 52.
            g.fillRect(rec.x - 3, 0, (int)rec.getWidth() + 5, this.getHeight());
        }
    }

    // ------------------------------------------------

    /**
     * Show a legend for an indicated dimension. Currently only used for exporting and
     * printing.
     */
    public final void paintLegend(Graphics2D g, int x, int width)
    {
        if (dimension == null)
            return;
                
        g.setFont(FontHolder.getDefaultFont());
        g.setBackground(Color.WHITE);
        g.clearRect(0, 0, width, this.getHeight());
        g.drawLine(0, 0, width, 0);
        FontMetrics m = g.getFontMetrics();

        String s = Messages.get("Legend");
        Rectangle2D legendRec = m.getStringBounds(s, g);
        // The baseline at 17 lines the text up inside the swatches drawn from y=5 to 25.
        g.drawString(s, 1, 17);

        // Swatches start after the heading text plus a 5 px gap, e.g. a 40 px heading gives
        // left=46.
        int left = (int)(1 + (legendRec.getWidth() + 5));
        NumericSortedSet sortedLabels = new NumericSortedSet(dimension.getColorNames());
        for (Iterator iter = sortedLabels.iterator(); iter.hasNext();)
        {
            String label = (String)iter.next();
            Rectangle2D rec = m.getStringBounds(label, g);
            Color c = dimension.getColor(label);
            g.setColor(c);
            // Each swatch is the label width plus 10 wide and 20 high, starting 5 px right of
            // left. The label is drawn 5 px inside it.
            g.fill3DRect(left + 5, 5, (int)rec.getWidth() + 10, 20, true);
            g.setColor(Color.BLACK);
            g.drawString(label, left + 5 + 5, 17);
            // left moves on by the label width plus 20. With a swatch 10 wider than the label,
            // that leaves a 10 px gap before the next one.
            left += (int)(rec.getWidth() + 10 + 10);
        }
    }
}

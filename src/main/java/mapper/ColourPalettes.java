/*
 * Builds three named colour lists when constructed: a generated list under "User" and fixed lists
 * under "Primary" and "Pastel", all kept in one table keyed by name. Callers list the names with
 * getNames, test one with hasPalette, and fetch a colour by palette name and index with getColour.
 * getColour wraps the index around the list length and falls back to the pastel list for an
 * unknown name. The table is only filled in the constructor, so every instance answers with the
 * same colours.
 */
package mapper;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 *  Wrapper agant for the client-side colour palettes.
 */
public final class ColourPalettes implements Serializable
{

    
    /**
     * An explicit serialVersionUID fixes the serialized form's version instead of letting the JVM
     * derive one from the class shape, so changing the fields needs care with stored instances.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Maps a palette name to a raw LinkedList of Color objects; because the values are untyped,
     * getColour casts both the list and the element it picks.
     */
    private Hashtable palettes = new Hashtable();


    /**
     * Index 0 differs by palette: the generated user list starts with pure red, while the primary
     * and pastel lists both start with the grey (150,150,150).
     */
    public ColourPalettes() {
        // deafult colours
        palettes.put("User", createDefaultColours());
        
        // Primary Colours
        // Grey comes first, then 24 colours: 25 entries in all.
        LinkedList<Color> primaryColours = new LinkedList<Color>();
        primaryColours.add(new Color(150, 150, 150));
        primaryColours.add(new Color(0, 255, 0));
        primaryColours.add(new Color(255, 0, 0));
        primaryColours.add(new Color(0, 0, 255));
        primaryColours.add(new Color(255, 255, 0));
        primaryColours.add(new Color(255, 0, 255));
        primaryColours.add(new Color(0, 255, 255));
        primaryColours.add(new Color(80, 255, 0));
        primaryColours.add(new Color(255, 80, 0));
        primaryColours.add(new Color(0, 80, 255));
        primaryColours.add(new Color(0, 255, 80));
        primaryColours.add(new Color(80, 0, 255));
        primaryColours.add(new Color(255, 0, 80));
        primaryColours.add(new Color(160, 255, 0));
        primaryColours.add(new Color(255, 160, 0));
        primaryColours.add(new Color(0, 160, 255));
        primaryColours.add(new Color(0, 255, 160));
        primaryColours.add(new Color(160, 0, 255));
        primaryColours.add(new Color(255, 0, 160));
        primaryColours.add(new Color(160, 255, 80));
        primaryColours.add(new Color(255, 160, 80));
        primaryColours.add(new Color(80, 160, 255));
        primaryColours.add(new Color(80, 255, 160));
        primaryColours.add(new Color(160, 80, 255));
        primaryColours.add(new Color(255, 80, 160));
        palettes.put("Primary", primaryColours);
        
        // Pastel Colour Scheme
        // 69 entries: 23 base colours, then 23 brightened, then 23 darkened. The brighter and
        // darker runs use (250,250,130) in place of the leading grey. Color.brighter divides each
        // part by 0.7, capped at 255, e.g. (225,200,100) becomes (255,255,142). Color.darker
        // multiplies by 0.7, e.g. (250,250,130) becomes (175,175,91).
        LinkedList<Color> pastelColours = new LinkedList<Color>();
        pastelColours.add(new Color(150, 150, 150));
        pastelColours.add(new Color(225, 200, 100));
        pastelColours.add(new Color(170, 195, 235));
        pastelColours.add(new Color(240, 180, 150));
        pastelColours.add(new Color(200, 140, 190));
        pastelColours.add(new Color(175, 190, 190));
        pastelColours.add(new Color(120, 200, 215));
        pastelColours.add(new Color(205, 210, 240));
        pastelColours.add(new Color(180, 160, 210));
        pastelColours.add(new Color(200, 220, 215));
        pastelColours.add(new Color(222, 230, 205));
        pastelColours.add(new Color(180, 200, 155));
        pastelColours.add(new Color(252, 210, 175));
        pastelColours.add(Color.decode("#CCFFFF"));
        pastelColours.add(Color.decode("#CCFFCC"));
        pastelColours.add(Color.decode("#FFFFCC"));
        pastelColours.add(Color.decode("#CCCFFC"));
        pastelColours.add(Color.decode("#CCCCCC"));
        pastelColours.add(Color.decode("#CCCC99"));
        pastelColours.add(Color.decode("#99CCCC"));
        pastelColours.add(Color.decode("#99CC99"));
        pastelColours.add(Color.decode("#0099CC"));
        pastelColours.add(Color.decode("#9999CC"));
        pastelColours.add((new Color(250, 250, 130)).brighter());
        pastelColours.add((new Color(225, 200, 100)).brighter());
        pastelColours.add((new Color(170, 195, 235)).brighter());
        pastelColours.add((new Color(240, 180, 150)).brighter());
        pastelColours.add((new Color(200, 140, 190)).brighter());
        pastelColours.add((new Color(175, 190, 190)).brighter());
        pastelColours.add((new Color(120, 200, 215)).brighter());
        pastelColours.add((new Color(205, 210, 240)).brighter());
        pastelColours.add((new Color(180, 160, 210)).brighter());
        pastelColours.add((new Color(200, 220, 215)).brighter());
        pastelColours.add((new Color(222, 230, 205)).brighter());
        pastelColours.add((new Color(180, 200, 155)).brighter());
        pastelColours.add((new Color(252, 210, 175)).brighter());
        pastelColours.add((Color.decode("#CCFFFF")).brighter());
        pastelColours.add((Color.decode("#CCFFCC")).brighter());
        pastelColours.add((Color.decode("#FFFFCC")).brighter());
        pastelColours.add((Color.decode("#CCCFFC")).brighter());
        pastelColours.add((Color.decode("#CCCCCC")).brighter());
        pastelColours.add((Color.decode("#CCCC99")).brighter());
        pastelColours.add((Color.decode("#99CCCC")).brighter());
        pastelColours.add((Color.decode("#99CC99")).brighter());
        pastelColours.add((Color.decode("#0099CC")).brighter());
        pastelColours.add((Color.decode("#9999CC")).brighter());
        pastelColours.add((new Color(250, 250, 130)).darker());
        pastelColours.add((new Color(225, 200, 100)).darker());
        pastelColours.add((new Color(170, 195, 235)).darker());
        pastelColours.add((new Color(240, 180, 150)).darker());
        pastelColours.add((new Color(200, 140, 190)).darker());
        pastelColours.add((new Color(175, 190, 190)).darker());
        pastelColours.add((new Color(120, 200, 215)).darker());
        pastelColours.add((new Color(205, 210, 240)).darker());
        pastelColours.add((new Color(180, 160, 210)).darker());
        pastelColours.add((new Color(200, 220, 215)).darker());
        pastelColours.add((new Color(222, 230, 205)).darker());
        pastelColours.add((new Color(180, 200, 155)).darker());
        pastelColours.add((new Color(252, 210, 175)).darker());
        pastelColours.add((Color.decode("#CCFFFF")).darker());
        pastelColours.add((Color.decode("#CCFFCC")).darker());
        pastelColours.add((Color.decode("#FFFFCC")).darker());
        pastelColours.add((Color.decode("#CCCFFC")).darker());
        pastelColours.add((Color.decode("#CCCCCC")).darker());
        pastelColours.add((Color.decode("#CCCC99")).darker());
        pastelColours.add((Color.decode("#99CCCC")).darker());
        pastelColours.add((Color.decode("#99CC99")).darker());
        pastelColours.add((Color.decode("#0099CC")).darker());
        pastelColours.add((Color.decode("#9999CC")).darker());

        // getColour falls back to this key for unknown names, so renaming or dropping it would
        // leave that lookup with a null list.
        palettes.put("Pastel", pastelColours);
    }

    /**
     * @return The names of all available palettes.
     */
    public final Enumeration getNames() {
        // Hashtable returns its keys in no defined order, so callers cannot rely on the names
        // coming back in the order they were put.
        return palettes.keys();
    }


    /**
     * @param name
     * @return true if a palette with this name exists.
     */
    final boolean hasPalette(String name) {
        // Only the key's presence is tested; Hashtable refuses null values, so a stored list is
        // never null, and a null name makes Hashtable.get throw NullPointerException.
        Object o = palettes.get(name);
        return o != null;
    }


    /**
     * Get a particular colour from a given colourScheme
     * @param scheme
     * @param colour
     * @return The colour for the specified index in the specified scheme.
     */
    final Color getColour(String scheme, int colour)
    {
        LinkedList scheme_ =  (LinkedList)(palettes.get(scheme));
        // An unknown scheme name quietly uses the pastel list instead of failing.
        if (scheme_ == null)
            scheme_ =  (LinkedList)(palettes.get("Pastel"));
        // The index wraps around the list length. For example, Primary has 25 entries, so colour
        // 27 gives 27 % 25 = 2, which is (255,0,0). A negative index leaves a negative remainder,
        // which LinkedList.get rejects with IndexOutOfBoundsException.
        return (Color)(scheme_.get(colour % scheme_.size()));
    }


    /**
     * Default colour palette, running from red over green and blue to grey.
     */
    private static LinkedList createDefaultColours()
    {
        // The loops below append 17 colours in order; each loop's step of 70 and its bound decide
        // how many entries it adds, so changing either shifts every later index that getColour
        // hands out.
        LinkedList colours = new LinkedList();

        int red = 255;
        // Green runs 0, 70, 140 and stops at 210, giving (255,0,0), (255,70,0) and (255,140,0).
        for (int green = 0; green < 200; green += 70)
            colours.add(new Color(255, green, 0));

        // Red steps down from 255: 255, 185, 115, 45, and then -25 ends the loop, so four entries
        // with green fixed at 250.
        for (; red > 0; red -= 70)
            colours.add(new Color(red, 250, 0));

        // Only blue 70 passes; the next value, 140, fails the bound of 130, so this adds just
        // (0,250,70).
        for (int blue = 70; blue < 130; blue += 70)
            colours.add(new Color(0, 250, blue));

        // Green takes 110 and then 40; -30 ends the loop, giving (0,110,250) and (0,40,250).
        for (int green = 110; green > 5; green -= 70)
        {
            colours.add(new Color(0, green, 250));
        }

        // Takes 180, 110 and 40, giving three entries with blue at 250.
        for (int redPart = 180; redPart > 5; redPart -= 70)
        {
            colours.add(new Color(redPart, 0, 250));
        }

        // Blue takes 180, 110 and 40, so the blues end at (0,0,40).
        for (int blue = 180; blue > 5; blue -= 70)
         colours.add(new Color(0, 0, blue));

        // With a step of 140, only grey 60 passes the bound, so the list ends with the single
        // entry (60,60,60).
        for (int grey = 60; grey <= 115; grey += 140)
            colours.add(new Color(grey, grey, grey));
        return colours;
    }


}

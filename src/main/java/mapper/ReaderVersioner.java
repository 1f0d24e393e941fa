/*
 * Stores document-level settings as one record: a version name, its class name, a placeholder
 * class name, the frame's location and size, and the file reader's encoding. fromDBRecord creates
 * the placeholder by reflection and restores location and size only when they parse; otherwise the
 * frame is left as it is. addToList registers the instance as the document manager's versioner.
 */
package mapper;

import java.awt.Dimension;
import java.awt.Point;

class
ReaderVersioner implements ElementLoader 
{
	private PlaceholderBase format;
	private String versionName;
	
	ReaderVersioner()
	{
		// This placeholder stays in use unless a record names a class that can be loaded and
		// instantiated; any reflection failure keeps the current one.
		this.format = new DefaultPlaceholder();
	}
	
	final void setVersionName(String name)
	{
		this.versionName = name;
	}
	
	final void writeSettings(MapFrame f, LabeledStringList in)
	{
		in.addItem(this.versionName);
		in.addItem(this.getClass().getName());
		in.addItem(this.format.getClass().getName());
		Point p = f.getLocation();
		in.addItem(String.valueOf((int)p.getX()));
		in.addItem(String.valueOf((int)p.getY()));
		Dimension d = f.getSize();
		in.addItem(String.valueOf((int)d.getWidth()));
		in.addItem(String.valueOf((int)d.getHeight()));
		in.addItem(f.getDocManager().getFileReader().encoding);
	}

	@Override
	public void fromDBRecord(MapFrame f, LabeledStringList in) {
		this.versionName = in.pop();
		// The version name also advances the id counter, so it is treated like an id.
		MapFrame.updateIdCounter(this.versionName);
		String name = in.pop();
		PlaceholderBase placeholder = null;
		try {
			// Class.forName needs the fully qualified name, and newInstance needs an accessible
			// no-argument constructor.
			Class clazz = Class.forName(name);
			placeholder = (PlaceholderBase) clazz.newInstance();
			this.format = placeholder;
		} catch (ClassNotFoundException c) {
		} catch (IllegalAccessException ce) {
		} catch (InstantiationException ie) {
			new StringBuilder("ReaderVersioner.fromDBRecord ").append(ie.toString()).append(". Probably no default ctor in class ").append(name).append("!");
		}
		String str;
		// A missing or empty x skips the location, and a bad x or y leaves the location unchanged.
		if ((str = in.pop()) != null && str.length() > 0) {
			try {
			int x = Integer.parseInt(str);
			int y = Integer.parseInt(in.pop());
			f.setLocation(x, y);
			} catch (NumberFormatException ne) {
			}
		}
		String width = in.pop();
		String height = in.pop();
		// Width and height go to both the frame and its root pane, so 800 and 600 size both to
		// 800×600; a bad number leaves both sizes unchanged.
		if (width != null && width.length() > 0) {
			try {
				int w = Integer.parseInt(width);
				int h = Integer.parseInt(height);
				f.setSize(w, h);
				f.getRootPane().setSize(w, h);
			} catch (NumberFormatException ne) {
			}
		}
		String encoding = in.pop();
		String base = "ISO-8859-1";
		// a record without an encoding counts as ISO-8859-1; refuse it while another encoding is active
		if ((MapperUtil.isNullOrEmpty(encoding) || encoding.equals(base)) 
				&& !f.getDocManager().getFileReader().encoding.equals(base)) {
			// For example, a record without an encoding read while the reader uses UTF-8 throws
			// here with the ISO-8859-1 name.
			throw new MapperException(base);
		}
	}

	@Override
	public void addToList(MapFrame f) {
		f.getDocManager().setVersioner(this);
	}
	
}

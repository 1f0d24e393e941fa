package mapper;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Builds strokes with CAP_SQUARE (2), JOIN_MITER (0) and miter limit 10.
 */
final class StrokeFactory {
	private static StrokeFactory instance;

	static {
		BasicStroke[][] strokes = {
				{ new BasicStroke(2.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, null, 0.0F),
						new BasicStroke(2.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F,
								new float[] { 10.0F, 10.0F }, 0.0F),
						new BasicStroke(2.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, new float[] { 3.0F,
								7.0F }, 0.0F) },
				{ new BasicStroke(2.0F), new BasicStroke(2.0F),
						new BasicStroke(2.0F) } };
	}

	/**
	 * Singleton class constructor
	 */
	private StrokeFactory() {
	}

	/**
	 * Create a new stroke object
	 * 
	 * @param type
	 *            The stroke type required
	 * @param thickness
	 *            The line width to use
	 * @param dash
	 *            <code>true</code> to create a stroke of the given type
	 * 
	 * @return Stroke of the specified type
	 */
	public static Stroke createStroke(final int type, final float thickness,
			final boolean dash) {
		BasicStroke stroke = null;

		// dash false always gives a solid stroke, whatever the type.
		if (dash) {
			switch (type) {
			// Type 0 is solid, 1 dashes 10 on and 10 off, 2 dashes 3 on and 7 off. Any other type
			// returns null.
			case 0:
				stroke = new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, null, 0.0F);
				break;
			case 1:
				stroke = new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, new float[] {
						10.0F, 10.0F }, 0.0F);
				break;
			case 2:
				stroke = new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, new float[] {
						3.0F, 7.0F }, 0.0F);
			}

		} else {
			stroke = new BasicStroke(thickness);
		}

		return stroke;
	}

	/**
	 * Obtain an instance of the stroke factory
	 * 
	 * @return Stroke factory instance
	 */
	static StrokeFactory getInstance() {
		if (instance == null) {
			instance = new StrokeFactory();
		}

		return instance;
	}
}

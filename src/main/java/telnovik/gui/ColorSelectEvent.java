package telnovik.gui;

import java.awt.Color;
import java.util.EventObject;

/**
   ColorSelectEvent.java<p>
   Carries the color chosen in a ColorCustomizer when Ok was pressed.
 */
public class ColorSelectEvent extends EventObject {

	Color color;

	public ColorSelectEvent(Object source, Color color) {

		super(source);
		this.color = color;
	}

	/**
	 * @return the chosen color
	 */
	public Color getColor() {

		return color;
	}
}

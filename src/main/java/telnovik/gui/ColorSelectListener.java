package telnovik.gui;

import java.util.EventListener;

/**
   ColorSelectListener.java<p>
   Told by a ColorCustomizer when its Ok button is pressed.
 */
public interface ColorSelectListener extends EventListener {

	/**
	 * @param e carries the chosen color.
	 */
	void ColorSelected(ColorSelectEvent e);
}

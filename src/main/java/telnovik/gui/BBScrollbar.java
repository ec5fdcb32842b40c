package telnovik.gui;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;

/**
   BBScrollbar.java<p>
   A Scrollbar that can hold back the events sent while its thumb is
   being dragged. With absolute report on (the default) every adjustment
   reaches the listeners; with it off only the ones that are not adjusting
   do: clicks on the arrows or the track, and the end of a thumb drag.
 */
public class BBScrollbar extends Scrollbar {

	boolean absoluteReport = true;

	public BBScrollbar(int orientation, int value, int visible, int minimum, int maximum) {

		super(orientation, value, visible, minimum, maximum);
	}

	/**
	 * @param absoluteReport true passes every adjustment, false only the final ones.
	 */
	public void setAbsoluteReport(boolean absoluteReport) {

		this.absoluteReport = absoluteReport;
	}

	protected void processAdjustmentEvent(AdjustmentEvent e) {

		if (absoluteReport || !e.getValueIsAdjusting())
			super.processAdjustmentEvent(e);
	}
}

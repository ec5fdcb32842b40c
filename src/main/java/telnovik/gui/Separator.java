package telnovik.gui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

import telnovik.util.TelnoVik;

/**
   Separator.java<p>
   Draws a horizontal etched line, a dark line over a light one, across its width.
 */
public class Separator extends Canvas {

	public Dimension getPreferredSize() {

		return new Dimension(10, 2);
	}

	public Dimension getMinimumSize() {

		return getPreferredSize();
	}

	public void paint(Graphics g) {

		if (g == null)
			return;
		Dimension d = getSize();
		int y = (d.height >> 1) - 1;
		g.setColor(TelnoVik.getDarkBevel(getBackground()));
		g.drawLine(0, y, d.width - 1, y);
		g.setColor(TelnoVik.getLightBevel(getBackground()));
		g.drawLine(0, y + 1, d.width - 1, y + 1);
	}
}

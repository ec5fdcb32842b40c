package telnovik.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

import telnovik.util.TelnoVik;

/**
   BorderPanel.java<p>
   A Panel that draws an etched group-box line round its children with
   its title set into the top edge, or, with setDrawBevel(true), a sunken
   3D bevel instead. getInsets() keeps the children clear of the border.
 */
public class BorderPanel extends Panel {

	String title;
	boolean drawBevel = false;

	/**
	 * Constructor.
	 * @param title the text set into the top edge; "" draws none.
	 */
	public BorderPanel(String title) {

		this.title = title;
	}

	/**
	 * Chooses the sunken bevel (true) or the etched group box (false).
	 */
	public void setDrawBevel(boolean drawBevel) {

		this.drawBevel = drawBevel;
		repaint();
	}

	/**
	 * The font metrics of this panel, or of the default font before the panel has one.
	 */
	FontMetrics getMetrics() {

		Font f = getFont();
		if (f == null)
			f = TelnoVik.getDefaultFont();
		return TelnoVik.getFontMetrics(f);
	}

	/**
	 * The bevel takes two pixels on each side; the group box takes its line,
	 * a margin and, at the top, the height of the title.
	 */
	public Insets getInsets() {

		if (drawBevel)
			return new Insets(2, 2, 2, 2);
		return new Insets(getMetrics().getHeight() + 2, 6, 6, 6);
	}

	public void paint(Graphics g) {

		if (g == null)
			return;
		Dimension d = getSize();
		Color light = TelnoVik.getLightBevel(getBackground());
		Color dark = TelnoVik.getDarkBevel(getBackground());

		if (drawBevel) {
			// Sunken: dark outer and black inner lines top-left, light lines bottom-right.
			g.setColor(dark);
			g.drawLine(0, 0, d.width - 1, 0);
			g.drawLine(0, 0, 0, d.height - 1);
			g.setColor(Color.black);
			g.drawLine(1, 1, d.width - 2, 1);
			g.drawLine(1, 1, 1, d.height - 2);
			g.setColor(light);
			g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
			g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
			return;
		}

		FontMetrics fm = getMetrics();
		// The line runs through the middle of the title's height.
		int top = fm.getHeight() / 2;
		g.setColor(dark);
		g.drawRect(1, top, d.width - 4, d.height - top - 3);
		g.setColor(light);
		g.drawRect(2, top + 1, d.width - 4, d.height - top - 3);
		if (title.length() > 0) {
			// The title sits on a gap cleared in the top line.
			int w = fm.stringWidth(title);
			g.setColor(getBackground());
			g.fillRect(8, 0, w + 6, fm.getHeight());
			g.setColor(getForeground());
			g.setFont(getFont());
			g.drawString(title, 11, fm.getAscent());
		}
	}
}

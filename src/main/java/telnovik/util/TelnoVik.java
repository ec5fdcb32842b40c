package telnovik.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
   TelnoVik.java<p>
   Returns version of telnovik package and provides access
   to the default GUI build toolkit and other information.
 */
public class TelnoVik {

	static Toolkit tkt;

	/**
	 * In milliseconds. The setter ignores its argument, so this stays 350.
	 */
	static long doubleClickThreshold = 350l;

	public static String getVersion() {

		return "TelnoVik v.1.0 (c) 1997,1998 Alex Example";
	}

	/**
	 * Returns the graphics toolkit.
	 * @return Toolkit the Toolkit
	 */
	public static Toolkit getToolkit() {

		// Fetched on every call and cached in tkt for the font methods below.
		tkt = Toolkit.getDefaultToolkit();
		return tkt;
	}

	/**
	 * Returns metrics for requested Font.
	 * @return FontMetrics
	 */
	public static FontMetrics getFontMetrics(Font f) {

		if (tkt == null)
			getToolkit();
		return tkt.getFontMetrics(f);
	}

	/**
	 * Returns the Toolkit font list.
	 * @return String[] pointing to the Toolkit-supported
	 * fonts on the platform.
	 */
	public static String[] getFontList() {

		if (tkt == null)
			getToolkit();
		return tkt.getFontList();
	}

	/**
	 * Returns a plain 12-point Dialog font.
	 * @return Font
	 */
	public static Font getDefaultFont() {

		return new Font("Dialog", Font.PLAIN, 12);
	}

	/**
	 * Set the double click threshold time.
	 * Now ignored.  Default is 350 milliseconds.
	 * @param long milliseconds
	 */
	public static void setDoubleClickThreshold(long dptms) {
	}

	/**
	 * Get the double clicking threshold.
	 * @return long milliseconds
	 */
	public static long getDoubleClickThreshold() {

		return doubleClickThreshold;
	}

	/**
	 * Returns a lighter shade of the color, each component raised
	 * by 70 and capped at 255.
	 */
	public static Color getLightBevel(Color c) {

		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();

		// A component of 185 or more would pass 255, so it is capped. For example, 100 becomes 170
		// and 200 becomes 255.
		if (r < 185)
			r = r + 70;
		else
			r = 255;

		if (g < 185)
			g = g + 70;
		else
			g = 255;

		if (b < 185)
			b = b + 70;
		else
			b = 255;

		return new Color(r, g, b);
	}

	public static Color getDarkBevel(Color c) {

		// Color.darker() scales each component down by a fixed factor.
		return c.darker();
	}

	/**
	 * Return a String with line breaks inserted so that its lines fit
	 * a given pixel width according to the metrics of the Font f.
	 * Breaks are placed at spaces; existing newlines are kept.
	 *
	 * @param int the maximum width in pixels
	 * @param String the text to format
	 * @param Font the font used to measure the text
	 *
	 * @return String
	 */

	public static String formatString(int maxWidth, String text, Font f) {

		FontMetrics fm = TelnoVik.getFontMetrics(f);

		String t = null;

		// idx is where the current output line starts in text, and marker is where the next word
		// not yet copied starts.
		int idx = 0;
		int marker = 0;

		String ret = "";
		boolean newLine = false;

		while (idx < text.length()) {

			int nextIdx = text.indexOf(" ", marker);
			int nextLine = text.indexOf("\n", idx);

			// If the text up to the next newline fits, it is copied whole, including the newline.
			if (nextLine > -1) {

				t = text.substring(idx, nextLine);
				if (fm.stringWidth(t) <= maxWidth) {
					ret = ret + text.substring(idx, nextLine + 1);
					newLine = false;
					idx = nextLine + 1;
					marker = idx;
					continue;
				}
			}

			if (nextIdx != -1) {

				t = text.substring(idx, nextIdx);
				int tw = fm.stringWidth(t);

				// newLine lets a single word wider than maxWidth through on the next pass after
				// the break is added, so the loop cannot repeat forever.
				if (tw > maxWidth && !newLine) // Length exceeded end at last
														 // space
				{
					newLine = true;
					ret = ret + "\n";
					idx = marker;

				} else {

					ret += text.substring(marker, nextIdx + 1);
					newLine = false;
					marker = nextIdx + 1;
				}

			} else {
				// With no spaces left, the line up to the end is measured as above, and a last
				// word that does not fit goes on a new line.
				t = text.substring(idx, text.length());
				if (fm.stringWidth(t) > maxWidth && !newLine) {
					newLine = true;
					ret = ret + "\n";
					idx = marker;
					continue;
				}
				ret += text.substring(marker, text.length());
				newLine = false;
				idx = text.length();
				marker = idx;
			}
		}

		return ret;
	}
}

/*
 * Draws the hue/saturation palette and a white crosshair marking the hue and saturation that
 * ColorCustomizer stores in h and s. The crosshair is drawn at x = h and y = 255 - s.
 */
package telnovik.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class ColorSelectionBox extends Canvas {
    Image iPal;
    int h, s;

    ColorSelectionBox(Image iPal) {
        this.iPal = iPal;
    }

    public Dimension getPreferredSize() {
        return new Dimension(256, 256);
    }

    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    /**
     * Paints straight over the old frame, skipping the default background clear.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (g == null)
            return;
        if (iPal != null)
            g.drawImage(iPal, 0, 0, this);
        g.setColor(Color.white);
        g.drawLine(h - 5, 255 - s, h + 5, 255 - s);
        g.drawLine(h, 255 - s - 5, h, 255 - s + 5);
        g.drawLine(h - 5, 255 - s - 1, h + 5, 255 - s - 1);
        g.drawLine(h - 1, 255 - s - 5, h - 1, 255 - s + 5);
        g.drawLine(h - 5, 255 - s + 1, h + 5, 255 - s + 1);
        g.drawLine(h + 1, 255 - s - 5, h + 1, 255 - s + 5);
    }
}

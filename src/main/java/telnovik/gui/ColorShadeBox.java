/*
 * Paints a vertical brightness gradient for the hue and saturation that ColorCustomizer writes
 * into hsb. The third entry of hsb is not read.
 */
package telnovik.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;

class ColorShadeBox extends Canvas {
    float[] hsb = new float[3];

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (g == null || hsb == null)
            return;
        int w = this.getSize().width;
        int h = this.getSize().height;
        int colors[] = new int[20];
        // Twenty steps from brightness 1.0 at the top down to 0.05 at the bottom; step j has
        // brightness (20 - j) / 20.
        for (int j = 0; j < colors.length; j++)
            colors[j] = Color.HSBtoRGB(hsb[0], hsb[1], (colors.length - j)
                    / (float) colors.length);
        Image temp = createImage(new MemoryImageSource(1, 20, colors, 0, 1));
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(temp, 0);
        try {
            mt.waitForAll();
        } catch (Exception e) {
        }
        // Stretches the 1x20 gradient image over the whole canvas, so each band is one twentieth
        // of the height.
        g.drawImage(temp, 0, 0, w, h, this);
    }
}

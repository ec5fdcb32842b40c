/*
 * Runs a color-picker dialog that keeps one color in two forms: RGB in cRe/cGr/cBl and HSB in
 * cHu/cSa/cBr, each scaled to 0..255. Every input handler writes one form, calls findHSB or
 * findRGB to derive the other, then calls updateWidget to push both forms to the sliders, text
 * fields, swatch, palette crosshair and shade strip. The palette sets hue and saturation, the
 * shade strip and its slider set brightness, and the RGB sliders and fields set the channels. Ok
 * passes cCur to the registered ColorSelectListeners and marks the dialog as not cancelled. Cancel
 * and closing the window only dispose, so getSelectedColor then returns null.
 */
package telnovik.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

public class ColorCustomizer extends Dialog implements WindowListener,
        AdjustmentListener, MouseListener, ActionListener {
    /**
     * sbShade is vertical and stores 255 - brightness, so full brightness sits at the top of the
     * slider.
     */
    BBScrollbar sbRed, sbGreen, sbBlue, sbShade;
    TextField tfRed, tfGreen, tfBlue;
    Canvas cColor;
    ColorShadeBox cShade;
    Button bOk, bCancel;
    /**
     * Current color, rebuilt from the RGB fields by updateWidget and by findRGB.
     */
    Color cCur;
    Label lRed, lGreen, lBlue;
    Image iPal;
    boolean initial = true;
    ColorSelectionBox csb;
    Vector vListener;
    /**
     * Starts true and is cleared only by the Ok button, so closing the window counts as a cancel.
     */
    boolean cancelHit = true;
    /**
     * Red, green, blue, hue, saturation and brightness, all kept in 0..255 so they line up with
     * the 256-step sliders and the 256-pixel palette.
     */
    int cRe, cGr, cBl, cHu, cSa, cBr;
    Frame parent;

    /**
     *
     * @param parent
     *            The parent frame
     * @param title
     *            The title for the box
     * @param modal
     *            Boolean value indicating the type of dialog.
     * @param cur
     *            The color to start from.
     *
     */
    public ColorCustomizer(Frame parent, String title, boolean modal, Color cur) {
        // The order matters: findHSB needs the RGB fields, instantiate must run before initLayout
        // places its widgets, and initLayout ends with setVisible. For a modal dialog, setVisible
        // blocks until the dialog is disposed, so the constructor returns only after Ok, Cancel or
        // close.
        super(parent, title, modal);
        this.parent = parent;
        this.setResizable(false);
        cCur = cur;
        cRe = cCur.getRed();
        cGr = cCur.getGreen();
        cBl = cCur.getBlue();
        findHSB();
        instantiate();
        initLayout();
    }

    /**
     * This method will instantiate all of the required objects needed for the
     * layout of the dialog. It will also add any listeners required for
     * functionality.
     */
    public void instantiate() {
        // Builds a 32x32 palette in which pixel (i, j) sits at index i + 32*j. Hue is i/32 across,
        // saturation falls from 1 at the top row, and brightness falls from 1.0 at j=0 to 0.5 +
        // 1/64 at j=31, so the palette never darkens below half brightness.
        int[] data = new int[1024];
        for (int i, j = 0; j < 32; j++)
            for (i = 0; i < 32; i++)
                data[i + (j << 5)] = Color.HSBtoRGB(i / 32.f, (32 - j) / 32.f,
                        (float) (((32 - j) / 64.0f) + 0.5));
        iPal = createImage(new MemoryImageSource(32, 32, data, 0, 32));
        // Scaling to 256x256 makes each palette cell 8x8 pixels, so a mouse x or y in
        // ColorSelectionBox maps directly to a 0..255 hue or saturation value.
        iPal = iPal.getScaledInstance(256, 256, Image.SCALE_DEFAULT);
        // Waits for the scaled image to be produced before it is handed to the selection box; an
        // interruption is ignored and the image is used as it stands.
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(iPal, 0);
        try {
            mt.waitForAll();
        } catch (Exception e) {
        }
        vListener = new Vector(1);
        lRed = new Label("Red");
        lGreen = new Label("Green");
        lBlue = new Label("Blue");
        bOk = new Button("Ok");
        bCancel = new Button("Cancel");
        tfRed = new TextField();
        tfGreen = new TextField();
        tfBlue = new TextField();
        // Value 0, visible amount 1, range 0..256 gives selectable values 0..255, matching one
        // color channel.
        sbRed = new BBScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
        sbRed.setAbsoluteReport(false);
        sbRed.setBlockIncrement(10);
        sbGreen = new BBScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
        sbGreen.setAbsoluteReport(false);
        sbGreen.setBlockIncrement(10);
        sbBlue = new BBScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
        sbBlue.setAbsoluteReport(false);
        sbBlue.setBlockIncrement(10);
        sbShade = new BBScrollbar(Scrollbar.VERTICAL, 0, 1, 0, 256);
        sbShade.setAbsoluteReport(false);
        sbShade.setBlockIncrement(10);
        // The selection box and the shade box share this dialog as their mouse listener;
        // mousePressed tells them apart by event source.
        csb = new ColorSelectionBox(iPal);
        cColor = new Canvas();
        cShade = new ColorShadeBox();
        this.addWindowListener(this);
        sbRed.addAdjustmentListener(this);
        sbGreen.addAdjustmentListener(this);
        sbBlue.addAdjustmentListener(this);
        sbShade.addAdjustmentListener(this);
        cShade.addMouseListener(this);
        csb.addMouseListener(this);
        tfRed.addActionListener(this);
        tfGreen.addActionListener(this);
        tfBlue.addActionListener(this);
        bOk.addActionListener(this);
        bCancel.addActionListener(this);
    }

    /**
     *
     * This method simply positions the widgets and shows the dialog.
     */
    void initLayout() {
        /*
         * Here is where we do the layout stuff. Once everything is in place
         * just set the bounds and show the dialog.
         */
        GridBagLayout gb = new GridBagLayout();
        // The outer grid stacks three panels in rows 0, 1 and 2: palette and shade strip, RGB
        // controls, and the Ok/Cancel buttons.
        this.setLayout(gb);
        Container cA = new Panel(); // This is for the top portion of the
        // window.
        Container cB = new Panel(); // This will hold the rgb stuff.
        // Holds the separator and the Ok and Cancel buttons.
        Container cC = new Panel();
        GridBagLayout gA = new GridBagLayout();
        cA.setLayout(gA);
        BorderPanel bpA = new BorderPanel("");
        bpA.setDrawBevel(true);
        csb.setSize(256, 256);
        GridBagConstraints gbC = new GridBagConstraints();
        gbC.gridx = 0;
        gbC.gridy = 0;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        // The palette spans both rows of the top panel, so the "Shade" label sits above the shade
        // strip and slider at its right.
        gbC.gridheight = 2;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.NONE;
        gA.setConstraints(bpA, gbC);
        cA.add(bpA);
        bpA.setLayout(new BorderLayout());
        bpA.add(csb, 0);
        Label lShade = new Label("Shade");
        gbC = new GridBagConstraints();
        gbC.gridx = 1;
        gbC.gridy = 0;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 2;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.CENTER;
        gbC.fill = GridBagConstraints.NONE;
        gA.setConstraints(lShade, gbC);
        cA.add(lShade);
        BorderPanel bpB = new BorderPanel("");
        bpB.setDrawBevel(true);
        bpB.setLayout(new BorderLayout());
        gbC = new GridBagConstraints();
        gbC.gridx = 1;
        gbC.gridy = 1;
        gbC.ipadx = 10;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 1;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 2, 5, 5);
        gbC.anchor = GridBagConstraints.EAST;
        gbC.fill = GridBagConstraints.VERTICAL;
        gA.setConstraints(bpB, gbC);
        cA.add(bpB);
        bpB.add(cShade, 0);
        gbC = new GridBagConstraints();
        gbC.gridx = 2;
        gbC.gridy = 1;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 1;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 5, 0);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.VERTICAL;
        gA.setConstraints(sbShade, gbC);
        cA.add(sbShade);
        gbC = new GridBagConstraints();
        gbC.gridx = 0;
        gbC.gridy = 0;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 1;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.BOTH;
        gb.setConstraints(cA, gbC);
        this.add(cA);
        /* Done with the top panel. */
        GridBagLayout gC = new GridBagLayout();
        cB.setLayout(gC);
        BorderPanel bpC = new BorderPanel("");
        bpC.setDrawBevel(true);
        bpC.setLayout(new BorderLayout());
        gbC = new GridBagConstraints();
        gbC.gridx = 0;
        gbC.gridy = 0;
        gbC.ipadx = 20;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 1;
        gbC.gridwidth = 1;
        // The color swatch spans all three RGB rows at the left of the middle panel.
        gbC.gridheight = 3;
        gbC.insets = new Insets(0, 5, 0, 5);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.VERTICAL;
        gC.setConstraints(bpC, gbC);
        cB.add(bpC);
        bpC.add(cColor, 0);
        gbC = new GridBagConstraints();
        gbC.gridx = 1;
        gbC.gridy = 0;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.EAST;
        gbC.fill = GridBagConstraints.NONE;
        gC.setConstraints(lRed, gbC);
        cB.add(lRed);
        gbC = new GridBagConstraints();
        gbC.gridx = 1;
        gbC.gridy = 1;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.EAST;
        gbC.fill = GridBagConstraints.NONE;
        gC.setConstraints(lGreen, gbC);
        cB.add(lGreen);
        gbC = new GridBagConstraints();
        gbC.gridx = 1;
        gbC.gridy = 2;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.EAST;
        gbC.fill = GridBagConstraints.NONE;
        gC.setConstraints(lBlue, gbC);
        cB.add(lBlue);
        gbC = new GridBagConstraints();
        gbC.gridx = 2;
        gbC.gridy = 0;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.HORIZONTAL;
        gC.setConstraints(sbRed, gbC);
        cB.add(sbRed);
        gbC = new GridBagConstraints();
        gbC.gridx = 2;
        gbC.gridy = 1;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.HORIZONTAL;
        gC.setConstraints(sbGreen, gbC);
        cB.add(sbGreen);
        gbC = new GridBagConstraints();
        gbC.gridx = 2;
        gbC.gridy = 2;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.HORIZONTAL;
        gC.setConstraints(sbBlue, gbC);
        cB.add(sbBlue);
        gbC = new GridBagConstraints();
        gbC.gridx = 3;
        gbC.gridy = 0;
        gbC.ipadx = 20;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 5, 0, 5);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.NONE;
        gC.setConstraints(tfRed, gbC);
        cB.add(tfRed);
        gbC = new GridBagConstraints();
        gbC.gridx = 3;
        gbC.gridy = 1;
        gbC.ipadx = 20;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 5, 0, 5);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.NONE;
        gC.setConstraints(tfGreen, gbC);
        cB.add(tfGreen);
        gbC = new GridBagConstraints();
        gbC.gridx = 3;
        gbC.gridy = 2;
        gbC.ipadx = 20;
        gbC.ipady = 0;
        gbC.weightx = 0;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 5, 0, 5);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.NONE;
        gC.setConstraints(tfBlue, gbC);
        cB.add(tfBlue);
        gbC = new GridBagConstraints();
        gbC.gridx = 0;
        gbC.gridy = 1;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(cB, gbC);
        this.add(cB);
        /* Done the middle portion. */
        GridBagLayout gD = new GridBagLayout();
        cC.setLayout(gD);
        Separator s = new Separator();
        gbC = new GridBagConstraints();
        gbC.gridx = 0;
        gbC.gridy = 0;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 2;
        gbC.gridheight = 1;
        gbC.insets = new Insets(5, 5, 5, 5);
        gbC.anchor = GridBagConstraints.CENTER;
        gbC.fill = GridBagConstraints.HORIZONTAL;
        gD.setConstraints(s, gbC);
        cC.add(s);
        gbC = new GridBagConstraints();
        gbC.gridx = 0;
        gbC.gridy = 1;
        gbC.ipadx = 25;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 5, 0);
        gbC.anchor = GridBagConstraints.CENTER;
        gbC.fill = GridBagConstraints.NONE;
        gD.setConstraints(bOk, gbC);
        cC.add(bOk);
        gbC = new GridBagConstraints();
        gbC.gridx = 1;
        gbC.gridy = 1;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 5, 0);
        gbC.anchor = GridBagConstraints.CENTER;
        gbC.fill = GridBagConstraints.NONE;
        gD.setConstraints(bCancel, gbC);
        cC.add(bCancel);
        gbC = new GridBagConstraints();
        gbC.gridx = 0;
        gbC.gridy = 2;
        gbC.ipadx = 0;
        gbC.ipady = 0;
        gbC.weightx = 1;
        gbC.weighty = 0;
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.insets = new Insets(0, 0, 0, 0);
        gbC.anchor = GridBagConstraints.WEST;
        gbC.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(cC, gbC);
        this.add(cC);
        // Centers a fixed 315x400 dialog over the parent; for example, a parent at x=100 with
        // width 800 gives 100 + ((800 - 315) >> 1) = 342. getLocationOnScreen requires the parent
        // to be showing on screen.
        this.setBounds(parent.getLocationOnScreen().x
                + ((parent.getSize().width - 315) >> 1),
                parent.getLocationOnScreen().y
                        + ((parent.getSize().height - 400) >> 1), 315, 400);
        // Fills the widgets with the starting color before the dialog appears.
        updateWidget();
        this.setVisible(true);
    }

    /**
     *
     * This will find the hue, saturation, and brightness for the selected
     * color.
     */
    void findHSB() {
        // Converts each float component from 0..1 to 0..255 by multiplying by 256. A component of
        // exactly 1.0 would give 256, so it is clamped to 255; pure red, for example, gives hue 0,
        // saturation 255 and brightness 255.
        float[] tempHSB = new float[3];
        Color.RGBtoHSB(cRe, cGr, cBl, tempHSB);
        cHu = (int) (tempHSB[0] * 256);
        if (cHu >= 256)
            cHu = 255;
        cSa = (int) (tempHSB[1] * 256);
        if (cSa >= 256)
            cSa = 255;
        cBr = (int) (tempHSB[2] * 256);
        if (cBr >= 256)
            cBr = 255;
    }

    /**
     *
     * Here's an easy one. We know the HSB values so we're going to find the RGB.
     */
    void findRGB() {
        // Dividing by 256 maps 0..255 back to 0..0.996, the inverse of findHSB's scaling, and the
        // RGB fields are then refreshed from the resulting color.
        cCur = Color.getHSBColor(cHu / 256.f, cSa / 256.f, cBr / 256.f);
        cRe = cCur.getRed();
        cGr = cCur.getGreen();
        cBl = cCur.getBlue();
    }

    /**
     *
     * @return Returns the selected color. If the user hit the cancel button or
     *         closed the box this will return null.
     */
    public Color getSelectedColor() {
        // Returns the color only after Ok; Cancel and window close leave cancelHit true.
        if (cancelHit)
            return null;
        return cCur;
    }

    /**
     * Adds the given listener to this ColorCustomizer.
     */
    public synchronized void addColorSelectListener(ColorSelectListener csl) {
        vListener.addElement(csl);
    }

    /**
     * Removes the given listener from this ColorCustomizer.
     */
    public synchronized void removeColorSelectListener(ColorSelectListener csl) {
        vListener.removeElement(csl);
    }

    /**
     *
     * Updates all widgets so they reflect the current color values.
     */
    void updateWidget() {
        // Rebuilds cCur from RGB only, so callers must have brought the RGB fields up to date
        // first.
        cCur = new Color(cRe, cGr, cBl);
        sbShade.setValue(255 - cBr);
        sbRed.setValue(cRe);
        sbGreen.setValue(cGr);
        sbBlue.setValue(cBl);
        tfRed.setText(String.valueOf(cRe));
        tfGreen.setText(String.valueOf(cGr));
        tfBlue.setText(String.valueOf(cBl));
        cColor.setBackground(cCur);
        // Fills the shade box's shared hsb array in place; the box reads hue and saturation from
        // it on its next paint.
        Color.RGBtoHSB(cRe, cGr, cBl, cShade.hsb);
        cShade.repaint();
        // Moves the palette crosshair to the current hue and saturation.
        csb.h = cHu;
        csb.s = cSa;
        csb.repaint();
    }

    public void windowActivated(WindowEvent we) {
    }

    public void windowClosed(WindowEvent we) {
    }

    /**
     * Disposing without clearing cancelHit makes a window close act like Cancel.
     */
    public void windowClosing(WindowEvent we) {
        this.dispose();
    }

    public void windowDeactivated(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowOpened(WindowEvent we) {
    }

    public void adjustmentValueChanged(AdjustmentEvent ae) {
        // The shade slider changes only brightness, so hue and saturation stay fixed and RGB is
        // derived from HSB. A red, green or blue slider instead reads all three channels and
        // derives HSB.
        if (ae.getSource() == sbShade) {
            cBr = sbShade.getValue();
            // Undoes the inversion used in updateWidget; for example, slider value 55 gives
            // brightness 200.
            cBr = 255 - cBr;
            findRGB();
            updateWidget();
            return;
        }
        cRe = sbRed.getValue();
        cGr = sbGreen.getValue();
        cBl = sbBlue.getValue();
        findHSB();
        updateWidget();
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
        // A palette click sets hue from x and saturation from the flipped y, so the top row is
        // full saturation, matching how the palette image was built.
        if (me.getSource() == csb) {
            cHu = me.getX();
            cSa = 255 - me.getY();
        } else {
            // Every other source is the shade box, the only other mouse-registered component.
            // Brightness is the distance from the bottom as a fraction of the height, scaled by
            // 256; for example, height 200 and y 50 give (1 - 0.25) * 256 = 192. A click at y 0
            // gives 256, which is clamped to 255.
            cBr = (int) ((1 - (float) me.getY() / cShade.getSize().height) * 256);
            if (cBr >= 256)
                cBr = 255;
        }
        findRGB();
        updateWidget();
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void actionPerformed(ActionEvent ae) {
        // Cancel disposes without touching cancelHit, so getSelectedColor returns null.
        if (ae.getSource() == bCancel) {
            this.dispose();
            return;
        }
        // Each non-null listener receives a new event carrying cCur. cancelHit is cleared only
        // after this loop, so a listener that calls getSelectedColor during notification still
        // gets null.
        if (ae.getSource() == bOk) {
            for (int i = 0; i < vListener.size(); i++)
                if (vListener.elementAt(i) != null)
                    ((ColorSelectListener) vListener.elementAt(i))
                            .ColorSelected(new ColorSelectEvent(this, cCur));
            cancelHit = false;
            this.dispose();
            return;
        }
        // Any other action is Enter in one of the RGB fields. The current channels are the
        // defaults, so a field that fails to parse keeps its old value.
        int newRed = cCur.getRed();
        int newGre = cCur.getGreen();
        int newBlu = cCur.getBlue();
        // The fields are parsed in order, and the first failure stops the rest. For example, red
        // "300" and green "abc" set red to 300, then clamped to 255, while green and blue keep
        // their current values.
        try {
            newRed = Integer.parseInt(tfRed.getText());
            newGre = Integer.parseInt(tfGreen.getText());
            newBlu = Integer.parseInt(tfBlue.getText());
        } catch (NumberFormatException e) {
        }
        if (newRed < 0)
            newRed = 0;
        if (newRed > 255)
            newRed = 255;
        if (newGre < 0)
            newGre = 0;
        if (newGre > 255)
            newGre = 255;
        if (newBlu < 0)
            newBlu = 0;
        if (newBlu > 255)
            newBlu = 255;
        // With the RGB values clamped to 0..255, HSB is derived from them and all widgets are
        // refreshed, which also rewrites the text fields with the clamped numbers.
        cRe = newRed;
        cGr = newGre;
        cBl = newBlu;
        findHSB();
        updateWidget();
    }
}

/*
 * Exercises the colour customizer of the component editor, the editor's titled group panels and
 * TelnoVik.formatString, all inside the one running program that Gui.start brings up. Each colour
 * test starts the click on the colour button with Gui.async, because the modal dialog holds that
 * event-thread call until it closes. It then finds the dialog with Gui.await, works its widgets
 * through Gui.edt and joins the opening call with Gui.done. The lookup helpers find, textFields,
 * button, findBox and swatch all rely on collect's depth-first walk of the dialog, so an index
 * such as "scrollbar 1" means the second one met in that walk.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import telnovik.gui.BorderPanel;
import telnovik.gui.ColorCustomizer;
import telnovik.gui.ColorSelectEvent;
import telnovik.util.TelnoVik;

/**
 * The telnovik controls: the colour dialog of the component editor, the titled groups and text
 * wrapping.
 */
class ControlsTest {

	/**
	 * Gui.start returns at once when the program is already running, so each test class can call
	 * it in its own setup.
	 */
	@BeforeAll
	static void start() throws Exception {
		Gui.start();
	}

	/** Sets a bar and sends the event a finished (not adjusting) move sends. */
	static void move(Scrollbar sb, int value, boolean adjusting) {
		// The value is set before the event goes out, and the event carries the same value, so a
		// listener that reads either the bar or the event sees the new position; the adjusting
		// flag is what tells a drag in progress from a finished move.
		sb.setValue(value);
		sb.dispatchEvent(new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, value, adjusting));
	}

	/** The swatch is the dialog's only plain Canvas. */
	static Color swatch(ColorCustomizer cc) {
		// Compares the exact class, so components whose class extends Canvas are passed over; with
		// no plain Canvas in the tree the result is null, which fails the callers' asserts.
		java.util.List<Component> l = new java.util.ArrayList<>();
		collect(cc, Component.class, l);
		for (Component c : l)
			if (c.getClass() == java.awt.Canvas.class)
				return c.getBackground();
		return null;
	}

	@Test
	void colourDialogEditsAndOkColoursComponent() throws Exception {
		// The colour is set before the dialog opens, so the first assert checks that the dialog
		// starts from the component's current colour.
		BBModelObject mo = Gui.tetra("Paint");
		mo.c = new Color(200, 100, 50);
		// Run with async, not edt: the modal dialog blocks this event-thread call until Ok, and
		// edt would time out waiting for it after 20 s.
		CompletableFuture<Void> f = Gui.async(() -> Gui.click(ASCObjectEd.aoe.bColor));
		// Gui.await polls the open windows up to 400 times, 25 ms apart, and fails if no showing
		// ColorCustomizer turns up.
		ColorCustomizer cc = Gui.await(ColorCustomizer.class);
		assertEquals(new Color(200, 100, 50), swatch(cc));

		// Palette: x is hue, y counts saturation down from the top.
		Gui.edt(() -> Gui.mouse(findBox(cc, "ColorSelectionBox"), MouseEvent.MOUSE_PRESSED, 170, 0, 0, MouseEvent.BUTTON1));
		// At y 0 the saturation is full, so the swatch shows the pure hue picked by x alone.
		Color c = swatch(cc);
		assertTrue(c.getBlue() > c.getRed() && c.getBlue() > c.getGreen(), "hue 170/256 is blue: " + c);
		// Shade strip: the bottom is dark.
		Component shade = findBox(cc, "ColorShadeBox");
		// The last pixel row, height - 1, is the darkest shade, so every channel of the blue drops
		// near zero.
		Gui.edt(() -> Gui.mouse(shade, MouseEvent.MOUSE_PRESSED, 2, shade.getHeight() - 1, 0, MouseEvent.BUTTON1));
		assertTrue(swatch(cc).getBlue() < 10);
		// Shade bar: the top is full brightness.
		Scrollbar bars[] = { find(cc, 0), find(cc, 1), find(cc, 2), find(cc, 3) };
		// Value 0 is the top of the shade bar, which restores full brightness to the blue picked
		// before.
		Gui.edt(() -> move(bars[0], 0, false));
		assertTrue(swatch(cc).getBlue() >= 254);
		// Red, green and blue bars; an adjusting event (thumb still dragged) is held back.
		Gui.edt(() -> move(bars[1], 10, true));
		// The red bar already shows 10, but the swatch still holds its earlier red, because only a
		// finished move is applied.
		assertNotEquals(10, swatch(cc).getRed());
		Gui.edt(() -> {
			move(bars[1], 10, false);
			move(bars[2], 20, false);
			move(bars[3], 30, false);
		});
		assertEquals(new Color(10, 20, 30), swatch(cc));
		// Typed values, applied with Enter, are clamped.
		java.awt.TextField fields[] = textFields(cc);
		Gui.edt(() -> {
			fields[0].setText("300");
			fields[1].setText("-4");
			fields[2].dispatchEvent(new ActionEvent(fields[2], ActionEvent.ACTION_PERFORMED, ""));
		});
		assertEquals(new Color(255, 0, 30), swatch(cc));
		// A shade click keeps the typed colour's hue.
		Gui.edt(() -> Gui.mouse(shade, MouseEvent.MOUSE_PRESSED, 2, shade.getHeight() / 2, 0, MouseEvent.BUTTON1));
		Color half = swatch(cc);
		assertTrue(half.getRed() > 100 && half.getRed() > 4 * half.getBlue() && half.getGreen() < 5, "a shade of the typed red: " + half);

		// Ok closes the dialog, which lets the async click in f finish; only after Gui.done is the
		// component's colour and the button background checked.
		Gui.edt(() -> Gui.click(button(cc, "Ok")));
		Gui.done(f);
		assertEquals(half, mo.c);
		assertEquals(mo.c, ASCObjectEd.aoe.bColor.getBackground());
	}

	@Test
	void cancelAndClosingKeepComponentColour() throws Exception {
		BBModelObject mo = Gui.tetra("Keep");
		// The first pass leaves with Cancel and the second with the window's close; both must
		// leave the selected colour null and the component at its starting red.
		for (int i = 0; i < 2; i++) {
			CompletableFuture<Void> f = Gui.async(() -> Gui.click(ASCObjectEd.aoe.bColor));
			ColorCustomizer cc = Gui.await(ColorCustomizer.class);
			Scrollbar red = find(cc, 1);
			Gui.edt(() -> move(red, 0, false));
			if (i == 0)
				Gui.edt(() -> Gui.click(button(cc, "Cancel")));
			else
				Gui.edt(() -> cc.windowClosing(null));
			Gui.done(f);
			assertNull(cc.getSelectedColor());
			assertEquals(Color.red, mo.c);
		}
	}

	@Test
	void okTellsListenersTheColour() throws Exception {
		// One-element arrays hold the results, because the lambda run on the event thread can only
		// assign through effectively final references.
		ColorSelectEvent got[] = new ColorSelectEvent[1];
		ColorCustomizer cc[] = new ColorCustomizer[1];
		Gui.edt(() -> {
			// Building the dialog and pressing Ok inside one edt step works only because neither
			// call blocks here; a blocking dialog would fail edt after 20 s.
			cc[0] = new ColorCustomizer(ASCEd.ae, "Pick", false, Color.blue);
			cc[0].addColorSelectListener(e -> got[0] = e);
			Gui.click(button(cc[0], "Ok"));
		});
		assertEquals(Color.blue, got[0].getColor());
		assertSame(cc[0], got[0].getSource());
		assertEquals(Color.blue, cc[0].getSelectedColor());
	}

	@Test
	void componentEditorGroupsShowTheirTitles() throws Exception {
		java.util.List<BorderPanel> groups = new java.util.ArrayList<>();
		// Only the editor's direct children are searched, so exactly three top-level groups are
		// expected.
		for (Component c : ASCObjectEd.aoe.getComponents())
			if (c instanceof BorderPanel)
				groups.add((BorderPanel) c);
		assertEquals(3, groups.size());
		java.awt.Rectangle editor = ASCObjectEd.aoe.getBounds();
		assertTrue(BBPointEdit.bpe.getY() >= editor.y + editor.height, "Point Edit below the component editor");
		for (BorderPanel bp : groups) {
			// The window keeps each group's preferred height, so the children start below the title.
			int top = bp.getInsets().top;
			assertTrue(bp.getHeight() >= bp.getPreferredSize().height);
			for (Component c : bp.getComponents())
				assertTrue(c.getY() >= top && c.getX() >= bp.getInsets().left);
			assertTrue(top > bp.getFontMetrics(bp.getFont()).getHeight());
			// The group is painted over its own background into an off-screen image, so only
			// pixels drawn in the foreground colour count as ink.
			BufferedImage img = new BufferedImage(bp.getWidth(), bp.getHeight(), BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(bp.getBackground());
			g.fillRect(0, 0, bp.getWidth(), bp.getHeight());
			bp.paint(g);
			int ink = 0;
			// Columns 11 to 29 and the rows above top - 2 cover the start of the title; more than
			// five pixels in the foreground colour show that text was drawn there.
			for (int x = 11; x < 30; x++)
				for (int y = 0; y < top - 2; y++)
					if ((img.getRGB(x, y) & 0xffffff) == (bp.getForeground().getRGB() & 0xffffff))
						ink++;
			assertTrue(ink > 5, "title text drawn");
		}
	}

	@Test
	void formatStringWrapsAtSpacesAndKeepsLineBreaks() {
		Font f = TelnoVik.getDefaultFont();
		// At 1000 pixels nothing wraps, and an existing newline is kept as it is.
		assertEquals("hello world", TelnoVik.formatString(1000, "hello world", f));
		assertEquals("one\ntwo three", TelnoVik.formatString(1000, "one\ntwo three", f));
		int w = TelnoVik.getFontMetrics(f).stringWidth("aaa bbb");
		// The width of "aaa bbb" fits exactly two words per line, so five words give lines of two,
		// two and one, and each wrapped line keeps its trailing space before the newline.
		assertEquals("aaa bbb \nccc ddd \neee", TelnoVik.formatString(w, "aaa bbb ccc ddd eee", f));
		// The last word is measured too.
		w = TelnoVik.getFontMetrics(f).stringWidth("hello");
		// With room for only "hello", the final "world" is measured too and moves to its own line.
		assertEquals("hello \nworld", TelnoVik.formatString(w, "hello world", f));
	}

	static Scrollbar find(Container p, int n) {
		java.util.List<Scrollbar> bars = new java.util.ArrayList<>();
		collect(p, Scrollbar.class, bars);
		// Throws IndexOutOfBoundsException when the walk finds no more than n scrollbars.
		return bars.get(n);
	}

	static java.awt.TextField[] textFields(Container p) {
		java.util.List<java.awt.TextField> l = new java.util.ArrayList<>();
		collect(p, java.awt.TextField.class, l);
		return l.toArray(new java.awt.TextField[0]);
	}

	static java.awt.Button button(Container p, String label) {
		java.util.List<java.awt.Button> l = new java.util.ArrayList<>();
		collect(p, java.awt.Button.class, l);
		for (java.awt.Button b : l)
			if (b.getLabel().equals(label))
				return b;
		// Null when no button has that label, so a caller's click then fails with a
		// NullPointerException.
		return null;
	}

	static Component findBox(Container p, String className) {
		java.util.List<Component> l = new java.util.ArrayList<>();
		collect(p, Component.class, l);
		for (Component c : l)
			if (c.getClass().getSimpleName().equals(className))
				return c;
		return null;
	}

	/**
	 * Depth-first and parent before children; a matching Container is both added and searched, so
	 * nested matches follow their parent in the list.
	 */
	static <T> void collect(Container p, Class<T> type, java.util.List<T> out) {
		for (Component c : p.getComponents()) {
			if (type.isInstance(c))
				out.add(type.cast(c));
			if (c instanceof Container)
				collect((Container) c, type, out);
		}
	}
}

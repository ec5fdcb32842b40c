/*
 * Checks the model, file-format and widget rules by driving the model classes, the editor and two
 * AWT widgets directly, then comparing results with hand-worked numbers. Gui.start runs once
 * before all tests in the class. The DAT test builds objects through Gui.tetra and Gui.addTetra,
 * saves them through ASCEd.ae on the event thread and reads them back with a fresh BBModelGroup.
 * The split-panel tests set bounds, feed synthetic mouse events through Gui.mouse and click, then
 * read the children's geometry.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.vecmath.Point3f;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import telnovik.gui.BBSplitPanel;
import telnovik.gui.RecentFileMenu;

/**
 * The rules the jobs rest on: vertex rotation, the blueprint text, the DAT and ACT layouts, the
 * recent files stack and the split panel.
 */
class ModelTest {

	@BeforeAll
	static void start() throws Exception {
		Gui.start();
	}

	@Test
	void rotateTurnsAboutAxesAndAboutAPoint() {
		BBModelVertex v = new BBModelVertex(1, 0, 0);
		// The first angle turns about the z axis: x 1 goes to y -1 after a quarter turn, so the
		// turn runs from +x towards -y.
		v.rotate((float) (Math.PI / 2), 0, 0);
		assertEquals(0, v.x, 1e-6);
		assertEquals(-1, v.y, 1e-6);
		// A point on the axis stays.
		v = new BBModelVertex(0, 0, 2);
		v.rotate((float) Math.PI, 0, 0);
		assertEquals(new BBModelVertex(0, 0, 2), v);
		v = new BBModelVertex(2, 1, 5);
		// Half a turn about the z line through (1,1): the offset (1,0) flips to (-1,0), giving x 0
		// and y 1, while z 5 is untouched.
		v.rotate((float) Math.PI, 0, 0, new Point3f(1, 1, 0));
		assertEquals(0, v.x, 1e-6);
		assertEquals(1, v.y, 1e-6);
		assertEquals(5, v.z, 1e-6);
	}

	@Test
	void shapeNormalsHaveUnitLength() {
		BBModelObject mo = new BBModelObject();
		// A right triangle in the xy plane with legs 0.1; its raw cross product would have length
		// 0.01, so a z of 1 shows the normal is scaled to unit length.
		mo.vVerts.addElement(new BBModelVertex(0, 0, 0));
		mo.vVerts.addElement(new BBModelVertex(0.1f, 0, 0));
		mo.vVerts.addElement(new BBModelVertex(0, 0.1f, 0));
		mo.vFaces.addElement(new BBModelFace(0, 1, 2));
		javax.media.j3d.GeometryArray ga = (javax.media.j3d.GeometryArray) mo.getShape().getGeometry();
		javax.vecmath.Vector3f n = new javax.vecmath.Vector3f();
		ga.getNormal(2, n);
		assertEquals(1, n.z, 1e-6);
	}

	@Test
	void blueprintTextReadsObjectsTexturesAndSkipsTail() {
		// The name after Object may hold spaces, and the fourth number on the Face line is the
		// face's texture slot.
		String obj = "Object front wheel\r\nshine 20.0\r\ntrans 0.5\r\ncolor 1 2 3\r\nverts 3\r\nfaces 1\r\n"
				+ "Point 0 0 0\r\nPoint 1 0 0\r\nPoint 0 1 0\r\nFace 0 1 2 2\r\n";
		// Three copies of the record, but the third has no closing <<End of Object>> line, so only
		// two objects are read; the first also carries a textures section with 2 entries.
		BBModelGroup g = new BBModelGroup(obj + "textures 2\r\nrubber tyre 4\r\nrim\r\n<<End of Object>>\r\n"
				+ obj + "<<End of Object>>\r\n" + obj);
		assertEquals(2, g.vObjects.size());
		BBModelObject mo = (BBModelObject) g.vObjects.elementAt(0);
		assertEquals("front wheel", mo.name);
		assertEquals(new java.awt.Color(1, 2, 3), mo.c);
		assertEquals(2, ((BBModelFace) mo.vFaces.elementAt(0)).t);
		// The name keeps its inner space and the last word, 4, is the map value; rim has no number
		// and gets map 0.
		assertEquals("rubber tyre", mo.vTextures.elementAt(0));
		assertEquals(4, mo.vMap.elementAt(0));
		assertEquals("rim", mo.vTextures.elementAt(1));
		assertEquals(0, mo.vMap.elementAt(1));
		// No texture section: none.
		assertEquals(0, ((BBModelObject) g.vObjects.elementAt(1)).vTextures.size());
		// Writing, reading and writing again yields the same text, so the constructor reads back
		// exactly what getBlueprint writes.
		assertEquals(g.getBlueprint(), new BBModelGroup(g.getBlueprint()).getBlueprint());
	}

	@Test
	void datKeepsTextureSlotsDropsUnusedVerticesAndActNamesParts() throws Exception {
		BBModelObject body = Gui.tetra("BODY.DAT");
		// Vertex 4 is used by no face; faces after it are renumbered on save.
		body.vVerts.insertElementAt(new BBModelVertex(9, 9, 9), 1);
		// Shift every face index at or past 1 so the faces still point at their old vertices after
		// the insert.
		for (int i = 0; i < 4; i++) {
			BBModelFace f = (BBModelFace) body.vFaces.elementAt(i);
			f.a += f.a >= 1 ? 1 : 0;
			f.b += f.b >= 1 ? 1 : 0;
			f.c += f.c >= 1 ? 1 : 0;
		}
		// Three texture names with a duplicate a, to see whether saving merges equal names.
		for (String t : new String[] { "a", "b", "a" }) {
			body.vTextures.addElement(t);
			body.vMap.addElement(0);
		}
		// Slots count from 1 with 0 as none: 3 names the second a, 2 names b, 1 names the first a.
		int t[] = { 3, 2, 0, 1 };
		for (int i = 0; i < 4; i++)
			((BBModelFace) body.vFaces.elementAt(i)).t = t[i];
		Gui.addTetra("FLWHEEL.DAT");
		// Saving runs on the event thread; it writes TEX.DAT and, as read below, TEX.ACT beside
		// it.
		Gui.edt(() -> ASCEd.ae.save(Gui.file("TEX.DAT")));

		BBModelGroup g = new BBModelGroup();
		g.loadDAT(Gui.file("TEX.DAT"));
		BBModelObject back = (BBModelObject) g.vObjects.elementAt(0);
		// Five vertices were held but only four are used, so the unused one is dropped and the
		// rest close up.
		assertEquals(4, back.vVerts.size());
		// Index 1 again holds the tetrahedron's second vertex, not the inserted (9,9,9).
		assertEquals(new BBModelVertex(0.5f, -0.3f, -0.3f), back.vVerts.elementAt(1));
		BBModelFace f = (BBModelFace) back.vFaces.elementAt(0);
		assertArrayEquals(new int[] { 0, 2, 1, 1 }, new int[] { f.a, f.b, f.c, f.t });
		// The duplicate a is merged, leaving two names.
		assertEquals(java.util.Arrays.asList("a", "b"), back.vTextures);
		int slots[] = new int[4];
		for (int i = 0; i < 4; i++)
			slots[i] = ((BBModelFace) back.vFaces.elementAt(i)).t;
		// Traced: slot 3 (the second a) becomes 1, slot 2 (b) stays 2, 0 stays none and slot 1
		// stays 1.
		assertArrayEquals(new int[] { 1, 2, 0, 1 }, slots);
		// The wheel added by Gui.addTetra is the second object and keeps its file name.
		assertEquals("FLWHEEL.DAT", ((BBModelObject) g.vObjects.elementAt(1)).name);

		// ISO-8859-1 maps each byte to one char, so binary chunk bytes can be matched as string
		// text.
		String act = new String(Files.readAllBytes(Paths.get(Gui.file("TEX.ACT"))), "ISO-8859-1");
		assertTrue(act.startsWith("\0\0\0\022\0\0\0\010\0\0\0\001\0\0\0\002"));
		// Each actor and model file name, plus the wheel's ewheel6 name, must appear somewhere in
		// the ACT text.
		for (String part : new String[] { "BODY.ACT", "BODY.DAT", "FLPIVOT.ACT", "FLWHEEL.ACT", "FLWHEEL.DAT", "ewheel6" })
			assertTrue(act.contains(part), part);
		// A wheel without textures names ewheel6 in a 0x26 chunk whose length is the 8 bytes written.
		assertTrue(act.contains("\0\0\0\046\0\0\0\010ewheel6\0\0\0\0\044"));
	}

	@Test
	void recentFilesMoveToTopAndKeepTheMaximum() {
		RecentFileMenu rfm = new RecentFileMenu();
		// Trace with a maximum of 3: a; b a; c b a; a moves up to a c b; d gives d a c b and the
		// oldest, b, is dropped.
		rfm.setMaximum(3);
		for (String s : new String[] { "a", "b", "c", "a", "d" })
			rfm.add(s, s);
		assertEquals(3, rfm.getItemCount());
		assertEquals("d", rfm.getInternalAt(0));
		assertEquals("a", rfm.getInternalAt(1));
		assertEquals("c", rfm.getInternalAt(2));
		// Each entry was added with the same string as label and internal name, so the labels
		// follow the same order.
		assertEquals("a", rfm.getItem(1).getLabel());
	}

	@Test
	void splitPanelSplitsMaximizesAndDrags() throws Exception {
		Panel p1 = new Panel(), p2 = new Panel();
		BBSplitPanel sp = new BBSplitPanel(p1, p2);
		// With a 15-pixel bar, the 215 width leaves 200 to split evenly: first panel 0 to 100, bar
		// 100 to 115, second from 115.
		sp.setBounds(0, 0, 215, 100);
		assertEquals(100, p1.getWidth());
		assertEquals(115, p2.getX());
		// The bar's first cell maximizes the first panel, the second restores.
		click(sp, 105, 5);
		assertFalse(p2.isVisible());
		// Maximized, the first panel takes all but the bar, 215 - 15 = 200, and the bar moves to x
		// 200.
		assertEquals(200, p1.getWidth());
		// The restore cell lies lower on the moved bar, at x 205 y 20.
		click(sp, 205, 20);
		assertTrue(p2.isVisible());
		assertEquals(100, p1.getWidth());
		// Pressing on the bar below its cells and dragging 30 pixels right widens the first panel
		// from 100 to 130.
		Gui.mouse(sp, MouseEvent.MOUSE_PRESSED, 105, 80, 0, MouseEvent.BUTTON1);
		Gui.mouse(sp, MouseEvent.MOUSE_DRAGGED, 135, 80, MouseEvent.BUTTON1_DOWN_MASK, 0);
		Gui.mouse(sp, MouseEvent.MOUSE_RELEASED, 135, 80, 0, MouseEvent.BUTTON1);
		assertEquals(130, p1.getWidth());
		// Dragging past the end keeps the second panel's minimum.
		Gui.mouse(sp, MouseEvent.MOUSE_PRESSED, 135, 80, 0, MouseEvent.BUTTON1);
		// The mouse is not released; the drag to 400 is clamped so the second panel keeps 10
		// pixels and the first gets 215 - 15 - 10 = 190.
		Gui.mouse(sp, MouseEvent.MOUSE_DRAGGED, 400, 80, MouseEvent.BUTTON1_DOWN_MASK, 0);
		assertEquals(10, p2.getWidth());
	}

	@Test
	void splitPanelSetterLaysOutChildrenAtTheNewSize() {
		Frame f = new Frame();
		Panel p1 = new Panel(new BorderLayout());
		Canvas c = new Canvas();
		p1.add(c);
		BBSplitPanel sp = new BBSplitPanel(p1, new Panel());
		f.add(sp);
		// Creates native peers for the frame and its children without showing the frame.
		f.addNotify();
		sp.setBounds(0, 0, 215, 100);
		// 20 percent of the 200 pixels left after the 15-pixel bar gives 40.
		sp.setComponentPercentage(BBSplitPanel.FIRST_PANEL, 20);
		assertEquals(40, p1.getWidth());
		// The canvas inside the BorderLayout panel also measures 40, so the panel was laid out
		// again after its resize.
		assertEquals(40, c.getWidth());
		f.dispose();
	}

	@Test
	void verticalSplitPanelFillsItsWholeBar() {
		// An image that starts black, as a new off-screen image may.
		BBSplitPanel sp = new BBSplitPanel(new Panel(), new Panel()) {
			// The buffer starts black, so any part of the bar that paint leaves untouched would
			// read black instead of gray.
			public Image createImage(int w, int h) {
				return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			}
		};
		sp.setOrientation(BBSplitPanel.VERTICAL);
		sp.setBackground(Color.lightGray);
		// A 215-pixel height split vertically gives a first panel 100 high and a bar from y 100 to
		// 115.
		sp.setBounds(0, 0, 100, 215);
		BufferedImage shot = new BufferedImage(100, 215, BufferedImage.TYPE_INT_RGB);
		// Painting into a separate image lets the test read single pixels.
		sp.paint(shot.getGraphics());
		// Inside the restore cell, clear of its bevel and dot (the bar starts at y 100).
		assertEquals(Color.lightGray.getRGB(), shot.getRGB(17, 103));
	}

	/**
	 * Press and release at the same point, with no drag between them.
	 */
	static void click(BBSplitPanel sp, int x, int y) {
		Gui.mouse(sp, MouseEvent.MOUSE_PRESSED, x, y, 0, MouseEvent.BUTTON1);
		Gui.mouse(sp, MouseEvent.MOUSE_RELEASED, x, y, 0, MouseEvent.BUTTON1);
	}
}

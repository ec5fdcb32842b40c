/*
 * Exercises the main window: the four views at start, New, Save and Open in several formats, the
 * recent-files menu, undo, mouse work in the 2D views, the Java 3D view and the View menu. Tests
 * start from Gui.newModel or Gui.tetra, drive menus and canvases through Gui on the event thread,
 * and answer file dialogs with Gui.chooseFile inside Gui's temporary home folder. The pixel helper
 * reads a 2D view's off-screen buffer with the alpha byte masked off; shades instead grabs the
 * screen with Robot, because the 3D view draws there.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.MenuItem;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main window's jobs: start, the File, Edit and View menus, and the 2D and 3D views.
 */
class MainWindowTest {

	@BeforeAll
	static void start() throws Exception {
		Gui.start();
	}

	static int pixel(ASCCan c, int x, int y) {
		return ((BufferedImage) c.idb).getRGB(x, y) & 0xffffff;
	}

	@Test
	void startShowsFourViewsAxesAndComponentEditor() throws Exception {
		ASCEd ae = ASCEd.ae;
		assertTrue(ae.isShowing());
		// Each view must be on screen and larger than 50 pixels both ways before drawing into it
		// is checked.
		for (java.awt.Component c : new java.awt.Component[] { ae.cxy, ae.cxz, ae.czy, ae.crot })
			assertTrue(c.isShowing() && c.getWidth() > 50 && c.getHeight() > 50);
		assertTrue(ASCObjectEd.aoe.isShowing());
		assertTrue(ae.miAxis.getState());
		Gui.newModel();
		// The front view's x axis runs green from the centre to the right.
		assertEquals(0x00ff00, pixel(ae.cxy, ae.cxy.xo + 10, ae.cxy.yo));
	}

	@Test
	void axisOffAndOn() throws Exception {
		Gui.newModel();
		ASCCan c = ASCEd.ae.cxz;
		Gui.edt(() -> Gui.check(ASCEd.ae.miAxis, false));
		// With the axis off, the same pixel is plain black background.
		assertEquals(0, pixel(c, c.xo + 10, c.yo));
		Gui.edt(() -> Gui.check(ASCEd.ae.miAxis, true));
		assertEquals(0x00ff00, pixel(c, c.xo + 10, c.yo));
	}

	@Test
	void newEmptiesModelSelectionUndoAndFileName() throws Exception {
		Gui.tetra("Old");
		Gui.edt(() -> {
			// Saving and opening gives the window a file name, and the selection plus pushUndo
			// leave state that New must clear.
			ASCEd.ae.save(Gui.file("old.j3d"));
			ASCEd.ae.open(Gui.file("old.j3d"));
			BBPointEdit.bpe.setSelection(new int[] { 1 });
			ASCEd.ae.pushUndo();
		});
		Gui.newModel();
		assertEquals("ASC Edit", ASCEd.ae.getTitle());
		// Save proposes no name.
		assertEquals("", ASCEd.ae.lastFile);
		assertEquals(0, ASCEd.ae.grp.vObjects.size());
		assertEquals(0, ASCObjectEd.aoe.ch.getItemCount());
		assertNull(BBPointEdit.bpe.pointArray);
		assertEquals(0, PolyEdit.pe.lFaces.getItemCount());
		assertEquals(0, ASCEd.ae.vUndo.size());
	}

	static void assertSameMesh(BBModelObject a, BBModelObject b) {
		assertEquals(a.name, b.name);
		// Vertices are compared through Vector.equals, while faces are compared by their three
		// indices.
		assertEquals(a.vVerts, b.vVerts);
		assertEquals(a.vFaces.size(), b.vFaces.size());
		for (int i = 0; i < a.vFaces.size(); i++) {
			BBModelFace f = (BBModelFace) a.vFaces.elementAt(i), g = (BBModelFace) b.vFaces.elementAt(i);
			assertArrayEquals(new int[] { f.a, f.b, f.c }, new int[] { g.a, g.b, g.c });
		}
	}

	/** Saves the two-component model at path through File > Save, then opens it through File > Open. */
	BBModelGroup saveAndOpen(String path) throws Exception {
		Gui.tetra("FIRST.DAT");
		// The second component is moved 1 in x so that the two meshes differ; the clone is taken
		// before the save so the reopened model is compared with what was written.
		Gui.addTetra("SECOND.DAT").translate(1, 0, 0);
		BBModelGroup saved = (BBModelGroup) ASCEd.ae.grp.clone();
		Gui.chooseFile(() -> Gui.click(ASCEd.ae.miSave), path);
		Gui.newModel();
		Gui.chooseFile(() -> Gui.click(ASCEd.ae.miOpen), path);
		assertEquals(2, ASCEd.ae.grp.vObjects.size());
		for (int i = 0; i < 2; i++)
			assertSameMesh((BBModelObject) saved.vObjects.elementAt(i), (BBModelObject) ASCEd.ae.grp.vObjects.elementAt(i));
		assertEquals("FIRST.DAT", ASCObjectEd.aoe.ch.getItem(0));
		assertEquals("SECOND.DAT", ASCObjectEd.aoe.ch.getItem(1));
		// After Open the first component is selected, the title ends in the file's name, and the
		// path heads the recent-files list.
		assertEquals(0, ASCObjectEd.aoe.ch.getSelectedIndex());
		assertTrue(ASCEd.ae.getTitle().endsWith(new File(path).getName()));
		assertEquals(path, ASCEd.ae.rfm.getInternalAt(0));
		return saved;
	}

	@Test
	void saveAndOpenAsc() throws Exception {
		saveAndOpen(Gui.file("model.asc"));
	}

	@Test
	void saveAndOpenDatWritesActForTwoComponents() throws Exception {
		saveAndOpen(Gui.file("CAR.DAT"));
		// With two components a DAT save also writes an ACT file beside it; with one it writes
		// none.
		assertTrue(new File(Gui.file("CAR.ACT")).length() > 16);
		// One component: no ACT file.
		Gui.tetra("ONE.DAT");
		Gui.edt(() -> ASCEd.ae.save(Gui.file("ONE.DAT")));
		assertFalse(new File(Gui.file("ONE.ACT")).exists());
	}

	@Test
	void saveAndOpenBlueprintKeepsMaterial() throws Exception {
		Gui.tetra("Body");
		BBModelObject mo = Gui.selected();
		mo.c = new java.awt.Color(10, 20, 30);
		// Colour, shine, transparency, texture names, the texture map and a face's texture number
		// are all set away from their defaults, so each must survive the j3d round trip.
		mo.shine = 40;
		mo.trans = 0.5f;
		mo.vTextures.addElement("paint one");
		mo.vMap.addElement(2);
		((BBModelFace) mo.vFaces.elementAt(1)).t = 1;
		Gui.edt(() -> ASCEd.ae.save(Gui.file("body.j3d")));
		Gui.newModel();
		Gui.edt(() -> ASCEd.ae.open(Gui.file("body.j3d")));
		BBModelObject back = Gui.selected();
		assertSameMesh(mo, back);
		assertEquals(mo.c, back.c);
		assertEquals(40, back.shine);
		assertEquals(0.5f, back.trans);
		assertEquals("paint one", back.vTextures.elementAt(0));
		assertEquals(2, back.vMap.elementAt(0));
		assertEquals(1, ((BBModelFace) back.vFaces.elementAt(1)).t);
	}

	@Test
	void openThatFailsOrIsCancelledKeepsModel() throws Exception {
		Gui.tetra("Kept");
		BBModelGroup g = ASCEd.ae.grp;
		try (FileWriter w = new FileWriter(Gui.file("short.j3d"))) {
			// Only three bytes are written, so the open fails partway; together with the cancelled
			// dialog it must leave the same group object and selection.
			w.write("J3D");
		}
		Gui.edt(() -> ASCEd.ae.open(Gui.file("short.j3d")));
		Gui.chooseFile(() -> Gui.click(ASCEd.ae.miOpen), null);
		assertSame(g, ASCEd.ae.grp);
		assertEquals("Kept", ASCObjectEd.aoe.ch.getSelectedItem());
	}

	@Test
	void saveWithoutModelOpensNoDialog() throws Exception {
		// With no model, Save must return without a file dialog: edt waits for the step, and a
		// modal dialog would make it time out after 20 s.
		Gui.edt(() -> ASCEd.ae.grp = null);
		// A file dialog would hold the event thread, and edt would fail.
		Gui.edt(() -> Gui.click(ASCEd.ae.miSave));
	}

	@Test
	void recentFileReopensAndSurvivesRestart() throws Exception {
		Gui.tetra("Recent");
		String path = Gui.file("recent.j3d");
		Gui.edt(() -> ASCEd.ae.save(path));
		Gui.newModel();
		Gui.edt(() -> Gui.click(ASCEd.ae.rfm.getItem(0)));
		assertEquals("Recent", Gui.selected().name);

		Gui.newModel();
		Gui.edt(() -> {
			ASCEd.ae.writeRecent();
			// The recent menu is written out, then rebuilt from what was stored under the test's
			// home folder, and put back at position 4 of the File menu.
			ASCEd.ae.mFile.remove(ASCEd.ae.rfm);
			ASCEd.ae.readRecent();
			ASCEd.ae.mFile.insert(ASCEd.ae.rfm, 4);
		});
		assertEquals(path, ASCEd.ae.rfm.getInternalAt(0));
		Gui.edt(() -> Gui.click(ASCEd.ae.rfm.getItem(0)));
		assertEquals("Recent", Gui.selected().name);

		// An older entry chosen goes to the top, the others keep their order.
		Gui.tetra("Newer");
		String newer = Gui.file("newer.j3d");
		Gui.edt(() -> {
			ASCEd.ae.save(Gui.file("other.j3d"));
			// After saving recent, other and newer, the list reads newer, other, recent, so item 2
			// is the first file, which then moves to the top.
			ASCEd.ae.save(newer);
			Gui.click(ASCEd.ae.rfm.getItem(2));
		});
		assertEquals("Recent", Gui.selected().name);
		assertEquals(path, ASCEd.ae.rfm.getInternalAt(0));
		assertEquals(newer, ASCEd.ae.rfm.getInternalAt(1));
		assertEquals(Gui.file("other.j3d"), ASCEd.ae.rfm.getInternalAt(2));
	}

	@Test
	void undoRestoresApplyAndEmptyUndoDoesNothing() throws Exception {
		BBModelObject mo = Gui.tetra("Moved");
		ASCObjectEd oe = ASCObjectEd.aoe;
		Gui.edt(() -> {
			// Apply moves the selected component by the field's 2 in x, so vertex 1 goes from 0.5
			// to 2.5.
			oe.tftx.setText("2");
			Gui.click(oe.bApply);
		});
		assertEquals(2.5f, ((BBModelVertex) Gui.selected().vVerts.elementAt(1)).x);
		Gui.edt(() -> Gui.click(ASCEd.ae.miUndo));
		assertEquals(0.5f, ((BBModelVertex) Gui.selected().vVerts.elementAt(1)).x);
		assertEquals("Moved", oe.ch.getSelectedItem());
		BBModelGroup g = ASCEd.ae.grp;
		// A second undo with nothing left keeps the same group, while the selected object is no
		// longer mo, because the first undo put back a copy.
		Gui.edt(() -> Gui.click(ASCEd.ae.miUndo));
		assertSame(g, ASCEd.ae.grp);
		assertNotSame(mo, Gui.selected());
	}

	@Test
	void statusLineShowsCursorCoordinates() throws Exception {
		Gui.newModel();
		ASCCan c = ASCEd.ae.czy;
		// At the starting scale, 30 pixels right of the origin reads as z 0.1 and 60 pixels up as
		// y 0.2.
		Gui.edt(() -> Gui.mouse(c, MouseEvent.MOUSE_MOVED, c.xo + 30, c.yo - 60, 0, 0));
		assertEquals("z:0.1 y:0.2", ASCEd.ae.lStatus.getText());
	}

	@Test
	void plainDragPansAndAltDragZooms() throws Exception {
		Gui.newModel();
		ASCCan c = ASCEd.ae.cxy;
		double tx = c.tx, ty = c.ty, scale = c.scale;
		// A drag of 30 right and 30 up shifts tx and ty by 30 / scale each, with up counted as
		// positive.
		Gui.drag(c, 100, 100, 130, 70, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		assertEquals(tx + 30 / scale, c.tx, 1e-9);
		assertEquals(ty + 30 / scale, c.ty, 1e-9);
		// An Alt drag of 50 pixels to the right adds 50 to the scale.
		Gui.drag(c, 100, 100, 150, 100, InputEvent.BUTTON1_DOWN_MASK | InputEvent.ALT_DOWN_MASK, MouseEvent.BUTTON1);
		assertEquals(scale + 50, c.scale, 1e-9);
		// Zooming out past zero holds the scale at 1.
		Gui.drag(c, 500, 100, 0, 100, InputEvent.BUTTON1_DOWN_MASK | InputEvent.ALT_DOWN_MASK, MouseEvent.BUTTON1);
		assertEquals(1, c.scale);
		c.scale = scale;
		c.tx = tx;
		c.ty = ty;
	}

	@Test
	void altClickAddsPointMakingModelAndComponent() throws Exception {
		// With no model at all, an Alt click must make the group, a component and the point, and
		// select the point.
		Gui.edt(() -> ASCEd.ae.grp = null);
		ASCCan c = ASCEd.ae.cxz;
		// In the top view, 60 pixels right is x 0.2 and 30 up is z 0.1, while y stays 0.
		Gui.edt(() -> Gui.mouse(c, MouseEvent.MOUSE_CLICKED, c.xo + 60, c.yo - 30, InputEvent.ALT_DOWN_MASK, MouseEvent.BUTTON1));
		assertEquals(1, ASCEd.ae.grp.vObjects.size());
		BBModelVertex v = (BBModelVertex) Gui.selected().vVerts.elementAt(0);
		assertEquals(0.2f, v.x, 1e-6);
		assertEquals(0, v.y);
		assertEquals(0.1f, v.z, 1e-6);
		assertArrayEquals(new int[] { 0 }, BBPointEdit.bpe.pointArray);
		// A plain click clears the selection.
		Gui.edt(() -> Gui.mouse(c, MouseEvent.MOUSE_CLICKED, 10, 10, 0, MouseEvent.BUTTON1));
		assertNull(BBPointEdit.bpe.pointArray);
	}

	/** Screen position of a vertex of the selected component in view c. */
	static java.awt.Point at(ASCCan c, int vertex) {
		return c.getPoint((BBModelVertex) Gui.selected().vVerts.elementAt(vertex));
	}

	@Test
	void ctrlBoxAddsShiftBoxRemovesRightDragMovesAndUndoes() throws Exception {
		Gui.tetra("Box");
		ASCCan c = ASCEd.ae.cxy;
		java.awt.Point p0 = at(c, 0), p1 = at(c, 1);
		// Vertices 0 and 1 lie on the base; the apex 3 and vertex 2 (under the apex's x) stay out.
		Gui.drag(c, p0.x - 5, p0.y + 5, p0.x + 5, p0.y - 5, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		assertArrayEquals(new int[] { 0 }, BBPointEdit.bpe.pointArray);
		Gui.drag(c, p1.x + 5, p1.y + 5, p0.x - 5, p0.y - 5, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		assertEquals(3, BBPointEdit.bpe.pointArray.length, "0 kept once, 1 and 2 added");
		// Shift boxes remove, so boxing 0 again leaves {1, 2}.
		Gui.drag(c, p0.x - 5, p0.y + 5, p0.x + 5, p0.y - 5, InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, MouseEvent.BUTTON1);
		assertArrayEquals(new int[] { 1, 2 }, BBPointEdit.bpe.pointArray);

		// A right drag 60 pixels up raises the selected vertices by 60 / scale in y; vertex 0, no
		// longer selected, stays at -0.3.
		Gui.drag(c, 200, 200, 200, 140, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		assertEquals(-0.3f + 60 / c.scale, ((BBModelVertex) Gui.selected().vVerts.elementAt(1)).y, 1e-5);
		assertEquals(-0.3f, ((BBModelVertex) Gui.selected().vVerts.elementAt(0)).y, 1e-6);
		// The whole drag, with its four move steps, is pushed as a single undo step.
		assertEquals(1, ASCEd.ae.vUndo.size(), "one drag, one undo step");
		Gui.edt(() -> Gui.click(ASCEd.ae.miUndo));
		assertEquals(-0.3f, ((BBModelVertex) Gui.selected().vVerts.elementAt(1)).y, 1e-6);
	}

	/** Counts the distinct non-black colours in the middle of the 3D view on screen. */
	static int shades() throws Exception {
		java.awt.Point p = ASCEd.ae.crot.getLocationOnScreen();
		int w = ASCEd.ae.crot.getWidth(), h = ASCEd.ae.crot.getHeight();
		// Only the middle half of the 3D view is grabbed, sampling every third pixel, and black
		// counts as background.
		BufferedImage img = new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(p.x + w / 4, p.y + h / 4, w / 2, h / 2));
		java.util.Set<Integer> colours = new java.util.HashSet<>();
		for (int x = 0; x < img.getWidth(); x += 3)
			for (int y = 0; y < img.getHeight(); y += 3)
				if ((img.getRGB(x, y) & 0xffffff) != 0)
					colours.add(img.getRGB(x, y) & 0xffffff);
		return colours.size();
	}

	@Test
	void threeDViewShowsShadedModelDragTurnsCtrlDragScales() throws Exception {
		Gui.tetra("Shaded");
		int n = 0;
		// The 3D view renders on its own, so the test polls up to 100 times, 100 ms apart, until
		// at least two shades appear.
		for (int i = 0; i < 100 && n < 2; i++) {
			Thread.sleep(100);
			n = shades();
		}
		assertTrue(n >= 2, "lit faces in more than one shade");

		J3DBrowserCanvas c = ASCEd.ae.crot;
		float ry = c.ry;
		Gui.drag(c, 50, 50, 90, 50, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		// A drag of 40 pixels turns ry by 40 / 80 = 0.5, and the rotation group must hold exactly
		// rotY of that angle.
		assertEquals(ry + 40 / 80f, c.ry, 1e-6);
		Transform3D t = new Transform3D();
		c.tgDynry.getTransform(t);
		Transform3D expected = new Transform3D();
		expected.rotY(c.ry);
		assertTrue(expected.epsilonEquals(t, 1e-6));

		double scale = c.scale;
		Gui.drag(c, 50, 50, 80, 50, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		// A Ctrl drag of 30 pixels adds 30 divided by the front view's scale, and the same value
		// shows as the x scale of the dynamic transform group.
		assertEquals(scale + 30 / ASCEd.ae.cxy.scale, c.scale, 1e-9);
		c.tgDynamic.getTransform(t);
		Vector3d s = new Vector3d();
		t.getScale(s);
		assertEquals(c.scale, s.x, 1e-6);
		// A long drag to the left holds the scale at 0.001, as while dragging.
		Gui.drag(c, 50, 50, -3000, 50, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		assertEquals(0.001, c.scale);
	}

	@Test
	void viewMenuShowsEditorsAndMaterialBuilder() throws Exception {
		Gui.edt(() -> {
			// Closing the editors hides them; the View menu items must show them again.
			ASCObjectEd.aoe.windowClosing(null);
			PolyEdit.pe.windowClosing(null);
			BBPointEdit.bpe.windowClosing(null);
		});
		assertFalse(ASCObjectEd.aoe.isVisible() || PolyEdit.pe.isVisible() || BBPointEdit.bpe.isVisible());
		Gui.edt(() -> {
			for (MenuItem mi : new MenuItem[] { ASCEd.ae.miObjectEd, ASCEd.ae.miPointEd, ASCEd.ae.miPolyEd, ASCEd.ae.miTexture })
				Gui.click(mi);
		});
		assertTrue(ASCObjectEd.aoe.isVisible() && PolyEdit.pe.isVisible() && BBPointEdit.bpe.isVisible());
		// The material builder opens its own TextureEdit window, which is disposed so that no
		// other test finds it open.
		TextureEdit te = Gui.await(TextureEdit.class);
		Gui.edt(te::dispose);
	}
}

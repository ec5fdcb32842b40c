/*
 * Drives the component editor through its menu items, buttons and fields on the event thread with
 * Gui helpers, then checks the model in ASCEd.ae.grp, the Choice, the front view's pixels and the
 * other editors. The editor is looked up once through its static instance and shared by every
 * test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The component editor's own jobs, joined to the main window.
 */
class ComponentEditorTest {
	static ASCObjectEd oe;

	@BeforeAll
	static void start() throws Exception {
		Gui.start();
		oe = ASCObjectEd.aoe;
	}

	static float x(BBModelObject mo, int vertex) {
		return ((BBModelVertex) mo.vVerts.elementAt(vertex)).x;
	}

	@Test
	void newComponentWithoutModelMakesOne() throws Exception {
		// With no model, the first New creates the model with one component and the second adds
		// another, which ends up selected.
		Gui.edt(() -> ASCEd.ae.grp = null);
		Gui.edt(() -> Gui.click(oe.miNew));
		Gui.edt(() -> Gui.click(oe.miNew));
		assertEquals(2, ASCEd.ae.grp.vObjects.size());
		assertEquals(2, oe.ch.getItemCount());
		assertEquals(1, oe.ch.getSelectedIndex());
		assertEquals("New Object", Gui.selected().name);
	}

	@Test
	void exportThenImportAddsComponent() throws Exception {
		BBModelObject mo = Gui.tetra("Wheel");
		String path = Gui.file("Wheel.OBJ");
		// Save exports the selected component and Open imports it back as a new last component: a
		// separate object with equal vertices.
		Gui.chooseFile(() -> Gui.click(oe.miSave), path);
		Gui.chooseFile(() -> Gui.click(oe.miOpen), path);
		assertEquals(2, ASCEd.ae.grp.vObjects.size());
		assertEquals(1, oe.ch.getSelectedIndex());
		BBModelObject back = Gui.selected();
		assertNotSame(mo, back);
		assertEquals("Wheel", back.name);
		assertEquals(mo.vVerts, back.vVerts);
		assertEquals(mo.vFaces.size(), back.vFaces.size());

		// An export that cannot write (here, onto a folder) reports its error.
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// The export's stack trace is caught on a swapped System.err, which finally restores.
		System.setErr(new PrintStream(err, true));
		try {
			Gui.chooseFile(() -> Gui.click(oe.miSave), Gui.dir.getPath());
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains("FileNotFoundException"), err.toString());
	}

	@Test
	void removeTakesSelectedComponentAndLoadsTheOneLeft() throws Exception {
		Gui.tetra("A");
		BBModelObject b = Gui.addTetra("B");
		// B differs from A in color, transparency, faces and point selection, so each assertion
		// below shows the editors reloaded A instead of keeping B's state.
		Gui.edt(() -> {
			b.c = java.awt.Color.yellow;
			b.trans = 0.5f;
			b.vFaces.removeElementAt(0);
			Gui.select(1);
			BBPointEdit.bpe.setSelection(new int[] { 2 });
			Gui.click(oe.miRemove);
		});
		assertEquals(1, ASCEd.ae.grp.vObjects.size());
		assertEquals(1, oe.ch.getItemCount());
		assertEquals("A", oe.ch.getItem(0));
		assertEquals(java.awt.Color.red, oe.bColor.getBackground());
		assertEquals("0.0", oe.tfTrans.getText());
		assertEquals(4, PolyEdit.pe.lFaces.getItemCount());
		assertNull(BBPointEdit.bpe.pointArray);
		// The last one removed: Polygon Edit is empty.
		Gui.edt(() -> Gui.click(oe.miRemove));
		assertEquals(0, PolyEdit.pe.lFaces.getItemCount());
	}

	/** The front view's pixel 100 right of the centre and dy below it. */
	static int pixel(int dy) {
		ASCCan c = ASCEd.ae.cxy;
		// Masking off alpha leaves 0 for black and 0xff0000 for pure red.
		return ((BufferedImage) c.idb).getRGB(c.xo + 100, c.yo + dy) & 0xffffff;
	}

	@Test
	void visibleAndOnlyVisible() throws Exception {
		// A's base edge runs at y -0.3 (90 pixels down), B's at 0.2 (60 up).
		Gui.tetra("A");
		Gui.addTetra("B").translate(0, 0.5f, 0);
		Gui.edt(() -> Gui.check(oe.cbVis, false));
		assertFalse(Gui.selected().visible);
		// At 300 pixels a unit, B's edge at 0.2 lands 60 up and is black because B is hidden,
		// while A's edge at -0.3 lands 90 down and stays red.
		assertEquals(0, pixel(-60));
		assertEquals(0xff0000, pixel(90));
		// Only Visible draws the selected component alone, even when it is hidden.
		Gui.edt(() -> Gui.check(oe.cbVisOnly, true));
		// viewOnly holds the index of the component drawn alone, here B at 1; -1 means none.
		assertEquals(1, ASCCan.viewOnly);
		assertEquals(0xff0000, pixel(-60));
		assertEquals(0, pixel(90));
		// Choosing another component turns it off.
		Gui.edt(() -> Gui.select(0));
		assertFalse(oe.cbVisOnly.getState());
		assertEquals(-1, ASCCan.viewOnly);
	}

	@Test
	void applyMovesSelectedOrAllVisibleAndClampsMaterial() throws Exception {
		BBModelObject a = Gui.tetra("A");
		BBModelObject b = Gui.addTetra("B");
		BBModelObject c = Gui.addTetra("C");
		// B is hidden and A selected; Trans 1.5 and Shine 200 are out of range and come back
		// clamped to 1 and 128.
		Gui.edt(() -> {
			b.visible = false;
			Gui.select(0);
			oe.tftx.setText("1");
			oe.tfrr.setText("90");
			oe.tfsy.setText("2");
			oe.tfTrans.setText("1.5");
			oe.tfShine.setText("200");
			Gui.click(oe.bApply);
		});
		assertTrue(oe.tfShine.isShowing());
		// Translate 1 takes vertex 3 to (1, 0.5, 0); roll 90 turns it about z to (0.5, -1); scale y 2.
		BBModelVertex v = (BBModelVertex) a.vVerts.elementAt(3);
		assertEquals(0.5f, v.x, 1e-5);
		assertEquals(-2f, v.y, 1e-5);
		assertEquals(1f, a.trans);
		assertEquals(128f, a.shine);
		// Only the selected A moved, so C's vertex 1 keeps x 0.5; after Apply the translate fields
		// reset to 0 and the scale fields to 1.
		assertEquals(0.5f, x(c, 1));
		assertEquals("0", oe.tftx.getText());
		assertEquals("1", oe.tfsy.getText());

		Gui.edt(() -> {
			oe.cbVisApply.setState(true);
			oe.tftx.setText("1");
			oe.tfTrans.setText("-0.2");
			oe.tfShine.setText("0");
			Gui.click(oe.bApply);
		});
		// With cbVisApply on, the move of 1 reaches each visible component but not hidden B; Trans
		// -0.2 clamps to 0 and Shine 0 to 1.
		assertEquals(1.5f, x(c, 1));
		assertEquals(0.5f, x(b, 1), "hidden component left");
		assertEquals(0f, c.trans);
		assertEquals(1f, c.shine);
	}

	@Test
	void applyWithNonNumberChangesNothing() throws Exception {
		BBModelObject a = Gui.tetra("A");
		oe.tftx.setText("1");
		oe.tfsz.setText("big");
		assertThrows(NumberFormatException.class, () -> Gui.edt(() -> Gui.click(oe.bApply)));
		// No Undo entry and A's vertex 0 still at -0.5 show that the fields are parsed before
		// anything changes.
		assertEquals(0, ASCEd.ae.vUndo.size());
		assertEquals(-0.5f, x(a, 0));
		oe.tftx.setText("0");
		oe.tfsz.setText("1");
	}

	@Test
	void mergeAllJoinsIntoFirst() throws Exception {
		BBModelObject a = Gui.tetra("A");
		BBModelObject b = Gui.addTetra("B");
		b.vTextures.addElement("tyre");
		b.vMap.addElement(1);
		((BBModelFace) b.vFaces.elementAt(2)).t = 1;
		a.vTextures.addElement("body");
		a.vMap.addElement(0);
		Gui.edt(() -> {
			b.trans = 0.5f;
			Gui.select(1);
			Gui.click(oe.miJoin);
		});
		// B is merged into A even though B was selected, and one Undo entry covers the merge.
		assertEquals(1, ASCEd.ae.grp.vObjects.size());
		assertEquals(1, oe.ch.getItemCount());
		assertEquals("0.0", oe.tfTrans.getText());
		assertEquals(8, PolyEdit.pe.lFaces.getItemCount());
		assertEquals(8, a.vVerts.size());
		assertEquals(8, a.vFaces.size());
		BBModelFace f = (BBModelFace) a.vFaces.elementAt(6);
		// B's face 2 is now A's face 6: its vertex indices are shifted past A's four, and its
		// texture index now points into A's list.
		assertArrayEquals(new int[] { 5, 6, 7, 2 }, new int[] { f.a, f.b, f.c, f.t });
		assertEquals("tyre", a.vTextures.elementAt(1));
		assertEquals(1, a.vMap.elementAt(1));
		assertEquals(1, ASCEd.ae.vUndo.size());
	}

	@Test
	void moveToTopReordersBoth() throws Exception {
		Gui.tetra("A");
		BBModelObject b = Gui.addTetra("B");
		// B, the selected component, moves to the top of both the group and the Choice, and the
		// selection follows it to 0.
		Gui.edt(() -> Gui.click(oe.miMoveToTop));
		assertSame(b, ASCEd.ae.grp.vObjects.elementAt(0));
		assertEquals("B", oe.ch.getItem(0));
		assertEquals("A", oe.ch.getItem(1));
		assertEquals(0, oe.ch.getSelectedIndex());
	}
}

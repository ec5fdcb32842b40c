/*
 * Exercises the point editor and the polygon editor on a small tetrahedron made by Gui.tetra:
 * selecting vertices by box drags or setSelection, removing them, and adding, inverting and
 * removing faces. Each test checks the faces' vertex indices after the edit, the editors' lists
 * and the undo stack. The face helper returns a face's three vertex indices for those comparisons.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The point and polygon editors.
 */
class EditorsTest {

	@BeforeAll
	static void start() throws Exception {
		Gui.start();
	}

	static int[] face(BBModelObject mo, int i) {
		BBModelFace f = (BBModelFace) mo.vFaces.elementAt(i);
		return new int[] { f.a, f.b, f.c };
	}

	@Test
	void boxSelectionIsListedAndRemoveTakesPointsAndTheirFaces() throws Exception {
		BBModelObject mo = Gui.tetra("Cone");
		ASCCan c = ASCEd.ae.czy;
		// The apex (0, 0.5, 0) and, in the side view, vertex 2 (z 0.5) lie in this box; 0 and 1 not.
		java.awt.Point apex = c.getPoint((BBModelVertex) mo.vVerts.elementAt(3));
		java.awt.Point two = c.getPoint((BBModelVertex) mo.vVerts.elementAt(2));
		Gui.drag(c, apex.x - 3, apex.y - 3, two.x + 3, two.y + 3, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		assertArrayEquals(new int[] { 2, 3 }, BBPointEdit.bpe.pointArray);
		// A list line is the vertex index, a colon and its x, y and z; the apex is the second
		// entry.
		assertEquals("3: 0.0 0.5 0.0", BBPointEdit.bpe.lPoints.getItem(1));

		Gui.edt(() -> Gui.click(BBPointEdit.bpe.bRemove));
		assertEquals(2, mo.vVerts.size());
		// Every face used vertex 2 or 3.
		assertEquals(0, mo.vFaces.size());
		assertNull(BBPointEdit.bpe.pointArray);
		assertEquals(0, BBPointEdit.bpe.lPoints.getItemCount());

		Gui.edt(() -> Gui.click(ASCEd.ae.miUndo));
		// Gui.selected is read again after undo, because undo restores a copy of the model rather
		// than the mo held here.
		assertEquals(4, Gui.selected().vVerts.size());
		assertEquals(4, Gui.selected().vFaces.size());
		assertEquals(4, PolyEdit.pe.lFaces.getItemCount());
	}

	@Test
	void removeOfOnePointRenumbersTheOtherFaces() throws Exception {
		BBModelObject mo = Gui.tetra("Cone");
		Gui.edt(() -> {
			BBPointEdit.bpe.setSelection(new int[] { 1 });
			Gui.click(BBPointEdit.bpe.bRemove);
		});
		// Only face (2, 0, 3) avoids vertex 1; the indices above 1 drop by one, giving (1, 0, 2).
		assertEquals(1, mo.vFaces.size());
		assertArrayEquals(new int[] { 1, 0, 2 }, face(mo, 0));
		// No selection: nothing happens.
		Gui.edt(() -> Gui.click(BBPointEdit.bpe.bRemove));
		assertEquals(3, mo.vVerts.size());
		// The Remove with nothing selected pushed no undo step, so only the first removal is
		// counted.
		assertEquals(1, ASCEd.ae.vUndo.size());
		// Of two points at one place, the selected one goes.
		BBModelVertex first = (BBModelVertex) mo.vVerts.elementAt(0);
		Gui.edt(() -> {
			mo.vVerts.addElement(new BBModelVertex(first.x, first.y, first.z));
			mo.vFaces.addElement(new BBModelFace(3, 1, 2));
			// Vertex 3 is a copy of vertex 0 at the same place, used only by face (3, 1, 2);
			// removing it drops that face and leaves vertex 0 and face (1, 0, 2) untouched.
			BBPointEdit.bpe.setSelection(new int[] { 3 });
			Gui.click(BBPointEdit.bpe.bRemove);
		});
		assertSame(first, mo.vVerts.elementAt(0));
		assertEquals(1, mo.vFaces.size());
		assertArrayEquals(new int[] { 1, 0, 2 }, face(mo, 0));
	}

	@Test
	void choosingComponentListsItsFaces() throws Exception {
		Gui.tetra("A");
		BBModelObject b = Gui.addTetra("B");
		// B loses its first face before the list is rebuilt, so choosing B lists three faces
		// starting with (0, 1, 3).
		b.vFaces.removeElementAt(0);
		Gui.edt(() -> Gui.select(0));
		assertEquals(4, PolyEdit.pe.lFaces.getItemCount());
		Gui.edt(() -> Gui.select(1));
		assertEquals(3, PolyEdit.pe.lFaces.getItemCount());
		assertEquals("Face 0 1 3 0", PolyEdit.pe.lFaces.getItem(0));
	}

	@Test
	void addInvertAndRemoveFaces() throws Exception {
		BBModelObject mo = Gui.tetra("Faces");
		PolyEdit pe = PolyEdit.pe;
		// Two points: Add does nothing.
		Gui.edt(() -> {
			// With two points selected Add does nothing; with three, the new face takes the
			// vertices in selection order, not sorted.
			BBPointEdit.bpe.setSelection(new int[] { 3, 1 });
			Gui.click(pe.bAdd);
		});
		assertEquals(4, mo.vFaces.size());
		Gui.edt(() -> {
			BBPointEdit.bpe.setSelection(new int[] { 3, 1, 0 });
			Gui.click(pe.bAdd);
		});
		assertEquals(5, mo.vFaces.size());
		assertArrayEquals(new int[] { 3, 1, 0 }, face(mo, 4));
		assertEquals("Face 3 1 0 0", pe.lFaces.getItem(4));
		// The views draw the new face too.
		assertEquals(5, ASCEd.ae.cxz.numPoly);

		Gui.edt(() -> {
			pe.lFaces.select(4);
			Gui.click(pe.bInvert);
		});
		// Invert swaps the last two indices, turning (3, 1, 0) into (3, 0, 1).
		assertArrayEquals(new int[] { 3, 0, 1 }, face(mo, 4));
		Gui.edt(() -> {
			// The list allows several selections, so faces 0 and 2 go together; the old faces 1
			// and 3 remain in their order, followed by the added face.
			pe.lFaces.select(0);
			pe.lFaces.select(2);
			Gui.click(pe.bRemove);
		});
		assertEquals(3, mo.vFaces.size());
		assertArrayEquals(new int[] { 0, 1, 3 }, face(mo, 0));
		assertArrayEquals(new int[] { 2, 0, 3 }, face(mo, 1));
		assertEquals(3, pe.lFaces.getItemCount());
		// Three undo steps come from Add, Invert and Remove; the ignored two-point Add pushed
		// none.
		assertEquals(3, ASCEd.ae.vUndo.size());
	}
}

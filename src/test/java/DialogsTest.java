/*
 * Drives the component editor's Rename, Merge components and Iterate dialogs through one pattern
 * held in dialog: start the menu or button action with Gui.async, wait for the modal window with
 * Gui.await, answer it on the event thread, then join the action with Gui.done. The tests then
 * check the model in ASCEd.ae.grp, the component Choice and the undo stack. The editor is cached
 * in oe only after Gui.start has made the program.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The component editor's dialogs: Rename, Merge components and Iterate.
 */
class DialogsTest {
	static ASCObjectEd oe;

	@BeforeAll
	static void start() throws Exception {
		Gui.start();
		// ASCObjectEd.aoe is only set once the program has started, so it is read after Gui.start.
		oe = ASCObjectEd.aoe;
	}

	/** Opens the dialog of the editor's source, lets answer act on it, and waits for the dialog to close. */
	static <T extends java.awt.Window> void dialog(Object source, Class<T> type, java.util.function.Consumer<T> answer) throws Exception {
		// The action opens a modal dialog and blocks its event-thread call, so it runs through
		// async and is only joined after the answer has closed the dialog.
		CompletableFuture<Void> f = Gui.async(() -> Gui.click(source));
		T d = Gui.await(type);
		Gui.edt(() -> answer.accept(d));
		Gui.done(f);
	}

	@Test
	void renameOkRenamesCancelAndCloseKeep() throws Exception {
		Gui.tetra("A");
		Gui.addTetra("B");
		dialog(oe.bName, NameDialog.class, nd -> {
			// The field starts with the selected component's name, B at index 1.
			assertEquals("B", nd.tfName.getText());
			nd.tfName.setText("Bonnet");
			// Enter in the field is Ok.
			nd.tfName.dispatchEvent(new ActionEvent(nd.tfName, ActionEvent.ACTION_PERFORMED, ""));
		});
		// The Choice item is renamed in place and the selection stays on it; saving then shows the
		// new name written as an Object line ending in CR LF.
		assertEquals("Bonnet", oe.ch.getItem(1));
		assertEquals(1, oe.ch.getSelectedIndex());
		Gui.edt(() -> ASCEd.ae.save(Gui.file("renamed.j3d")));
		assertTrue(new String(Files.readAllBytes(Paths.get(Gui.file("renamed.j3d")))).contains("Object Bonnet\r\n"));

		dialog(oe.bName, NameDialog.class, nd -> {
			nd.tfName.setText("Lost");
			Gui.click(nd.bCancel);
		});
		dialog(oe.bName, NameDialog.class, nd -> {
			nd.tfName.setText("Lost");
			nd.windowClosing(null);
		});
		// Neither Cancel nor closing the window applies the typed "Lost", in the Choice or in the
		// component itself.
		assertEquals("Bonnet", oe.ch.getItem(1));
		assertEquals("Bonnet", Gui.selected().name);
	}

	@Test
	void mergeComponentsJoinsChosenIntoSelected() throws Exception {
		BBModelObject a = Gui.tetra("A");
		BBModelObject b = Gui.addTetra("B");
		BBModelObject c = Gui.addTetra("C");
		c.vTextures.addElement("chrome");
		c.vMap.addElement(3);
		((BBModelFace) c.vFaces.elementAt(0)).t = 1;
		// With B selected, the other list holds A and C in model order, so index 1 picks C to be
		// merged into B.
		Gui.edt(() -> Gui.select(1));
		dialog(oe.miMerge, ObjectJoin.class, oj -> {
			assertEquals(2, oj.chOther.getItemCount());
			assertEquals("A", oj.chOther.getItem(0));
			oj.chOther.select(1);
			Gui.click(oj.bOk);
		});
		// C is removed, and A and B keep their places and identity.
		assertEquals(2, ASCEd.ae.grp.vObjects.size());
		assertSame(a, ASCEd.ae.grp.vObjects.elementAt(0));
		assertSame(b, ASCEd.ae.grp.vObjects.elementAt(1));
		assertEquals("B", oe.ch.getSelectedItem());
		assertEquals(2, oe.ch.getItemCount());
		// C's four vertices are appended after B's four, so C's first face (0, 2, 1) becomes (4,
		// 6, 5); its texture number 1 and its texture name come across with it.
		assertEquals(8, b.vVerts.size());
		assertEquals(8, b.vFaces.size());
		BBModelFace f = (BBModelFace) b.vFaces.elementAt(4);
		assertArrayEquals(new int[] { 4, 6, 5, 1 }, new int[] { f.a, f.b, f.c, f.t });
		assertEquals(b.vVerts.elementAt(4), new BBModelVertex(-0.5f, -0.3f, -0.3f));
		assertEquals("chrome", b.vTextures.elementAt(0));
		assertEquals(8, PolyEdit.pe.lFaces.getItemCount());

		// Merging the second into the first keeps the selection on the first.
		Gui.edt(() -> Gui.select(0));
		// Only B is left to choose, so Ok merges it into A, giving 4 + 8 = 12 vertices and one
		// component.
		dialog(oe.miMerge, ObjectJoin.class, oj -> Gui.click(oj.bOk));
		assertEquals(1, oe.ch.getItemCount());
		assertEquals(12, a.vVerts.size());
		// Cancel, and Ok with no other component, change nothing.
		dialog(oe.miMerge, ObjectJoin.class, oj -> Gui.click(oj.bOk));
		dialog(oe.miMerge, ObjectJoin.class, oj -> Gui.click(oj.bCancel));
		assertEquals(12, a.vVerts.size());
		// Two undo steps come from the two real merges; Ok with nothing to merge and Cancel add
		// none.
		assertEquals(2, ASCEd.ae.vUndo.size());
	}

	@Test
	void iterateMakesShiftedCopiesThatUndoTakesAway() throws Exception {
		Gui.tetra("Spoke");
		// The x shift for each copy is read from the component editor's field, and the dialog
		// starts with copies set to "1".
		oe.tftx.setText("1");
		dialog(oe.miIterate, BBIterator.class, it -> {
			assertEquals("1", it.tfCopies.getText());
			it.tfCopies.setText("3");
			Gui.click(it.bOk);
		});
		// The field is restored to 0 at once, because the same editor serves every later test.
		oe.tftx.setText("0");
		assertEquals(4, ASCEd.ae.grp.vObjects.size());
		for (int k = 1; k <= 3; k++) {
			BBModelObject copy = (BBModelObject) ASCEd.ae.grp.vObjects.elementAt(k);
			assertEquals("Spoke " + k, copy.name);
			assertEquals("Spoke " + k, oe.ch.getItem(k));
			// Copy k is shifted by k times the field's value: vertex 0 moves from x -0.5 to -0.5 +
			// k, while the original stays put.
			assertEquals(-0.5f + k, ((BBModelVertex) copy.vVerts.elementAt(0)).x, 1e-6);
		}
		assertEquals(-0.5f, ((BBModelVertex) ((BBModelObject) ASCEd.ae.grp.vObjects.elementAt(0)).vVerts.elementAt(0)).x);
		assertEquals(3, oe.ch.getSelectedIndex());

		dialog(oe.miIterate, BBIterator.class, it -> Gui.click(it.bCancel));
		assertEquals(4, ASCEd.ae.grp.vObjects.size());
		// A single undo takes all three copies away, leaving one component in the model and in the
		// Choice.
		Gui.edt(() -> Gui.click(ASCEd.ae.miUndo));
		assertEquals(1, ASCEd.ae.grp.vObjects.size());
		assertEquals(1, oe.ch.getItemCount());
	}
}

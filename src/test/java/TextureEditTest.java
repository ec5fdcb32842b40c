/*
 * Drives the material builder end to end: it opens the builder through the main window's texture
 * item, adds two materials by clicking and typing, saves them to a .MAT file, reopens the builder
 * and loads that file, then removes the shown entry. All UI work runs on the event thread through
 * Gui.edt, and Gui.chooseFile answers the file dialogs.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.TextField;
import java.awt.event.TextEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The material builder, opened from the main window's View menu.
 */
class TextureEditTest {
	/**
	 * The builder that is open now; the test reassigns it when reopening, so the cleanup closes
	 * the last one.
	 */
	TextureEdit te;

	@BeforeAll
	static void start() throws Exception {
		Gui.start();
	}

	@AfterEach
	void close() throws Exception {
		Gui.edt(() -> te.windowClosing(null));
	}

	static void type(TextField tf, String text) {
		tf.setText(text);
		// Dispatches a text-changed event after setText so the builder's listeners react as they
		// would to typing.
		tf.dispatchEvent(new TextEvent(tf, TextEvent.TEXT_VALUE_CHANGED));
	}

	TextureEdit open() throws Exception {
		Gui.edt(() -> Gui.click(ASCEd.ae.miTexture));
		return Gui.await(TextureEdit.class);
	}

	@Test
	void editSaveAndOpenMaterials() throws Exception {
		te = open();
		Gui.edt(() -> {
			Gui.click(te.bAdd);
			type(te.tfName, "glass");
			type(te.tfImage, "glass.bmp");
			Gui.check(te.cbTrans, true);
			Gui.click(te.bAdd);
			type(te.tfName, "paint");
			type(te.tfImage, "red.pix");
		});
		assertEquals(2, te.cAll.getItemCount());
		assertEquals("glass", te.cAll.getItem(0));
		assertEquals(1, te.cAll.getSelectedIndex());
		String path = Gui.file("car.MAT");
		Gui.chooseFile(() -> Gui.click(te.miSave), path);
		Gui.edt(() -> te.windowClosing(null));

		te = open();
		Gui.chooseFile(() -> Gui.click(te.miOpen), path);
		assertEquals(2, te.vMats.size());
		C2Texture glass = (C2Texture) te.vMats.elementAt(0), paint = (C2Texture) te.vMats.elementAt(1);
		assertEquals("glass", glass.name);
		assertEquals("glass.bmp", glass.image);
		assertTrue(glass.trans);
		assertEquals("paint", paint.name);
		assertEquals("red.pix", paint.image);
		assertFalse(paint.trans);
		// The first entry is shown.
		assertEquals("glass", te.tfName.getText());
		assertTrue(te.cbTrans.getState());

		// Remove drops the shown entry, glass, and the remaining material, paint, becomes the one
		// shown.
		Gui.edt(() -> Gui.click(te.bRemove));
		assertEquals(1, te.vMats.size());
		assertEquals("paint", te.cAll.getItem(0));
		assertEquals("red.pix", te.tfImage.getText());
	}
}

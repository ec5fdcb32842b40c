import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.ItemSelectable;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the program once for all tests (as CarEd does) and drives its windows on
 * the event thread, answering modal dialogs from the test thread.
 */
class Gui {
	static File dir;

	/** Starts the program once, with the home directory (for the recent files list) in a new folder under target. */
	static synchronized void start() throws Exception {
		if (ASCEd.ae != null)
			return;
		dir = Files.createTempDirectory(java.nio.file.Paths.get("target"), "home").toFile().getAbsoluteFile();
		System.setProperty("user.home", dir.getPath());
		CarEd.main(new String[0]);
		sync();
	}

	/** File > New, with the editors' fields back at their starting values. */
	static void newModel() throws Exception {
		edt(() -> {
			ASCCan.viewOnly = -1;
			ASCObjectEd.aoe.cbVisOnly.setState(false);
			ASCObjectEd.aoe.cbVisApply.setState(false);
			click(ASCEd.ae.miNew);
		});
	}

	/** A new model holding one tetrahedron component named name, selected in the component editor. */
	static BBModelObject tetra(String name) throws Exception {
		newModel();
		return addTetra(name);
	}

	/** Adds a tetrahedron through the component editor's New and selects it. */
	static BBModelObject addTetra(String name) throws Exception {
		edt(() -> {
			click(ASCObjectEd.aoe.miNew);
			BBModelObject mo = selected();
			mo.name = name;
			float v[][] = { { -0.5f, -0.3f, -0.3f }, { 0.5f, -0.3f, -0.3f }, { 0, -0.3f, 0.5f }, { 0, 0.5f, 0 } };
			for (int i = 0; i < 4; i++)
				mo.vVerts.addElement(new BBModelVertex(v[i][0], v[i][1], v[i][2]));
			int f[][] = { { 0, 2, 1 }, { 0, 1, 3 }, { 1, 2, 3 }, { 2, 0, 3 } };
			for (int i = 0; i < 4; i++)
				mo.vFaces.addElement(new BBModelFace(f[i][0], f[i][1], f[i][2]));
			ASCObjectEd.aoe.ch.remove(ASCObjectEd.aoe.ch.getItemCount() - 1);
			ASCObjectEd.aoe.ch.add(name);
			select(ASCObjectEd.aoe.ch.getItemCount() - 1);
		});
		return selected();
	}

	/** The component selected in the component editor. */
	static BBModelObject selected() {
		return (BBModelObject) ASCEd.ae.grp.vObjects.elementAt(ASCObjectEd.aoe.ch.getSelectedIndex());
	}

	/** Chooses item i of the component editor's Choice, as a user does. */
	static void select(int i) {
		Choice ch = ASCObjectEd.aoe.ch;
		ch.select(i);
		ch.dispatchEvent(new ItemEvent(ch, ItemEvent.ITEM_STATE_CHANGED, ch.getItem(i), ItemEvent.SELECTED));
	}

	/** A menu item or button chosen: its ActionEvent through the component's own dispatch. */
	static void click(Object source) {
		if (source instanceof MenuItem)
			((MenuItem) source).dispatchEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
		else
			((Component) source).dispatchEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
	}

	/** Sets a check box or check menu item and sends the item event a user's click sends. */
	static void check(ItemSelectable box, boolean state) {
		ItemEvent ie = new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
		if (box instanceof Checkbox) {
			((Checkbox) box).setState(state);
			((Checkbox) box).dispatchEvent(ie);
		} else {
			((CheckboxMenuItem) box).setState(state);
			((CheckboxMenuItem) box).dispatchEvent(ie);
		}
	}

	/** Sends a mouse event to c; mods are extended modifiers (InputEvent.*_DOWN_MASK). */
	static void mouse(Component c, int id, int x, int y, int mods, int button) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button));
	}

	/** A press, drag steps to (x2, y2) and a release, as a user's drag with those modifiers. */
	static void drag(Component c, int x1, int y1, int x2, int y2, int mods, int button) throws Exception {
		edt(() -> mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, mods, button));
		for (int i = 1; i <= 4; i++) {
			int x = x1 + (x2 - x1) * i / 4, y = y1 + (y2 - y1) * i / 4;
			edt(() -> mouse(c, MouseEvent.MOUSE_DRAGGED, x, y, mods, MouseEvent.NOBUTTON));
		}
		edt(() -> mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, mods & ~(MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK), button));
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs r on the event thread and waits for it; a dialog left open fails it after 20 s. */
	static void edt(Step r) throws Exception {
		done(async(r));
	}

	/** Starts r on the event thread without waiting, for actions that open a modal dialog. */
	static CompletableFuture<Void> async(Step r) {
		CompletableFuture<Void> f = new CompletableFuture<>();
		EventQueue.invokeLater(() -> {
			try {
				r.run();
				f.complete(null);
			} catch (Throwable e) {
				f.completeExceptionally(e);
			}
		});
		return f;
	}

	static void done(CompletableFuture<Void> f) throws Exception {
		try {
			f.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/** Waits for a showing window of the type. */
	static <T extends Window> T await(Class<T> type) throws Exception {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(25);
		}
		throw new AssertionError("no " + type.getSimpleName() + " opened");
	}

	/** Runs action, which opens a file dialog, and answers it with path (null: Cancel). */
	static void chooseFile(Step action, String path) throws Exception {
		CompletableFuture<Void> f = async(action);
		FileDialog fd = await(FileDialog.class);
		edt(() -> {
			if (path != null) {
				File file = new File(path);
				fd.setDirectory(file.getParent() + File.separator);
			}
			fd.setFile(path == null ? null : new File(path).getName());
			fd.setVisible(false);
		});
		done(f);
	}

	/** Lets pending events and repaints run. */
	static void sync() throws Exception {
		edt(() -> {
		});
		java.awt.Toolkit.getDefaultToolkit().sync();
		Thread.sleep(50);
		edt(() -> {
		});
	}

	static String file(String name) {
		return new File(dir, name).getPath();
	}
}

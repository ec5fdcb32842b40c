/*
 * Shows one flat view of a model group on an AWT canvas and edits its vertices with the mouse. The
 * field type picks the plane: 1 puts z across and y up, 2 puts x across and y up, and any other
 * value puts x across and z up. The two getPoint methods convert between model and screen
 * coordinates using the shared pan (tx, ty), scale and centre (xo, yo). redraw paints axes, faces
 * and vertices into the off-screen image idb, and paint copies it to the screen, so setBounds must
 * run first to create that image. mousePressed records the drag start that mouseDragged and
 * mouseReleased need for panning, zooming, box selection and moving the selected vertices held in
 * BBPointEdit.bpe.pointArray.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

class ASCCan extends Canvas implements MouseListener, MouseMotionListener {
	Image idb;
	int type = 0;
	/**
	 * Index of the single object to draw, or -1 to draw every visible object; it is static, so all
	 * canvases share it.
	 */
	static int viewOnly = -1;
	/**
	 * Pixels per model unit; zoom drags change it and keep it at least 1.
	 */
	double scale = 300;
	/**
	 * Pan offset in model units, added before scaling.
	 */
	double tx, ty;
	int xs, ys;
	/**
	 * Screen centre set by setBounds; the model origin maps here when tx and ty are 0.
	 */
	int xo, yo;
	int numPoly;
	/**
	 * Position of the last press or drag step; it is null when no press is active, which makes
	 * mouseDragged do nothing.
	 */
	Point mdloc;
	/**
	 * Opposite corner of the rubber-band box currently drawn in XOR mode, or null when none is
	 * shown.
	 */
	Point plast;
	/**
	 * 1 when the box adds to the selection (Ctrl), 2 when it removes from it (Shift), -1
	 * otherwise.
	 */
	int dragType = -1;
	/**
	 * Extra vertices moved along with the selection; static, so shared by all canvases.
	 */
	static Vector vLinks;
	/**
	 * True until the current press has pushed an undo state for a vertex move.
	 */
	boolean firstMove = true;

	ASCCan() {
		vLinks = new Vector(1);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Drawing the same lines twice in XOR mode restores the pixels, so the previous box from mdloc
	 * to plast is erased first and then the box from mdloc to (x, y) is drawn; plast then keeps
	 * the new corner for the next erase.
	 */
	public void drawXORBox(int x, int y) {
		Graphics g = getGraphics();
		g.setXORMode(Color.black);
		if (plast != null) {
			g.drawLine(plast.x, plast.y, mdloc.x, plast.y);
			g.drawLine(plast.x, plast.y, plast.x, mdloc.y);
			g.drawLine(plast.x, mdloc.y, mdloc.x, mdloc.y);
			g.drawLine(mdloc.x, mdloc.y, mdloc.x, plast.y);
		}
		g.drawLine(mdloc.x, mdloc.y, x, mdloc.y);
		g.drawLine(mdloc.x, mdloc.y, mdloc.x, y);
		g.drawLine(mdloc.x, y, x, y);
		g.drawLine(x, y, x, mdloc.y);
		g.dispose();
		plast = new Point(x, y);
	}

	/**
	 * Picks a pixel offset for an axis label placed at (x2, y2): left for lines pointing left,
	 * right for lines pointing right, above for up, below for down; horizontal direction is
	 * checked first.
	 */
	Point getOrientation(int x1, int y1, int x2, int y2) {
		if (x1 > x2) {
			return new Point(-13, 6);
		} else if (x1 < x2) {
			return new Point(7, 6);
		} else if (y1 > y2) {
			return new Point(-3, -3);
		} else {
			return new Point(-3, 12);
		}
	}

	/**
	 * Projects a vertex onto this view's plane, adds the pan, scales, flips y because screen y
	 * grows downward, then moves to the centre. With type 3, scale 300, no pan and centre (200,
	 * 150), a vertex with x 0.5 and z 0.1 lands at (350, 120).
	 */
	Point getPoint(BBModelVertex vertex) {
		double x, y;
		if (type == 1) {
			x = vertex.z;
			y = vertex.y;
		} else if (type == 2) {
			x = vertex.x;
			y = vertex.y;
		} else {
			x = vertex.x;
			y = vertex.z;
		}
		x += tx;
		y += ty;
		x *= scale;
		y *= -scale;
		x += xo;
		y += yo;
		return new Point((int) x, (int) y);
	}

	/**
	 * Undoes the centre, scale, flip and pan, then places the two values on the view's axes; the
	 * coordinate perpendicular to the view is always 0, so (350, 120) in the example above gives
	 * about x 0.5, y 0, z 0.1.
	 */
	Point3f getPoint(Point p) {
		double x = p.x;
		double y = p.y;
		double z = 0;
		x -= xo;
		y -= yo;
		x /= scale;
		y /= -scale;
		x -= tx;
		y -= ty;
		if (type == 1) {
			z = x;
			x = 0;
		} else if (type == 3) {
			z = y;
			y = 0;
		}
		return new Point3f((float) x, (float) y, (float) z);
	}

	/**
	 * Shows the model coordinates under the cursor in the status label, naming the two axes of
	 * this view.
	 */
	public void mouseMoved(MouseEvent e) {
		Point3f p3 = getPoint(new Point(e.getX(), e.getY()));
		if (type == 1)
			ASCEd.ae.lStatus
					.setText(new StringBuffer("z:").append(p3.z).append(" y:")
							.append(p3.y).toString());
		else if (type == 2)
			ASCEd.ae.lStatus
					.setText(new StringBuffer("x:").append(p3.x).append(" y:")
							.append(p3.y).toString());
		else
			ASCEd.ae.lStatus
					.setText(new StringBuffer("x:").append(p3.x).append(" z:")
							.append(p3.z).toString());
	}

	/**
	 * Modifier keys pick the action: Ctrl or Shift draws the selection box, Alt zooms, a plain
	 * left-button drag pans, and any other button combination moves the selected vertices. Each
	 * step resets mdloc to the current position, so pan, zoom and move act on the change since the
	 * previous event.
	 */
	public void mouseDragged(MouseEvent e) {
		if (mdloc == null)
			return;
		try {
			if (e.isControlDown()) {
				drawXORBox(e.getX(), e.getY());
				dragType = 1;
			} else if (e.isShiftDown()) {
				drawXORBox(e.getX(), e.getY());
				dragType = 2;
			} else if (e.isAltDown()) {
				// Horizontal movement changes the scale one for one: dragging 10 pixels right
				// raises it by 10.
				scale -= mdloc.x - e.getX();
				if (scale <= 0)
					scale = 1;
				mdloc = new Point(e.getX(), e.getY());
				refresh();
			} else if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
				// Dividing by scale turns pixels into model units: 30 pixels right at scale 300
				// adds 0.1 to tx; the y sign is reversed because screen y grows downward.
				tx -= (mdloc.x - e.getX()) / scale;
				ty += (mdloc.y - e.getY()) / scale;
				mdloc = new Point(e.getX(), e.getY());
				refresh();
			} else {
				// Only the first step of a drag pushes an undo state, so one drag undoes as one
				// step; with no points selected nothing moves and none is pushed.
				if (firstMove && BBPointEdit.bpe.pointArray != null) {
					ASCEd.ae.pushUndo();
					firstMove = false;
				}
				// These locals hide the pan fields and hold this step's offset in model units,
				// applied along the view's two axes.
				double tx = -(mdloc.x - e.getX()) / scale;
				double ty = (mdloc.y - e.getY()) / scale;
				BBModelObject obj = (BBModelObject) ASCEd.ae.grp.vObjects
						.elementAt(ASCObjectEd.aoe.ch.getSelectedIndex());
				double x, y, z;
				if (type == 1) {
					x = 0;
					y = ty;
					z = tx;
				} else if (type == 2) {
					x = tx;
					y = ty;
					z = 0;
				} else {
					x = tx;
					y = 0;
					z = ty;
				}
				for (int i = 0; i < BBPointEdit.bpe.pointArray.length; i++) {
					((BBModelVertex) obj.vVerts
							.elementAt(BBPointEdit.bpe.pointArray[i]))
							.translate((float) x, (float) y, (float) z);
				}
				// Linked vertices get the same offset as the selection.
				if (vLinks != null) {
					for (int i = 0; i < vLinks.size(); i++) {
						((BBModelVertex) vLinks.elementAt(i)).translate(
								(float) x, (float) y, (float) z);
					}
				}
				mdloc = new Point(e.getX(), e.getY());
				ASCEd.ae.redraw();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Ending a box drag erases the last XOR box, then collects the indices of the current object's
	 * vertices whose screen points fall inside it, edges included.
	 */
	public void mouseReleased(MouseEvent e) {
		if (plast != null) {
			Graphics g = getGraphics();
			g.setXORMode(Color.black);
			g.drawLine(plast.x, plast.y, mdloc.x, plast.y);
			g.drawLine(plast.x, plast.y, plast.x, mdloc.y);
			g.drawLine(plast.x, mdloc.y, mdloc.x, mdloc.y);
			g.drawLine(mdloc.x, mdloc.y, mdloc.x, plast.y);
			g.dispose();
			BBModelObject obj = ((BBModelObject) ASCEd.ae.grp.vObjects
					.elementAt(ASCObjectEd.aoe.ch.getSelectedIndex()));
			// Sorts the corners so mdloc holds the smaller x and y and plast the larger, whichever
			// way the box was dragged.
			if (mdloc.x > plast.x) {
				int x = mdloc.x;
				mdloc.x = plast.x;
				plast.x = x;
			}
			if (mdloc.y > plast.y) {
				int y = mdloc.y;
				mdloc.y = plast.y;
				plast.y = y;
			}
			Vector v = new Vector(1);
			for (int i = 0; i < obj.vVerts.size(); i++) {
				Point p = getPoint((BBModelVertex) obj.vVerts.elementAt(i));
				if (p.x >= mdloc.x && p.x <= plast.x && p.y >= mdloc.y
						&& p.y <= plast.y)
					v.addElement(new Integer(i));
			}
			// Ctrl adds the boxed vertices to the selection and drops those already selected, so
			// no index appears twice: selection {2, 5} and box {5, 7} give {2, 5, 7}.
			if (dragType == 1) {
				if (BBPointEdit.bpe.pointArray == null)
					BBPointEdit.bpe.pointArray = new int[0];
				for (int i = 0; i < v.size(); i++)
					for (int j = 0; j < BBPointEdit.bpe.pointArray.length; j++)
						if (((Integer) v.elementAt(i)).intValue() == BBPointEdit.bpe.pointArray[j]) {
							// Removing element i moves the next one into slot i, so i is stepped
							// back to check it.
							v.removeElementAt(i);
							i--;
							break;
						}
				int newArray[] = new int[v.size() + BBPointEdit.bpe.pointArray.length];
				for (int i = 0; i < BBPointEdit.bpe.pointArray.length; i++)
					newArray[i] = BBPointEdit.bpe.pointArray[i];
				for (int i = 0; i < v.size(); i++)
					newArray[i + BBPointEdit.bpe.pointArray.length] = ((Integer) v
							.elementAt(i)).intValue();
				BBPointEdit.bpe.setSelection(newArray);
			} else if (dragType == 2) {
				if (BBPointEdit.bpe.pointArray != null) {
					Vector v2 = new Vector(1);
					for (int i = 0; i < BBPointEdit.bpe.pointArray.length; i++) {
						boolean found = false;
						for (int j = 0; j < v.size(); j++) {
							if (((Integer) v.elementAt(j)).intValue() == BBPointEdit.bpe.pointArray[i]) {
								found = true;
								break;
							}
						}
						if (!found)
							v2.addElement(new Integer(
									BBPointEdit.bpe.pointArray[i]));
					}
					int newArray[] = new int[v2.size()];
					for (int i = 0; i < v2.size(); i++) {
						newArray[i] = ((Integer) v2.elementAt(i)).intValue();
					}
					BBPointEdit.bpe.setSelection(newArray);
				}
			}
			plast = null;
			ASCEd.ae.redraw(true);
			dragType = -1;
		} else if (!firstMove)
			ASCEd.ae.redraw(true);
		// Clearing mdloc stops further drag events until the next press.
		mdloc = null;
	}

	/**
	 * Ctrl and Shift clicks belong to box selection and are ignored. An Alt click creates a group
	 * and an object if none exist by sending their New actions, pushes undo, then adds a vertex at
	 * the click with 0 for the perpendicular coordinate and makes it the only selected vertex. A
	 * plain click clears the selection.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.isControlDown() || e.isShiftDown())
			return;
		if (e.isAltDown()) {
			if (ASCEd.ae.grp == null)
				ASCEd.ae.actionPerformed(new ActionEvent(ASCEd.ae.miNew,
						0, ""));
			if (ASCEd.ae.grp.vObjects.size() == 0)
				ASCObjectEd.aoe.actionPerformed(new ActionEvent(
						ASCObjectEd.aoe.miNew, 0,
						""));
			ASCEd.ae.pushUndo();
			BBModelObject obj = (BBModelObject) ASCEd.ae.grp.vObjects
					.elementAt(ASCObjectEd.aoe.ch.getSelectedIndex());
			Point3f p3 = getPoint(new Point(e.getX(), e.getY()));
			BBModelVertex vertex = new BBModelVertex(p3.x, p3.y, p3.z);
			obj.vVerts.addElement(vertex);
			BBPointEdit.bpe.pointArray = new int[1];
			BBPointEdit.bpe.pointArray[0] = obj.vVerts.size() - 1;
			vLinks = new Vector(1);
			ASCEd.ae.redraw();
		} else {
			BBPointEdit.bpe.pointArray = null;
			ASCEd.ae.redraw();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Starts a drag: records where it began, clears any box corner and allows one undo push for a
	 * vertex move.
	 */
	public void mousePressed(MouseEvent e) {
		mdloc = new Point(e.getX(), e.getY());
		plast = null;
		firstMove = true;
	}

	/**
	 * Only copies the off-screen image, so nothing shows until setBounds has created it.
	 */
	@Override
	public void paint(Graphics g) {
		if ((g == null) || (idb == null))
			return;
		g.drawImage(idb, 0, 0, this);
	}

	/**
	 * Rebuilds the off-screen image and counts the drawn faces in numPoly; if the image is missing
	 * or the canvas or its parent is hidden, it returns with numPoly at 0.
	 */
	public void redraw() {
		numPoly = 0;
		if (idb == null)
			return;
		if (!isVisible() || !getParent().isVisible())
			return;
		Graphics g = idb.getGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, xs, ys);
		int i;
		// draw 0,0 point lines
		float len = xo - 20;
		if (len > yo - 20)
			len = yo - 20;
		if (ASCEd.ae.miAxis.getState()) {
			BBModelVertex a1 = new BBModelVertex(0, 0, 0);
			BBModelVertex a2 = new BBModelVertex((float) (len / scale), 0, 0);
			BBModelVertex a3 = new BBModelVertex(0, (float) (len / scale), 0);
			BBModelVertex a4 = new BBModelVertex(0, 0, (float) (len / scale));
			Point p1 = getPoint(a1);
			Point p2 = getPoint(a2);
			Point p3 = getPoint(a3);
			Point p4 = getPoint(a4);
			// An axis perpendicular to this view projects to a single point and is skipped; the
			// negative half is drawn by flipping the end vertex.
			if (p1.x != p2.x || p1.y != p2.y) {
				g.setColor(Color.green);
				g.drawLine(p1.x, p1.y, p2.x, p2.y);
				Point p5 = getOrientation(p1.x, p1.y, p2.x, p2.y);
				g.drawString("+X", p2.x + p5.x, p2.y + p5.y);
				a2.x *= -1;
				p2 = getPoint(a2);
				g.drawLine(p1.x, p1.y, p2.x, p2.y);
				p5 = getOrientation(p1.x, p1.y, p2.x, p2.y);
				g.drawString("-X", p2.x + p5.x, p2.y + p5.y);
			}
			if (p1.x != p3.x || p1.y != p3.y) {
				g.setColor(new Color(100, 100, 255));
				g.drawLine(p1.x, p1.y, p3.x, p3.y);
				Point p5 = getOrientation(p1.x, p1.y, p3.x, p3.y);
				g.drawString("+Y", p3.x + p5.x, p3.y + p5.y);
				a3.y *= -1;
				p3 = getPoint(a3);
				g.drawLine(p1.x, p1.y, p3.x, p3.y);
				p5 = getOrientation(p1.x, p1.y, p3.x, p3.y);
				g.drawString("-Y", p3.x + p5.x, p3.y + p5.y);
			}
			if (p1.x != p4.x || p1.y != p4.y) {
				g.setColor(Color.magenta);
				g.drawLine(p1.x, p1.y, p4.x, p4.y);
				Point p5 = getOrientation(p1.x, p1.y, p4.x, p4.y);
				g.drawString("+Z", p4.x + p5.x, p4.y + p5.y);
				a4.z *= -1;
				p4 = getPoint(a4);
				g.drawLine(p1.x, p1.y, p4.x, p4.y);
				p5 = getOrientation(p1.x, p1.y, p4.x, p4.y);
				g.drawString("-Z", p4.x + p5.x, p4.y + p5.y);
			}
		}
		// draw group if any
		if (ASCEd.ae.grp != null) {
			int editPoly = ASCObjectEd.aoe.ch.getSelectedIndex();
			for (i = 0; i < ASCEd.ae.grp.vObjects.size(); i++) {
				BBModelObject obj = (BBModelObject) ASCEd.ae.grp.vObjects
						.elementAt(i);
				// An object is drawn if it is visible or is the viewOnly one; when viewOnly is
				// set, every other object is skipped.
				if (!obj.visible && viewOnly != i)
					continue;
				if (viewOnly != -1 && viewOnly != i)
					continue;
				g.setColor(obj.c);
				// Each face is outlined as a triangle in the object's colour, using its three
				// vertex indices.
				for (int j = 0; j < obj.vFaces.size(); j++) {
					numPoly++;
					BBModelFace face = (BBModelFace) obj.vFaces.elementAt(j);
					Point a1 = getPoint((BBModelVertex) obj.vVerts
							.elementAt(face.a));
					Point b1 = getPoint((BBModelVertex) obj.vVerts
							.elementAt(face.b));
					Point c1 = getPoint((BBModelVertex) obj.vVerts
							.elementAt(face.c));
					g.drawLine(a1.x, a1.y, b1.x, b1.y);
					g.drawLine(a1.x, a1.y, c1.x, c1.y);
					g.drawLine(c1.x, c1.y, b1.x, b1.y);
				}
				g.setColor(Color.white);
				// Vertices are drawn as small white crosses; selected vertices of the object
				// chosen for editing also get a circle of radius 4.
				for (int j = 0; j < obj.vVerts.size(); j++) {
					Point pp = getPoint((BBModelVertex) obj.vVerts
							.elementAt(j));
					g.drawLine(pp.x - 1, pp.y - 1, pp.x + 1, pp.y + 1);
					g.drawLine(pp.x + 1, pp.y - 1, pp.x - 1, pp.y + 1);
					if (editPoly == i && BBPointEdit.bpe.pointArray != null) {
						for (int k = 0; k < BBPointEdit.bpe.pointArray.length; k++)
							if (BBPointEdit.bpe.pointArray[k] == j) {
								g.drawOval(pp.x - 4, pp.y - 4, 8, 8);
							}
					}
				}
			}
		}
		g.dispose();
	}

	public void refresh() {
		redraw();
		repaint();
	}

	/**
	 * Sizes of zero or less go only to the superclass; otherwise the view is recentred and the
	 * off-screen image is replaced with one of the new size.
	 */
	public void setBounds(int x, int y, int xs, int ys) {
		super.setBounds(x, y, xs, ys);
		if (xs <= 0 || ys <= 0)
			return;
		this.xs = xs;
		this.ys = ys;
		xo = this.xs >> 1;
		yo = this.ys >> 1;
		idb = createImage(xs, ys);
		redraw();
		repaint();
	}
}

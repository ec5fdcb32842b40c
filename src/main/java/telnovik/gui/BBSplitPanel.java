package telnovik.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

//A split panel with a minimum size, percentage-based resizing,
//and a number of other features.
//This component uses a Panel as its base, so it can
//be mixed with background color changes and what-not.
//It can support splitting only TWO components;
//use multiple instances of BBSplitPanel to get more
//splits running in one direction.
public class BBSplitPanel extends Panel implements MouseListener, MouseMotionListener {
	
	//The components this one splits
	Component p1, p2;
	
	//The orientation of the split
	int orientation;
	
	//The split area width
	int splitWidth = 15;
	
	//Current offset of the split area
	int splitOfs;
	
	//True if are showing the size cursor
	boolean sizeCur = false;
	
	//Orientation constants
	public static final int HORIZONTAL = 0;
	/**
	 * HORIZONTAL puts the panels side by side with an upright splitter bar between them; VERTICAL
	 * stacks them with a flat bar.
	 */
	public static final int VERTICAL = 1;
	
	//Panel selectors
	public static final int FIRST_PANEL = 0;
	/**
	 * The setters treat any selector other than 0 as the second panel.
	 */
	public static final int SECOND_PANEL = 1;
	
	//Minimum sizes of components, in pixels
	int p1Min = 10;
	int p2Min = 10;
	
	//Preferred sizes of the components, where
	//-1 means not set.
	int p1Size = -1;
	/**
	 * Only one of p1Size and p2Size is set at a time; the other panel takes what is left.
	 */
	int p2Size = -1;
	
	//Preferred percentage of the first panel, where -1
	//means not set.
	int p1Percent = 50;
	
	//Which component is maximized, if any
	int maximizedPanel = -1;
	
	//Which button is down, if any
	int buttonDown = -1;
	
	//Which button is the mouse over
	int buttonOver = -1;
	
	//Mouse Y offset when the drag was clicked
	int dragOfs = -1;
	
	//Initial Y offset of the split point
	int initOfs;
	
	//If true, dragging the resize area will result in
	//an instantaneous resize every time the mouse moves then.
	//If false, the panels are hidden during the drag
	//and only the split area is shown until the
	//size is set.
	boolean absoluteResize = true;
	
	//Constructor
	public BBSplitPanel(Component p1, Component p2) {
		//Initialize
		this.p1 = p1;
		this.p2 = p2;
		
		//Set no layout manager
		setLayout(null);
		
		//Add the panels
		add(p1);
		// With no layout manager, only reLayout positions these two children.
		add(p2);
		
		//Set the mouse events
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	//Allows setting the splitter width
	public void setSplitterWidth(int newSplitWidth) {
		//If splitter width is invalid, make it zero
		if (newSplitWidth < 0)
			newSplitWidth = 0;
			
		//Assign it and rebuild layout
		splitWidth = newSplitWidth;
		// splitWidth is also the length of each of the three button cells along the bar.
		reLayout();
	}
	
	//Allows setting sizes of components
	public void setComponentSize(int whichComponent, int prefSize) {
		//If component size is invalid, make it 1
		if (prefSize <= 0)
			prefSize = 1;
		
		//Set sizes
		if (whichComponent == FIRST_PANEL) {
			p1Size = prefSize;
			p2Size = -1;
		} else {
			p2Size = prefSize;
			p1Size = -1;
		}
		maximizedPanel = -1;
		// The percentage must be cleared, or it would outrank the fixed size in reLayout.
		p1Percent = -1;
		
		//Rebuild layout
		reLayout();
	}
	
	//Allows maximizing components
	public void setComponentMaximized(int whichComponent) {
		//Maximize it
		if (whichComponent == FIRST_PANEL)
			maximizedPanel = FIRST_PANEL;
		else
			maximizedPanel = SECOND_PANEL;
		
		//Rebuild layout
		reLayout();
	}
	
	//Allows setting of minimum components
	public void setComponentMinimum(int whichComponent, int minSize) {
		//If minimum size is invalid, make it 1
		if (minSize < 1)
			minSize = 1;
		
		//Point at the component
		if (whichComponent == FIRST_PANEL)
			p1Min = minSize;
		else
			p2Min = minSize;
		
		//Rebuild layout
		reLayout();
	}
	
	//Allows setting percentage of size
	public void setComponentPercentage(int whichComponent, int percentage) {
		//Fix percentage so it is in the range (0..100)
		if (percentage > 99)
			percentage = 99;
		else if (percentage < 1)
			percentage = 1;
		
		// Example: giving the second panel 30 stores p1Percent 70.
		if (whichComponent == FIRST_PANEL) {
			p1Percent = percentage;
		} else {
			//Set percentages
			p1Percent = 100 - percentage;
		}
		p1Size = -1;
		p2Size = -1;
		maximizedPanel = -1;
		
		//Rebuild layout
		reLayout();
	}
	
	//Allows setting of orientation
	public void setOrientation(int newOrientation) {
		// Takes effect on the next reLayout and repaint, such as a bounds change or another
		// setter.
		orientation = newOrientation;
	}
	
	//Allows setting of resize type for drags
	public void setAbsoluteResize(boolean newAbsoluteResize) {
		absoluteResize = newAbsoluteResize;
	}
	
	//Utility function to make a color be darker or lighter
	Color adjustColor(Color c, int percent) {
		//Get the color components
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();
		
		//Adjust oolor components as requested
		r += percent;
		g += percent;
		b += percent;
		
		//Keep range in bounds
		if (r < 0)
			r = 0;
		if (g < 0)
			g = 0;
		if (b < 0)
			b = 0;
		if (r > 255)
			r = 255;
		if (g > 255)
			g = 255;
		if (b > 255)
			b = 255;
		
		//Return a new color
		return new Color(r, g, b);
	}
	
	//Function to set the layout of the panels
	void reLayout() {
		//Get sizes
		Dimension dim = getSize();
		
		//Set the divider point based on the
		//sizes of the different panels
		int divPoint = 0;
		boolean p1Visible = true;
		boolean p2Visible = true;
		// Priority order: maximized, then percentage, then first-panel size, then second-panel
		// size. Maximizing keeps the stored split, so restoring returns to it.
		if (maximizedPanel != -1) {
			if (orientation == HORIZONTAL) {
				//Point at maximized panels
				if (maximizedPanel == FIRST_PANEL) {
					// The bar sits against the far edge. When the second panel is maximized,
					// divPoint stays 0, so the bar sits at the start.
					divPoint = dim.width - splitWidth;
					p2Visible = false;
				} else {
					p1Visible = false;
				}
			} else {
				//Point at maximized panels
				if (maximizedPanel == FIRST_PANEL) {
					divPoint = dim.height - splitWidth;
					p2Visible = false;
				} else {
					p1Visible = false;
				}
			}
		} else if (p1Percent != -1) {
			// Example: width 215, splitWidth 15, 50 percent gives divPoint 100.
			if (orientation == HORIZONTAL) {
				//By percent
				divPoint = (dim.width - splitWidth) * p1Percent / 100;
			} else {
				//By percent
				divPoint = (dim.height - splitWidth) * p1Percent / 100;
			}
		} else if (p1Size != -1) {
			if (orientation == HORIZONTAL) {
				//By absolute size
				divPoint = p1Size;
			} else {
				//By absolute size
				divPoint = p1Size;
			}
		} else {
			// The second panel keeps its fixed size when the container resizes.
			if (orientation == HORIZONTAL) {
				//By absolute size
				divPoint = dim.width - (p2Size + splitWidth);
			} else {
				//By absolute size
				divPoint = dim.height - (p2Size + splitWidth);
			}
		}
		
		//Show or hide the panels
		if (absoluteResize || buttonDown != 3) {
			// During a drag with absoluteResize false, visibility and bounds stay untouched until
			// the button is released.
			if (p1.isVisible() != p1Visible)
				p1.setVisible(p1Visible);
			if (p2.isVisible() != p2Visible)
				p2.setVisible(p2Visible);
		}
		
		
		//Set sizes
		if (orientation == HORIZONTAL) {
			//Get sizes
			int p2Width = (dim.width - (divPoint + splitWidth));
			
			//Fix components in bounds
			if (divPoint < p1Min && maximizedPanel == -1) {
				divPoint = p1Min;
				p2Width = (dim.width - (divPoint + splitWidth));
			} else if (p2Width < p2Min && maximizedPanel == -1) {
				p2Width = p2Min;
				divPoint = (dim.width - (p2Width + splitWidth));
				// When both minimums cannot fit, the first panel's minimum wins. Example: width
				// 100, splitWidth 15, p1Min 10, p2Min 90 gives divPoint 10 and a second panel of
				// 75.
				if (divPoint < p1Min) {
					divPoint = p1Min;
					p2Width = (dim.width - (divPoint + splitWidth));
				}
			}
			
			//Set the point
			splitOfs = divPoint;
			
			//Set component bounds
			if (absoluteResize || buttonDown != 3) {
				// The second panel starts just past the bar.
				p1.setBounds(0, 0, divPoint, dim.height);
				p2.setBounds(splitOfs + splitWidth, 0, p2Width, dim.height);
			}
		} else {
			//Get sizes
			int p2Height = (dim.height - (divPoint + splitWidth));
			
			//Fix components in bounds
			if (divPoint < p1Min && maximizedPanel == -1) {
				divPoint = p1Min;
				p2Height = (dim.height - (divPoint + splitWidth));
			} else if (p2Height < p2Min && maximizedPanel == -1) {
				p2Height = p2Min;
				divPoint = (dim.height - (p2Height + splitWidth));
				if (divPoint < p1Min) {
					divPoint = p1Min;
					p2Height = (dim.height - (divPoint + splitWidth));
				}
			}
			
			//Set the point
			splitOfs = divPoint;
			
			//Set component bounds
			if (absoluteResize || buttonDown != 3) {
				//Set sizes
				p1.setBounds(0, 0, dim.width, divPoint);
				// This mirrors the horizontal case with width and height swapped.
				p2.setBounds(0, splitOfs + splitWidth, dim.width, p2Height);
			}
		}
		
		if (absoluteResize || buttonDown != 3) {
			// This lays out the panels' own children after their bounds change.
			if (p1.isVisible()) {
				p1.invalidate();
				p1.validate();
			}
			if (p2.isVisible()) {
				p2.invalidate();
				p2.validate();
			}
		}
	}
	
	//Override setBounds() to rebuild the layout
	public void setBounds(int x, int y, int w, int h) {
		//Set this panel
		super.setBounds(x, y, w, h);
		
		//Rebuild layout
		reLayout();
	}
	
	//Function to draw a bevel'd rectangle
	void drawBevel(int x, int y, int w, int h, boolean sunken, Color light, Color dark, Graphics g) {
		//If sunken, paint it sunken
		if (sunken) {
			//Paint sunken rectangle
			g.setColor(light);
			// Buttons pass sunken true when not hovered, so this branch is the resting look: light
			// top-left edges, dark and black bottom-right edges.
			g.drawLine(x, y, x + w - 2, y);
			g.drawLine(x, y + 1, x, y + h - 2);
			g.setColor(dark);
			g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);
			g.drawLine(x + 1, y + h - 2, x + w - 3, y + h - 2);
			g.setColor(Color.black);
			g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
			g.drawLine(x, y + h - 1, x + w - 2, y + h - 1);
		} else {
			//Paint raised rectangle
			g.setColor(Color.black);
			// This is the pressed look, with black top-left edges and light bottom-right edges.
			g.drawLine(x, y, x + w - 1, y);
			g.drawLine(x, y + 1, x, y + h - 1);
			g.setColor(dark);
			g.drawLine(x + 1, y + 1, x + 1, y + h - 2);
			g.drawLine(x + 2, y + 1, x + w - 2, y + 1);
			g.setColor(light);
			g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);
			g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
		}
	}
	
	//Function to draw a button
	//Style:
	// 0 = dotted grip pattern
	// 1 = up arrow
	// 2 = down arrow
	// 3 = left arrow
	// 4 = right arrow
	// 5 = 3D dot
	void drawButton(int x, int y, int w, int h, int style, boolean sunken, Color light, Color dark, Color dotLight, Color dotDark, Graphics g) {
		//Get the center
		int cX = (w >> 1) + x;
		int cY = (h >> 1) + y;
		
		//Get sunken offset
		int sOfs = 0;
		// The pressed look shifts the glyph one pixel down and right.
		if (!sunken)
			sOfs = 1;
		drawBevel(x, y, w, h, sunken, light, dark, g);
		
		//If a grip pattern, draw it
		if (style == 0) {
			//Draw the pattern
			g.setColor(dotLight);
			// Light dots sit every 4 pixels across and every 2 pixels down. Alternate rows shift 2
			// pixels to stagger them.
			for (int X = 2 + x; X < w + x - 3; X += 4) {
				for (int Y = 2 + y; Y < h + y - 3; Y += 2) {
					if ((Y - y) % 4 == 0) {
						g.drawLine(X, Y, X, Y);
					} else {
						if (X < w - 4 + x)
							g.drawLine(X + 2, Y, X + 2, Y);
					}
				}
			}
			g.setColor(dotDark);
			// Each dark dot sits one pixel down-right of a light dot as its shadow. The bounds are
			// one pixel tighter so shadows stay inside the bevel.
			for (int X = 2 + x; X < w + x - 4; X += 4) {
				for (int Y = 2 + y; Y < h + y - 4; Y += 2) {
					if ((Y - y) % 4 == 0) {
						g.drawLine(X + 1, Y + 1, X + 1, Y + 1);
					} else {
						if (X < w - 5 + x)
							g.drawLine(X + 3, Y + 1, X + 3, Y + 1);
					}
				}
			}
		} else if (style == 1) {
			//Draw two triangles making an arrow
			int xPoints[] = new int[3];
			int yPoints[] = new int[3];
			// A white triangle is drawn first, then a smaller black one over it, leaving a white
			// rim.
			xPoints[0] = cX - 3 + sOfs;
			yPoints[0] = cY + 3 + sOfs;
			xPoints[1] = cX + 3 + sOfs;
			yPoints[1] = cY + 3 + sOfs;
			xPoints[2] = cX + sOfs;
			yPoints[2] = cY - 4 + sOfs;
			
			//Fill polygon with white
			g.setColor(Color.white);
			g.fillPolygon(xPoints, yPoints, 3);
			
			//Fill polygon with shadow
			xPoints[0] = cX - 1 + sOfs;
			yPoints[0] = cY + 2 + sOfs;
			xPoints[1] = cX + 1 + sOfs;
			yPoints[1] = cY + 2 + sOfs;
			xPoints[2] = cX + sOfs;
			yPoints[2] = cY - 3 + sOfs;
			g.setColor(Color.black);
			g.fillPolygon(xPoints, yPoints, 3);
		} else if (style == 2) {
			//Draw two triangles making an arrow
			int xPoints[] = new int[3];
			int yPoints[] = new int[3];
			xPoints[0] = cX - 3 + sOfs;
			yPoints[0] = cY - 3 + sOfs;
			xPoints[1] = cX + 3 + sOfs;
			yPoints[1] = cY - 3 + sOfs;
			xPoints[2] = cX + sOfs;
			yPoints[2] = cY + 4 + sOfs;
			
			//Fill polygon with white
			g.setColor(Color.white);
			g.fillPolygon(xPoints, yPoints, 3);
			
			//Fill polygon with shadow
			xPoints[0] = cX - 1 + sOfs;
			yPoints[0] = cY - 2 + sOfs;
			xPoints[1] = cX + 1 + sOfs;
			yPoints[1] = cY - 2 + sOfs;
			xPoints[2] = cX + sOfs;
			yPoints[2] = cY + 3 + sOfs;
			g.setColor(Color.black);
			g.fillPolygon(xPoints, yPoints, 3);
		} else if (style == 3) {
			//Draw two triangles making an arrow
			int xPoints[] = new int[3];
			int yPoints[] = new int[3];
			xPoints[0] = cX - 4 + sOfs;
			yPoints[0] = cY + sOfs;
			xPoints[1] = cX + 3 + sOfs;
			yPoints[1] = cY + 3 + sOfs;
			xPoints[2] = cX + 3 + sOfs;
			yPoints[2] = cY - 3 + sOfs;
			
			//Fill polygon with white
			g.setColor(Color.white);
			g.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);
			g.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[2]);
			// Moving the tip one pixel out widens the white layer at the point.
			xPoints[0]--;
			g.fillPolygon(xPoints, yPoints, 3);
			
			//Fill polygon with shadow
			xPoints[0] = cX - 3 + sOfs;
			yPoints[0] = cY + sOfs;
			xPoints[1] = cX + 2 + sOfs;
			yPoints[1] = cY + 2 + sOfs;
			xPoints[2] = cX + 2 + sOfs;
			yPoints[2] = cY - 2 + sOfs;
			g.setColor(Color.black);
			g.fillPolygon(xPoints, yPoints, 3);
		} else if (style == 4) {
			//Draw two triangles making an arrow
			int xPoints[] = new int[3];
			int yPoints[] = new int[3];
			xPoints[0] = cX + 4 + sOfs;
			yPoints[0] = cY + sOfs;
			xPoints[1] = cX - 3 + sOfs;
			yPoints[1] = cY + 3 + sOfs;
			xPoints[2] = cX - 3 + sOfs;
			yPoints[2] = cY - 3 + sOfs;
			
			//Fill polygon with white
			g.setColor(Color.white);
			g.fillPolygon(xPoints, yPoints, 3);
			g.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);
			g.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[2]);
			
			//Fill polygon with shadow
			xPoints[0] = cX + 3 + sOfs;
			yPoints[0] = cY + sOfs;
			xPoints[1] = cX - 2 + sOfs;
			yPoints[1] = cY + 2 + sOfs;
			xPoints[2] = cX - 2 + sOfs;
			yPoints[2] = cY - 2 + sOfs;
			g.setColor(Color.black);
			g.fillPolygon(xPoints, yPoints, 3);
		} else if (style == 5) {
			//Draw three-dimensional dot
			g.setColor(Color.white);
			// A white 5x5 square sits under a black 3x3 square offset one pixel.
			g.fillRect(cX - 3 + sOfs, cY - 2 + sOfs, 5, 5);
			g.setColor(Color.black);
			g.fillRect(cX - 2 + sOfs, cY - 1 + sOfs, 3, 3);
		}
	}
	
	/**
	 * Only the splitter bar is drawn here; the child panels paint themselves.
	 */
	public void paint(Graphics g) {
		//If given graphics object is null, there
		//is nothing to paint to, so bail out
		if (g == null)
			return;
	
		//Get size
		Dimension dim = getSize();
		
		//Get bevel colors
		Color light = adjustColor(getBackground(), 60);
		// All shades derive from the background, so they follow setBackground.
		Color dark = adjustColor(getBackground(), -50);
		Color dotLight = adjustColor(getBackground(), 120);
		Color dotDark = adjustColor(getBackground(), -120);
		Graphics bufGraphics;
		Image buffer;
		
		//Draw split area and buttons
		if (orientation == HORIZONTAL) {
			//Prepare the off-screen buffer
			buffer = createImage(splitWidth, dim.height);
			// The bar is composed off-screen, then copied in one drawImage.
			bufGraphics = buffer.getGraphics();
			
			//Draw a background for the split area
			bufGraphics.setColor(getBackground());
			
			//If resizing, draw to actual screen
			if (!absoluteResize && buttonDown == 3) {
				// During a deferred drag the panels are hidden. This erases earlier bar images,
				// since update does not clear the background.
				g.setColor(getBackground());
				g.fillRect(0, 0, splitOfs, dim.height);
				g.fillRect(splitOfs + splitWidth, 0, dim.width - (splitOfs + splitWidth), dim.height);
			}
			// The bar is filled first. Then, from its start, come the maximize-first, restore and
			// maximize-second cells, matching the hit tests in the mouse handlers.
			bufGraphics.fillRect(0, 0, splitWidth, dim.height);
			
			//Draw buttons
			drawButton(0, 0, splitWidth, splitWidth, 4, (buttonOver != 0), light, dark, dotLight, dotDark, bufGraphics);
			drawButton(0, splitWidth, splitWidth, splitWidth, 5, (buttonOver != 1), light, dark, dotLight, dotDark, bufGraphics);
			drawButton(0, splitWidth << 1, splitWidth, splitWidth, 3, (buttonOver != 2), light, dark, dotLight, dotDark, bufGraphics);
			// The grip fills the rest of the bar and is always drawn in the resting look.
			drawButton(0, splitWidth * 3, splitWidth, dim.height - splitWidth * 3, 0, true, light, dark, dotLight, dotDark, bufGraphics);
			
			//Dispose of our graphics object, then draw the split area
			bufGraphics.dispose();
			g.drawImage(buffer, splitOfs, 0, this);
		} else {
			//Prepare the off-screen buffer
			buffer = createImage(dim.width, splitWidth);
			bufGraphics = buffer.getGraphics();
			
			//Draw a background for the split area
			bufGraphics.setColor(getBackground());
			
			//If resizing, draw to actual screen
			if (!absoluteResize && buttonDown == 3) {
				g.setColor(getBackground());
				g.fillRect(0, 0, dim.width, splitOfs);
				g.fillRect(0, splitOfs + splitWidth, dim.width, dim.height - (splitOfs + splitWidth));
			}
			bufGraphics.fillRect(0, 0, dim.width, splitWidth);
			
			//Draw buttons
			drawButton(0, 0, splitWidth, splitWidth, 2, (buttonOver != 0), light, dark, dotLight, dotDark, bufGraphics);
			drawButton(splitWidth, 0, splitWidth, splitWidth, 5, (buttonOver != 1), light, dark, dotLight, dotDark, bufGraphics);
			drawButton(splitWidth << 1, 0, splitWidth, splitWidth, 1, (buttonOver != 2), light, dark, dotLight, dotDark, bufGraphics);
			drawButton(splitWidth * 3, 0, dim.width - splitWidth * 3, splitWidth, 0, true, light, dark, dotLight, dotDark, bufGraphics);
			
			//Dispose of our graphics object, then draw the split area
			bufGraphics.dispose();
			// The vertical bar is copied at the split offset on the y axis.
			g.drawImage(buffer, 0, splitOfs, this);
		}
	}
	
	//Mouse traps
	public void mousePressed(MouseEvent evt) {
		//Get Y and X positions
		int y = 0;
		int x = 0;
		// For VERTICAL the axes are swapped, so y always runs along the bar and x runs across it.
		if (orientation == HORIZONTAL) {
			y = evt.getY();
			x = evt.getX();
		} else {
			y = evt.getX();
			x = evt.getY();
		}
	
		//Find button the mouse is over
		if (y < splitWidth) {
			//The mouse is over the maximize-first button
			buttonDown = 0;
			buttonOver = 0;
		} else if (y < (splitWidth << 1)) {
			//The mouse is over the restore button
			buttonDown = 1;
			buttonOver = 1;
		} else if (y < splitWidth * 3) {
			//The mouse is over the maximize-second button
			buttonDown = 2;
			buttonOver = 2;
		} else {
			//The mouse is in the actual dragging area
			buttonDown = 3;
			
			//Get drag offsets
			initOfs = splitOfs;
			// The drag is tracked relative to the press point and the split position at that
			// moment.
			dragOfs = x;
		}
		
		//Repaint
		repaint();
	}
	/**
	 * A button acts only when press and release land on the same cell and the release is within
	 * the bar's span across.
	 */
	public void mouseReleased(MouseEvent evt) {
		//No button is over anymore
		buttonOver = -1;
	
		//Get Y and X positions
		int y = 0;
		int x = 0;
		if (orientation == HORIZONTAL) {
			y = evt.getY();
			x = evt.getX();
		} else {
			y = evt.getX();
			x = evt.getY();
		}
	
		//Find button the mouse is over
		int button = -1;
		if (y < splitWidth) {
			//The mouse is over the maximize-first button
			button = 0;
		} else if (y < (splitWidth << 1)) {
			//The mouse is over the restore button
			button = 1;
		} else if (y < splitWidth * 3) {
			//The mouse is over the maximize-second button
			button = 2;
		}
		
		//Check X coordinate
		if (x < splitOfs || x > splitOfs + splitWidth)
			button = -1;
		
		//Check if this was a click
		if (button == buttonDown) {
			//Take action based on button
			if (button == 0) {
				//Maximize first component, if not
				//maximized already. If already maximized,
				//do nothing.
				if (maximizedPanel != FIRST_PANEL) {
					// Repeated clicks on an already maximized panel cause no relayout.
					maximizedPanel = FIRST_PANEL;
					reLayout();
				}
			} else if (button == 1) {
				//Unmaximize components, if maximized
				if (maximizedPanel != -1) {
					maximizedPanel = -1;
					reLayout();
				}
			} else if (button == 2) {
				//Maximize the second component, if
				//not maximized already. If already
				//maximized, do nothing.
				if (maximizedPanel != SECOND_PANEL) {
					maximizedPanel = SECOND_PANEL;
					reLayout();
				}
			}
		}
		
		//Repaint
		repaint();
		
		//If drag was taking, deal with that
		if (buttonDown == 3 && !absoluteResize) {
			// buttonDown must be cleared before reLayout, or the deferred bounds and visibility
			// would still be skipped.
			buttonDown = -1;
			reLayout();
		}
		
		//Set no buttons down
		buttonDown = -1;
	}
	public void mouseClicked(MouseEvent evt) {
	}
	public void mouseEntered(MouseEvent evt) {
		//Get Y position
		int y = 0;
		// Only the position along the bar is checked here. mouseMoved corrects the cursor on the
		// next move.
		if (orientation == HORIZONTAL) {
			y = evt.getY();
		} else {
			y = evt.getX();
		}
			
		//If the mouse is in the drag area, show that
		if (y > splitWidth * 3) {
			//Show cursor
			if (orientation == HORIZONTAL)
				setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
			else
				setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			// sizeCur lets mouseMoved skip redundant setCursor calls.
			sizeCur = true;
		}
	}
	public void mouseExited(MouseEvent evt) {
		//Show normal cursor
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		sizeCur = false;
		
		//A button is no longer over
		buttonOver = -1;
		repaint();
	}
	public void mouseMoved(MouseEvent evt) {
		//Get Y and X positions
		int y = 0;
		int x = 0;
		if (orientation == HORIZONTAL) {
			y = evt.getY();
			x = evt.getX();
		} else {
			y = evt.getX();
			x = evt.getY();
		}
		
		//If the mouse is in the drag area, show that
		if (x >= splitOfs && x < splitOfs + splitWidth && y > splitWidth * 3) {
			//Show cursor
			if (!sizeCur) {
				// The cursor is set only on a state change.
				if (orientation == HORIZONTAL)
					setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
				else
					setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
				sizeCur = true;
			}
		} else {
			//Show normal cursor
			if (sizeCur) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				sizeCur = false;
			}
		}
	}
	public void mouseDragged(MouseEvent evt) {
		//Get Y and X positions
		int y = 0;
		int x = 0;
		if (orientation == HORIZONTAL) {
			y = evt.getY();
			x = evt.getX();
		} else {
			y = evt.getX();
			x = evt.getY();
		}
	
		//Find button the mouse is over
		int button = -1;
		if (y < splitWidth) {
			//The mouse is over the maximize-first button
			button = 0;
		} else if (y < (splitWidth << 1)) {
			//The mouse is over the restore button
			button = 1;
		} else if (y < splitWidth * 3) {
			//The mouse is over the maximize-second button
			button = 2;
		}
		
		//Check if the drag is on
		if (buttonDown == 3) {
			//See what state to drag into
			button = -1;
			// The dragged position becomes an absolute first-panel size, so it persists through
			// later container resizes.
			maximizedPanel = -1;
			p1Percent = -1;
			p2Size = -1;
			// Example: pressing at x 105 with splitOfs 100 and dragging to 130 gives 125. reLayout
			// clamps splitOfs to the minimums, but this stored size stays unclamped.
			p1Size = x - dragOfs + initOfs;
			
			//Resize components
			if (!absoluteResize && (p1.isVisible() || p2.isVisible())) {
				// Hiding both panels makes the drag show only the bar until release.
				p1.setVisible(false);
				p2.setVisible(false);
			}
			reLayout();
			repaint();
		}
	
		//Only register hovers over the button that was
		//pressed, and only if the mouse is on the actual
		//button bar
		if (x < splitOfs || x > splitOfs + splitWidth || button != buttonDown)
			button = -1;
		
		//Check if mouse is the button that was down
		if (button == buttonDown) {
			//Only repaint if we haven't already.
			if (buttonOver != button) {
				// The pressed look shows only while the pointer stays on the pressed button;
				// leaving it drops the pressed look.
				buttonOver = button;
				repaint();
			}
		} else {
			//Hide button hovers, if needed
			if (buttonOver != button) {
				buttonOver = -1;
				repaint();
			}
		}
	}

	// ---- Prevent flicker by untying paint and update ---- //
	public void update(Graphics g) {
		//Directly call paint() so we don't get any flicker
		paint(g);
	}
}

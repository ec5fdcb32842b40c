/*
 * A frame for editing the components of the group held in ASCEd.ae.grp: a Choice lists them in the
 * same order as grp.vObjects, and its selected index is how every handler finds its BBModelObject.
 * Choosing an entry loads that component's color, visibility, shine and transparency into the
 * controls. Apply reads the translate, rotate and scale fields, clamps transparency and shine,
 * pushes an undo, transforms the selected component (or every visible one) and resets the fields.
 * Menu items create, import, export, remove, reorder and merge components while keeping the Choice
 * and vObjects aligned, and most changes end with ASCEd.ae.redraw(true).
 */
import telnovik.gui.BorderPanel;
import telnovik.gui.ColorCustomizer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ASCObjectEd extends Frame implements WindowListener, ItemListener, ActionListener{
	/**
	 * Holds one entry per component, in the same order as ASCEd.ae.grp.vObjects; every handler
	 * uses its selected index directly as the vector index, so any insert or removal must be done
	 * on both.
	 */
	Choice ch;
	/**
	 * cbVis mirrors the selected component's visible flag, cbVisOnly drives ASCCan.viewOnly, and
	 * cbVisApply widens Apply to every visible component.
	 */
	Checkbox cbVis, cbVisOnly, cbVisApply;
	Button bColor,bApply;
	MenuBar mb;
	Menu mFile;
	MenuItem miNew, miSave, miOpen,miRemove;
	Menu mEdit;
	MenuItem miIterate, miMerge, miJoin, miMoveToTop;
	Button bName;
	/**
	 * Translation and rotation fields start at 0 and scale fields at 1, the values that leave a
	 * component unchanged; rotation is entered in degrees.
	 */
	TextField tftx,tfty,tftz,tfrr,tfry,tfrp,tfsx,tfsy,tfsz,tfTrans,tfShine;                           //Keyboard control text fields
    /**
     * Set to the most recently constructed editor, so other code (and the merge-all handler below)
     * can reach this frame's controls statically.
     */
    static ASCObjectEd aoe;
	
	public ASCObjectEd(){
    	super("Component Edit");
    	// Assigned before any listener is registered, so the static reference is already valid
    	// when the first event arrives.
    	aoe = this;
 		addWindowListener(this);

 		//Menu//
 		mb = new MenuBar();
        // Every menu item registers this frame as its listener; actionPerformed tells them apart
        // by comparing the event source.
        mFile = new Menu("File");
		miNew = new MenuItem("New");
		miNew.addActionListener(this);
		miSave = new MenuItem("Export");                              //Export OBJ
		miSave.addActionListener(this);
		miOpen = new MenuItem("Import");                              //Import OBJ
		miOpen.addActionListener(this);
		miRemove = new MenuItem("Remove");
		miRemove.addActionListener(this);
		
		mEdit = new Menu("Edit");
		miIterate = new MenuItem("Iterate");
		miIterate.addActionListener(this);
		miMerge = new MenuItem("Merge components");
		miMerge.addActionListener(this);
		miJoin = new MenuItem("Merge all components");
		miJoin.addActionListener(this);
		miMoveToTop = new MenuItem("Move to top slot");
		miMoveToTop.addActionListener(this);
		
		mb.add(mFile);
		mFile.add(miNew);
		mFile.add(miOpen);
		mFile.add(miSave);
		mFile.addSeparator();
		mFile.add(miRemove);
		
		mb.add(mEdit);
		mEdit.add(miIterate);
		mEdit.addSeparator();
		mEdit.add(miMerge);
		mEdit.add(miJoin);
		mEdit.addSeparator();
		mEdit.add(miMoveToTop);		
		
		
		setMenuBar(mb);

		//Init Components//
		bName = new Button("Rename");
		bName.addActionListener(this);
		ch = new Choice();
		ch.addItemListener(this);
		cbVis = new Checkbox("Visible");
		cbVis.addItemListener(this);
		cbVisOnly = new Checkbox("Only Visible");
		cbVisOnly.addItemListener(this);
		// Has no label; its background is set to the selected component's color and acts as the
		// swatch.
		bColor = new Button("");
		bColor.addActionListener(this);
		bApply = new Button("Apply");
		bApply.addActionListener(this);
		cbVisApply = new Checkbox("Apply to all visible Components");
		tftx = new TextField("0"); tfty = new TextField("0"); tftz = new TextField("0");
		tfsx = new TextField("1"); tfsy = new TextField("1"); tfsz = new TextField("1");
		tfrr = new TextField("0"); tfrp = new TextField("0"); tfry = new TextField("0");
		tfTrans = new TextField("0");tfShine = new TextField("100");
		
		//Set Layout//
 		GridBagConstraints con = new GridBagConstraints();
 		GridBagLayout gbl = new GridBagLayout();
    	setLayout(gbl);
    	// Inner panel keeps the Choice and the Rename button on one row; only the Choice has
    	// weightx 1, so it takes the extra width.
    	Container p0 = new Panel();
		GridBagLayout gbl0 = new GridBagLayout();
		p0.setLayout(gbl0);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 0;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0.setConstraints(ch,con);
		p0.add(ch);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 1; con.gridy = 0;                           //Rename 
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0.setConstraints(bName,con);
		p0.add(bName);
		
		//Row 0//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		// The inner panel spans both columns of the frame grid; the bottom inset of 4 separates it
		// from the Visible checkbox.
		con.insets = new Insets(0,0,4,0);                               //Component Combobox 
		con.gridx = 0; con.gridy = 0;
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(p0,con);
		add(p0);
		
		//Row 1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,4,0);                              //Visible
		con.gridx = 0; con.gridy = 1;
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(cbVis,con);
		add(cbVis);
		
		//Row 2//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,4,0);
		con.gridx = 0; con.gridy = 2;                               // View Only
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(cbVisOnly,con);
		add(cbVisOnly);
		
		//Row 3//
		Label lTrans = new Label("Transparency (1-0):");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,4,0);
		con.gridx = 0; con.gridy = 3;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(lTrans,con);
		add(lTrans);
		
		//Row 3/1//
		con.anchor = GridBagConstraints.WEST;                        // Transparency
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,4,0);
		con.gridx = 1; con.gridy = 3;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(tfTrans,con);
		add(tfTrans);
		
		//Row 4//
		Label lShine = new Label("Shine (1-128):");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,4,0);
		con.gridx = 0; con.gridy = 4;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(lShine,con);
		add(lShine);
		
		//Row 4/1//
		con.anchor = GridBagConstraints.WEST;                        // Shine
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,4,0);
		con.gridx = 1; con.gridy = 4;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(tfShine,con);
		add(tfShine);
		
		//Row 5//
		Label lColor = new Label("Color:");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,0,0);
		con.gridx = 0; con.gridy = 5;                              //Label Color
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(lColor,con);
		add(lColor);
		
		
		con.anchor = GridBagConstraints.WEST;                   //Button Color
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,0,0);
		con.gridx = 1; con.gridy = 5;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(bColor,con);
		add(bColor);
		
		//Row 6//
		Container p0_0 = new BorderPanel("Translate");
		GridBagLayout gbl0_0 = new GridBagLayout();
		p0_0.setLayout(gbl0_0);
		//Row 0/0//
		Label leftLoc = new Label("X:");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 0; con.gridy = 0;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_0.setConstraints(leftLoc,con);
		p0_0.add(leftLoc);
		//Row 0/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 1; con.gridy = 0;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_0.setConstraints(tftx,con);
		p0_0.add(tftx);
		//Row 1/0//
		leftLoc = new Label("Y:");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 0; con.gridy = 1;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_0.setConstraints(leftLoc,con);
		p0_0.add(leftLoc);
		//Row 1/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 1; con.gridy = 1;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_0.setConstraints(tfty,con);
		p0_0.add(tfty);
		//Row 2/0//
		leftLoc = new Label("Z:");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 2;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_0.setConstraints(leftLoc,con);
		p0_0.add(leftLoc);
		//Row 2/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 1; con.gridy = 2;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_0.setConstraints(tftz,con);
		p0_0.add(tftz);

		// weighty 1.0 on the three transform panels means they share any extra frame height, while
		// all other rows keep weighty 0 and their preferred height.
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.BOTH;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 6;
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 1.0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(p0_0,con);
		add(p0_0);
		
		//Row 7//
		Container p0_1 = new BorderPanel("Rotate");
		GridBagLayout gbl0_1 = new GridBagLayout();
		p0_1.setLayout(gbl0_1);
		//Row 0/0//
		Label lAxis = new Label("Roll (Z):");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 0; con.gridy = 0;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_1.setConstraints(lAxis,con);
		p0_1.add(lAxis);
		//Row 0/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 1; con.gridy = 0;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_1.setConstraints(tfrr,con);
		p0_1.add(tfrr);
		//Row 1/0//
		lAxis = new Label("Pitch (X):");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 0; con.gridy = 1;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_1.setConstraints(lAxis,con);
		p0_1.add(lAxis);
		//Row 1/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 1; con.gridy = 1;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_1.setConstraints(tfrp,con);
		p0_1.add(tfrp);
		//Row 2/0//
		lAxis = new Label("Yaw (Y):");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 2;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_1.setConstraints(lAxis,con);
		p0_1.add(lAxis);
		//Row 2/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 1; con.gridy = 2;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_1.setConstraints(tfry,con);
		p0_1.add(tfry);

		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.BOTH;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 7;
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 1.0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(p0_1,con);
		add(p0_1);
		
		//Row 8//
		Container p0_2 = new BorderPanel("Scale");
		GridBagLayout gbl0_2 = new GridBagLayout();
		p0_2.setLayout(gbl0_2);
		//Row 0/0//
		Label lSx = new Label("X:");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 0; con.gridy = 0;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_2.setConstraints(lSx,con);
		p0_2.add(lSx);
		//Row 0/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 1; con.gridy = 0;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_2.setConstraints(tfsx,con);
		p0_2.add(tfsx);
		//Row 1/0//
		lSx = new Label("Y:");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 0; con.gridy = 1;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_2.setConstraints(lSx,con);
		p0_2.add(lSx);
		//Row 1/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 1; con.gridy = 1;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_2.setConstraints(tfsy,con);
		p0_2.add(tfsy);
		//Row 2/0//
		lSx = new Label("Z:");
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 2;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_2.setConstraints(lSx,con);
		p0_2.add(lSx);
		//Row 2/1//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 1; con.gridy = 2;
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl0_2.setConstraints(tfsz,con);
		p0_2.add(tfsz);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.BOTH;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 8;
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 1.0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(p0_2,con);
		add(p0_2);
		
		//Row 9//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,0,0);
		con.gridx = 0; con.gridy = 9;
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(cbVisApply,con);
		add(cbVisApply);
		
		//Row 10//
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 10;
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(bApply,con);
		add(bApply);
		
    	// Fixed start position and a tall, narrow size suited to the single-column stack of rows.
    	setBounds(10,20,200,650);
    	setVisible(true);    	
 	}
 	
 	

	//Actionlistener
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == bColor){
			// The Choice index is used unchecked, so this handler expects a component to be
			// selected.
			int i = ch.getSelectedIndex();
			BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(i);
			ColorCustomizer colorCustomizer = new ColorCustomizer(this,"Select Component Color",true,mo.getColor());
			Color c = colorCustomizer.getSelectedColor();
			// A null result leaves the button, the component and the view unchanged.
			if(c != null){
				bColor.setBackground(c);
				mo.c = c;
				ASCEd.ae.redraw(true);
			}
		}
		else if(ae.getSource() == bApply){
			BBModelGroup grp = ASCEd.ae.grp;
			int i = ch.getSelectedIndex();

			// Holds the nine transform values in the order tx, ty, tz, roll, pitch, yaw, sx, sy,
			// sz.
			float t[] = getTransform();

			// A non-numeric entry in any of the nine fields throws in getTransform, and one in
			// transparency or shine throws below, before anything is saved or changed.
			float trans = (float)Double.valueOf(tfTrans.getText()).doubleValue();
			// Clamped to the label's range, for example 1.5 becomes 1 and -0.2 becomes 0.
			if(trans > 1)
				trans = 1;
			else if(trans < 0)
				trans = 0;
			float shine = (float)Double.valueOf(tfShine.getText()).doubleValue();
			// Clamped to the 1 to 128 range, for example 0 becomes 1 and 200 becomes 128.
			if(shine > 128)
				shine = 128;
			else if(shine < 1)
				shine = 1;
			// Pushed only after all eleven fields parsed, so an entry that fails to parse leaves
			// no undo step behind.
			ASCEd.ae.pushUndo();                                           //Save Undo
			
			
			
			for(int k=0;k<grp.vObjects.size();k++){                   //Position Object(s)
				BBModelObject mo = (BBModelObject)grp.vObjects.elementAt(k);
				// The selected component is always changed; with the checkbox on, every visible
				// one is too. For example with components 0 to 3, selection 1 and only 0 and 2
				// visible, components 0, 1 and 2 receive the same transparency, shine and
				// transform.
				if((cbVisApply.getState() && mo.visible) || i == k){
	
					mo.trans = trans;
					mo.shine = shine;
					transform(mo,t);
				}
			}
			
			// Fields return to the identity values, so pressing Apply again without editing moves
			// nothing.
			tftx.setText("0");			//Reset Keyboard Fields for convenience
			tfty.setText("0");
			tftz.setText("0");

			tfsx.setText("1");
			tfsy.setText("1");
			tfsz.setText("1");

			tfrr.setText("0");
			tfrp.setText("0");
			tfry.setText("0");
			
			ASCEd.ae.redraw(true);
		}
		else if(ae.getSource() == miIterate){
			new BBIterator(this);
		}
		else if(ae.getSource() == bName){
			// The dialog starts with the current name; a null result means nothing is renamed.
			NameDialog nd = new NameDialog(this,ch.getSelectedItem());        //Rename
			String s = nd.getName();
			if(s != null){
				int i = ch.getSelectedIndex();
				// The Choice has no set-item call, so the entry is removed and reinserted at the
				// same index, then reselected because removal moves the selection.
				ch.remove(i);
				ch.insert(s,i);
				((BBModelObject)ASCEd.ae.grp.vObjects.elementAt(i)).name = s;
				ch.select(i);
			}
		}
		else if(ae.getSource() == miNew){                                //New
			// With no group yet, the main editor's New item is fired first, as the lines after it
			// call addObject on grp.
			if(ASCEd.ae.grp == null){
				ae = new ActionEvent(ASCEd.ae.miNew,0,"");
				ASCEd.ae.actionPerformed(ae);
			}
			BBModelObject mo = new BBModelObject();
			ASCEd.ae.grp.addObject(mo);
			ch.add(mo.name);
			// Choice.select does not fire an item event, so itemStateChanged is called by hand to
			// load the new component into the controls and redraw.
			ch.select(ch.getItemCount()-1);
			itemStateChanged(new ItemEvent(ch,ch.getItemCount()-1,ch,ch.getItemCount()-1));
		}
		else if(ae.getSource() == miRemove){
			int i = ch.getSelectedIndex();
			// The component is removed from the group and its entry from the Choice at the same
			// index, keeping the two in step.
			BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(i);
			ASCEd.ae.grp.removeObject(mo);
			ch.remove(i);
			// remove() selects another entry without an item event, so that one is loaded here.
			ASCEd.ae.fillChoice(ch.getSelectedIndex());
			ASCEd.ae.redraw(true);
		}
		else if(ae.getSource() == miOpen){                                     //Import OBJ
			if(ASCEd.ae.grp == null){
				ASCEd.ae.actionPerformed(new ActionEvent(ASCEd.ae.miNew,0,""));
			}
			// getFile returns null when the dialog is cancelled, which the check below uses to do
			// nothing.
			FileDialog fd = new FileDialog(this, "Import OBJ", FileDialog.LOAD);
			fd.show();
			String sfile = fd.getFile();
			String sDir = fd.getDirectory();
			if(sfile != null){
				BBModelGroup tmpGrp = BBModelGroup.loadObj(sDir+sfile);
				// Only the first component of the loaded group is added; an import that yields no
				// components changes nothing.
				if(tmpGrp.vObjects.size() > 0){
					BBModelObject mo = (BBModelObject)tmpGrp.vObjects.elementAt(0);
					ASCEd.ae.grp.addObject(mo);
					ch.add(mo.name);
					ch.select(ch.getItemCount()-1);
					itemStateChanged(new ItemEvent(ch,ch.getItemCount()-1,ch,ch.getItemCount()-1));			
					ASCEd.ae.redraw(true);
				}
			}
		}
		else if(ae.getSource() == miSave){                                 //Export OBJ
			FileDialog fd = new FileDialog(this, "Export OBJ", FileDialog.SAVE);
			// The file name is proposed from the selected component's name plus the extension.
			fd.setFile(ch.getSelectedItem()+".OBJ");
			fd.show();
			String sfile = fd.getFile();
			String sDir = fd.getDirectory();
			if(sfile != null){
				BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(ch.getSelectedIndex());
				mo.saveObj(sDir+sfile);
			}
		}
		else if(ae.getSource() == miMoveToTop){
			// Moving to the top is a remove followed by an insert at index 0, done on both the
			// group and the Choice so their indices still match.
			BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(ch.getSelectedIndex());
			ASCEd.ae.grp.removeObject(mo);
			ch.remove(ch.getSelectedIndex());
			
			ASCEd.ae.grp.vObjects.insertElementAt(mo,0);
			ch.insert(mo.name,0);
			ch.select(0);
		}
		else if(ae.getSource() == miMerge){
			new ObjectJoin(this);
		}
		else if(ae.getSource() == miJoin){                              //Join all Objects
			// The undo step is saved before any component is altered, as merge changes both
			// components' data.
			ASCEd.ae.pushUndo();                                                    //Save Undo
			// Every other component is merged into component 0, in list order, so their vertices
			// and faces follow component 0's in that order.
			BBModelObject mo1 = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(0);
			for(int i=1;i<ASCEd.ae.grp.vObjects.size();i++){
				BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(i);
				merge(mo1,mo);
			}
	
			// Size is taken once before the loop; each pass removes whatever now sits at index 1,
			// since removal shifts the rest down. For example with four components, three passes
			// remove the old components 1, 2 and 3 and leave only component 0.
			int iSize = ASCEd.ae.grp.vObjects.size();
			for(int i=1;i<iSize;i++){
				ASCEd.ae.grp.removeObject((BBModelObject)ASCEd.ae.grp.vObjects.elementAt(1));
				aoe.ch.remove(1);   
			}
			// Reloads the controls for whatever the Choice now selects after the removals, because
			// remove does not fire an item event.
			ASCEd.ae.fillChoice(ch.getSelectedIndex());
			PolyEdit.pe.refreshObject();
			ASCEd.ae.redraw(true);
		}
	}
	
	/**
	 * The component selected in ch, or null when there is no model or no component.
	 */
	BBModelObject getSelectedObject(){
		// A negative index means the Choice is empty.
		if(ASCEd.ae.grp == null || ch.getSelectedIndex() < 0)
			return null;
		return (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(ch.getSelectedIndex());
	}

	/**
	 * Reads the Translate, Rotate and Scale fields as tx, ty, tz, roll, pitch, yaw, sx, sy, sz.
	 */
	float[] getTransform(){
		// Double.valueOf throws NumberFormatException on text that is not a number, which ends the
		// calling handler before it changes anything.
		float tx = (float)Double.valueOf(tftx.getText()).doubleValue();     //Get Keyboard Edit Parameters
		float ty = (float)Double.valueOf(tfty.getText()).doubleValue();
		float tz = (float)Double.valueOf(tftz.getText()).doubleValue();

		// Degrees are turned into radians by dividing by 57.2958, the number of degrees in one
		// radian; 90 becomes about 1.5708.
		float ry = (float)(Double.valueOf(tfry.getText()).doubleValue()/57.2958);
		float rp = (float)(Double.valueOf(tfrp.getText()).doubleValue()/57.2958);
		float rr = (float)(Double.valueOf(tfrr.getText()).doubleValue()/57.2958);

		float sx = (float)Double.valueOf(tfsx.getText()).doubleValue();
		float sy = (float)Double.valueOf(tfsy.getText()).doubleValue();
		float sz = (float)Double.valueOf(tfsz.getText()).doubleValue();
		// The fields are read yaw first, but the array puts roll, pitch and yaw in indices 3, 4
		// and 5, the order transform passes them to rotate.
		return new float[]{tx,ty,tz,rr,rp,ry,sx,sy,sz};
	}

	/**
	 * Moves mo by the values getTransform read.
	 */
	void transform(BBModelObject mo, float t[]){
		// The three calls run on mo in this order, each with the slice of the array getTransform
		// built for it.
		mo.translate(t[0],t[1],t[2]);
		mo.rotate(t[3],t[4],t[5]);
		mo.scale(t[6],t[7],t[8]);
	}

	/**
	 * Merges component mo into mo1: its textures, map entries, vertices and faces are appended to
	 * mo1's. mo itself is left in the group.
	 */
	void merge(BBModelObject mo1, BBModelObject mo){
		// nT maps each of mo's textures, by position, to the index it gets in mo1's texture list.
		int nT[] = new int[mo.vTextures.size()];
		for(int j=0;j<mo.vTextures.size();j++){                   //Get textures
			int k = 0;
			for(k=0;k<mo1.vTextures.size();k++){
				if(mo.vTextures.elementAt(j).equals(mo1.vTextures.elementAt(k)))   //Texture already exists
					break;
			}
			// Each texture and its map entry are appended together, so vTextures and vMap stay
			// parallel in mo1.
			nT[j] = mo1.vTextures.size();                         //Set Index
			mo1.vTextures.addElement(mo.vTextures.elementAt(j));                //add Textures
			mo1.vMap.addElement(mo.vMap.elementAt(j));                        //Add Texturemap file			
		}

		// Offset for mo's vertex indices: mo's vertices are appended after mo1's existing ones.
		int vLength = mo1.vVerts.size();
		for(int j=0;j<mo.vVerts.size();j++){                      //add Vertices
			mo1.vVerts.addElement(mo.vVerts.elementAt(j));
		}

		// Face objects are re-indexed in place and then added to mo1, so mo1 and mo end up sharing
		// the same face objects. For example, if mo1 had 10 vertices, a face 0,1,2 becomes
		// 10,11,12.
		for(int j=0;j<mo.vFaces.size();j++){                      //add Faces 
			BBModelFace mf = (BBModelFace)mo.vFaces.elementAt(j);
			mf.a += vLength;
			mf.b += vLength;
			mf.c += vLength;

			// Face texture numbers are 1-based with 0 meaning untextured. If mo1 had 2 textures
			// and mo has 1, nT[0] is 2 and a face with t = 1 gets t = 3, the third texture of mo1.
			if(mf.t != 0)
				mf.t = nT[mf.t-1]+1;                                     //assign texture number
			mo1.vFaces.addElement(mf);
		}
	}

	//Item Listener for ComponentChoice(ch), ViewOnly(cbVisOnly) and Visible(cbVis)
	public void itemStateChanged(ItemEvent ie) {
		if(ie.getSource() == ch){                                       //Choice ch is used to access Objects
			int i = ch.getSelectedIndex();
			BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(i);
			
			// Loads the component's color, visibility, shine and transparency into the controls so
			// Apply starts from its current values.
			bColor.setBackground(mo.c);
			cbVis.setState(mo.visible);
			
			tfShine.setText(String.valueOf(mo.getShine()));
			tfTrans.setText(String.valueOf(mo.getTrans()));
			
			// Clears the point editor's array, since it belonged to the previously selected
			// component.
			BBPointEdit.bpe.pointArray = null;
			// A view-only setting refers to a component index; it is switched off on any change of
			// selection so it cannot keep showing the previous component alone.
			if(cbVisOnly.getState()){                                    //Reset view only for all other Objects if it is true
				cbVisOnly.setState(false);
				ASCCan.viewOnly = -1;
			}
			PolyEdit.pe.refreshObject();
			ASCEd.ae.redraw(true);
		}
		else if(ie.getSource() == cbVis){
			int i = ch.getSelectedIndex();
			BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(i);
			// Only the selected component's flag changes; Apply with the all-visible checkbox then
			// relies on these flags.
			mo.visible = cbVis.getState();
			ASCEd.ae.redraw(true);
		}
		else if(ie.getSource() == cbVisOnly){
			int i = ch.getSelectedIndex();                               //Only view selected Object if true
			if(cbVisOnly.getState()){
				// ASCCan.viewOnly holds the index of the one component to show, and -1 shows all
				// of them.
				ASCCan.viewOnly = i;
			}
			else ASCCan.viewOnly = -1;
			ASCEd.ae.redraw(true);
		}
	}
	
	//WindowListener
	public void windowActivated(WindowEvent e) {		
	}
	
	public void windowClosed(WindowEvent e) {

	}
	public void windowClosing(WindowEvent e) {
		// The frame is only hidden, not disposed, so its controls and the static aoe reference
		// keep their state and it can be shown again.
		setVisible(false);
	}
	public void windowDeactivated(WindowEvent e) {

	}
	public void windowDeiconified(WindowEvent e) {

	}
	public void windowIconified(WindowEvent e) {

	}
	public void windowOpened(WindowEvent e) {
	}
}

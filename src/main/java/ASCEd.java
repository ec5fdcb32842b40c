import telnovik.gui.BBSplitPanel;
import telnovik.gui.RecentFileMenu;

import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Main window: the open model grp in three 2D views (front cxy, top cxz, side czy) and the 3D
 * view crot, with the File, Edit and View menus. The other windows reach it through ae.
 */
public class ASCEd extends Frame implements WindowListener, ActionListener, ItemListener{
	static ASCEd ae;
	BBModelGroup grp;
	ASCCan cxy, cxz, czy;
	J3DBrowserCanvas crot;
	Label lStatus;
	MenuBar mb;
	Menu mFile, mEdit, mView;
	MenuItem miNew, miOpen, miSave, miExit;
	MenuItem miUndo;
	MenuItem miObjectEd, miPointEd, miPolyEd, miTexture;
	CheckboxMenuItem miAxis;
	RecentFileMenu rfm;
	// Copies of grp taken before each change, the newest last.
	Vector vUndo = new Vector(1);
	String lastFile = "";

	public ASCEd(){
		super("ASC Edit");
		ae = this;
		addWindowListener(this);

		//Menu//
		mb = new MenuBar();
		mFile = new Menu("File");
		miNew = new MenuItem("New");
		miNew.addActionListener(this);
		miOpen = new MenuItem("Open...");
		miOpen.addActionListener(this);
		miSave = new MenuItem("Save...");
		miSave.addActionListener(this);
		miExit = new MenuItem("Exit");
		miExit.addActionListener(this);
		readRecent();

		mEdit = new Menu("Edit");
		miUndo = new MenuItem("Undo");
		miUndo.addActionListener(this);

		mView = new Menu("View");
		miAxis = new CheckboxMenuItem("Axis", true);
		miAxis.addItemListener(this);
		miObjectEd = new MenuItem("Component editor");
		miObjectEd.addActionListener(this);
		miPointEd = new MenuItem("Point editor");
		miPointEd.addActionListener(this);
		miPolyEd = new MenuItem("Polygon editor");
		miPolyEd.addActionListener(this);
		miTexture = new MenuItem("Material builder");
		miTexture.addActionListener(this);

		mb.add(mFile);
		mFile.add(miNew);
		mFile.add(miOpen);
		mFile.add(miSave);
		mFile.addSeparator();
		mFile.add(rfm);
		mFile.addSeparator();
		mFile.add(miExit);

		mb.add(mEdit);
		mEdit.add(miUndo);

		mb.add(mView);
		mView.add(miAxis);
		mView.addSeparator();
		mView.add(miObjectEd);
		mView.add(miPointEd);
		mView.add(miPolyEd);
		mView.add(miTexture);

		setMenuBar(mb);

		//Init Components//
		cxz = new ASCCan();                                          //Top view: x across, z up
		cxz.type = 3;
		cxy = new ASCCan();                                          //Front view: x across, y up
		cxy.type = 2;
		czy = new ASCCan();                                          //Side view: z across, y up
		czy.type = 1;
		crot = new J3DBrowserCanvas();
		lStatus = new Label("");

		BBSplitPanel spLeft = new BBSplitPanel(cxz, cxy);
		spLeft.setOrientation(BBSplitPanel.VERTICAL);
		BBSplitPanel spRight = new BBSplitPanel(czy, crot);
		spRight.setOrientation(BBSplitPanel.VERTICAL);
		BBSplitPanel spViews = new BBSplitPanel(spLeft, spRight);

		//Set Layout//
		GridBagConstraints con = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.BOTH;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 0;                               //Views
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 1;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(spViews,con);
		add(spViews);

		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,4,0,0);
		con.gridx = 0; con.gridy = 1;                               //Status line
		con.weightx = 1; con.weighty = 0;
		gbl.setConstraints(lStatus,con);
		add(lStatus);

		setBounds(220,20,760,580);
		setVisible(true);

		// The editors are reached through their statics, so they exist from the start.
		new ASCObjectEd();
		new BBPointEdit();
		new PolyEdit();
	}

	//Actionlistener
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == miNew){                                     //New
			grp = new BBModelGroup();
			fillChoice(0);
			vUndo.removeAllElements();
			lastFile = "";
			setTitle("ASC Edit");
			redraw(true);
		}
		else if(e.getSource() == miOpen){                               //Open
			FileDialog fd = new FileDialog(this, "Open", FileDialog.LOAD);
			fd.show();
			// A null file name means the dialog was cancelled.
			if(fd.getFile() != null)
				open(fd.getDirectory()+fd.getFile());
		}
		else if(e.getSource() == miSave){                               //Save
			if(grp == null)
				return;
			FileDialog fd = new FileDialog(this, "Save", FileDialog.SAVE);
			fd.setFile(lastFile);
			fd.show();
			if(fd.getFile() != null)
				save(fd.getDirectory()+fd.getFile());
		}
		else if(e.getSource() == rfm){                                  //Recent file: the command is its path
			open(e.getActionCommand());
		}
		else if(e.getSource() == miExit){
			exit();
		}
		else if(e.getSource() == miUndo){
			if(vUndo.size() == 0)
				return;
			grp = (BBModelGroup)vUndo.lastElement();
			vUndo.removeElementAt(vUndo.size()-1);
			fillChoice(ASCObjectEd.aoe.ch.getSelectedIndex());
			redraw(true);
		}
		else if(e.getSource() == miObjectEd){
			ASCObjectEd.aoe.setVisible(true);
		}
		else if(e.getSource() == miPointEd){
			BBPointEdit.bpe.setVisible(true);
		}
		else if(e.getSource() == miPolyEd){
			PolyEdit.pe.setVisible(true);
		}
		else if(e.getSource() == miTexture){
			new TextureEdit();
		}
	}

	/**
	 * Opens a model by the file's extension: .ASC text mesh, .DAT binary model, anything else the
	 * J3DOBJ1.00 blueprint. A blueprint that does not load leaves the open model as it was.
	 */
	void open(String path){
		BBModelGroup g;
		String ext = path.toUpperCase();
		if(ext.endsWith(".ASC"))
			g = BBModelGroup.loadASC(path);
		else if(ext.endsWith(".DAT")){
			g = new BBModelGroup();
			g.loadDAT(path);
		}
		else
			g = BBModelGroup.loadObj(path);
		if(g == null)
			return;
		grp = g;
		fillChoice(0);
		vUndo.removeAllElements();
		lastFile = path;
		rfm.add(path,path);
		setTitle("ASC Edit - "+new File(path).getName());
		redraw(true);
	}

	/**
	 * Saves the model by the file's extension, as open reads it; saveDat writes the .ACT file
	 * beside a .DAT of two or more components.
	 */
	void save(String path){
		String ext = path.toUpperCase();
		if(ext.endsWith(".ASC"))
			grp.saveASC(path);
		else if(ext.endsWith(".DAT"))
			grp.saveDat(path);
		else
			grp.saveObj(path);
		lastFile = path;
		rfm.add(path,path);
	}

	/**
	 * Fills the component editor's Choice from grp and loads component sel (the first when sel
	 * no longer exists) into the editors; the point selection is cleared.
	 */
	void fillChoice(int sel){
		Choice ch = ASCObjectEd.aoe.ch;
		ch.removeAll();
		BBPointEdit.bpe.pointArray = null;
		for(int i=0;i<grp.vObjects.size();i++)
			ch.add(((BBModelObject)grp.vObjects.elementAt(i)).name);
		if(ch.getItemCount() == 0){
			PolyEdit.pe.refreshObject();
			return;
		}
		if(sel < 0 || sel >= ch.getItemCount())
			sel = 0;
		ch.select(sel);
		// select() does not notify item listeners, so the editor's handler is called directly.
		ASCObjectEd.aoe.itemStateChanged(new ItemEvent(ch,ItemEvent.ITEM_STATE_CHANGED,ch,ItemEvent.SELECTED));
	}

	/**
	 * Keeps a copy of the model for Undo.
	 */
	void pushUndo(){
		if(grp != null)
			vUndo.addElement(grp.clone());
	}

	void redraw(){
		cxy.refresh();
		cxz.refresh();
		czy.refresh();
		// The views may have changed the selection or moved its points.
		BBPointEdit.bpe.setSelection(BBPointEdit.bpe.pointArray);
	}

	/**
	 * @param rebuild true also rebuilds the 3D view from the model.
	 */
	void redraw(boolean rebuild){
		redraw();
		if(rebuild && grp != null)
			grp.rebuildData();
	}

	/**
	 * The recent files list is kept between runs in this file.
	 */
	static File recentFile(){
		return new File(System.getProperty("user.home"),".asced_recent");
	}

	/**
	 * Reads the recent files list written by writeRecent, or starts an empty one.
	 */
	void readRecent(){
		rfm = null;
		if(recentFile().exists()){
			try{
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(recentFile()));
				rfm = (RecentFileMenu)in.readObject();
				in.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		if(rfm == null)
			rfm = new RecentFileMenu();
		// Listeners are not serialized.
		rfm.addActionListener(this);
	}

	void writeRecent(){
		try{
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(recentFile()));
			out.writeObject(rfm);
			out.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	void exit(){
		writeRecent();
		System.exit(0);
	}

	//Item Listener for View > Axis
	public void itemStateChanged(ItemEvent ie) {
		if(ie.getSource() == miAxis)
			redraw();
	}

	//WindowListener
	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowClosing(WindowEvent e) {
		exit();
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

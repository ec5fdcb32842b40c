import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;

/**
 * Polygon editor window: lists the faces of the component selected in the component editor.
 * Item i of the list stands for element i of the component's vFaces.
 */
public class PolyEdit extends Frame implements WindowListener, ActionListener{
	List lFaces;
	Button bAdd, bRemove, bInvert;
	static PolyEdit pe;

	public PolyEdit(){
		super("Polygon Edit");
		pe = this;
		addWindowListener(this);

		//Init Components//
		lFaces = new List(10, true);
		bAdd = new Button("Add");
		bAdd.addActionListener(this);
		bRemove = new Button("Remove");
		bRemove.addActionListener(this);
		bInvert = new Button("Invert");
		bInvert.addActionListener(this);

		//Set Layout//
		GridBagConstraints con = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.BOTH;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 0; con.gridy = 0;                               //Face list
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 1;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(lFaces,con);
		add(lFaces);

		Container p0 = new Panel();                                  //Buttons
		GridBagLayout gbl0 = new GridBagLayout();
		p0.setLayout(gbl0);
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,0,0);
		con.gridy = 0;
		con.weightx = 1; con.weighty = 0;
		con.gridx = 0;
		gbl0.setConstraints(bAdd,con);
		p0.add(bAdd);
		con.gridx = 1;
		gbl0.setConstraints(bRemove,con);
		p0.add(bRemove);
		con.gridx = 2;
		gbl0.setConstraints(bInvert,con);
		p0.add(bInvert);

		con.gridx = 0; con.gridy = 1;
		gbl.setConstraints(p0,con);
		add(p0);

		setBounds(220,610,260,200);
		setVisible(true);
	}

	/**
	 * Lists the faces of the selected component, one blueprint line each.
	 */
	void refreshObject(){
		lFaces.removeAll();
		BBModelObject mo = ASCObjectEd.aoe.getSelectedObject();
		if(mo == null)
			return;
		for(int i=0;i<mo.vFaces.size();i++){
			String s = ((BBModelFace)mo.vFaces.elementAt(i)).getBlueprint();
			lFaces.add(s.substring(0,s.length()-2));                  //Without the line end
		}
	}

	//Actionlistener
	public void actionPerformed(ActionEvent ae) {
		BBModelObject mo = ASCObjectEd.aoe.getSelectedObject();
		int sel[] = lFaces.getSelectedIndexes();
		int pa[] = BBPointEdit.bpe.pointArray;
		if(ae.getSource() == bAdd){                                     //Face of the three selected points
			if(mo == null || pa == null || pa.length != 3)
				return;
			ASCEd.ae.pushUndo();
			mo.vFaces.addElement(new BBModelFace(pa[0],pa[1],pa[2]));
		}
		else if(ae.getSource() == bRemove){                             //Remove the selected faces
			if(mo == null || sel.length == 0)
				return;
			ASCEd.ae.pushUndo();
			// From the last so the indices still to remove stay valid.
			Arrays.sort(sel);
			for(int i=sel.length-1;i>=0;i--)
				mo.vFaces.removeElementAt(sel[i]);
		}
		else if(ae.getSource() == bInvert){                             //Invert the selected faces
			if(mo == null || sel.length == 0)
				return;
			ASCEd.ae.pushUndo();
			for(int i=0;i<sel.length;i++)
				((BBModelFace)mo.vFaces.elementAt(sel[i])).invertNormal();
		}
		refreshObject();
		ASCEd.ae.redraw(true);
	}

	//WindowListener
	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowClosing(WindowEvent e) {
		// Closing only hides the window; View > Polygon editor shows it again.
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

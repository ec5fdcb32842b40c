import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Point editor window. pointArray holds the indices into vVerts of the selected points of the
 * component selected in the component editor; the 2D views set it and the list shows it.
 */
public class BBPointEdit extends Frame implements WindowListener, ActionListener{
	List lPoints;
	Button bRemove;
	int pointArray[];
	static BBPointEdit bpe;

	public BBPointEdit(){
		super("Point Edit");
		bpe = this;
		addWindowListener(this);

		//Init Components//
		lPoints = new List();
		bRemove = new Button("Remove");
		bRemove.addActionListener(this);

		//Set Layout//
		GridBagConstraints con = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.BOTH;
		con.insets = new Insets(0,0,4,0);
		con.gridx = 0; con.gridy = 0;                               //Point list
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 1; con.weighty = 1;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(lPoints,con);
		add(lPoints);

		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0,0,0,0);
		con.gridx = 0; con.gridy = 1;                               //Remove
		con.weightx = 1; con.weighty = 0;
		gbl.setConstraints(bRemove,con);
		add(bRemove);

		setBounds(10,680,200,200);
		setVisible(true);
	}

	/**
	 * Stores the selection and lists its points, one line each with the index and x, y, z.
	 */
	void setSelection(int a[]){
		pointArray = a;
		lPoints.removeAll();
		BBModelObject mo = ASCObjectEd.aoe.getSelectedObject();
		if(a == null || mo == null)
			return;
		for(int i=0;i<a.length;i++){
			// Indices left from another component (Remove does not clear them) are not listed.
			if(a[i] >= mo.vVerts.size())
				continue;
			BBModelVertex v = (BBModelVertex)mo.vVerts.elementAt(a[i]);
			lPoints.add(a[i]+": "+v.x+" "+v.y+" "+v.z);
		}
	}

	//Actionlistener
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == bRemove){                                  //Remove the selected points
			if(pointArray == null || pointArray.length == 0)
				return;
			ASCEd.ae.pushUndo();
			BBModelObject mo = ASCObjectEd.aoe.getSelectedObject();
			// The vertices are taken first, because each removal renumbers the ones after it.
			Vector v = new Vector(pointArray.length);
			for(int i=0;i<pointArray.length;i++)
				v.addElement(mo.vVerts.elementAt(pointArray[i]));
			for(int i=0;i<v.size();i++)
				mo.removeVertex((BBModelVertex)v.elementAt(i));
			pointArray = null;
			PolyEdit.pe.refreshObject();
			ASCEd.ae.redraw(true);
		}
	}

	//WindowListener
	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowClosing(WindowEvent e) {
		// Closing only hides the window; View > Point editor shows it again.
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

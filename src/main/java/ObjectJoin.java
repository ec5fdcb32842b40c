import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Modal dialog of Edit > Merge components: merges the component chosen here into the one
 * selected in the component editor, and removes the chosen one.
 */
public class ObjectJoin extends Dialog implements WindowListener, ActionListener{
	Choice chOther;
	Button bOk, bCancel;
	// Item i of chOther stands for item index[i] of the component editor's Choice.
	int index[];

	public ObjectJoin(Frame parent){
		super(parent,"Merge components",true);
		addWindowListener(this);

		//Init Components//
		Choice ch = ASCObjectEd.aoe.ch;
		chOther = new Choice();
		index = new int[ch.getItemCount()];
		for(int i=0;i<ch.getItemCount();i++){                        //All but the selected one
			if(i != ch.getSelectedIndex()){
				index[chOther.getItemCount()] = i;
				chOther.add(ch.getItem(i));
			}
		}
		Label lInto = new Label("Merge into "+ch.getSelectedItem()+":");
		bOk = new Button("Ok");
		bOk.addActionListener(this);
		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);

		//Set Layout//
		GridBagConstraints con = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(4,4,0,4);
		con.gridx = 0; con.gridy = 0;                               //Label
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(lInto,con);
		add(lInto);
		con.insets = new Insets(4,4,4,4);
		con.gridy = 1;                                              //Other components
		gbl.setConstraints(chOther,con);
		add(chOther);

		con.anchor = GridBagConstraints.CENTER;
		con.fill = GridBagConstraints.NONE;
		con.gridx = 0; con.gridy = 2;                               //Ok
		con.gridwidth = 1;
		gbl.setConstraints(bOk,con);
		add(bOk);
		con.gridx = 1;                                              //Cancel
		gbl.setConstraints(bCancel,con);
		add(bCancel);

		setBounds(parent.getLocation().x+20,parent.getLocation().y+60,240,140);
		setVisible(true);
	}

	//Actionlistener
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == bOk && chOther.getItemCount() > 0){
			ASCEd.ae.pushUndo();                                        //Save Undo
			Choice ch = ASCObjectEd.aoe.ch;
			int j = index[chOther.getSelectedIndex()];
			BBModelObject mo1 = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(ch.getSelectedIndex());
			BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(j);
			ASCObjectEd.aoe.merge(mo1,mo);
			// Removed from the group and the Choice at the same index, so the two stay aligned.
			ASCEd.ae.grp.removeObject(mo);
			ch.remove(j);
			PolyEdit.pe.refreshObject();
			ASCEd.ae.redraw(true);
		}
		dispose();
	}

	//WindowListener
	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowClosing(WindowEvent e) {
		dispose();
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

/*
 * Asks for a copy count and, on Ok, appends that many clones of the selected component to the
 * model and to the component editor's Choice, then selects the last one and redraws. Each clone is
 * taken from the one before and transformed once more, so copy k has had the editor's transform
 * applied k times. One Undo entry covers the whole batch, and both Ok and Cancel close the dialog.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Modal dialog of Edit > Iterate: makes copies of the selected component, each moved on from the
 * one before by the component editor's Translate, Rotate and Scale fields.
 */
public class BBIterator extends Dialog implements WindowListener, ActionListener{
	TextField tfCopies;
	Button bOk, bCancel;

	public BBIterator(Frame parent){
		super(parent,"Iterate",true);
		addWindowListener(this);

		//Init Components//
		Label lCopies = new Label("Copies:");
		tfCopies = new TextField("1");
		bOk = new Button("Ok");
		bOk.addActionListener(this);
		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);

		//Set Layout//
		GridBagConstraints con = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(4,4,4,4);
		con.gridx = 0; con.gridy = 0;                               //Copies
		con.gridwidth = 1; con.gridheight = 1;
		con.weightx = 0; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(lCopies,con);
		add(lCopies);
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridx = 1;
		con.weightx = 1;
		gbl.setConstraints(tfCopies,con);
		add(tfCopies);

		con.anchor = GridBagConstraints.CENTER;
		con.fill = GridBagConstraints.NONE;
		con.gridx = 0; con.gridy = 1;                               //Ok
		gbl.setConstraints(bOk,con);
		add(bOk);
		con.gridx = 1;                                              //Cancel
		gbl.setConstraints(bCancel,con);
		add(bCancel);

		// Placed just below and to the right of the parent; as the dialog is modal, setVisible
		// returns only after dispose.
		setBounds(parent.getLocation().x+20,parent.getLocation().y+60,200,110);
		setVisible(true);
	}

	//Actionlistener
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == bOk){
			ASCObjectEd oe = ASCObjectEd.aoe;
			Choice ch = oe.ch;
			// A non-numeric entry throws here, before anything is saved or changed.
			int count = Integer.parseInt(tfCopies.getText().trim());
			float t[] = oe.getTransform();
			// Saved once, before any copy is added, so a single Undo takes away every copy.
			ASCEd.ae.pushUndo();                                        //Save Undo

			int last = ch.getSelectedIndex();
			BBModelObject mo = (BBModelObject)ASCEd.ae.grp.vObjects.elementAt(last);
			BBModelObject copy = mo;
			// A count of zero or less skips the loop but still leaves the Undo entry and reselects
			// the original.
			for(int k=1;k<=count;k++){
				// Each copy starts from the one before.
				copy = (BBModelObject)copy.clone();
				oe.transform(copy,t);
				// Named from the original, not the previous copy, so Wheel gives Wheel 1, Wheel 2,
				// never Wheel 1 2.
				copy.name = mo.name+" "+k;
				ASCEd.ae.grp.addObject(copy);
				ch.add(copy.name);
				last = ch.getItemCount()-1;
			}
			// Loads the newest copy into the editors by calling the handler directly, as
			// fillChoice does.
			ch.select(last);
			oe.itemStateChanged(new ItemEvent(ch,ItemEvent.ITEM_STATE_CHANGED,ch,ItemEvent.SELECTED));
			ASCEd.ae.redraw(true);
		}
		// Reached for Cancel as well as Ok.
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

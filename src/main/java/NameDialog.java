import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Modal dialog that asks for a new component name. The constructor returns when the dialog is
 * closed; getName then gives the text typed, or null after Cancel or closing the window.
 */
public class NameDialog extends Dialog implements WindowListener, ActionListener{
	TextField tfName;
	Button bOk, bCancel;
	String newName = null;

	public NameDialog(Frame parent, String name){
		super(parent,"Rename",true);
		addWindowListener(this);

		//Init Components//
		tfName = new TextField(name,20);
		tfName.addActionListener(this);                              //Enter is Ok
		bOk = new Button("Ok");
		bOk.addActionListener(this);
		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);

		//Set Layout//
		GridBagConstraints con = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		con.anchor = GridBagConstraints.CENTER;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(4,4,4,4);
		con.gridx = 0; con.gridy = 0;                               //Name
		con.gridwidth = 2; con.gridheight = 1;
		con.weightx = 1; con.weighty = 0;
		con.ipadx = 0; con.ipady = 0;
		gbl.setConstraints(tfName,con);
		add(tfName);

		con.fill = GridBagConstraints.NONE;
		con.gridx = 0; con.gridy = 1;                               //Ok
		con.gridwidth = 1;
		gbl.setConstraints(bOk,con);
		add(bOk);
		con.gridx = 1;                                              //Cancel
		gbl.setConstraints(bCancel,con);
		add(bCancel);

		setBounds(parent.getLocation().x+20,parent.getLocation().y+60,240,110);
		setVisible(true);
	}

	/**
	 * @return The name typed, or null when the dialog was cancelled
	 */
	public String getName(){
		return newName;
	}

	//Actionlistener
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() != bCancel)                               //Ok or Enter
			newName = tfName.getText();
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

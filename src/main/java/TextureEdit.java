/*
 * An AWT window edits a list of materials, each holding a name, an image name and a translucent
 * flag, and loads and saves them as a binary .MAT file. The materials live in a Vector, and their
 * names sit in a Choice at the same indexes. The event handlers keep the two lists in step, and
 * the Choice's selected index picks the material that the text fields and checkbox edit. Open
 * walks the file chunk by chunk, reading a big-endian 4-byte tag and size for each, and keeps only
 * chunks tagged 0x3c. Save writes a fixed header and then one 0x3c chunk per material.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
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
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

public class TextureEdit extends Frame implements WindowListener, ActionListener, ItemListener, TextListener {

	TextField	tfName,tfImage;
	Checkbox	cbTrans;
	Choice		cAll;
	Button      bAdd,bRemove;

	/**
	 * Offered as the default name in the save dialog; a successful open replaces it with the full
	 * path of the opened file.
	 */
	String lastFile="NewMaterial.MAT";

	// menu componants
	MenuBar  menuBar;
	Menu     menuFile;
	MenuItem miOpen;
	MenuItem miSave;

	/**
	 * Holds C2Texture objects in Choice order, so element i always belongs to item i of cAll;
	 * every add, remove and rename touches both lists at the same index.
	 */
	Vector vMats=new Vector(1);

	public TextureEdit() 
	{
		super("Material builder");

		tfName=new TextField();
		tfName.addTextListener(this);
		tfImage=new TextField();
		tfImage.addTextListener(this);

		cbTrans=new Checkbox("Translucent");
		cbTrans.addItemListener(this);

		cAll=new Choice();
		cAll.addItemListener(this);

		bAdd=new Button("Add texture");
		bAdd.addActionListener(this);
		bRemove=new Button("Remove texture");
		bRemove.addActionListener(this);

		menuBar=new MenuBar();
		menuFile=new Menu("File");
		miOpen=new MenuItem("Open");
		miOpen.addActionListener(this);
		miSave=new MenuItem("Save");
		miSave.addActionListener(this);

		// add to menu
		menuBar.add(menuFile);
		menuFile.add(miOpen);
		menuFile.add(miSave);

		this.setMenuBar(menuBar);

		addWindowListener(this);

		// setConstraints stores a copy, so this one object is reused for every component; each
		// block resets all fields so no value carries over from the previous component.
		GridBagConstraints constr=new GridBagConstraints();
		GridBagLayout      layout=new GridBagLayout();
		this.setLayout(layout);

		// Labels go in column 0 with weightx 0, and inputs go in column 1 with weightx 1, so only
		// the inputs widen when the window grows.
		Label lTextures=new Label("Textures:");
		constr.anchor=GridBagConstraints.WEST;
		constr.fill=GridBagConstraints.HORIZONTAL;	
		constr.insets=new Insets(4,4,0,0);
		constr.gridx=0;
		constr.gridy=0;
		constr.gridwidth=1;
		constr.gridheight=1;
		constr.weightx=0;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		layout.setConstraints(lTextures,constr);
		this.add(lTextures);

		constr.anchor=GridBagConstraints.WEST;
		constr.fill=GridBagConstraints.HORIZONTAL;	
		constr.insets=new Insets(4,0,0,4);
		constr.gridx=1;
		constr.gridy=0;
		constr.gridwidth=1;
		constr.gridheight=1;
		constr.weightx=1.0;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		layout.setConstraints(cAll,constr);
		this.add(cAll);

		Label lName=new Label("Name:");
		constr.anchor=GridBagConstraints.WEST;
		constr.fill=GridBagConstraints.HORIZONTAL;	
		// The 15-pixel top inset sets the name row apart from the texture selector row.
		constr.insets=new Insets(15,4,0,0);
		constr.gridx=0;
		constr.gridy=1;
		constr.gridwidth=1;
		constr.gridheight=1;
		constr.weightx=0;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		layout.setConstraints(lName,constr);
		this.add(lName);

		constr.anchor=GridBagConstraints.WEST;
		constr.fill=GridBagConstraints.HORIZONTAL;	
		constr.insets=new Insets(15,0,0,4);
		constr.gridx=1;
		constr.gridy=1;
		constr.gridwidth=1;
		constr.gridheight=1;
		constr.weightx=1.0;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		layout.setConstraints(tfName,constr);
		this.add(tfName);

		Label lImage=new Label("Image name:");
		constr.anchor=GridBagConstraints.WEST;
		constr.fill=GridBagConstraints.HORIZONTAL;	
		constr.insets=new Insets(4,4,0,0);
		constr.gridx=0;
		constr.gridy=2;
		constr.gridwidth=1;
		constr.gridheight=1;
		constr.weightx=0;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		layout.setConstraints(lImage,constr);
		this.add(lImage);

		constr.anchor=GridBagConstraints.WEST;
		constr.fill=GridBagConstraints.HORIZONTAL;	
		constr.insets=new Insets(4,0,0,4);
		constr.gridx=1;
		constr.gridy=2;
		constr.gridwidth=1;
		constr.gridheight=1;
		constr.weightx=1.0;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		layout.setConstraints(tfImage,constr);
		this.add(tfImage);

		constr.anchor=GridBagConstraints.CENTER;
		constr.fill=GridBagConstraints.NONE;	
		constr.insets=new Insets(4,0,0,0);
		constr.gridx=0;
		constr.gridy=3;
		constr.gridwidth=2;
		constr.gridheight=1;
		constr.weightx=1;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		layout.setConstraints(cbTrans,constr);
		this.add(cbTrans);

		// The two buttons share their own panel, so each gets weightx 1 and half the width of row
		// 4, which spans both columns.
		Container subp=new Panel();
		GridBagLayout sublayout=new GridBagLayout();
		subp.setLayout(sublayout);

		constr.anchor=GridBagConstraints.CENTER;
		constr.fill=GridBagConstraints.NONE;	
		constr.insets=new Insets(0,0,0,0);
		constr.gridx=0;
		constr.gridy=0;
		constr.gridwidth=1;
		constr.gridheight=1;
		constr.weightx=1;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		sublayout.setConstraints(bAdd,constr);
		subp.add(bAdd);
										
		constr.anchor=GridBagConstraints.CENTER;
		constr.fill=GridBagConstraints.NONE;	
		constr.insets=new Insets(0,0,0,0);
		constr.gridx=1;
		constr.gridy=0;
		constr.gridwidth=1;
		constr.gridheight=1;
		constr.weightx=1;
		constr.weighty=0.0;
		constr.ipadx=0;
		constr.ipady=0;
		sublayout.setConstraints(bRemove,constr);
		subp.add(bRemove);

		constr.anchor=GridBagConstraints.WEST;
		constr.fill=GridBagConstraints.HORIZONTAL;	
		constr.insets=new Insets(4,0,4,0);
		constr.gridx=0;
		constr.gridy=4;
		constr.gridwidth=2;
		constr.gridheight=1;
		constr.weightx=1;
		constr.weighty=0.0;
		constr.ipadx=0;
	 	constr.ipady=0;
   	layout.setConstraints(subp,constr);
   	this.add(subp);

		this.setBounds(250,250,300,200);
		this.setVisible(true);
	}	

	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource()==miOpen)
		{
			// The list is cleared before the dialog opens, so cancelling it leaves an empty
			// material list.
			vMats=new Vector(1);
			cAll.removeAll();

			FileDialog fd=new FileDialog(this,"Open .MAT",FileDialog.LOAD);
			fd.show();
			String filename=fd.getFile();

			// pos is the file offset of the current chunk header; each loop pass seeks there,
			// because unknown chunks are skipped without being read.
			long pos=0;
			if(filename!=null)
			{
				try {
					RandomAccessFile file=new RandomAccessFile(fd.getDirectory()+fd.getFile(),"r");
					lastFile=fd.getDirectory()+fd.getFile();
					byte[]	buff=new byte[4];
					long size;
					while(pos<file.length())
					{					
						// The tag and size are each 4 bytes read big-endian through getInt, for
						// example bytes 00 00 00 3c give tag 0x3c.
						file.seek(pos);file.read(buff);long tag=getInt(buff);
						file.read(buff);size=getInt(buff);

						if(tag==0x3c)
						{
							// Reads a fixed 65-byte (0x41) block that comes before the name; byte
							// 0x16 of it is the translucent flag.
							byte[] binfo=new byte[0x41];
							file.read(binfo);
							// Turns the signed byte into 0..255, so any nonzero flag byte counts
							// as translucent.
							int trs=binfo[0x0016];if(trs<0)trs+=256;

							// read name
							int ch;
							String	sname="";
							ch=file.read();
							// The name ends at a zero byte; ch>0 also stops at end of file, where
							// read returns -1.
							while(ch>0)
							{
								sname=sname+(char)ch;
								ch=file.read();
							}

							// Skips the 8 bytes between the name and the image name.
							file.read(buff);file.read(buff);

							String	siname="";
							ch=file.read();
							while(ch>0)
							{
								siname=siname+(char)ch;
								ch=file.read();
							}

							// After these 8 bytes the size is recounted from what was read. For
							// example, name wall and image wall.bmp give 5+9+8+8+65=95, so pos
							// moves forward 103 bytes, counting the 8-byte header.
							file.read(buff);file.read(buff);
							// length of the chunk body as actually read
							size=sname.length()+1+siname.length()+1+8+8+0x41;

							C2Texture mat=new C2Texture();
							mat.name=sname;
							mat.image=siname;
							if(trs>0)mat.trans=true;						
							else mat.trans=false;
							cAll.add(sname);
							vMats.addElement(mat);
						}
						// skip chunk header and body
						pos+=size+8;
					}

					if(vMats.size()>0)select(0);
				}
				catch (Exception ex) { ex.printStackTrace(); }
			}
		}
		else
		if(e.getSource()==bAdd)
		{
			// Appends a new material with an empty Choice entry and selects it, so the fields edit
			// it straight away.
			vMats.addElement(new C2Texture());
			cAll.add("");
			cAll.select(vMats.size()-1);
			select(vMats.size()-1);
		}
		else 
		if(e.getSource()==bRemove)
		{
			// Removes the selected index from both lists to keep them aligned, then selects the
			// first entry.
			int sel=cAll.getSelectedIndex();
			vMats.removeElementAt(sel);cAll.remove(sel);
			cAll.select(0);select(0);
		}
		else
		if(e.getSource()==miSave)
		{
			FileDialog fd=new FileDialog(this,"Save .MAT",FileDialog.SAVE);
			fd.setFile(lastFile);
			fd.show();
			String filename=fd.getFile();
			String dir=fd.getDirectory();

			if(filename!=null)
			{
				try{
					FileOutputStream f=new FileOutputStream(dir+filename);

					// The file header is four big-endian 4-byte integers written before any
					// material chunk.
					f.write(getInt(0x12));f.write(getInt(0x08));
					f.write(getInt(0x05));f.write(getInt(0x02));

					for(int i=0;i<vMats.size();i++)
					{
						C2Texture mat=(C2Texture)vMats.elementAt(i);

						// The chunk header is tag 0x3c followed by a body size of 0x44 plus the
						// name length.
						f.write(getInt(0x3c));f.write(getInt(0x44+mat.name.length()));

						// fixed material properties
						f.write(0xff);f.write(0xff);f.write(0xff);f.write(0xff);
						f.write(0x3d);f.write(0xcc);f.write(0xcc);f.write(0xcd);
						f.write(0x3f);f.write(0x33);f.write(0x33);f.write(0x33);
						f.write(0x00);f.write(0x00);f.write(0x00);f.write(0x00);
						f.write(0x41);f.write(0xa0);f.write(0x00);f.write(0x00);

						f.write(0x00);f.write(0x00);
						// This is byte 22 (0x16) of the fixed block, after 20 bytes and two zeros,
						// which is the offset Open reads the flag from.
						if(mat.trans)f.write(0x10);else f.write(0x00); // translucent
						f.write(1);f.write(0x3f);f.write(0x80);
						for(int ii=0;ii<10;ii++)f.write(0);
						f.write(0x3f);f.write(0x80);
						for(int ii=0;ii<10;ii++)f.write(0);

						f.write(0x0a);f.write(0x1f);for(int ii=0;ii<15;ii++) f.write(0);

						// getBytes uses the platform default charset, so non-ASCII names may take
						// more bytes than name.length() counts.
						f.write(mat.name.getBytes());
						f.write(0);f.write(0);f.write(0);f.write(0);
	
						f.write(0x1c);
						f.write(0);f.write(0);f.write(0);

						// write(int) keeps only the low 8 bits, so the image-name length plus one
						// is stored as a single byte.
						f.write(mat.image.length()+1);f.write(mat.image.getBytes());
						for(int ii=0;ii<9;ii++) f.write(0);
					}
					f.close();
				}
				catch(Exception ex) { ex.printStackTrace(); }
			}
		}
	}
	
	/**
	 * Splits the low 32 bits of v into 4 big-endian bytes, for example 0x44 gives 00 00 00 44.
	 */
	byte[] getInt(long v)
	{
		byte[] b=new byte[4];
		b[0]=(byte)((v&0xff000000)>>24);
		b[1]=(byte)((v&0x00ff0000)>>16);
		b[2]=(byte)((v&0x0000ff00)>>8);
		b[3]=(byte)(v&0x000000ff);
		return b;
	}

	/**
	 * Builds a big-endian unsigned value from all of buff, for example bytes 00 00 01 02 give 258.
	 */
	long getInt(byte[] buff)
	{
		long r=0;
  	for(int i=0;i<buff.length;i++)
  	{
  		r<<=8;
 			int ch=buff[i];if(ch<0)ch=256+ch;
 			r+=ch;
  	}
  	return r;
	}

	/**
	 * Picking a texture refreshes the fields. Toggling the checkbox stores the new state in the
	 * selected material.
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		if(e.getSource()==cAll)select(cAll.getSelectedIndex());
		else
		if(e.getSource()==cbTrans)
		{
			int sel=cAll.getSelectedIndex();
			C2Texture mat=(C2Texture)vMats.elementAt(sel);
			mat.trans=cbTrans.getState();
		}
	}

	/**
	 * Loads the fields from the material at the Choice's current selection; the index argument is
	 * not read.
	 */
	public void select(int index)
	{
		int sel=cAll.getSelectedIndex();
		C2Texture mat=(C2Texture)vMats.elementAt(sel);
		tfName.setText(mat.name);
		tfImage.setText(mat.image);
		cbTrans.setState(mat.trans);
	}

	/**
	 * Each edit is copied into the selected material as it is typed, so nothing else is needed
	 * before saving.
	 */
	public void textValueChanged(TextEvent e) 
	{
		if(e.getSource()==tfName)
		{
			int pos=cAll.getSelectedIndex();
			C2Texture mat=(C2Texture)vMats.elementAt(pos);
			mat.name=tfName.getText();

			// The Choice item is removed and inserted again with the new name at the same
			// position, then pos is selected once more, because removing the item moves the
			// selection.
			cAll.hide();
			cAll.remove(pos);
			cAll.insert(mat.name,pos);
			cAll.select(pos);
			cAll.show();
		}	
		else
		if(e.getSource()==tfImage)
		{
			int pos=cAll.getSelectedIndex();
			C2Texture mat=(C2Texture)vMats.elementAt(pos);
			mat.image=tfImage.getText();
		}	
	}

	public void windowActivated(WindowEvent e) { }

	public void windowClosed(WindowEvent e) { }

	/**
	 * Closing the window disposes the frame; the other window events do nothing.
	 */
	public void windowClosing(WindowEvent e) { dispose(); }

	public void windowDeactivated(WindowEvent e) { }

	public void windowDeiconified(WindowEvent e) { }

	public void windowIconified(WindowEvent e) { }

	public void windowOpened(WindowEvent e)	{ }
}

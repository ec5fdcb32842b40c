package telnovik.gui;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
   RecentFileMenu.java<p>
   Presents the user with a Menu that lists recently opened
   files. Each MenuItem shows a string that represents the file's
   external name (i.e. full path name).<p>
   This class makes use of serialization to store and restore
   its data.<p>
   The most recently selected file is placed at the top of the stack,
   all others are shifted down a position. Entries are added with
   the add(String internal, String external) method.

 */
public class RecentFileMenu extends Menu implements Serializable, ActionListener {

  /**
	 * Maximum.
	 */
  int maximum = 6;  

  /**
	 * Constructor.
	 */
  public RecentFileMenu() {

    this("Recent Files");

  }

  /**
	 * Store the file name.  This name should be opaque.  There
	 * is no method to obtain the human readable external name
	 * from the RecentFileMenu class.
	 */
  Vector vInternal = new Vector(1);

  // transient: the menu items are not serialized, they are rebuilt on read.
  /**
	 * Store the menu items.
	 */
  transient Vector vMi;  

  /**
	 * Store the external (displayed) names.
	 */
  Vector vExternal = new Vector(1);  

  /**
	 * Store ActionListeners.
	 */
  transient Vector vListener = new Vector(1);  

  /**
	 * Constructor.
	 * @param name the label for this menu.
	 */
  public RecentFileMenu(String name) {
    super(name);
    vMi = new Vector(1);
    
  }

  /**
	 * Add an action listener to this component.
	 * @param al the action listener
	 */
  public synchronized void addActionListener(ActionListener al) {

    vListener.addElement(al);
  }

  /**
	 * Remove an action listener from this component.
	 * @param l the action listener
	 */
  public synchronized void removeActionListener(ActionListener l) {

    vListener.removeElement(l);
  }

  /**
	  * Sets new file selected.  If already on stack then it is moved
	  * to the top. If the stack grows beyond the maximum, the oldest
	  * file is removed from the bottom.
	  * @param String internal
	  * @param String external
	  */
   public void add(String internal, String external) {

    // Make sure it doesn't exist 

    int loc = exists(internal, external);
    // exists() matches on both names, so an entry with the same internal name but a different
    // external name stays, and the two can coexist in the list.
    if (loc >= 0) { // Remove from stack since it will be readded at front
      vInternal.removeElementAt(loc);
      vExternal.removeElementAt(loc);      
    }
    // Add the new file to the stack
    vInternal.insertElementAt(internal, 0);
    // vInternal and vExternal are parallel: index i in each describes the same entry, so every
    // insert or remove must touch both at the same index.
    vExternal.insertElementAt(external, 0);


    // Remove oldest entry if greater than maximum
    if (vInternal.size() > maximum) {
      // At most one entry is dropped per add, so after the maximum is lowered the list shrinks by
      // one on each later add.
      vInternal.removeElementAt(vInternal.size()-1);
      vExternal.removeElementAt(vExternal.size()-1);
    }    
    updateMenu();
  } 


   /**
	 * Sets the maximum number of items in the stack.
	 * Values outside 1..99 are ignored.  Default is 6.
	 * @param maximum the value
	 */
  public void setMaximum(int maximum) {

    // Both bounds are exclusive, so only 1 to 99 is accepted.
    if (maximum < 100 && maximum > 0)
      this.maximum = maximum;
  }

  /**
	  * Return the maximum number of items in the stack.
	  * The default is 6.
	  * @return the maximum number of items
	  */
  public int getMaximum() {

    return maximum;
  }

  /**
   * Remove an item from the collection.
   * @param String the file to remove based on its name.
   */
  public void remove(String internal) {

    for (int i = 0; i < vInternal.size(); i++) {
      if (internal.equals(vInternal.elementAt(i))) {
        vInternal.removeElementAt(i);
        vExternal.removeElementAt(i);
        // Steps back so the element that just shifted into index i is checked too. This removes
        // every entry with that internal name, whatever its external name.
        i--;
      }
    }  
    updateMenu();
  }

  /**
   * Remove an item from the collection.
   * Should be integer between 0 and i-1 where i
   * is the number of items in the Menu.
   * @param int
   */
  public void remove(int i) {
    // Vector throws ArrayIndexOutOfBoundsException if i is outside 0..size-1.
    vInternal.removeElementAt(i);
    vExternal.removeElementAt(i);
    updateMenu();
  } 

  /**
   * Retrieve the internal file name associated with the i'th
   * item.
   * @param int The numeric location of the String sought.
   * @return the internal file name
   */
  public String getInternalAt(int i) {

    return ((String)vInternal.elementAt(i));
  }

  /**
	 * If an action occurs, notify all listeners.
	 */
  public void actionPerformed(ActionEvent e) {

    for (int i = 0; i < getItemCount(); i++) {
      if (e.getSource() == vMi.elementAt(i)) {
        // The event id is the entry's position before it moves to the top, and the command is its
        // internal name.
        // Both names are taken first, because a listener may add to the list and shift entry i.
        String internal = (String)vInternal.elementAt(i);
        String external = (String)vExternal.elementAt(i);
        ActionEvent ae = new ActionEvent(this, i, internal);
        
        for (int j = 0; j < vListener.size(); j++) {
          if (vListener.elementAt(j) != null)
            ((ActionListener)vListener.elementAt(j)).actionPerformed(ae);
        }       
        // Moves the chosen entry to the top and rebuilds the items. The return is needed because
        // the items just iterated over have been replaced.
        add(internal, external); 
        return;
      }
    }
  }

  /**
   * Control serialization of this Object.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    
    // The write order must match the read order in readObject.
    out.writeObject(vInternal);
    out.writeObject(vExternal);
    out.writeObject(new Integer(maximum));
    out.writeObject(getName());
  }

  /**
   * Control serialization of this Object.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

    vInternal = (Vector)in.readObject();
    vExternal = (Vector)in.readObject();
    maximum = ((Integer)in.readObject()).intValue(); 
    setName((String)in.readObject());
    // Transient fields are null after deserialization because field initializers do not run then.
    // Listeners added before writing are not restored and must be added again.
    vMi = new Vector(1);
    vListener = new Vector(1);
    updateMenu();
  }

  /**
   * Remove all MenuItems and re-add the internal file list.
   */
  void updateMenu() {

    // Removes from the last item to the first so the remaining indexes stay valid. The size check
    // guards against vMi holding fewer items than the menu.
    for (int i = getItemCount(); i > 0; i--)  {

      if (vMi.size() > i - 1)
        ((MenuItem)vMi.elementAt(i - 1)).removeActionListener(this);
      super.remove(i - 1);        
    }
    vMi.removeAllElements();
    
    for (int i = 0; i < vInternal.size(); i++) {
      
      vMi.insertElementAt(new MenuItem((String)vExternal.elementAt(i)),i);

      super.add(((MenuItem)vMi.elementAt(i)));
      ((MenuItem)vMi.elementAt(i)).addActionListener(this);
    }
  }

  /**
 	* Check if file is already on stack. Equality is determined on
	* the basis of the equals(Object obj) method for both names.
	*
	* @param String internal
	* @param String external
	* @return the position on the stack, or -1 if not found
	*/
  int exists(String internal, String external) {

    // Returns the first position where both names are equal, or -1.
    for (int i = 0; i < vInternal.size(); i++) {
      if (internal.equals(vInternal.elementAt(i)) &&
          external.equals(vExternal.elementAt(i))) {
        return i;
      }
    }
    return -1;
  }


}

/*
 * Holds a list of mesh objects and moves them between a text blueprint joined by end-of-object
 * markers, an ASCII mesh listing, and a chunked big-endian binary format with an optional
 * companion hierarchy file. Loaders build BBModelObject, BBModelVertex and BBModelFace instances,
 * and the savers walk the same vObjects list back out, encoding binary fields through the getInt
 * overloads. Transform methods forward to each object and then call rebuildData, which puts the
 * objects' shapes into a new TransformGroup for the editor's view, filtered by ASCCan.viewOnly.
 * saveDat also changes the objects it writes: it drops vertices no face uses and nudges coincident
 * ones apart.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.media.j3d.TransformGroup;
import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

class BBModelGroup
{
	/**
	 * Ordered list of BBModelObject; an object's index is what ASCCan.viewOnly is compared against
	 * in rebuildData, and the first entry is written differently in the companion file.
	 */
	public Vector vObjects = new Vector(1);

	/**
	 * Chunk tags of the binary format; each chunk is a 4-byte tag and a 4-byte payload length
	 * followed by that many bytes, as loadDAT reads and saveDat writes them.
	 */
	final static int HEADER = 0x12;
	final static int TEXTURES = 0x16;
	final static int VERTICES = 0x17;
	final static int TEXCOORDS = 0x18;
	final static int FACES   = 0x35;
	final static int NAME    = 0x36;
	
	public BBModelGroup()
	{
	}
	
	/**
	 * Splits blueprint text at each end-of-object marker and builds one object from the text
	 * before it; text after the last marker, or text with no marker at all, yields no object.
	 */
	public BBModelGroup(String objText)
	{
		int start = 0;
		int pos=0;
		
		// Each object's blueprint is terminated by an end-of-object marker.
		while(-1 != (pos = objText.indexOf("<<End of Object>>\r\n", start)))
		{
			vObjects.addElement(new BBModelObject(objText.substring(start, pos)));
			// 19 is the marker's length (17 characters plus CR LF), so the next search starts just
			// after it.
			start = pos + 19;
		}
	}
			
	
	public void addObject(BBModelObject bbmo)
	{
		vObjects.addElement(bbmo);
	}
	
	/**
	 * Deep copy: each contained object is cloned through its own clone, so transforming the copy
	 * leaves this group's objects untouched.
	 */
	public Object clone()
	{
		BBModelGroup copy = new BBModelGroup();
		copy.vObjects = new Vector(this.vObjects.size());
		for (int i=0; i<vObjects.size(); i++)
			copy.vObjects.addElement(((BBModelObject)this.vObjects.elementAt(i)).clone());			
		return copy;
	}
	
	/**
	 * Inverse of the String constructor: each object's blueprint followed by the marker, so
	 * feeding the result back in rebuilds the same number of objects.
	 */
	public String getBlueprint()
	{
		String str1 = "";
		
		for (int i=0; i<vObjects.size(); i++)
		{
			str1 = str1 + ((BBModelObject)vObjects.elementAt(i)).getBlueprint();
			str1 = str1 + "<<End of Object>>\r\n";
		}
		
		return str1;
	}
	
	/**
	 * Reads the 4 bytes as a big-endian unsigned value and reinterprets its low 32 bits as an IEEE
	 * float, mirroring the floatToIntBits writes in saveDat.
	 */
	float getFloat(byte bArray[])
	{
		return Float.intBitsToFloat((int)this.getInt(bArray));
	}
	
	/**
	 * Two-byte big-endian encoding; Java's overload rules pick this version for any int argument,
	 * such as face indices, while a cast to long selects the four-byte one, so the casts in the
	 * savers decide field width. Example: 300 gives 0x01, 0x2C.
	 */
	byte[] getInt(int num)
	{
		byte[] bArray = new byte[2];
		bArray[0] = (byte)((num&0xff00)>>8);
		bArray[1] = (byte) (num&0xff);
		return bArray;
	}

	/**
	 * Four-byte big-endian encoding of the low 32 bits, used for tags, lengths, counts and float
	 * bits.
	 */
	byte[] getInt(long num)
	{
		byte[] bArray = new byte[4];
		bArray[0] = (byte)((num&0xff000000)>>24);
		bArray[1] = (byte)((num&0xff0000)>>16);
		bArray[2] = (byte)((num&0xff00)>>8);
		bArray[3] = (byte) (num&0xff);
		return bArray;
	}
	
	/**
	 * Decodes any number of bytes as an unsigned big-endian value; negative bytes are lifted by
	 * 256 so each counts as 0 to 255. Example: 0x01, 0xFF gives (1<<8)+255 = 511.
	 */
	long getInt(byte bArray[])
	{
		long lReturn=0;
		
		for (int j=0; j < bArray.length; j++)
			lReturn = (lReturn<<8) + (bArray[j]<0 ? (bArray[j]+256) : bArray[j]);
		
		return lReturn;
	}
	
	/**
	 * Builds one texture coordinate per vertex by planar projection: first the bounding box of the
	 * vertices on faces using each texture, then each such vertex's position scaled into that box
	 * along two axes picked by the texture's vMap mode.
	 */
	Point2f[] getTMap(BBModelObject bbmo)
	{
		// Face texture numbers are 1-based, so texture t uses slot t-1 of these arrays; t of 0
		// marks an untextured face and is skipped.
		Point3f mins[] = new Point3f[bbmo.vTextures.size()];
		Point3f maxs[] = new Point3f[bbmo.vTextures.size()];
		for (int i=0; i<bbmo.vTextures.size(); i++)
		{
			mins[i] = new Point3f(10,10,10);
			maxs[i] = new Point3f(-10,-10,-10);
		}
		
		for (int i=0; i<bbmo.vFaces.size(); i++)
		{
			BBModelFace tmpFace = (BBModelFace)bbmo.vFaces.elementAt(i);
			if (tmpFace.t != 0)
			{
				BBModelVertex tmpVerta = (BBModelVertex)bbmo.vVerts.elementAt(tmpFace.a);
				BBModelVertex tmpVertb = (BBModelVertex)bbmo.vVerts.elementAt(tmpFace.b);
				BBModelVertex tmpVertc = (BBModelVertex)bbmo.vVerts.elementAt(tmpFace.c);
				
				if (tmpVerta.x > maxs[tmpFace.t-1].x) maxs[tmpFace.t-1].x = tmpVerta.x;
				if (tmpVertb.x > maxs[tmpFace.t-1].x) maxs[tmpFace.t-1].x = tmpVertb.x;
				if (tmpVertc.x > maxs[tmpFace.t-1].x) maxs[tmpFace.t-1].x = tmpVertc.x;
				if (tmpVerta.x < mins[tmpFace.t-1].x) mins[tmpFace.t-1].x = tmpVerta.x;
				if (tmpVertb.x < mins[tmpFace.t-1].x) mins[tmpFace.t-1].x = tmpVertb.x;
				if (tmpVertc.x < mins[tmpFace.t-1].x) mins[tmpFace.t-1].x = tmpVertc.x;
				if (tmpVerta.y > maxs[tmpFace.t-1].y) maxs[tmpFace.t-1].y = tmpVerta.y;
				if (tmpVertb.y > maxs[tmpFace.t-1].y) maxs[tmpFace.t-1].y = tmpVertb.y;
				if (tmpVertc.y > maxs[tmpFace.t-1].y) maxs[tmpFace.t-1].y = tmpVertc.y;
				if (tmpVerta.y < mins[tmpFace.t-1].y) mins[tmpFace.t-1].y = tmpVerta.y;
				if (tmpVertb.y < mins[tmpFace.t-1].y) mins[tmpFace.t-1].y = tmpVertb.y;
				if (tmpVertc.y < mins[tmpFace.t-1].y) mins[tmpFace.t-1].y = tmpVertc.y;
				if (tmpVerta.z > maxs[tmpFace.t-1].z) maxs[tmpFace.t-1].z = tmpVerta.z;
				if (tmpVertb.z > maxs[tmpFace.t-1].z) maxs[tmpFace.t-1].z = tmpVertb.z;
				if (tmpVertc.z > maxs[tmpFace.t-1].z) maxs[tmpFace.t-1].z = tmpVertc.z;
				if (tmpVerta.z < mins[tmpFace.t-1].z) mins[tmpFace.t-1].z = tmpVerta.z;
				if (tmpVertb.z < mins[tmpFace.t-1].z) mins[tmpFace.t-1].z = tmpVertb.z;
				if (tmpVertc.z < mins[tmpFace.t-1].z) mins[tmpFace.t-1].z = tmpVertc.z;				
				
			}
		}
		
		// Vertices on no textured face keep (0,0); a vertex shared by faces with different
		// textures keeps whatever the last such face writes.
		Point2f tMap[] = new Point2f[bbmo.vVerts.size()];
		for (int i=0; i<bbmo.vVerts.size(); i++)
			tMap[i] = new Point2f(0,0);
		
		for (int i=0; i<bbmo.vFaces.size(); i++)
		{
			BBModelFace tmpFace = (BBModelFace)bbmo.vFaces.elementAt(i);
			if (tmpFace.t != 0)
			{
				BBModelVertex tmpVerta = (BBModelVertex)bbmo.vVerts.elementAt(tmpFace.a);
				BBModelVertex tmpVertb = (BBModelVertex)bbmo.vVerts.elementAt(tmpFace.b);
				BBModelVertex tmpVertc = (BBModelVertex)bbmo.vVerts.elementAt(tmpFace.c);

				// Mode 0 maps x to u and z to v, each normalised within the box. Example: box x
				// from -1 to 1 and z from 0 to 2, vertex x=0 z=1 gives (0.5, 0.5). Modes 1 to 5
				// use 1 minus a normalised value to flip an axis: 1 flips u from x, 2 uses z and
				// flipped y, 3 flipped z and flipped y, 4 flipped x and flipped y, 5 x and flipped
				// y. Any other mode leaves that face's vertices as they were.
				if (((Integer)bbmo.vMap.elementAt(tmpFace.t-1)).intValue()==0)
				{
					tMap[bbmo.vVerts.indexOf(tmpVerta)] = new Point2f((tmpVerta.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),(tmpVerta.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z));
					tMap[bbmo.vVerts.indexOf(tmpVertb)] = new Point2f((tmpVertb.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),(tmpVertb.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z));
					tMap[bbmo.vVerts.indexOf(tmpVertc)] = new Point2f((tmpVertc.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),(tmpVertc.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z));
				}
				else
				if (((Integer)bbmo.vMap.elementAt(tmpFace.t-1)).intValue()==1)
				{
					tMap[bbmo.vVerts.indexOf(tmpVerta)] = new Point2f(1-(tmpVerta.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),(tmpVerta.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z));
					tMap[bbmo.vVerts.indexOf(tmpVertb)] = new Point2f(1-(tmpVertb.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),(tmpVertb.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z));
					tMap[bbmo.vVerts.indexOf(tmpVertc)] = new Point2f(1-(tmpVertc.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),(tmpVertc.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z));
				}
				else
				if (((Integer)bbmo.vMap.elementAt(tmpFace.t-1)).intValue()==2)
				{
					tMap[bbmo.vVerts.indexOf(tmpVerta)] = new Point2f((tmpVerta.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z),1-(tmpVerta.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
					tMap[bbmo.vVerts.indexOf(tmpVertb)] = new Point2f((tmpVertb.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z),1-(tmpVertb.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
					tMap[bbmo.vVerts.indexOf(tmpVertc)] = new Point2f((tmpVertc.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z),1-(tmpVertc.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
				}
				else
				if (((Integer)bbmo.vMap.elementAt(tmpFace.t-1)).intValue()==3)
				{
					tMap[bbmo.vVerts.indexOf(tmpVerta)] = new Point2f(1-(tmpVerta.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z),1-(tmpVerta.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
					tMap[bbmo.vVerts.indexOf(tmpVertb)] = new Point2f(1-(tmpVertb.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z),1-(tmpVertb.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
					tMap[bbmo.vVerts.indexOf(tmpVertc)] = new Point2f(1-(tmpVertc.z-mins[tmpFace.t-1].z)/(maxs[tmpFace.t-1].z-mins[tmpFace.t-1].z),1-(tmpVertc.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
				}
				else
				if (((Integer)bbmo.vMap.elementAt(tmpFace.t-1)).intValue()==4)
				{
					tMap[bbmo.vVerts.indexOf(tmpVerta)] = new Point2f(1-(tmpVerta.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),1-(tmpVerta.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
					tMap[bbmo.vVerts.indexOf(tmpVertb)] = new Point2f(1-(tmpVertb.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),1-(tmpVertb.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
					tMap[bbmo.vVerts.indexOf(tmpVertc)] = new Point2f(1-(tmpVertc.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),1-(tmpVertc.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
				}
				else
				if (((Integer)bbmo.vMap.elementAt(tmpFace.t-1)).intValue()==5)
				{
					tMap[bbmo.vVerts.indexOf(tmpVerta)] = new Point2f((tmpVerta.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),1-(tmpVerta.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
					tMap[bbmo.vVerts.indexOf(tmpVertb)] = new Point2f((tmpVertb.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),1-(tmpVertb.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
					tMap[bbmo.vVerts.indexOf(tmpVertc)] = new Point2f((tmpVertc.x-mins[tmpFace.t-1].x)/(maxs[tmpFace.t-1].x-mins[tmpFace.t-1].x),1-(tmpVertc.y-mins[tmpFace.t-1].y)/(maxs[tmpFace.t-1].y-mins[tmpFace.t-1].y));
				}
			}
		}
		return tMap;
	}
		
	/**
	 * Parses the listing written by saveASC: a quoted object name line, a line with vertex and
	 * face counts, a header line, one X/Y/Z line per vertex, another header, then two lines per
	 * face whose second is ignored. Any exception is printed and the objects read so far are
	 * returned.
	 */
	public static BBModelGroup loadASC(String fileName)
	{
		BBModelGroup bbmg = new BBModelGroup();	
		
		try (BufferedReader br = new BufferedReader(new FileReader(fileName)))
		{
			while (br.ready())
			{
				BBModelObject bbmo = new BBModelObject();
				String line = br.readLine();
				// Keeps the text between the first and last double quote, so a name may itself
				// contain quotes.
				line = line.substring(line.indexOf("\"")+1,line.lastIndexOf("\""));				
				bbmo.name = line;
				line = br.readLine();
				int from = line.indexOf("Vertices: ");
				int to = line.indexOf("\tFaces: ");
				// "Vertices: " is 10 characters, so for "Tri-mesh, Vertices: 8\tFaces: 12" this
				// yields "8"; "\tFaces: " is 8 characters, giving 12 below.
				int numVerts = Integer.parseInt(line.substring(from+10,to));
				from = line.indexOf("\tFaces: ") + 8;
				to = line.length();
				int numFaces = Integer.parseInt(line.substring(from,to));
				System.out.println(bbmo.name + " V:" + numVerts + " F:" + numFaces);				
				br.readLine();
				
				bbmo.vVerts = new Vector(numVerts);
				for (int j=0; j<numVerts; j++)
				{
					line = br.readLine();
					BBModelVertex tmpVert = new BBModelVertex();
					tmpVert.x = Float.valueOf(line.substring(line.indexOf("X: ")+3,line.indexOf("Y: "))).floatValue();
					tmpVert.y = Float.valueOf(line.substring(line.indexOf("Y: ")+3,line.indexOf("Z: "))).floatValue();
					tmpVert.z = Float.valueOf(line.substring(line.indexOf("Z: ")+3,line.length())).floatValue();
					bbmo.vVerts.addElement(tmpVert);
				}
				
				br.readLine();
				
				bbmo.vFaces = new Vector(numFaces);
				for (int j=0; j<numFaces; j++)
				{
					BBModelFace tmpFace = new BBModelFace();
					line = br.readLine();
					
					// Each index is the text between its label and the next label, so "A:0 B:1 C:2
					// AB:1" gives 0, 1 and 2; the AB label has to be present to end the C value.
					int a = Integer.parseInt(line.substring(line.indexOf("A:")+2,line.indexOf(" B:")));
					int b = Integer.parseInt(line.substring(line.indexOf("B:")+2,line.indexOf(" C:")));
					int c = Integer.parseInt(line.substring(line.indexOf("C:")+2,line.indexOf(" AB:")));
					
					tmpFace.a = a;
					tmpFace.b = b;
					tmpFace.c = c;
					
					bbmo.vFaces.addElement(tmpFace);
					
					// Skips the smoothing line that saveASC writes after each face.
					line = br.readLine();																
				}
				bbmg.addObject(bbmo);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bbmg;
	}
	
	/**
	 * Replaces vObjects with the chunks of a binary file. Chunk order matters: VERTICES creates
	 * the current object, FACES fills it, names it with the last NAME seen and adds it to the
	 * list, and later TEXTURES and 0x1A chunks extend that same object, which is the order saveDat
	 * writes. Errors are printed and leave whatever was loaded so far.
	 */
	public void loadDAT(String fileName)
	{
		vObjects = new Vector(1);
		try (RandomAccessFile raf = new RandomAccessFile(fileName,"r"))
		{				
			
			byte[] a = new byte[4];
			byte[] b = new byte[2];
			
			String tmpName = null;
			BBModelObject bbmo = null;

			long position = 0;									
			// position points at the next chunk header; seeking to it each turn realigns the read
			// however much of the payload a branch consumed.
			while (position<raf.length())
			{
				raf.seek(position);
				raf.read(a);
				long tag = getInt(a);
				raf.read(a);
				long length = getInt(a);
				position+=8;
				if (tag == NAME)
				{
					// The payload is 2 bytes, the name, then a zero byte, so length-3 bytes are
					// the name alone; saveDat writes the length as name length + 3.
					byte[] nameA = new byte[(int)length-3];
					raf.seek(position+2);
					raf.read(nameA);
					tmpName = new String(nameA);
					
					System.out.println("Name:" + tmpName);
				}
				else
				if (tag == 0x1A)
				{
					// Per-face texture numbers: a face count, a 4-byte value read and not used,
					// then one 2-byte number per face in face order, so the FACES chunk has to
					// come first.
					raf.read(a);
					long lSize = getInt(a);
					raf.read(a);
					System.out.println("Face Textures:"+lSize);
					for (int j=0; j<lSize; j++)
					{
						raf.read(b);
						((BBModelFace)bbmo.vFaces.elementAt(j)).t = (int)getInt(b);
					}					
				}
				else
				if (tag == TEXTURES)
				{
					// The 4-byte texture count is read and not used; names are delimited by zero
					// bytes instead.
					raf.read(a);
					byte[] textA = new byte[(int)length-4];
					raf.read(textA);
					String tmpText= new String(textA);					
					System.out.print("Textures:"+tmpText);
					String texName = "";
					for (int k=0; k<textA.length; k++)
					{
						if (textA[k] == 0)
						{
							// Each zero byte ends one name; the name is added with map mode 0.
							// Bytes after the last zero are dropped, and a VERTICES chunk must
							// already have created bbmo.
							bbmo.vTextures.addElement(texName);
							bbmo.vMap.addElement(new Integer(0));
							texName = "";
							System.out.print(texName+" ");
						}
						else
						{
							texName += (char)textA[k];
						}
					}						
					System.out.println("");					
				}
				else				
				if (tag == VERTICES)
				{
					// Each vertex is three big-endian 4-byte floats, 12 bytes in all.
					raf.read(a);
					long numVerts = getInt(a);
					// A VERTICES chunk starts a new object; the object is only added to vObjects
					// when its FACES chunk arrives.
					bbmo = new BBModelObject();
					
					System.out.println("Verticies:"+numVerts);
					bbmo.vVerts = new Vector((int)numVerts);
					for (int j=0; j < numVerts; j++)
					{
						raf.read(a);
						float x1 = getFloat(a);						
						raf.read(a);
						float y1 = getFloat(a);
						raf.read(a);
						float z1 = getFloat(a);				
						bbmo.vVerts.addElement(new BBModelVertex(x1,y1,z1));						
					}
				}
				else
				if (tag == 0x00)
				{
					System.out.println("Object terminator");
				}
				else
				if (tag == TEXCOORDS)
				{
					// The count is read, but the position += length at the end skips the
					// coordinate pairs whatever this branch reads.
					raf.read(a);
					long numVerts = getInt(a);
					boolean readTexCoords=false;
					if (tmpName.equals("EIIIRDOV.DAT"))
						readTexCoords = true;
					
					if (readTexCoords)
					{
						for (int j=0; j < numVerts; j++)
						{
							raf.read(a);
							raf.read(a);
						}
					}
				}
				else
				if (tag == FACES)
				{
					// Each face record is 9 bytes: three 2-byte vertex indices, a 2-byte value and
					// one byte, the last two read and discarded.
					raf.read(a);
					long lSize = getInt(a);
					bbmo.vFaces = new Vector((int)lSize);
					System.out.println("Faces:"+lSize);
					for (int j=0; j<lSize; j++)
					{
						raf.read(b);
						int a1 = (int)getInt(b);						
						raf.read(b);
						int a2 = (int)getInt(b);						
						raf.read(b);
						int a3 = (int)getInt(b);						
						raf.read(b);
						raf.read();
						bbmo.vFaces.addElement(new BBModelFace(a1,a2,a3));
					}
					bbmo.visible = true;
					bbmo.name = tmpName;
					// Objects loaded this way start visible and drawn in red.
					bbmo.c = Color.red;
					vObjects.addElement(bbmo);
				}
				else				
				{
					System.out.println("Unknown data block:" + tag + " " + length + " bytes");
				}
				// Adds the payload length, so unknown chunks are skipped whole and a zero-length
				// terminator chunk moves on just past its header.
				position += length;			
			}			
		}
		catch (Exception f)
		{
			f.printStackTrace();
		}		
	}
	
	/**
	 * Reads a file written by saveObj: the first 12 characters are the "J3DOBJ1.00" header plus CR
	 * LF, the rest is blueprint text for the String constructor. The buffer is sized from the
	 * file's byte length, which matches the character count only for single-byte text. Returns
	 * null if reading fails.
	 */
	public static BBModelGroup loadObj(String fileName)
	{
		try (FileReader fileReader = new FileReader(fileName))
		{
			File textFile = new File(fileName);
			
			char cArr[] = new char[(int)textFile.length()-12];
			fileReader.skip(12);
			fileReader.read(cArr);
			return new BBModelGroup(new String(cArr));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Rebuilds the displayed scene from scratch. With ASCCan.viewOnly at -1 each visible object is
	 * shown; set to an index, only that object is shown, even when hidden. Objects without faces
	 * are left out, and the new group replaces the one held by ASCEd.ae.crot.
	 */
	public void rebuildData()
	{
		TransformGroup tg = new TransformGroup();
		
		for (int i=0; i<vObjects.size(); i++)
		{
			BBModelObject obj = (BBModelObject)vObjects.elementAt(i);
			if (!obj.visible && ASCCan.viewOnly!=i)
				continue;
			if (ASCCan.viewOnly!=-1 && ASCCan.viewOnly!=i)
				continue;
			if (obj.vFaces.size()>0)
				tg.addChild(obj.getShape());
		}
		ASCEd.ae.crot.setGroup(tg);
	}
		
	public void removeObject(BBModelObject o)
	{
		vObjects.removeElement(o);
	}
	
	/**
	 * Rotates every object by the given amounts and refreshes the view; the scale and translate
	 * methods below follow the same apply-then-rebuild pattern.
	 */
	public void rotate(float x, float y, float z)
	{
		for (int i=0; i<vObjects.size(); i++)
			((BBModelObject)vObjects.elementAt(i)).rotate(x,y,z);
		rebuildData();
	}
	
	public void rotate(float x, float y, float z, Point3f center)
	{
		for (int i=0; i<vObjects.size(); i++)
			((BBModelObject)vObjects.elementAt(i)).rotate(x,y,z,center);
		rebuildData();
	}
	
	/**
	 * Writes the line format loadASC parses; each face gets fixed edge flags and a smoothing line,
	 * which loadASC skips when reading back.
	 */
	public void saveASC(String fileName)
	{
		try
		{
			FileWriter fw = new FileWriter(fileName);
			for (int i=0; i<vObjects.size(); i++)
			{
				BBModelObject obj = (BBModelObject)vObjects.elementAt(i);
				fw.write("Named object: \""+obj.name+"\"\r\n");
				fw.write("Tri-mesh, Vertices: "+obj.vVerts.size()+"\tFaces: "+obj.vFaces.size()+"\r\n");
				fw.write("Vertex list:"+"\r\n");
				for (int j=0; j<obj.vVerts.size(); j++)
				{
					BBModelVertex v = (BBModelVertex)obj.vVerts.elementAt(j);
					fw.write("Vertex "+j+":\tX: "+v.x+"\tY: "+v.y+"\tZ: "+v.z+"\r\n");
				}
				fw.write("Face list:"+"\r\n");
				for (int j=0; j<obj.vFaces.size(); j++)
				{
					BBModelFace f = (BBModelFace)obj.vFaces.elementAt(j);
					fw.write("Face "+j+ ":\tA:"+f.a+" B:"+ f.b+ " C:"+f.c+" AB:1 BC:1 CA:1"+"\r\n");
					fw.write("Smoothing:\t1\r\n");
				}
			}
			fw.flush();
			fw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
		/**
		 * Writes the binary chunk format loadDAT reads, plus, for groups of more than one object,
		 * a companion hierarchy file. It edits the objects as it goes: used flags are reset,
		 * unused vertices are deleted with face indices renumbered, and coincident vertices are
		 * moved slightly, so the in-memory model changes after a save.
		 */
		public void saveDat(String fileName)
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(fileName);			
			// File header chunk: HEADER tag, length 8, then two 4-byte values.
			fos.write(getInt((long)HEADER));
			fos.write(getInt((long)0x08));
			fos.write(getInt((long)0xFACE));
			fos.write(getInt((long)0x02));
			
			for (int i=0; i < vObjects.size(); i++)
			{
				BBModelObject obj = (BBModelObject)vObjects.elementAt(i);
				
				// A vertex counts as used when any face refers to it as a, b or c.
				for (int j=0; j < obj.vVerts.size(); j++)
				{
					((BBModelVertex)obj.vVerts.elementAt(j)).used=false;
				}				
				for (int j=0; j< obj.vFaces.size(); j++)
				{
					BBModelFace f = (BBModelFace)obj.vFaces.elementAt(j);
					((BBModelVertex)obj.vVerts.elementAt(f.a)).used=true;
					((BBModelVertex)obj.vVerts.elementAt(f.b)).used=true;
					((BBModelVertex)obj.vVerts.elementAt(f.c)).used=true;
				}
				// When vertex j is removed, each face index above j drops by one and j is checked
				// again, because the next vertex has shifted into slot j. Example: with four
				// vertices and vertex 1 unused, face (0,2,3) becomes (0,1,2).
				for (int j=0; j < obj.vVerts.size(); j++)
				{
					if (!((BBModelVertex)obj.vVerts.elementAt(j)).used)
					{
						// Remove element and resort faces.
						for (int k=0; k<obj.vFaces.size(); k++)
						{
							BBModelFace f = (BBModelFace)obj.vFaces.elementAt(k);
							if (f.a>j) f.a--;
							if (f.b>j) f.b--;
							if (f.c>j) f.c--;
						}
						obj.vVerts.removeElementAt(j);
						j--;
						continue;
					}
				}
				
				// Builds vTex, the texture names without repeats, and tCnt, mapping each original
				// texture slot to its slot in vTex. Example: textures a, b, a give vTex a, b and
				// tCnt 0, 1, 0.
				int count=0;				
				Vector vTex = new Vector(1);
				int[] tCnt = new int[obj.vTextures.size()];
				if (obj.vTextures.size()>0)
				{					
					for (int j=0; j<obj.vTextures.size(); j++)
					{
						count = -1;
						for (int k=0; k<vTex.size(); k++)
						{
							if (k!=j)
							{
								if (obj.vTextures.elementAt(j).equals(
									vTex.elementAt(k)))
								{
									count =k;
									break;
								}
							}
						}
						if (count==-1)
						{
							vTex.addElement(obj.vTextures.elementAt(j));
							tCnt[j] = vTex.size()-1;
						}
						else
						{
							tCnt[j]=count;
						}
					}
				}				
				
				// Check for double verts.
				for (int j=0; j<obj.vVerts.size(); j++)
				{
					// For each ordered pair with identical coordinates, vertex k's x grows by a
					// random amount below 1/70000; this runs after the unused-vertex pass, so face
					// indices are unaffected.
					for (int k=0; k<obj.vVerts.size(); k++)
					{
						if (k!=j)
						{						
							if (
							   (((BBModelVertex)obj.vVerts.elementAt(j)).x ==
								((BBModelVertex)obj.vVerts.elementAt(k)).x)
							&&
							   (((BBModelVertex)obj.vVerts.elementAt(j)).y ==
								((BBModelVertex)obj.vVerts.elementAt(k)).y)
							&&
							   (((BBModelVertex)obj.vVerts.elementAt(j)).z ==
								((BBModelVertex)obj.vVerts.elementAt(k)).z)
							   )
								((BBModelVertex)obj.vVerts.elementAt(k)).x+=Math.random()/70000;
						}
					}
				}				
				// Texture coordinates are computed after vertex cleanup, so tMap lines up with the
				// vertex list being written.
				Point2f tMap[] = getTMap(obj);
				// NAME chunk: the length counts the 2-byte value 3 (the int overload), the name
				// bytes and a closing zero, matching loadDAT's length-3 read.
				fos.write(getInt((long)NAME));
				fos.write(getInt((long)obj.name.length()+3));
				fos.write(getInt(0x3));
				fos.write(obj.name.getBytes());
				fos.write(0x00);				
				fos.write(getInt((long)VERTICES));
				// Payload is a 4-byte count plus 12 bytes per vertex.
				fos.write(getInt((long)(obj.vVerts.size()*12)+4));
				fos.write(getInt((long)obj.vVerts.size()));
				for (int j=0; j < obj.vVerts.size(); j++)
				{
					BBModelVertex v = (BBModelVertex)obj.vVerts.elementAt(j);
					fos.write(getInt((long)Float.floatToIntBits(v.x)));
					fos.write(getInt((long)Float.floatToIntBits(v.y)));
					fos.write(getInt((long)Float.floatToIntBits(v.z)));
				}
				if (obj.vTextures.size()>0)
				{
					// Written only for textured objects: a count and two 4-byte floats per vertex,
					// the u and v from getTMap.
					fos.write(getInt((long)TEXCOORDS));
					fos.write(getInt((long)(obj.vVerts.size()*8)+4));
					fos.write(getInt((long)obj.vVerts.size()));
					for (int j=0; j < obj.vVerts.size(); j++)
					{
						fos.write(getInt((long)Float.floatToIntBits(tMap[j].x)));
						fos.write(getInt((long)Float.floatToIntBits(tMap[j].y)));
					}
				}				
				fos.write(getInt((long)FACES));
				// Payload is a 4-byte count plus 9 bytes per face: three 2-byte indices, a 2-byte
				// 1 and a zero byte.
				fos.write(getInt((long)(obj.vFaces.size()*9)+4));
				fos.write(getInt((long)obj.vFaces.size()));
				for (int j=0; j< obj.vFaces.size(); j++)
				{
					BBModelFace f = (BBModelFace)obj.vFaces.elementAt(j);
					fos.write(getInt(f.a));
					fos.write(getInt(f.b));
					fos.write(getInt(f.c));
					fos.write(getInt(1));
					fos.write(0x00);
				}
				if (obj.vTextures.size()>0)
				{
					// Each unique name takes its length plus a closing zero; with the 4-byte count
					// this gives the chunk length.
					int texLen=0;					
					for (int j=0; j<vTex.size(); j++)
						texLen += ((String)vTex.elementAt(j)).length() +1;
					fos.write(getInt((long)TEXTURES));
					fos.write(getInt((long)(texLen+4)));
					fos.write(getInt((long)vTex.size()));
					for (int j=0; j<vTex.size(); j++)
					{
						fos.write(((String)vTex.elementAt(j)).getBytes());
						fos.write(0x00);
					}					
					// Per-face texture chunk: count, a 4-byte 2, then one 2-byte number per face;
					// untextured faces stay 0, others have t mapped through tCnt and made 1-based.
					// Example: with tCnt 0, 1, 0 a face with t=3 is written as 1.
					fos.write(getInt((long)0x1A));
					fos.write(getInt((long)(obj.vFaces.size()*2)+8));
					fos.write(getInt((long)obj.vFaces.size()));
					fos.write(getInt((long)2));
					for (int j=0; j<obj.vFaces.size(); j++)
					{
						if (((BBModelFace)obj.vFaces.elementAt(j)).t==0)
							fos.write(getInt(0));
						else
						fos.write(getInt(tCnt[
								   ((BBModelFace)obj.vFaces.elementAt(j)
								   ).t-1]+1));
					}
				}				
				// A zero tag with zero length ends each object's chunks; loadDAT reports it and
				// moves on.
				fos.write(getInt((long)0x0));
				fos.write(getInt((long)0x0));
				
			}
			fos.close();

			// The companion file shares the model's name with its last three characters replaced
			// by "ACT", so CAR.DAT becomes CAR.ACT.
			if (vObjects.size()>1)
			{
				// pVal is a 48-byte block written after each 0x2B tag, zero except for the six
				// bytes set below.
				byte pVal[] = new byte [12 * 4];				
				// Pivot values:
				pVal[0] = (byte)0x3f;
				pVal[1] = (byte)0x80;
				pVal[16] = (byte)0x3f;
				pVal[17] = (byte)0x80;
				pVal[32] = (byte)0x3f;
				pVal[33] = (byte)0x80;
				
				FileOutputStream aos = new FileOutputStream(fileName.substring(0,fileName.length()-3)+"ACT");
				aos.write(getInt((long)HEADER));
				aos.write(getInt((long)8));
				aos.write(getInt((long)1));
				aos.write(getInt((long)2));
				for (int i=0; i < vObjects.size(); i++)
				{
					BBModelObject bbmo = (BBModelObject)vObjects.elementAt(i);
					// The objects named FRWHEEL.DAT and FLWHEEL.DAT each get an extra block first,
					// with the fixed name FRPIVOT.ACT or FLPIVOT.ACT, and a second 0x2A record at
					// the end of their entry.
					if (bbmo.name.equals("FRWHEEL.DAT"))
					{
						String tS = "FRPIVOT.ACT";
						aos.write(getInt((long)0x23));
						aos.write(getInt((long)(tS.length()+3)));
						aos.write(0);
						aos.write(4);
						aos.write(tS.getBytes());
						aos.write(0);
						aos.write(getInt((long)0x2B));
						aos.write(getInt((long)0x30));
						aos.write(pVal);
						aos.write(getInt((long)0x25));
						aos.write(getInt((long)0));
					}
					if (bbmo.name.equals("FLWHEEL.DAT"))
					{
						String tS = "FLPIVOT.ACT";
						aos.write(getInt((long)0x23));
						aos.write(getInt((long)(tS.length()+3)));
						aos.write(0);
						aos.write(4);
						aos.write(tS.getBytes());
						aos.write(0);
						aos.write(getInt((long)0x2B));
						aos.write(getInt((long)0x30));
						aos.write(pVal);
						aos.write(getInt((long)0x25));
						aos.write(getInt((long)0));
					}
						
					// Root
					aos.write(getInt((long)0x23));
					// The length counts the two single bytes, the name and its zero; the .ACT form
					// keeps the same length because it swaps three characters for three.
					aos.write(getInt((long)(bbmo.name.length()+3)));
					aos.write(1);
					aos.write(4);
					// The first object and any object whose name contains WHEEL are written under
					// their .ACT form here; the others keep their own name.
					if (i!=0 && bbmo.name.indexOf("WHEEL")==-1)
						aos.write(bbmo.name.getBytes());
					else
						aos.write((bbmo.name.substring(0,bbmo.name.length()-3)+"ACT").getBytes());
					
					aos.write(0);
					aos.write(getInt((long)0x2B));
					aos.write(getInt((long)0x30));
					aos.write(pVal);
					aos.write(getInt((long)0x25));
					aos.write(getInt((long)0));
					
					// Wheel objects get a 0x26 record holding their first texture name, or the
					// fixed name ewheel6 when they have no textures.
					if (bbmo.name.indexOf("WHEEL")!=-1)
					{
						if (bbmo.vTextures.size()>0)
						{
							String temp = String.valueOf(bbmo.vTextures.elementAt(0));
											aos.write(getInt((long)0x26));
											aos.write(getInt((long)temp.length()+1));
											aos.write(temp.getBytes());
											aos.write(0x00);													
						}
						else
						{
							aos.write(getInt((long)0x26));
							aos.write(getInt((long)8));
							aos.write("ewheel6".getBytes());
							aos.write(0x00);													
						}
					}						
					// A 0x24 record with the object's own name, then one 0x2A record for every
					// object after the first.
					aos.write(getInt((long)0x24));
					aos.write(getInt((long)(bbmo.name.length()+1)));
					aos.write(bbmo.name.getBytes());
					aos.write(0x00);
					if (i!=0)
					{
						aos.write(getInt((long)0x2A));
						aos.write(getInt((long)0x00));
					}
					if (bbmo.name.equals("FRWHEEL.DAT")||bbmo.name.equals("FLWHEEL.DAT"))
					{
						aos.write(getInt((long)0x2A));
						aos.write(getInt((long)0x00));
					}
				}
				// A final zero tag and length close the companion file.
				aos.write(getInt((long)0));
				aos.write(getInt((long)0));				
				aos.close();
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Writes the header line that loadObj skips, then the whole blueprint.
	 */
	public void saveObj(String fileName)
	{
		try			
		{
			FileWriter fw = new FileWriter(fileName);
			fw.write("J3DOBJ1.00\r\n"+getBlueprint());
			fw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void scale(float x, float y, float z)
	{
		for (int i=0; i<vObjects.size(); i++)
			((BBModelObject)vObjects.elementAt(i)).scale(x,y,z);
		rebuildData();		
	}
	
	/**
	 * Same as the plain scale, with fixedPoint handed unchanged to each object's own scale.
	 */
	public void scale(float x, float y, float z, Point3f fixedPoint)
	{
		for (int i=0; i<vObjects.size(); i++)
			((BBModelObject)vObjects.elementAt(i)).scale(x,y,z, fixedPoint);
		rebuildData();
	}	
	
	public void translate(float x, float y, float z)
	{
		// translate:
		for (int i=0; i<vObjects.size(); i++)
			((BBModelObject)vObjects.elementAt(i)).translate(x,y,z);
		rebuildData();
	}
}

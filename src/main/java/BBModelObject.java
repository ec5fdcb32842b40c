import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A model made of vertices and triangular faces whose a, b and c fields are positions in vVerts;
 * any change to vVerts has to keep those indices in step.
 */
class BBModelObject {

    Color c = Color.red;
    float shine = 100, trans = 0;
    String name;
    /**
     * vTextures and vMap are parallel: element i of vMap is the integer read or written beside
     * texture name i.
     */
    Vector vTextures, vMap;
    public Vector vVerts, vFaces;
    boolean visible = true;

    /**
     * This creates a new BBModelObject
     */
    public BBModelObject() {
        vVerts = new Vector(1);
        vFaces = new Vector(1);
        vTextures = new Vector(1);
        vMap = new Vector(1);
        name = "New Object";
    }

    /**
     * This creates a new BBModelObject and loads it using the object's blueprint
     */
    public BBModelObject(String blueprint) {
        // StringTokenizer merges runs of CR and LF, so blank lines are skipped and never count as
        // a record.
        StringTokenizer st = new StringTokenizer(blueprint, "\r\n");

        vTextures = new Vector(1);
        vMap = new Vector(1);

        // Name, shine, transparency, color, nbr vertices, nbr faces
        String nl = st.nextToken();
        // The value is everything after the first space, so a name may itself contain spaces; a
        // line with no space yields the whole line.
        name = nl.substring(nl.indexOf(" ") + 1, nl.length());
        nl = st.nextToken();
        shine = Float.valueOf(nl.substring(nl.indexOf(" ") + 1, nl.length())).floatValue();
        nl = st.nextToken();
        trans = Float.valueOf(nl.substring(nl.indexOf(" ") + 1, nl.length())).floatValue();
        nl = st.nextToken();
        // The color line is read through BBModelFace, and its a, b and c become red, green and
        // blue; Color rejects components outside 0 to 255.
        BBModelFace bbf = new BBModelFace(nl);
        c = new Color(bbf.a, bbf.b, bbf.c);
        nl = st.nextToken();
        // These counts decide how many following lines are read as vertices and as faces; running
        // out of lines throws out of the constructor.
        int verts = Integer.parseInt(nl.substring(nl.indexOf(" ") + 1, nl.length()));
        nl = st.nextToken();
        int faces = Integer.parseInt(nl.substring(nl.indexOf(" ") + 1, nl.length()));

        // Put the vertices in the array
        vVerts = new Vector(verts);
        for (int i = 0; i < verts; i++) {
            nl = st.nextToken();
            vVerts.addElement(new BBModelVertex(nl));
        }

        // Put the surfaces in the array
        vFaces = new Vector(faces);
        for (int i = 0; i < faces; i++) {
            nl = st.nextToken();
            vFaces.addElement(new BBModelFace(nl));
        }

        // The texture section is optional: any exception here ends reading and keeps whatever
        // textures were already added.
        try {
            // Read the textures
            nl = st.nextToken();
            int nTextures = Integer.parseInt(nl.substring(nl.indexOf(" ") + 1, nl.length()));
            for (int i = 0; i < nTextures; i++) {
                nl = st.nextToken();
                // The last space separates the texture name from its number, so names may contain
                // spaces; a line without a space maps to 0.
                int sp = nl.lastIndexOf(" ");
                if (sp == -1) {
                    vTextures.addElement(nl);
                    vMap.addElement(new Integer(0));
                } else {
                    vMap.addElement(new Integer(nl.substring(sp + 1, nl.length())));
                    vTextures.addElement(nl.substring(0, sp));
                }
            }
        } catch (Exception ex) {

        }
        visible = true;
    }

    /**
     * This clones the object
     *
     * @return A clone of this object
     */
    public Object clone() {
        // The fresh object's empty vectors are replaced below, except vTextures, which is filled
        // in place.
        BBModelObject bbo = new BBModelObject();
        bbo.c = new Color(c.getRed(), c.getGreen(), c.getBlue());
        bbo.shine = shine;
        bbo.trans = trans;
        bbo.name = name;
        bbo.visible = visible;
        bbo.vVerts = new Vector(vVerts.size());
        for (int x = 0; x < vVerts.size(); x++) {
            bbo.vVerts.addElement(((BBModelVertex) (vVerts.elementAt(x))).clone());
        }

        for (int x = 0; x < vTextures.size(); x++) {
            bbo.vTextures.addElement(String.valueOf(vTextures.elementAt(x)));
        }

        bbo.vMap = new Vector(vMap.size());
        for (int x = 0; x < vMap.size(); x++) {
            bbo.vMap.addElement(new Integer(((Integer) vMap.elementAt(x)).intValue()));
        }

        bbo.vFaces = new Vector(vFaces.size());
        for (int x = 0; x < vFaces.size(); x++) {
            bbo.vFaces.addElement(((BBModelFace) (vFaces.elementAt(x))).clone());
        }
        return bbo;
    }

    /**
     * Fetch the appearance of this object.
     *
     * @return The appearance of this object
     */
    public Appearance getAppearance() {
        Appearance a = new Appearance();
        float sr = 1;
        // Specular intensity is 1/sr: shine 50 or more gives white, shine 40 gives sr 10 and
        // specular 0.1.
        if (shine < 50) {
            sr = 50 - shine;
        }
        a.setMaterial(new Material(new Color3f(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f), new Color3f(0, 0, 0), new Color3f(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f), new Color3f(1 / sr, 1 / sr, 1 / sr), shine));
        // Values below 0.3 or above 0.95 render opaque (the 1 is unused with NONE); for example
        // 0.5 blends at half transparency, while 0.2 and 0.97 are both opaque.
        if (trans > 0.95 || trans < 0.3) {
            a.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NONE, 1));
        } else {
            a.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NICEST, trans));
        }
        return a;
    }

    /**
     * Returns the blueprint of the object, a line delimited statement showing
     * the internal structure
     *
     * @return The blueprint of the object, as a String
     */
    public String getBlueprint() {

        // This layout is what the blueprint constructor reads back: one "key value" header line
        // each, then vertices, faces, a texture count and "name number" lines.
        String bp = "Object " + name + "\r\nshine " + shine + "\r\ntrans " + trans + "\r\ncolor " + c.getRed() + " " + c.getGreen() + " " + c.getBlue() + "\r\nverts " + vVerts.size() + "\r\nfaces " + vFaces.size() + "\r\n";
        for (int x = 0; x < vVerts.size(); x++) {
            bp = bp + ((BBModelVertex) (vVerts.elementAt(x))).getBlueprint();
        }
        for (int x = 0; x < vFaces.size(); x++) {
            bp = bp + ((BBModelFace) (vFaces.elementAt(x))).getBlueprint();
        }
        bp = bp + "textures " + vTextures.size() + "\r\n";
        for (int x = 0; x < vTextures.size(); x++) {
            bp = bp + vTextures.elementAt(x) + " " + ((Integer) (vMap.elementAt(x))).intValue() + "\r\n";
        }
        return bp;
    }

    /**
     * Returns the color of the object
     *
     * @return The color of the object
     */
    public Color getColor() {
        return c;
    }

    /**
     * Returns the Shape3D of the object
     *
     * @return The Shape3D of the object
     */
    public Shape3D getShape() {
        // Three array entries per face, so vertices shared between faces are duplicated here.
        Point3f[] cx = new Point3f[vFaces.size() * 3];
        Vector3f[] vn = new Vector3f[vFaces.size() * 3];
        for (int x = 0; x < vFaces.size(); x++) {
            // Every face index must be a valid position in vVerts, or elementAt throws.
            BBModelVertex v1 = (BBModelVertex) vVerts.elementAt(((BBModelFace) vFaces.elementAt(x)).a);
            cx[x * 3] = new Point3f(v1.x, v1.y, v1.z);
            BBModelVertex v2 = (BBModelVertex) vVerts.elementAt(((BBModelFace) vFaces.elementAt(x)).b);
            cx[x * 3 + 1] = new Point3f(v2.x, v2.y, v2.z);
            BBModelVertex v3 = (BBModelVertex) vVerts.elementAt(((BBModelFace) vFaces.elementAt(x)).c);
            cx[x * 3 + 2] = new Point3f(v3.x, v3.y, v3.z);
            // Flat normal = (v1-v2) x (v1-v3) at unit length, shared by all three corners;
            // v1=(0,0,0), v2=(1,0,0), v3=(0,1,0) gives (0,0,1). Reversing the a, b, c order flips
            // it.
            Vector3f norm = new Vector3f(cx[x * 3].x - cx[x * 3 + 1].x, cx[x * 3].y - cx[x * 3 + 1].y, cx[x * 3].z - cx[x * 3 + 1].z);
            norm.cross(norm, new Vector3f(cx[x * 3].x - cx[x * 3 + 2].x, cx[x * 3].y - cx[x * 3 + 2].y, cx[x * 3].z - cx[x * 3 + 2].z));
            norm.normalize();
            vn[x * 3] = norm;
            vn[x * 3 + 1] = norm;
            vn[x * 3 + 2] = norm;
        }
        TriangleArray ta = new TriangleArray(cx.length, GeometryArray.COORDINATES | GeometryArray.NORMALS);
        ta.setCoordinates(0, cx);
        ta.setNormals(0, vn);
        Appearance a = getAppearance();
        return new Shape3D(ta, a);
    }

    /**
     * Returns the shininess of the object
     *
     * @return The shininess of the object
     */
    public float getShine() {
        return shine;
    }

    /**
     * Returns the transparency of the object
     *
     * @return The transparency of the object
     */
    public float getTrans() {
        return trans;
    }

    /**
     * Returns whether the object is visible or not
     *
     * @return TRUE if the object is visible, FALSE otherwise
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * This loads a new object from a file
     *
     * @return a new object
     */
    public static BBModelObject loadObj(String f) {
        try (FileReader fis = new FileReader(f)) {
            File loadFile = new File(f);
            // The 12 skipped characters are the "J3DOBJ1.00\r\n" header written by saveObj. The
            // trailing end marker is never read because the texture count bounds the lines
            // consumed. Any failure, including a file shorter than 12, returns null.
            char[] buf = new char[(int) (loadFile.length() - 12)];

            fis.skip(12);
            fis.read(buf);
            return new BBModelObject(new String(buf));
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * This removes a vertex from the object, and all attached surfaces
     */
    public void removeVertex(BBModelVertex v) {
        // The very object is looked for, not an equal one, since two points may lie at one place.
        int pos = -1;
        for (int x = 0; x < vVerts.size(); x++) {
            if (vVerts.elementAt(x) == v) {
                pos = x;
                break;
            }
        }
        if (pos < 0) {
            return;
        }
        vVerts.removeElementAt(pos);
        // Faces using the removed vertex are dropped, and x-- re-examines the face shifted into
        // slot x. Indices above pos drop by one; removing vertex 2 turns face (1,3,4) into
        // (1,2,3).
        for (int x = 0; x < vFaces.size(); x++) {
            BBModelFace f = (BBModelFace) vFaces.elementAt(x);
            if (f.a == pos || f.b == pos || f.c == pos) {
                vFaces.removeElementAt(x);
                x--;
            } else {
                if (f.a > pos) {
                    f.a--;
                }
                if (f.b > pos) {
                    f.b--;
                }
                if (f.c > pos) {
                    f.c--;
                }
            }
        }
    }

    /**
     * This forces a reset of this object's appearance
     */
    void resetAppearance() {
    }

    /**
     * Rotates the object around the 3 axes
     *
     * @param rx rotation amount, in radians, for the x axis
     * @param ry rotation amount, in radians, for the y axis
     * @param rz rotation amount, in radians, for the z axis
     */
    public void rotate(float rx, float ry, float rz) {
        // Rotates each vertex about the coordinate origin, not about the object's centre.
        for (int x = 0; x < vVerts.size(); x++) {
            ((BBModelVertex) (vVerts.elementAt(x))).rotate(rx, ry, rz);
        }
    }

    /**
     * Rotates the object around the 3 axes on a point
     *
     * @param rx rotation amount, in radians, for the x axis
     * @param ry rotation amount, in radians, for the y axis
     * @param rz rotation amount, in radians, for the z axis
     * @param origin origin point of object
     */
    public void rotate(float rx, float ry, float rz, Point3f origin) {
        for (int x = 0; x < vVerts.size(); x++) {
            ((BBModelVertex) (vVerts.elementAt(x))).rotate(rx, ry, rz, origin);
        }
    }

    /**
     * Saves the object to a file
     */
    public void saveObj(String f) {
        try (FileWriter saveFile = new FileWriter(f)) {
            // The header must stay exactly 12 characters for loadObj to find the blueprint.
            saveFile.write("J3DOBJ1.00\r\n" + getBlueprint() + "<<End of Object>>\r\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stretches the object around the 3 axes
     *
     * @param sx stretch amount for the x axis
     * @param sy stretch amount for the y axis
     * @param sz stretch amount for the z axis
     */
    public void scale(float sx, float sy, float sz) {
        for (int x = 0; x < vVerts.size(); x++) {
            ((BBModelVertex) (vVerts.elementAt(x))).scale(sx, sy, sz);
        }
    }

    /**
     * Stretches the object around the 3 axes on a point
     *
     * @param sx stretch amount for the x axis
     * @param sy stretch amount for the y axis
     * @param sz stretch amount for the z axis
     * @param origin origin point of object
     */
    public void scale(float sx, float sy, float sz, Point3f origin) {
        for (int x = 0; x < vVerts.size(); x++) {
            ((BBModelVertex) (vVerts.elementAt(x))).scale(sx, sy, sz, origin);
        }
    }

    /**
     * This sets the color of the object
     */
    public void setColor(Color c) {
        // The new value takes effect the next time getAppearance or getShape builds from the
        // fields.
        this.c = c;
        resetAppearance();
    }

    /**
     * This sets the shininess of the object
     */
    public void setShine(float s) {
        this.shine = s;
        resetAppearance();
    }

    /**
     * This sets the transparency of the object
     */
    public void setTrans(float t) {
        this.trans = t;
        resetAppearance();
    }

    /**
     * This sets whether the object is visible or not
     */
    public void setVisible(boolean v) {
        this.visible = v;
        resetAppearance();
    }

    /**
     * Translate the entire object on the 3 screen axes
     */
    public void translate(float x, float y, float z) {
        for (int j = 0; j < vVerts.size(); j++) {
            ((BBModelVertex) (vVerts.elementAt(j))).translate(x, y, z);
        }
    }

}

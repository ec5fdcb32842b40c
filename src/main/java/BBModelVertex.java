import java.util.StringTokenizer;

import javax.vecmath.Point3f;

/**
 * A Point3f that can be parsed from and written as a "Point x y z" blueprint line.
 */
class BBModelVertex extends Point3f {
    boolean used;

    public BBModelVertex() {
        super();
        x = 0;
        y = 0;
        z = 0;
    }

    public BBModelVertex(float x, float y, float z) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BBModelVertex(String blueprint) {
        super();
        // The first token is the "Point" keyword and is skipped.
        StringTokenizer st = new StringTokenizer(blueprint, " ");
        st.nextToken();
        x = Float.valueOf(st.nextToken()).floatValue();
        y = Float.valueOf(st.nextToken()).floatValue();
        z = Float.valueOf(st.nextToken()).floatValue();
    }

    // This clones this object
    public Object clone() {
        // Copies coordinates only; the clone's used flag starts false.
        return new BBModelVertex(x, y, z);
    }

    // This returns the blueprint of the object, a line delimited statement showing the internal structure
    public String getBlueprint() {
        return "Point " + x + " " + y + " " + z + "\r\n";
    }

    // This rotates the vertex on 3 axes; a vertex lying on the rotation axis stays where it is
    public void rotate(float rx, float ry, float rz) {
        double deg, len;

        // Each step turns one coordinate pair by adding to its angle. atan(x/y) covers only half a
        // turn, hence the +PI when the second coordinate is negative. Example: x=1, y=0, rx=PI/2
        // gives angle PI, so x=0, y=-1. Later steps use the already updated values.
        if (rx != 0 && (x != 0 || y != 0)) {
            deg = Math.atan(x / y);
            if (y < 0) {
                deg += Math.PI;
            }
            len = Math.sqrt(x * x + y * y);
            deg += rx;
            x = (float) (Math.sin(deg) * len);
            y = (float) (Math.cos(deg) * len);
        }
        if (ry != 0 && (y != 0 || z != 0)) {
            deg = Math.atan(y / z);
            if (z < 0) {
                deg += Math.PI;
            }
            len = Math.sqrt(y * y + z * z);
            deg += ry;
            y = (float) (Math.sin(deg) * len);
            z = (float) (Math.cos(deg) * len);
        }
        if (rz != 0 && (x != 0 || z != 0)) {
            deg = Math.atan(x / z);
            if (z < 0) {
                deg += Math.PI;
            }
            len = Math.sqrt(x * x + z * z);
            deg += rz;
            x = (float) (Math.sin(deg) * len);
            z = (float) (Math.cos(deg) * len);
        }
    }

    // This rotates the vertex on 3 axes by the origin
    public void rotate(float rx, float ry, float rz, Point3f origin) {
        // Translate, rotate, translate back, in that order, so the rotation pivots on origin.
        translate(-origin.x, -origin.y, -origin.z);
        rotate(rx, ry, rz);
        translate(origin.x, origin.y, origin.z);
    }

    // This scales the vertex on 3 axes
    public void scale(float sx, float sy, float sz) {
        x *= sx;
        y *= sy;
        z *= sz;
    }

    // This scales the vertex on 3 axes by the origin
    public void scale(float sx, float sy, float sz, Point3f origin) {
        translate(-origin.x, -origin.y, -origin.z);
        scale(sx, sy, sz);
        translate(origin.x, origin.y, origin.z);
    }

    // This translate the vertex on the 3 screen axes
    public void translate(float tx, float ty, float tz) {
        x += tx;
        y += ty;
        z += tz;
    }
}

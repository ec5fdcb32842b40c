/*
 * Holds one triangle as three vertex indices (a, b, c) into an object's vertex list, plus a value
 * t and a normal. It reads and writes the text form "Face a b c t".
 */
import java.util.StringTokenizer;

import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

class BBModelFace {
	int a, b, c, t;
	Vector3f normal;

	public BBModelFace() {
		a = 0;
		b = 0;
		c = 0;
		normal = new Vector3f(0, 0, 0);
	}

	public BBModelFace(int a, int b, int c) {
		this.a = a;
		this.b = b;
		this.c = c;
		recalculateNormal();
	}

	/**
	 * Parses "Face a b c" with an optional fourth number t; the first token is skipped unchecked,
	 * and a missing or non-numeric t leaves t at 0.
	 */
	public BBModelFace(String s) {
		StringTokenizer st = new StringTokenizer(s, " ");

		st.nextToken(); // Face
		a = Integer.parseInt(st.nextToken()); // A
		b = Integer.parseInt(st.nextToken()); // B
		c = Integer.parseInt(st.nextToken()); // C

		try {
			t = Integer.parseInt(st.nextToken()); // T
		} catch (Exception ex) {
		}

		recalculateNormal();
	}

	public Object clone() {
		BBModelFace f = new BBModelFace(a, b, c);
		f.t = t;
		f.normal = new Vector3f(normal.x, normal.y, normal.z);
		return f;
	}

	/**
	 * Writes the form the string constructor reads, ending with CR LF.
	 */
	public String getBlueprint() {
		return new StringBuffer("Face ").append(a).append(" ")
				.append(b).append(" ").append(c).append(" ").append(t)
				.append("\r\n").toString();
	}

	/**
	 * Swapping b and c reverses the triangle's winding order.
	 */
	public void invertNormal() {
		int swap = b;
		b = c;
		c = swap;
		recalculateNormal();
	}

	/**
	 * Always sets the normal to the zero vector without reading the vertex indices.
	 */
	public void recalculateNormal() {
		normal = new Vector3f(0, 0, 0);
	}
}

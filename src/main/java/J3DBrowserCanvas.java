/*
 * Shows one object in a Java 3D canvas under fixed lights and lets the mouse turn and zoom it. The
 * object group sits inside three nested groups, tgDynrx holding tgDynry holding tgDynamic, so its
 * Y turn is applied before its X turn. mousePressed records an anchor point, mouseDragged previews
 * a turn or a scale measured from it, and mouseReleased commits that change into rx, ry or scale.
 * setGroup swaps the shown object by detaching the whole branch, replacing the child and
 * reattaching it.
 */
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Light;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

class J3DBrowserCanvas extends Canvas3D implements MouseListener, MouseMotionListener {

    TransformGroup tgDynamic, tgDynrx, tgDynry, tgObject;
    BranchGroup bgScene;
    SimpleUniverse u;
    double scale = 1f;
    /**
     * Refers to the most recently constructed canvas.
     */
    static J3DBrowserCanvas me;
    float rx=0,ry=0;
    /**
     * Tells mouseReleased whether the last drag turned (0) or scaled (1) the object.
     */
    int mdt=0;
    int mdx, mdy;

    /**
     * This creates a new j3dCanvas
     */
    public J3DBrowserCanvas() {
        super(null);
        me = this;
        this.addMouseListener(this);
        this.addMouseMotionListener(this);

        bgScene = new BranchGroup();
        // setGroup detaches this live branch, which Java 3D refuses unless this capability is set.
        bgScene.setCapability(BranchGroup.ALLOW_DETACH);

        // Gets no write capability, so this group stays at identity and the lights never move with
        // the object.
        Group lTG = new TransformGroup();
        bgScene.addChild(lTG);

        // Now add lights

        // create a bounding sphere which contains lights
        BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100.0);

        // ambient light
        Color3f lightColour1 = new Color3f(0.1f, 0.1f, 0.1f);
        Light light1 = new AmbientLight(lightColour1);
        light1.setInfluencingBounds(bounds);
        lTG.addChild(light1);

        // directional light
        Color3f lightColour2 = new Color3f(1.0f, 1.0f, 0.9f);
        Vector3f lightDir2 = new Vector3f(4.0f, -7.0f, -12.0f);
        Light light2 = new DirectionalLight(lightColour2, lightDir2);
        light2.setInfluencingBounds(bounds);
        lTG.addChild(light2);

        // directional light
        Color3f lightColour3 = new Color3f(0.3f, 0.3f, 0.4f);
        Vector3f lightDir3 = new Vector3f(-6.0f, -2.0f, -1.0f);
        Light light3 = new DirectionalLight(lightColour3, lightDir3);
        light3.setInfluencingBounds(bounds);
        lTG.addChild(light3);

        // Each dynamic group is written by mouse handlers after the graph is live, which needs
        // ALLOW_TRANSFORM_WRITE.
        tgDynrx = new TransformGroup();
        tgDynrx.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        lTG.addChild(tgDynrx);
        tgDynry = new TransformGroup();
        tgDynry.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tgDynrx.addChild(tgDynry);
        tgDynamic = new TransformGroup();
        tgDynamic.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tgDynry.addChild(tgDynamic);
        // The universe is built only after the scene is assembled; addBranchGraph then makes it
        // live.
        u = new SimpleUniverse(this);
        u.getViewingPlatform().setNominalViewingTransform();
        u.addBranchGraph(bgScene);
    }

    /**
     * This applys a 3d transform to the object
     */
    public void applyTransform(Transform3D t) {
        // Replaces any scale set by the mouse, and the next zoom drag replaces this transform in
        // turn.
        tgDynamic.setTransform(t);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent evt) {
        // Exact equality means button 1 with any extra modifier held takes the scale branch
        // instead.
        if (evt.getModifiers() == InputEvent.BUTTON1_MASK) {
            int x = evt.getX();
            int y = evt.getY();
            mdt = 0;
            Transform3D t3d = new Transform3D();
            // Eighty pixels give one radian: a 40 px drag to the right adds 0.5 rad about Y; rotX
            // then overwrites the reused matrix.
            t3d.rotY(ry + (x - mdx) / 80f);
            tgDynry.setTransform(t3d);
            t3d.rotX(rx + (y - mdy) / 80f);
            tgDynrx.setTransform(t3d);
        } else {
            mdt = 1;
            Transform3D t3d = new Transform3D();
            // Dragging right enlarges: with scale 1, a press at x=100, a drag to 150 and a divisor
            // of 50, newscale is 1+1=2.
            double newscale = scale - (mdx - evt.getX()) / ASCEd.ae.cxy.scale;
            if (newscale < 0) {
                // Keeps the scale positive, since a zero or negative scale has no usable view.
                newscale = 0.001;
            }
            t3d.setScale(newscale);
            tgDynamic.setTransform(t3d);
        }
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mouseMoved(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
        mdx = evt.getX();
        mdy = evt.getY();
    }

    public void mouseReleased(MouseEvent evt) {
        int x = evt.getX();
        int y = evt.getY();
        Transform3D t3d = new Transform3D();
        // mdt comes from the last drag, so a release with no drag reuses the previous mode with a
        // small or zero delta.
        if (mdt == 0) {
            ry += (x - mdx) / 80f;
            t3d.rotY(ry);
            tgDynry.setTransform(t3d);
            rx += (y - mdy) / 80f;
            t3d.rotX(rx);
            tgDynrx.setTransform(t3d);
        } else {
            // Commits the scale change measured from the press point, kept at 0.001 as while
            // dragging.
            scale -= (mdx - evt.getX()) / ASCEd.ae.cxy.scale;
            if (scale < 0) {
                scale = 0.001;
            }
            t3d.setScale(scale);
            tgDynamic.setTransform(t3d);
        }
    }

    /**
     * This sets the viewing group to new object
     */
    public void setGroup(TransformGroup tgOb) {        
        // Rendering stops while the graph is detached and edited, and restarts once it is live
        // again.
        stopRenderer();
        bgScene.detach();
        // Null only on the first call; after that index 0 is the previously shown object,
        // tgDynamic's only child.
        if (tgObject != null) {
            tgDynamic.removeChild(0);
        }
        tgObject = tgOb;
        tgDynamic.addChild(tgObject);
        u.addBranchGraph(bgScene);
        startRenderer();
    }

}

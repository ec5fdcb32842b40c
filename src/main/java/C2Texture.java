/**
 * Holds a texture's name, image and transparency flag.
 */
class C2Texture {

    String name=new String(""),image=new String("");
    boolean trans=false;


  public C2Texture() {

  }

}

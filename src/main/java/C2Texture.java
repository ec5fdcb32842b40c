/**
 * Holds a texture's name, image string and transparency flag.
 */
class C2Texture {

    String name="",image="";
    boolean trans=false;


  public C2Texture() {

  }

}

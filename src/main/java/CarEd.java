/**
 * Starts the program by constructing an ASCEd and nothing more.
 */
public class CarEd {

    public static void main(String[] args) {

        new ASCEd();

    }

}

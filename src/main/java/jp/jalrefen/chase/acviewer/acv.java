package jp.jalrefen.chase.acviewer;

public class acv {

    /**
     * The entry point has an empty body, so running it does nothing.
     */
    public static void main(String args[]) {
    }

}

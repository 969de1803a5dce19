/*
 * Holds one eagerly built shared instance, returned by getInstance, and nothing else.
 */
package dfj.developer.serviceauto.LibsClass;

public class Animaciones {

    private static final Animaciones instance = new Animaciones();

    public static Animaciones getInstance() { return instance; }
}

// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

/**
 * One area's paths on the stand-in server (login, vehicles, waybills, wallet, ...).
 * An area is a class with a constructor taking the {@link Store} that implements this interface;
 * it is added to the server by one line in {@link PlatformServer#AREAS}.
 */
public interface Paths {
    /** Registers this area's routes, e.g. {@code routes.open("/api/app/user/login", this::login)}. */
    void register(Routes routes);
}

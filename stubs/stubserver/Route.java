// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

/** Handles one request to a registered path and gives the reply. */
@FunctionalInterface
public interface Route {
    Reply handle(Req req) throws Exception;
}

// Stand-in for the app's servers: see StubServer.
package stubserver;

final class PlatformRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
    }

    @Override
    public void reset(StubServer server) {
    }
}

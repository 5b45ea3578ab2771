// Stand-in for the app's servers: see StubServer.
package stubserver;

final class ShopRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
    }

    @Override
    public void reset(StubServer server) {
    }
}

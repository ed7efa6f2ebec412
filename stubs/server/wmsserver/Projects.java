// Stand-in backend: projects and planning.
package wmsserver;

class Projects {

    static void register(WmsServer server) {
    }
}

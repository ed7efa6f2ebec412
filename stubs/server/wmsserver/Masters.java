// Stand-in backend: task allocation, company masters and the file repository.
package wmsserver;

class Masters {

    static void register(WmsServer server) {
    }
}

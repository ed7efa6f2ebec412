// Stand-in backend: sales (SIMS): quotations, sales, payments and bills.
package wmsserver;

class Sims {

    static void register(WmsServer server) {
    }
}

// Stand-in backend: CRM leads and opportunities, SOAP and REST.
package wmsserver;

class Leads {

    static void register(WmsServer server) {
    }
}

// Stand-in backend: CRM contacts, accounts, documents, calls and follow-ups.
package wmsserver;

class Crm {

    static void register(WmsServer server) {
    }
}

// Stand-in backend: task lists, task actions, notes and files of tasks.
package wmsserver;

class Tasks {

    static void register(WmsServer server) {
    }
}

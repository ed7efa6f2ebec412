/*
 * Callbacks for actions on a project list row, each given that row's position.
 */
package com.beldetia.wms.projects.project.interfaces;

public interface ProjectListner {

    void onDetailDescription(int pos);

    void onCallclick(int pos);

    void onMailclick(int pos);

    void onDelete(int pos);
}

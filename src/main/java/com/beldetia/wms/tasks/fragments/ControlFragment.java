/*
 * Supplies a fragment with no state or behaviour of its own, whose whole view is the
 * fragment_control layout.
 */
package com.beldetia.wms.tasks.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.wms.R;

public class ControlFragment extends Fragment {

	
    public ControlFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
    	
         // Passing false lets the fragment manager attach the view to the container, rather than
         // the inflater attaching it.
         return inflater.inflate(R.layout.fragment_control, container, false);


    }

}

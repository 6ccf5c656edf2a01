/*
 * Base fragment that keeps subclass state in its own arguments bundle, so the state survives both
 * view destruction and instance saving. Subclasses override onSaveState, onRestoreState and
 * onFirstLoad. onDestroyView and onSaveInstanceState capture state, and onActivityCreated either
 * restores it or, when none was stored, calls onFirstLoad. Arguments must be set before these
 * callbacks run, since both paths call methods on getArguments() directly.
 */
package com.cynevo.studio.routerclientconnect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SavedStateFragment extends Fragment implements View.OnClickListener {

    private Bundle savedState;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        return super.onCreateView( inflater, container, savedInstanceState );
    }

    protected void onRestoreState( Bundle savedInstanceState ) {

        // Should handle state bundle created in onSaveState()
    }

    protected void onSaveState( Bundle outState ) {

        // Should add to state bundle
    }

    protected void onFirstLoad() {

        // Load your data here
    }

    @Override
    public void onClick( View v ) {

        // Implement a button click handler here
    }

    private void saveStateToArguments() {

        // When the view is already gone, as when onSaveInstanceState follows onDestroyView, the
        // field keeps the state captured earlier instead of capturing an empty one.
        if( getView() != null )
            savedState = captureState();
        if( savedState != null ) {
            Bundle b = getArguments();
            b.putBundle( "Fragment_Bundle_Save_State", savedState );
        }

    }

    private boolean restoreStateFromArguments() {

        Bundle b = getArguments();
        // The key is shared with saveStateToArguments; changing one without the other loses the
        // saved state.
        savedState = b.getBundle( "Fragment_Bundle_Save_State" );
        if( savedState != null ) {
            restoreState();
            return true;
        }
        return false;
    }

    private void restoreState() {

        if( savedState != null )
            onRestoreState( savedState );
    }

    private Bundle captureState() {

        Bundle outState = new Bundle();
        onSaveState( outState );
        return outState;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {

        super.onActivityCreated( savedInstanceState );
        if( !restoreStateFromArguments() ) {
            onFirstLoad();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        saveStateToArguments();
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {

        super.onSaveInstanceState( outState );
        saveStateToArguments();
    }


}

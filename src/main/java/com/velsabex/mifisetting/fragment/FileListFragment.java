/*
 * Shows the entries of one folder on the device's card as a list, loaded in the background by
 * FileLoader. The folder path comes from the fragment arguments, so it survives recreation. The
 * list stays hidden behind a progress indicator until the first load ends. Row taps go to the
 * hosting activity through Callbacks.
 */
package com.velsabex.mifisetting.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.velsabex.mifisetting.adapter.FileAdapter;
import com.velsabex.mifisetting.model.DownloadFileInfo;

import java.util.List;

/**
 * One folder of the device's card, loaded through FileLoader; a row tap is handed to the hosting
 * activity, which must implement Callbacks.
 */
public class FileListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<DownloadFileInfo>> {

    private static final String ARG_PATH = "path";

    public FileAdapter mAdapter;
    public String mPath;
    private Callbacks mCallbacks;

    public interface Callbacks {
        void onFileSelected(DownloadFileInfo file);
    }

    public static FileListFragment newInstance(String path) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The reference is dropped so the detached fragment does not hold the old activity.
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments set in newInstance are kept by the fragment manager, so the path is still here
        // after the fragment is recreated.
        mPath = getArguments().getString(ARG_PATH);
        mAdapter = new FileAdapter(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(mAdapter);
        // The list shows a progress indicator until onLoadFinished calls setListShown(true).
        setListShown(false);
        // With id 0, initLoader reconnects to an existing loader instead of starting a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        mCallbacks.onFileSelected(mAdapter.getItem(position));
    }

    @Override
    public Loader<List<DownloadFileInfo>> onCreateLoader(int id, Bundle args) {
        return new FileLoader(getActivity(), mPath, 1);
    }

    @Override
    public void onLoadFinished(Loader<List<DownloadFileInfo>> loader, List<DownloadFileInfo> data) {
        // FileLoader may deliver null (a JSON null under fileInfo): shown as an empty folder.
        if (data != null) {
            mAdapter.setListItems(data, true);
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<DownloadFileInfo>> loader) {
        // The adapter is emptied when the loader's data is released.
        mAdapter.clear();
    }
}

/*
 * Lists the report data gathered by DisclaimerUtils, one row per item, and forwards clicks on
 * underlined rows to the activity through DisclaimerListener. When the activity is an
 * ExtraFieldsHost, the fragment sets the toolbar title while it is shown and restores the earlier
 * title in onDestroy. host is cleared in onDetach, which stops any later forwarding.
 */
package com.instabug.bug.view.disclaimer;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import com.instabug.bug.view.ExtraFieldsHost;
import com.instabug.library.R;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.SystemServiceUtils;

import strings.StringLookup;

public class DisclaimerFragment extends InstabugBaseFragment {
    public ListView listView;
    public DisclaimerAdapter adapter;
    public DisclaimerListener listener;

    public ExtraFieldsHost host;
    public CharSequence previousTitle;

    public static DisclaimerFragment newInstance() {
        return new DisclaimerFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_lyt_disclaimer;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Hides any open soft keyboard before the list is shown.
        SystemServiceUtils.hideInputMethod(getActivity());

        // Items are rebuilt from the current report each time the views are created.
        adapter = new DisclaimerAdapter(getContext(), DisclaimerUtils.buildDisclaimerItems());
        listView = (ListView) findViewById(R.id.instabug_disclaimer_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        if (host != null) {
            previousTitle = host.getToolbarTitle();
            host.setToolbarTitle(getString(R.string.ib_str_report_data));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Listener and host are both taken from the activity only when it implements
        // ExtraFieldsHost. A host that is not also a DisclaimerListener fails here with a
        // ClassCastException that names the context.
        if (getActivity() instanceof ExtraFieldsHost) {
            try {
                listener = (DisclaimerListener) context;
                host = (ExtraFieldsHost) getContext();
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + StringLookup.lookup(13278));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing leaves this screen with no options menu items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Called from ItemClickListener. Nothing is forwarded while host is null, such as when the
     * activity is not a host or after onDetach.
     */
    void notifyListener(DisclaimerItem item) {
        if (host != null) {
            listener.onItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy runs before onDetach, so host is still set here whenever it was set on attach.
        if (host != null) {
            host.setToolbarTitle(String.valueOf(previousTitle));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }
}

/*
 * Exposes a RecyclerView adapter whose data and views come from managed code. The RecyclerView
 * asks getItemCount and getItemViewType to size the list and classify each item. It calls
 * onCreateViewHolder when it needs a new holder for a view type, then onBindViewHolder to fill a
 * holder for a position. Each of these forwards its arguments to a native method and returns that
 * method's result unchanged.
 */
package valradex;

import strings.StringLookup;

public class ItemViewAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	// Registers this peer class and its native methods with the Mono runtime
	static {
		StringLookup.initClass(ItemViewAdapter.class, 1386);
		String methods = 
			StringLookup.getString(4276);
		mono.android.Runtime.register(StringLookup.getString(4277), ItemViewAdapter.class, methods);
	}


	public ItemViewAdapter ()
	{
		super ();
		if (ItemViewAdapter.class == ItemViewAdapter.class) {
			mono.android.TypeManager.Activate (StringLookup.getString(4278), StringLookup.getString(4279), this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// The holder comes back from managed code as is, and RecyclerView then works with its
		// itemView.
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);


	@Override
	public int getItemCount ()
	{
		return n_getItemCount ();
	}

	private native int n_getItemCount ();


	@Override
	public int getItemViewType (int position)
	{
		// The value returned here is the viewType that RecyclerView later passes to
		// onCreateViewHolder, so both native methods must use the same numbering.
		return n_getItemViewType (position);
	}

	private native int n_getItemViewType (int position);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list grows by one entry per call, with duplicates kept as separate entries, until it
		// is cleared.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

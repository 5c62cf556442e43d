/*
 * RecyclerView adapter whose item count, view-holder creation and binding are all answered by
 * private native methods; the Java methods only forward and return. Construction calls
 * TypeManager.Activate only for an exact TreeViewAdapter, leaving subclasses to activate
 * themselves.
 */
package dalroria;

import strings.StringLookup;

public class TreeViewAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (TreeViewAdapter.class, 1479);
		String methods = StringLookup.lookup(12121);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(12122), TreeViewAdapter.class, methods);
	}
	
	
	public TreeViewAdapter ()
	{
		super ();
		if (getClass () == TreeViewAdapter.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(12123), StringLookup.lookup(12124), this, new java.lang.Object[] {  });
	}
	
	
	@Override
	public int getItemCount ()
	{
		// RecyclerView uses this count to bound positions; with a count of 3, binding is requested
		// for positions 0 to 2.
		return n_getItemCount ();
	}
	
	private native int n_getItemCount ();
	
	
	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		// position is within the range given by getItemCount.
		n_onBindViewHolder (holder, position);
	}
	
	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);
	
	
	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// RecyclerView expects a new, non-null holder whose item view has no parent yet.
		return n_onCreateViewHolder (parent, viewType);
	}
	
	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);
	
	
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	
	private java.util.ArrayList refList;
}

/*
 * Wraps one item view in a RecyclerView holder backed by managed code. It overrides no view-holder
 * callbacks, and its constructor stores the view in the superclass before creating the managed
 * peer.
 */
package valradex;

import strings.StringLookup;

public class ItemViewAdapter_CarouselViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	// Registers this peer class with the Mono runtime
	static {
		StringLookup.initClass(ItemViewAdapter_CarouselViewHolder.class, 1046);
		String methods = 
			StringLookup.getString(8969);
		mono.android.Runtime.register(StringLookup.getString(8970), ItemViewAdapter_CarouselViewHolder.class, methods);
	}


	public ItemViewAdapter_CarouselViewHolder (android.view.View itemView)
	{
		super (itemView);
		if (ItemViewAdapter_CarouselViewHolder.class == ItemViewAdapter_CarouselViewHolder.class) {
			// Activation runs after super(itemView), so the managed peer is created for a holder
			// whose itemView is already set.
			mono.android.TypeManager.Activate (StringLookup.getString(8971), StringLookup.getString(8972), this, new java.lang.Object[] { itemView });
		}
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is created on first use and keeps each added object reachable from this holder
		// until monodroidClearReferences runs.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

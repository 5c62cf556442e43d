/*
 * Relays RecyclerView scroll-state changes to managed code. Construction activates a managed peer,
 * and each onScrollStateChanged call is forwarded unchanged to a native method bound when the
 * class is registered.
 */
package valradex;

import strings.StringLookup;

public class CarouselViewRenderer_OnScrollListener
	extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	// Registers this peer class and its native methods with the Mono runtime
	static {
		StringLookup.initClass(CarouselViewRenderer_OnScrollListener.class, 1598);
		String methods = 
			StringLookup.getString(5053);
		mono.android.Runtime.register(StringLookup.getString(5054), CarouselViewRenderer_OnScrollListener.class, methods);
	}


	public CarouselViewRenderer_OnScrollListener ()
	{
		super ();
		if (CarouselViewRenderer_OnScrollListener.class == CarouselViewRenderer_OnScrollListener.class) {
			mono.android.TypeManager.Activate (StringLookup.getString(5055), StringLookup.getString(5056), this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onScrollStateChanged (androidx.recyclerview.widget.RecyclerView recyclerView, int newState)
	{
		// The recycler and the raw scroll-state integer are passed on as received, with no
		// filtering of repeated states.
		n_onScrollStateChanged (recyclerView, newState);
	}

	private native void n_onScrollStateChanged (androidx.recyclerview.widget.RecyclerView recyclerView, int newState);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Objects added here stay reachable from this listener until monodroidClearReferences
		// empties the list, even if nothing else on the Java side holds them.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

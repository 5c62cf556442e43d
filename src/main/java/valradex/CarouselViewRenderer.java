/*
 * Acts as the Java side of a view renderer whose behaviour lives in managed code. Each constructor
 * passes its arguments to the superclass and then asks the Mono type manager to build the matching
 * managed object. Layout passes are handed straight to a native method that is bound when the
 * class is registered. The reference list lets the managed side keep Java objects reachable from
 * this view.
 */
package valradex;

import strings.StringLookup;

public class CarouselViewRenderer
	extends crc643f46942d9dd1fff9.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	// Registers this peer class and its native methods with the Mono runtime
	static {
		StringLookup.initClass(CarouselViewRenderer.class, 741);
		String methods = 
			StringLookup.getString(8988);
		mono.android.Runtime.register(StringLookup.getString(8989), CarouselViewRenderer.class, methods);
	}


	public CarouselViewRenderer (android.content.Context context)
	{
		super (context);
		if (CarouselViewRenderer.class == CarouselViewRenderer.class) {
			// Creates the managed peer for this instance with the same context, so the native
			// callbacks below have an object to act on.
			mono.android.TypeManager.Activate (StringLookup.getString(8990), StringLookup.getString(8991), this, new java.lang.Object[] { context });
		}
	}


	public CarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CarouselViewRenderer.class == CarouselViewRenderer.class) {
			mono.android.TypeManager.Activate (StringLookup.getString(8992), StringLookup.getString(8993), this, new java.lang.Object[] { context, attrs });
		}
	}


	public CarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (CarouselViewRenderer.class == CarouselViewRenderer.class) {
			mono.android.TypeManager.Activate (StringLookup.getString(8994), StringLookup.getString(8995), this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		// No layout is done in Java; placing the children is left to the managed implementation
		// behind the native method.
		n_onLayout (changed, left, top, right, bottom);
	}

	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);

	private java.util.ArrayList refList;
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
}

/*
 * Java peer that extends crc643f46942d9dd1fff9.ActivityIndicatorRenderer and hands its runtime
 * behaviour to Mono. Loading the class registers it, and construction activates a managed object
 * bound to this instance. dispatchTouchEvent goes to native code, and an internal list holds
 * references on the runtime's behalf.
 */
package evnetro;

import strings.StringLookup;

public class ActivityIndicatorRenderer
	extends crc643f46942d9dd1fff9.ActivityIndicatorRenderer
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	public ActivityIndicatorRenderer (android.content.Context context)
	{
		super (context);
		if (ActivityIndicatorRenderer.class == ActivityIndicatorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (5729), StringLookup.get (5730), this, new java.lang.Object[] { context });
	}


	public ActivityIndicatorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (ActivityIndicatorRenderer.class == ActivityIndicatorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (5731), StringLookup.get (5732), this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * Used when a default style is supplied; defStyle is autoboxed to an Integer inside the Object
	 * array that Activate receives.
	 */
	public ActivityIndicatorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (ActivityIndicatorRenderer.class == ActivityIndicatorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (5733), StringLookup.get (5734), this, new java.lang.Object[] { context, attrs, defStyle });
	}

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
		// Clearing before any add does nothing; after clearing, later adds reuse the same list
		// instead of allocating a new one.
		if (refList != null)
			refList.clear ();
	}

	public static final String __md_methods = null;
	// Registers this Java peer type with the Mono runtime.
	static {
		// Runs once at class initialization, before any instance exists, so registration comes
		// before every constructor's Activate call.
		StringLookup.register(ActivityIndicatorRenderer.class, 657);
		String methods = StringLookup.get(5727);
		mono.android.Runtime.register (StringLookup.get (5728), ActivityIndicatorRenderer.class, methods);
	}

}

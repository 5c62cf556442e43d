/*
 * Java peer of a renderer whose logic lives in the Mono runtime. The static block registers the
 * class. Each constructor builds the Android superclass and then asks TypeManager to activate the
 * managed counterpart. Touch events go to a native method, and refList keeps objects reachable for
 * the runtime.
 */
package evnetro;

import strings.StringLookup;

public class AbsoluteLayoutRenderer
	extends crc643f46942d9dd1fff9.VisualElementRenderer_1
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		// The native result is returned unchanged, so it serves as Android's answer to whether
		// this view consumed the event.
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	public AbsoluteLayoutRenderer (android.content.Context context)
	{
		// The superclass must be fully constructed before Activate receives this object together
		// with the same context argument.
		super (context);
		if (AbsoluteLayoutRenderer.class == AbsoluteLayoutRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (16283), StringLookup.get (16284), this, new java.lang.Object[] { context });
	}


	public AbsoluteLayoutRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (AbsoluteLayoutRenderer.class == AbsoluteLayoutRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (16285), StringLookup.get (16286), this, new java.lang.Object[] { context, attrs });
	}


	public AbsoluteLayoutRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (AbsoluteLayoutRenderer.class == AbsoluteLayoutRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (16287), StringLookup.get (16288), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add only; it accepts duplicates and keeps every entry
		// until monodroidClearReferences runs.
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

	public static final String __md_methods = null;
	// Registers this Java peer type with the Mono runtime.
	static {
		StringLookup.register(AbsoluteLayoutRenderer.class, 613);
		String methods = StringLookup.get(16281);
		mono.android.Runtime.register (StringLookup.get (16282), AbsoluteLayoutRenderer.class, methods);
	}

}

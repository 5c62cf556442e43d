/*
 * Java peer of a crc64ee486da937c010f4.FrameRenderer subclass tied to the Mono runtime. Static
 * initialization registers the type. Each of the three constructors runs super and then
 * TypeManager.Activate with its arguments. dispatchTouchEvent forwards to native code, and a
 * private list holds runtime references.
 */
package evnetro;

import strings.StringLookup;

public class FrameRenderer
	extends crc64ee486da937c010f4.FrameRenderer
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	public FrameRenderer (android.content.Context context)
	{
		super (context);
		if (FrameRenderer.class == FrameRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (12087), StringLookup.get (12088), this, new java.lang.Object[] { context });
	}


	public FrameRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (FrameRenderer.class == FrameRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (12089), StringLookup.get (12090), this, new java.lang.Object[] { context, attrs });
	}


	public FrameRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		// With a style given, the Object array holds context, attrs and the boxed defStyle, in
		// parameter order.
		super (context, attrs, defStyle);
		if (FrameRenderer.class == FrameRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (12091), StringLookup.get (12092), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	/**
	 * Null until the first monodroidAddReference call creates it.
	 */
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
		// Calling this before any add is harmless because of the null check.
		if (refList != null)
			refList.clear ();
	}

	public static final String __md_methods = null;
	// Registers this Java peer type with the Mono runtime.
	static {
		// Class initialization runs this once, before any instance is created.
		StringLookup.register(FrameRenderer.class, 626);
		String methods = StringLookup.get(12085);
		mono.android.Runtime.register (StringLookup.get (12086), FrameRenderer.class, methods);
	}

}

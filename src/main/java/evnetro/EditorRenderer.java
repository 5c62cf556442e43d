/*
 * Java peer of a crc643f46942d9dd1fff9.EditorRenderer subclass whose behaviour comes from the Mono
 * runtime. Loading the class registers it, and creating an instance activates the bound managed
 * object. Touch events cross into native code, and monodroidAddReference keeps objects alive until
 * the references are cleared.
 */
package evnetro;

import strings.StringLookup;

public class EditorRenderer
	extends crc643f46942d9dd1fff9.EditorRenderer
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		// The return value goes straight back to Android's view dispatch, which treats true as
		// consumed.
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	public EditorRenderer (android.content.Context context)
	{
		super (context);
		if (EditorRenderer.class == EditorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (2142), StringLookup.get (2143), this, new java.lang.Object[] { context });
	}


	/**
	 * Layout inflation reaches this constructor; context and attrs are passed unchanged to both
	 * super and Activate.
	 */
	public EditorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (EditorRenderer.class == EditorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (2144), StringLookup.get (2145), this, new java.lang.Object[] { context, attrs });
	}


	public EditorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (EditorRenderer.class == EditorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (2146), StringLookup.get (2147), this, new java.lang.Object[] { context, attrs, defStyle });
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
		// The list object is kept after clearing, so the next add reuses it.
		if (refList != null)
			refList.clear ();
	}

	/**
	 * Null here; Runtime.register receives the looked-up method list from the static block
	 * instead.
	 */
	public static final String __md_methods = null;
	// Registers this Java peer type with the Mono runtime.
	static {
		StringLookup.register(EditorRenderer.class, 773);
		String methods = StringLookup.get(2140);
		mono.android.Runtime.register (StringLookup.get (2141), EditorRenderer.class, methods);
	}

}

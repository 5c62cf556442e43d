/*
 * Java peer extending crc64720bb2db43a66fe9.ButtonRenderer whose work is shared with the Mono
 * runtime. The class registers itself when loaded, and every constructor activates a managed
 * counterpart with its own arguments. Touch dispatch is answered natively, and a lazily made list
 * pins objects for the runtime.
 */
package evnetro;

import strings.StringLookup;

public class ButtonRenderer
	extends crc64720bb2db43a66fe9.ButtonRenderer
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		// Nothing is handled in Java; any touch logic and the consumed or not-consumed decision
		// come from the native implementation.
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	public ButtonRenderer (android.content.Context context)
	{
		super (context);
		if (ButtonRenderer.class == ButtonRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (10861), StringLookup.get (10862), this, new java.lang.Object[] { context });
	}


	public ButtonRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (ButtonRenderer.class == ButtonRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (10863), StringLookup.get (10864), this, new java.lang.Object[] { context, attrs });
	}


	public ButtonRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (ButtonRenderer.class == ButtonRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (10865), StringLookup.get (10866), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because of the null check, a peer that never receives a reference carries no list at
		// all.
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
		// Registration comes before the method-list lookup and the runtime registration call, all
		// in this one-time class initializer.
		StringLookup.register(ButtonRenderer.class, 1401);
		String methods = StringLookup.get(10859);
		mono.android.Runtime.register (StringLookup.get (10860), ButtonRenderer.class, methods);
	}

}

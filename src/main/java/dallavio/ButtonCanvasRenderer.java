/*
 * Connects a button renderer subclass to the Mono runtime and overrides no view behaviour. Loading
 * the class registers it, and each of the three constructors builds the Android view and then asks
 * the runtime to activate the managed counterpart. The add and clear methods maintain a list of
 * objects kept reachable for the runtime.
 */
package dallavio;

import strings.StringLookup;

public class ButtonCanvasRenderer
	extends crc643f46942d9dd1fff9.ButtonRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (ButtonCanvasRenderer.class, 1106);
		String methods = StringLookup.lookup (10275);
		mono.android.Runtime.register (StringLookup.lookup (10276), ButtonCanvasRenderer.class, methods);
	}


	public ButtonCanvasRenderer (android.content.Context context)
	{
		super (context);
		if (ButtonCanvasRenderer.class == ButtonCanvasRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10277), StringLookup.lookup (10278), this, new java.lang.Object[] { context });
	}


	public ButtonCanvasRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (ButtonCanvasRenderer.class == ButtonCanvasRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10279), StringLookup.lookup (10280), this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * The three-argument form also passes defStyleAttr to Activate, boxed to Integer inside the
	 * Object array.
	 */
	public ButtonCanvasRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (ButtonCanvasRenderer.class == ButtonCanvasRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10281), StringLookup.lookup (10282), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Holds strong references, so added objects stay reachable from the Java side until clear
		// is called.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Java peer of a VisualElementRenderer_1 subclass that the Mono runtime drives. Static
 * initialization registers the type. Constructors call the matching superclass constructor and
 * then TypeManager.Activate with the same arguments. Touch events are routed to native code, and
 * references from the runtime are kept in refList.
 */
package evnetro;

import strings.StringLookup;

public class ContentViewRenderer
	extends crc643f46942d9dd1fff9.VisualElementRenderer_1
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	public ContentViewRenderer (android.content.Context context)
	{
		super (context);
		if (ContentViewRenderer.class == ContentViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (3065), StringLookup.get (3066), this, new java.lang.Object[] { context });
	}


	public ContentViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		// Activate gets context and attrs in that order, matching this constructor's parameter
		// list.
		super (context, attrs);
		if (ContentViewRenderer.class == ContentViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (3067), StringLookup.get (3068), this, new java.lang.Object[] { context, attrs });
	}


	public ContentViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (ContentViewRenderer.class == ContentViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (3069), StringLookup.get (3070), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	/**
	 * Private to this peer and touched only by the two reference methods below.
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
		if (refList != null)
			refList.clear ();
	}

	public static final String __md_methods = null;
	// Registers this Java peer type with the Mono runtime.
	static {
		// Runs once per class load; if it throws, static initialization fails and later attempts
		// to create an instance fail too.
		StringLookup.register(ContentViewRenderer.class, 1578);
		String methods = StringLookup.get(3063);
		mono.android.Runtime.register (StringLookup.get (3064), ContentViewRenderer.class, methods);
	}

}

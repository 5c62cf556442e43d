/*
 * Binds a web view renderer subclass to the Mono runtime. Registration happens in the static
 * block, and every constructor first runs the matching superclass constructor and then passes its
 * own arguments to TypeManager.Activate. The reference list keeps runtime-supplied objects alive
 * between add and clear calls.
 */
package dallavio;

import strings.StringLookup;

public class AndroidWebViewRenderer
	extends crc643f46942d9dd1fff9.WebViewRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (AndroidWebViewRenderer.class, 527);
		String methods = StringLookup.lookup (13522);
		mono.android.Runtime.register (StringLookup.lookup (13523), AndroidWebViewRenderer.class, methods);
	}


	public AndroidWebViewRenderer (android.content.Context context)
	{
		super (context);
		// Activate receives the arguments as an Object array in declaration order, here just the
		// context.
		if (AndroidWebViewRenderer.class == AndroidWebViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (13524), StringLookup.lookup (13525), this, new java.lang.Object[] { context });
	}


	public AndroidWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (AndroidWebViewRenderer.class == AndroidWebViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (13526), StringLookup.lookup (13527), this, new java.lang.Object[] { context, attrs });
	}


	public AndroidWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (AndroidWebViewRenderer.class == AndroidWebViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (13528), StringLookup.lookup (13529), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created on first use, so a view that never receives a reference allocates no list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// The null check makes clearing before any add a no-op.
		if (refList != null)
			refList.clear ();
	}
}

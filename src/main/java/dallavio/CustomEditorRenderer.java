/*
 * Java peer of an editor renderer. The static block registers the class with the Mono runtime
 * once. The constructors mirror the three standard Android view constructors and activate the
 * managed object after the superclass finishes. Two methods grow and empty a reference list the
 * runtime uses to keep objects alive.
 */
package dallavio;

import strings.StringLookup;

public class CustomEditorRenderer
	extends crc643f46942d9dd1fff9.EditorRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (CustomEditorRenderer.class, 1102);
		String methods = StringLookup.lookup (10851);
		mono.android.Runtime.register (StringLookup.lookup (10852), CustomEditorRenderer.class, methods);
	}


	public CustomEditorRenderer (android.content.Context context)
	{
		super (context);
		if (CustomEditorRenderer.class == CustomEditorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10853), StringLookup.lookup (10854), this, new java.lang.Object[] { context });
	}


	/**
	 * The two-argument form is the one layout inflation uses, with attrs carrying the XML
	 * attributes.
	 */
	public CustomEditorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CustomEditorRenderer.class == CustomEditorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10855), StringLookup.lookup (10856), this, new java.lang.Object[] { context, attrs });
	}


	public CustomEditorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (CustomEditorRenderer.class == CustomEditorRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10857), StringLookup.lookup (10858), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazily created: the first add allocates the list and later adds append to it.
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

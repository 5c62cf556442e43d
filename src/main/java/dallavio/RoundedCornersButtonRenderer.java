/*
 * Button renderer peer for the Mono runtime with no drawing code of its own in Java. Loading the
 * class registers it, and every constructor builds the Android button through the superclass and
 * then activates the managed counterpart with identical arguments. The add and clear methods
 * manage a list of objects kept reachable for the runtime.
 */
package dallavio;

import strings.StringLookup;

public class RoundedCornersButtonRenderer
	extends crc643f46942d9dd1fff9.ButtonRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (RoundedCornersButtonRenderer.class, 443);
		String methods = StringLookup.lookup (3536);
		mono.android.Runtime.register (StringLookup.lookup (3537), RoundedCornersButtonRenderer.class, methods);
	}


	public RoundedCornersButtonRenderer (android.content.Context context)
	{
		super (context);
		if (RoundedCornersButtonRenderer.class == RoundedCornersButtonRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (3538), StringLookup.lookup (3539), this, new java.lang.Object[] { context });
	}


	public RoundedCornersButtonRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (RoundedCornersButtonRenderer.class == RoundedCornersButtonRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (3540), StringLookup.lookup (3541), this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * defStyleAttr names a theme attribute for default styles, where 0 means none; the value
	 * reaches Activate unchanged.
	 */
	public RoundedCornersButtonRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (RoundedCornersButtonRenderer.class == RoundedCornersButtonRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (3542), StringLookup.lookup (3543), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	/**
	 * Each call appends, so three adds give a list of size three and one clear returns it to zero.
	 */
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

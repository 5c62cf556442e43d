/*
 * Tabbed page renderer peer whose layout is run by native code. The class registers with the Mono
 * runtime when loaded, and the constructors activate the managed side after the superclass builds
 * the view. The onLayout override sends each layout pass to a native method, and a list holds
 * references supplied by the runtime until they are cleared.
 */
package dallavio;

import strings.StringLookup;

public class FicoStandardTabbedPageLandscapeRenderer
	extends crc64720bb2db43a66fe9.TabbedPageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (FicoStandardTabbedPageLandscapeRenderer.class, 997);
		String methods = StringLookup.lookup (11340);
		mono.android.Runtime.register (StringLookup.lookup (11341), FicoStandardTabbedPageLandscapeRenderer.class, methods);
	}


	public FicoStandardTabbedPageLandscapeRenderer (android.content.Context context)
	{
		super (context);
		if (FicoStandardTabbedPageLandscapeRenderer.class == FicoStandardTabbedPageLandscapeRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (11342), StringLookup.lookup (11343), this, new java.lang.Object[] { context });
	}


	public FicoStandardTabbedPageLandscapeRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (FicoStandardTabbedPageLandscapeRenderer.class == FicoStandardTabbedPageLandscapeRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (11344), StringLookup.lookup (11345), this, new java.lang.Object[] { context, attrs });
	}


	public FicoStandardTabbedPageLandscapeRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (FicoStandardTabbedPageLandscapeRenderer.class == FicoStandardTabbedPageLandscapeRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (11346), StringLookup.lookup (11347), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * Replaces the inherited layout with the native call and does not call super.onLayout here.
	 * changed is true when the size or position differs from the previous pass.
	 */
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		n_onLayout (changed, left, top, right, bottom);
	}

	/**
	 * Has no Java body: the JNI implementation must be bound before the first layout pass, or the
	 * call throws UnsatisfiedLinkError.
	 */
	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);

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
}

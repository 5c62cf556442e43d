/*
 * Peer of a TreeNodesContainerBase subclass that adds native layout and measuring: onLayout and
 * onMeasure forward their arguments to private native methods. Loading the class registers it with
 * StringLookup and mono.android.Runtime, and each constructor first runs the base constructor,
 * whose getClass() check skips activation for this subclass, before activating here.
 */
package dalroria;

import strings.StringLookup;

public class TreeNodeContainer
	extends dalroria.TreeNodesContainerBase
	implements
		mono.android.IGCUserPeer
{
	
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (TreeNodeContainer.class, 957);
		String methods = StringLookup.lookup(1888);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(1889), TreeNodeContainer.class, methods);
	}
	
	
	public TreeNodeContainer (android.content.Context context)
	{
		super (context);
		// Example: new TreeNodeContainer(context) runs the base constructor, where getClass() is
		// TreeNodeContainer so nothing activates, then this check, which compares a class with
		// itself, triggers the one Activate call.
		if (TreeNodeContainer.class == TreeNodeContainer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(1890), StringLookup.lookup(1891), this, new java.lang.Object[] { context });
	}
	
	
	public TreeNodeContainer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (TreeNodeContainer.class == TreeNodeContainer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(1892), StringLookup.lookup(1893), this, new java.lang.Object[] { context, attrs });
	}
	
	
	public TreeNodeContainer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (TreeNodeContainer.class == TreeNodeContainer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(1894), StringLookup.lookup(1895), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}
	
	
	public TreeNodeContainer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		if (TreeNodeContainer.class == TreeNodeContainer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(1896), StringLookup.lookup(1897), this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
	}
	
	
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		// The base class does not override onLayout, so positioning here replaces FrameLayout's
		// and is done wholly by the native method.
		n_onLayout (changed, left, top, right, bottom);
	}
	
	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);
	
	
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		// Android requires setMeasuredDimension before this returns; the native method must make
		// that call.
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}
	
	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);
	
	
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
	
	
	private java.util.ArrayList refList;
}

/*
 * ContentView subclass that forwards layout and size changes to private native methods while
 * inheriting ContentView's touch, gesture and measuring forwards. Loading the class registers it
 * with StringLookup and mono.android.Runtime.
 */
package dalroria;

import strings.StringLookup;

public class TreeNodeView
	extends dalroria.ContentView
	implements
		mono.android.IGCUserPeer
{
	
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (TreeNodeView.class, 1180);
		String methods = StringLookup.lookup(4699);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(4700), TreeNodeView.class, methods);
	}
	
	
	public TreeNodeView (android.content.Context context)
	{
		super (context);
		// ContentView's constructor skips activation because getClass() is TreeNodeView; this
		// self-comparison always holds, so the single Activate call happens here with the same
		// context.
		if (TreeNodeView.class == TreeNodeView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(4701), StringLookup.lookup(4702), this, new java.lang.Object[] { context });
	}
	
	
	public TreeNodeView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (TreeNodeView.class == TreeNodeView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(4703), StringLookup.lookup(4704), this, new java.lang.Object[] { context, attrs });
	}
	
	
	public TreeNodeView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (TreeNodeView.class == TreeNodeView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(4705), StringLookup.lookup(4706), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}
	
	
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		// Overrides ContentView's onLayout, which would call ContentView's own native method; this
		// version calls TreeNodeView's instead and never reaches the parent one.
		n_onLayout (changed, left, top, right, bottom);
	}
	
	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);
	
	
	@Override
	public void onSizeChanged (int width, int height, int oldWidth, int oldHeight)
	{
		// On first addition to the hierarchy Android passes 0 for oldWidth and oldHeight, so a
		// change from 0x0 marks the initial sizing.
		n_onSizeChanged (width, height, oldWidth, oldHeight);
	}
	
	private native void n_onSizeChanged (int width, int height, int oldWidth, int oldHeight);
	
	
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

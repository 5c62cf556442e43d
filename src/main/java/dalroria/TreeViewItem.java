/*
 * ContentView subclass whose only added behaviour is layout: onLayout goes to its own private
 * native method, while touch, gesture and measuring stay with ContentView's forwards. Loading the
 * class registers it with StringLookup and mono.android.Runtime.
 */
package dalroria;

import strings.StringLookup;

public class TreeViewItem
	extends dalroria.ContentView
	implements
		mono.android.IGCUserPeer
{
	
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (TreeViewItem.class, 1444);
		String methods = StringLookup.lookup(20514);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(20515), TreeViewItem.class, methods);
	}
	
	
	public TreeViewItem (android.content.Context context)
	{
		super (context);
		// ContentView's getClass() check fails for a TreeViewItem, so activation is left to this
		// always-true comparison, giving one Activate call per construction with the same
		// constructor arguments.
		if (TreeViewItem.class == TreeViewItem.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(20516), StringLookup.lookup(20517), this, new java.lang.Object[] { context });
	}
	
	
	public TreeViewItem (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (TreeViewItem.class == TreeViewItem.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(20518), StringLookup.lookup(20519), this, new java.lang.Object[] { context, attrs });
	}
	
	
	public TreeViewItem (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (TreeViewItem.class == TreeViewItem.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(20520), StringLookup.lookup(20521), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}
	
	
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		// This replaces ContentView's onLayout entirely, so ContentView's native layout method is
		// not called for a TreeViewItem unless the native side does so.
		n_onLayout (changed, left, top, right, bottom);
	}
	
	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);
	
	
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

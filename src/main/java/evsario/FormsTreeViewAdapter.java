/*
 * Java peer extending dalroria.TreeViewAdapter whose behaviour is bound to the Mono runtime. The
 * static block registers it, and the no-argument constructor activates a managed counterpart.
 * refList pins the objects the runtime adds.
 */
package evsario;

import strings.StringLookup;

public class FormsTreeViewAdapter
	extends dalroria.TreeViewAdapter
	implements
		mono.android.IGCUserPeer
{

	public FormsTreeViewAdapter ()
	{
		super ();
		// With no constructor arguments, Activate gets an empty Object array after super returns.
		if (FormsTreeViewAdapter.class == FormsTreeViewAdapter.class)
			mono.android.TypeManager.Activate (StringLookup.get (3524), StringLookup.get (3525), this, new java.lang.Object[] {  });
	}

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
		StringLookup.register(FormsTreeViewAdapter.class, 208);
		String methods = StringLookup.get(3522);
		mono.android.Runtime.register (StringLookup.get (3523), FormsTreeViewAdapter.class, methods);
	}

}

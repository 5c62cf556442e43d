// Stand-in for the Mono host's GC-bridge interface that every Java peer implements.
package mono.android;

public interface IGCUserPeer {

    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}

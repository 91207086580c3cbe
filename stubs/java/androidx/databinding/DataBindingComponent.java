// Stand-in for the androidx.databinding runtime (DataBindingComponent): the holder of binding-adapter
// instances; the app's bindings use static adapters only, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

// Stand-in for androidx.databinding's runtime, which no registry serves: the binding component that
// generated bindings pass along. This app has no binding adapters that need one.
package androidx.databinding;

public interface DataBindingComponent {
}

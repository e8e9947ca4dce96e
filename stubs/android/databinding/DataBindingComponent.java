/*
 * Stand-in for the data binding runtime's DataBindingComponent (not served): the interface through which
 * bindings reach instance binding adapters. The module's adapters are all static, so it has no members;
 * the bindings are built with none (DataBindingUtil's default component is null).
 */
package android.databinding;

public interface DataBindingComponent {
}

package androidx.databinding;

/**
 * The component a data-binding build would generate to hold instance binding adapters. This app
 * has only static adapters, so it is empty.
 */
public interface DataBindingComponent {
}

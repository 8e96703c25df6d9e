package androidx.databinding;

/** Normally generated with the app's instance binding adapters; the app has none. */
public interface DataBindingComponent {
}

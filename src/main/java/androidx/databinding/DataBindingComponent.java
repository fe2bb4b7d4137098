package androidx.databinding;

/**
 * The app's binding component (kept by hand, no annotation processor). All the app's binding
 * adapters are static, so it declares no adapter getters.
 */
public interface DataBindingComponent {
}

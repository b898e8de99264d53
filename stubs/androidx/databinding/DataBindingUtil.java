// Stand-in for androidx.databinding's runtime, which no registry serves: inflates a layout and hands
// back its generated binding. The app has one binding, MainFragmentBindingImpl for main_fragment.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldefen.eznoise.databinding.MainFragmentBindingImpl;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if ("layout/main_fragment_0".equals(root.getTag())) {
            return (T) new MainFragmentBindingImpl(null, root);
        }
        throw new IllegalArgumentException("No binding for layout " + root.getTag());
    }
}

// Stand-in for androidx.databinding's runtime, which no registry serves: the base of generated
// bindings, with only the members that MainFragmentBindingImpl and its callers use. It finds the
// bound views by their tags and ids, observes the bound LiveData with the lifecycle owner and runs
// executeBindings on the main thread after each change.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding {
    private final View mRoot;
    private final LiveData<?>[] mLiveData;
    private final Observer<Object>[] mObservers;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebind = () -> {
        mPendingRebind = false;
        executeBindings();
    };

    /** Layouts included with bindings of their own; main_fragment has none. */
    public static class IncludedLayouts {
    }

    @SuppressWarnings("unchecked")
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLiveData = new LiveData<?>[localFieldCount];
        mObservers = new Observer[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Observes every registered LiveData with the new owner. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        mLifecycleOwner = owner;
        for (int i = 0; i < mLiveData.length; i++) {
            if (mLiveData[i] != null) {
                mLiveData[i].removeObserver(mObservers[i]);
                if (owner != null) mLiveData[i].observe(owner, mObservers[i]);
            }
        }
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs executeBindings once on the main thread, however often it is asked before then. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) return;
            mPendingRebind = true;
        }
        mUiHandler.post(mRebind);
    }

    /** No property callbacks are registered in this stand-in, so there is no one to tell. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Observes liveData for the local field id in place of what was registered there; a change
     * asks onFieldChange, and a rebind where it says so. Returns whether the registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveData<?> old = mLiveData[localFieldId];
        if (old == liveData) return false;
        if (old != null) old.removeObserver(mObservers[localFieldId]);
        mLiveData[localFieldId] = liveData;
        if (liveData == null) return true;
        Observer<Object> observer = value -> {
            if (onFieldChange(localFieldId, liveData, 0)) requestRebind();
        };
        mObservers[localFieldId] = observer;
        if (mLifecycleOwner != null) ((LiveData<Object>) liveData).observe(mLifecycleOwner, observer);
        return true;
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    /**
     * Fills an array of numViews slots: the root's "layout/…_N" tag gives slot N, a "binding_N" tag
     * slot N, and a view whose id viewsWithIds lists the slot it names.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numViews,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numViews];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : "";
        if (isRoot && tagText.startsWith("layout/")) {
            bindings[Integer.parseInt(tagText.substring(tagText.lastIndexOf('_') + 1))] = view;
        } else if (tagText.startsWith("binding_")) {
            bindings[Integer.parseInt(tagText.substring("binding_".length()))] = view;
        } else if (view.getId() != View.NO_ID && viewsWithIds != null && viewsWithIds.get(view.getId(), -1) >= 0) {
            bindings[viewsWithIds.get(view.getId())] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}

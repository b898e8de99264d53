/*
 * Binds one screen's views to a MainViewModel: each of ten LiveData fields gets one bit in
 * mDirtyFlags, and executeBindings turns set bits into view updates (text, arrow rotation, a
 * container's visibility and two FAB adapters). Change notifications reach onFieldChange by slot 0
 * to 9 and only set bits; setViewModel sets 0x400 and invalidateAll sets 0x800, and either bit
 * makes every field be read again. Three click wrappers call back into _internalCallbackOnClick by
 * id, which forwards to the view model. mDirtyFlags is the shared state and every access to it is
 * done inside synchronized(this).
 */
package com.meldefen.eznoise.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldefen.eznoise.BR;
import com.meldefen.eznoise.R;

/**
 * Implements the click Listener interface so that the three wrapper objects built in the
 * constructor can call back into this binding with their ids.
 */
public class MainFragmentBindingImpl extends MainFragmentBinding implements com.meldefen.eznoise.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included bindings, so mapBindings has no include slots to
     * fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each id-only view to its slot in the bindings array; slots 0 to 10 belong to the views
     * that mapBindings finds by tag (the root and the ten views whose tags are cleared in the
     * constructor).
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 11 to 31 follow the tagged ones, so the highest slot is 31 and the array size
        // passed to mapBindings is 32.
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.imageView2, 12);
        sViewsWithIds.put(R.id.speedometr, 13);
        sViewsWithIds.put(R.id.imageView4, 14);
        sViewsWithIds.put(R.id.zifer, 15);
        sViewsWithIds.put(R.id.textView2, 16);
        sViewsWithIds.put(R.id.pluscalib, 17);
        sViewsWithIds.put(R.id.textView7, 18);
        sViewsWithIds.put(R.id.calibvalet, 19);
        sViewsWithIds.put(R.id.calibokbtn, 20);
        sViewsWithIds.put(R.id.minuscalib, 21);
        sViewsWithIds.put(R.id.max_cont, 22);
        sViewsWithIds.put(R.id.textView3, 23);
        sViewsWithIds.put(R.id.min_cont, 24);
        sViewsWithIds.put(R.id.textView6, 25);
        sViewsWithIds.put(R.id.avg_cont, 26);
        sViewsWithIds.put(R.id.textView5, 27);
        sViewsWithIds.put(R.id.record, 28);
        sViewsWithIds.put(R.id.guideline, 29);
        sViewsWithIds.put(R.id.recordlist, 30);
        sViewsWithIds.put(R.id.chart1, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * The ids passed at construction pick the branch in _internalCallbackOnClick: 1 for reset, 2
     * for alarm, 3 for start.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the view tree under root and fills a 32-slot array, by tag for slots 0 to
     * 10 and through sViewsWithIds for the rest.
     */
    public MainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * The 10 passed to super is the number of LiveData observer slots, matching ids 0 to 9 used
     * with updateLiveDataRegistration and switched on in onFieldChange.
     */
    private MainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[20]
            , (android.widget.EditText) bindings[19]
            , (com.github.mikephil.charting.charts.LineChart) bindings[31]
            , (androidx.constraintlayout.widget.Guideline) bindings[29]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[21]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[17]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[28]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[30]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            );
        // These views were found through their layout tags; clearing the tags frees each view's
        // tag slot once lookup is done.
        this.alarm.setTag(null);
        this.arrow.setTag(null);
        this.avgdbval.setTag(null);
        this.calibcontrols.setTag(null);
        this.maxdbval.setTag(null);
        // The root layout sits in slot 0 and is not passed to the base constructor, so it is kept
        // only in this field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mindbval2.setTag(null);
        this.reset.setTag(null);
        this.soundValText.setTag(null);
        this.start.setTag(null);
        this.wherettext.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.meldefen.eznoise.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.meldefen.eznoise.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.meldefen.eznoise.generated.callback.OnClickListener(this, 3);
        // Runs last so the three callbacks already exist when the first executeBindings attaches
        // them under bit 0x800.
        invalidateAll();
    }

    /**
     * Assigns 0x800 rather than ORing it in. That one bit is enough: every field mask below
     * includes it, for example 0x800 & 0xc01 = 0x800, which is non-zero.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // Schedules executeBindings instead of running it now, so several changes made before it
        // runs are applied in a single pass.
        requestRebind();
    }

    /**
     * True whenever any dirty bit is still unconsumed; executeBindings clears the flags, so this
     * stays false from then until the next change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1, the same id sent by notifyPropertyChanged in setViewModel, is accepted.
     * Any other id returns false and changes nothing. A null variable is allowed, but an object of
     * another type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.meldefen.eznoise.features.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x400 is part of every field mask (0xc01 through 0xe00), so the next pass reads all ten
     * fields from the new model and moves each observer slot onto its LiveData. It does not set
     * 0x800, so the listeners are not reattached; they read mViewModel when clicked anyway.
     */
    @Override
    public void setViewModel(@Nullable com.meldefen.eznoise.features.main.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that its viewModel property changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot that updateLiveDataRegistration used when it attached the observer.
     * A true result means a bit was set and a rebind should follow. Unknown ids fall through to
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRotationVal((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeViewModelShowCalibrate((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelStartBtnIcon((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelAvgVal((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelWhereSt((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelStartBtnBckgrndColor((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelSoundVal((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelAlarmBtnBckgrndColor((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelMinVal((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelMaxVal((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification marks the field dirty; any other fieldId returns false. For
     * rotationVal this ORs in 0x1, which the 0xc01 masks in executeBindings pick up.
     */
    private boolean onChangeViewModelRotationVal(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelRotationVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, the bit that drives the calibcontrols visibility update.
     */
    private boolean onChangeViewModelShowCalibrate(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelShowCalibrate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which leads to bindVectorSrc on the start button.
     */
    private boolean onChangeViewModelStartBtnIcon(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ViewModelStartBtnIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which updates the avgdbval text.
     */
    private boolean onChangeViewModelAvgVal(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAvgVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which updates the wherettext text.
     */
    private boolean onChangeViewModelWhereSt(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWhereSt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x20, which leads to setFabBckgrnd on the start button.
     */
    private boolean onChangeViewModelStartBtnBckgrndColor(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ViewModelStartBtnBckgrndColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x40, which updates the soundValText text.
     */
    private boolean onChangeViewModelSoundVal(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSoundVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x80, which leads to setFabBckgrnd on the alarm button.
     */
    private boolean onChangeViewModelAlarmBtnBckgrndColor(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ViewModelAlarmBtnBckgrndColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x100, the bit checked by the 0xd00 masks that update mindbval2.
     */
    private boolean onChangeViewModelMinVal(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMinVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x200, the bit checked by the 0xe00 masks that update maxdbval.
     */
    private boolean onChangeViewModelMaxVal(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMaxVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. It first reads the values of the fields whose bits are set, and then
     * writes to the views under the same masks, so each write uses only a value read in this same
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that arrives while views
            // are being updated sets a fresh bit for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every field in this pass comes from the same model even if setViewModel
        // runs during the pass.
        com.meldefen.eznoise.features.main.MainViewModel viewModel = mViewModel;
        // These defaults are what the views receive when the model or a LiveData is null: rotation
        // 0f, null text and the integer 0, which as a visibility equals View.VISIBLE.
        int viewModelStartBtnBckgrndColorValAndroidVisibility = 0;
        float viewModelRotationValGetValue = 0f;
        int viewModelAlarmBtnBckgrndColorValAndroidVisibility = 0;
        int viewModelShowCalibrateAndroidVisibility = 0;
        int viewModelStartBtnIconVal = 0;
        java.lang.String viewModelAvgValGetValue = null;
        java.lang.String viewModelMinValGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelWhereSt = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelShowCalibrate = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelRotationVal = null;
        java.lang.String viewModelWhereStGetValue = null;
        java.lang.String viewModelSoundValGetValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Integer> viewModelStartBtnBckgrndColorVal = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMinVal = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAvgVal = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSoundVal = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Integer> viewModelAlarmBtnBckgrndColorVal = null;
        java.lang.String viewModelMaxValGetValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Integer> viewModelStartBtnIcon = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMaxVal = null;

        // 0xfff covers all twelve bits; if none is set, every read is skipped.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xc01 combines the rotationVal bit with the viewModel bit (0x400) and the
            // full-invalidate bit (0x800). For example, flags 0x1 give 0x1 & 0xc01 = 0x1, so the
            // block runs.
            if ((dirtyFlags & 0xc01L) != 0) {
                    // read viewModel.rotationVal
                    viewModelRotationVal = viewModel != null ? viewModel.getRotationVal() : null;
                    // Moves observer slot 0 onto this LiveData, or detaches it when the value is
                    // null, so later changes arrive at onFieldChange as field 0.
                    updateLiveDataRegistration(0, viewModelRotationVal);


                    // safeUnbox turns a null Float into 0f, so an unset rotationVal leaves the
                    // arrow at 0 degrees.
                    if (viewModelRotationVal != null) {
                        // read viewModel.rotationVal.getValue()
                        viewModelRotationValGetValue = ViewDataBinding.safeUnbox(viewModelRotationVal.getValue());
                    }
            }
            // The Integer is unboxed and later passed straight to setVisibility, so it must hold a
            // View visibility constant; null becomes 0.
            if ((dirtyFlags & 0xc02L) != 0) {
                    // read viewModel.showCalibrate
                    viewModelShowCalibrate = viewModel != null ? viewModel.getShowCalibrate() : null;
                    updateLiveDataRegistration(1, viewModelShowCalibrate);


                    if (viewModelShowCalibrate != null) {
                        // read viewModel.showCalibrate.getValue()
                        viewModelShowCalibrateAndroidVisibility = ViewDataBinding.safeUnbox(viewModelShowCalibrate.getValue());
                    }
            }
            // The unboxed Integer goes to bindVectorSrc on the start button; a null value becomes
            // 0.
            if ((dirtyFlags & 0xc04L) != 0) {


                    // read viewModel.startBtnIcon
                    viewModelStartBtnIcon = viewModel != null ? viewModel.getStartBtnIcon() : null;
                    updateLiveDataRegistration(2, viewModelStartBtnIcon);


                    if (viewModelStartBtnIcon != null) {
                        // read viewModel.startBtnIcon.getValue()
                        viewModelStartBtnIconVal = ViewDataBinding.safeUnbox(viewModelStartBtnIcon.getValue());
                    }
            }
            // String values are not unboxed, so a null value reaches setText as null.
            if ((dirtyFlags & 0xc08L) != 0) {
                    // read viewModel.avgVal
                    viewModelAvgVal = viewModel != null ? viewModel.getAvgVal() : null;
                    updateLiveDataRegistration(3, viewModelAvgVal);


                    if (viewModelAvgVal != null) {
                        // read viewModel.avgVal.getValue()
                        viewModelAvgValGetValue = viewModelAvgVal.getValue();
                    }
            }
            // Slot 4 observes whereSt; its text goes to wherettext.
            if ((dirtyFlags & 0xc10L) != 0) {
                    // read viewModel.whereSt
                    viewModelWhereSt = viewModel != null ? viewModel.getWhereSt() : null;
                    updateLiveDataRegistration(4, viewModelWhereSt);


                    if (viewModelWhereSt != null) {
                        // read viewModel.whereSt.getValue()
                        viewModelWhereStGetValue = viewModelWhereSt.getValue();
                    }
            }
            // The unboxed Integer goes to setFabBckgrnd on the start button, not to setVisibility.
            if ((dirtyFlags & 0xc20L) != 0) {
                    // read viewModel.startBtnBckgrndColor
                    viewModelStartBtnBckgrndColorVal = viewModel != null ? viewModel.getStartBtnBckgrndColor() : null;
                    updateLiveDataRegistration(5, viewModelStartBtnBckgrndColorVal);


                    if (viewModelStartBtnBckgrndColorVal != null) {
                        // read viewModel.startBtnBckgrndColor.getValue()
                        viewModelStartBtnBckgrndColorValAndroidVisibility = ViewDataBinding.safeUnbox(viewModelStartBtnBckgrndColorVal.getValue());
                    }
            }
            // Slot 6 observes soundVal; its text goes to soundValText.
            if ((dirtyFlags & 0xc40L) != 0) {
                    // read viewModel.soundVal
                    viewModelSoundVal = viewModel != null ? viewModel.getSoundVal() : null;
                    updateLiveDataRegistration(6, viewModelSoundVal);


                    if (viewModelSoundVal != null) {
                        // read viewModel.soundVal.getValue()
                        viewModelSoundValGetValue = viewModelSoundVal.getValue();
                    }
            }
            // Same handling as the start button's background, but in slot 7 and for the alarm
            // button.
            if ((dirtyFlags & 0xc80L) != 0) {
                    // read viewModel.alarmBtnBckgrndColor
                    viewModelAlarmBtnBckgrndColorVal = viewModel != null ? viewModel.getAlarmBtnBckgrndColor() : null;
                    updateLiveDataRegistration(7, viewModelAlarmBtnBckgrndColorVal);


                    if (viewModelAlarmBtnBckgrndColorVal != null) {
                        // read viewModel.alarmBtnBckgrndColor.getValue()
                        viewModelAlarmBtnBckgrndColorValAndroidVisibility = ViewDataBinding.safeUnbox(viewModelAlarmBtnBckgrndColorVal.getValue());
                    }
            }
            // 0xd00 is 0x800 | 0x400 | 0x100, so minVal is read again after a model change, a full
            // invalidate or its own notification.
            if ((dirtyFlags & 0xd00L) != 0) {
                    // read viewModel.minVal
                    viewModelMinVal = viewModel != null ? viewModel.getMinVal() : null;
                    updateLiveDataRegistration(8, viewModelMinVal);


                    if (viewModelMinVal != null) {
                        // read viewModel.minVal.getValue()
                        viewModelMinValGetValue = viewModelMinVal.getValue();
                    }
            }
            // 0xe00 is 0x800 | 0x400 | 0x200, covering maxVal the same way.
            if ((dirtyFlags & 0xe00L) != 0) {
                    // read viewModel.maxVal
                    viewModelMaxVal = viewModel != null ? viewModel.getMaxVal() : null;
                    updateLiveDataRegistration(9, viewModelMaxVal);


                    if (viewModelMaxVal != null) {
                        // read viewModel.maxVal.getValue()
                        viewModelMaxValGetValue = viewModelMaxVal.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc80L) != 0) {

            // From here on, views are written; each block repeats the mask of the read block that
            // produced its value.
            com.meldefen.eznoise.utils.BindingAdaptersKt.setFabBckgrnd(this.alarm, viewModelAlarmBtnBckgrndColorValAndroidVisibility);
        }
        // Only a full invalidate attaches the listeners, which happens at construction and after
        // any invalidateAll call.
        if ((dirtyFlags & 0x800L) != 0) {

            this.alarm.setOnClickListener(mCallback2);
            this.reset.setOnClickListener(mCallback1);
            this.start.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // setRotation exists only from API level 11, so on older builds the arrow is not
            // rotated.
            if (getBuildSdkInt() >= 11) {
                this.arrow.setRotation(viewModelRotationValGetValue);
            }
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            // The binding library's TextView adapter avoids setting text equal to what the view
            // already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avgdbval, viewModelAvgValGetValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            // The raw Integer from showCalibrate becomes the visibility, and with no model it
            // defaults to 0 (visible).
            this.calibcontrols.setVisibility(viewModelShowCalibrateAndroidVisibility);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // Written under the same 0xe00 mask used to read maxVal.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maxdbval, viewModelMaxValGetValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            // Written under the same 0xd00 mask used to read minVal.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mindbval2, viewModelMinValGetValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            // Updates the sound level text under the 0xc40 mask.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.soundValText, viewModelSoundValGetValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // Icon integer from startBtnIcon, or 0 when the LiveData or its value is null.
            com.meldefen.eznoise.utils.BindingAdaptersKt.bindVectorSrc(this.start, viewModelStartBtnIconVal);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // Same adapter as the alarm button, fed from startBtnBckgrndColor.
            com.meldefen.eznoise.utils.BindingAdaptersKt.setFabBckgrnd(this.start, viewModelStartBtnBckgrndColorValAndroidVisibility);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            // Last write of the pass; bits set by notifications during the pass trigger the next
            // one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wherettext, viewModelWhereStGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {


        // sourceId is the id given to each wrapper in the constructor. The clicked View is not
        // used, and ids other than 1 to 3 do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.meldefen.eznoise.features.main.MainViewModel viewModel = mViewModel;



                // A click before any view model is set, or after it is set to null, is dropped
                // without error.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Reached from the reset button through mCallback1.
                    viewModel.resetStats();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.meldefen.eznoise.features.main.MainViewModel viewModel = mViewModel;



                // Uses the local copy, so a concurrent setViewModel cannot turn the checked
                // reference null before the call.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Reached from the alarm button through mCallback2.
                    viewModel.onAlarmBtnClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.meldefen.eznoise.features.main.MainViewModel viewModel = mViewModel;



                // Same null guard on the local copy as the other two branches.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Reached from the start button through mCallback3.
                    viewModel.onStartBtnClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.rotationVal
        flag 1 (0x2L): viewModel.showCalibrate
        flag 2 (0x4L): viewModel.startBtnIcon
        flag 3 (0x8L): viewModel.avgVal
        flag 4 (0x10L): viewModel.whereSt
        flag 5 (0x20L): viewModel.startBtnBckgrndColor
        flag 6 (0x40L): viewModel.soundVal
        flag 7 (0x80L): viewModel.alarmBtnBckgrndColor
        flag 8 (0x100L): viewModel.minVal
        flag 9 (0x200L): viewModel.maxVal
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
    flag mapping end*/
}

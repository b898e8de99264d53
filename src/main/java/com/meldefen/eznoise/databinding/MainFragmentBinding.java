/*
 * Gives typed access to the views of the main_fragment layout and to its viewModel layout
 * variable. The constructor receives each view already found, passes the binding component, root
 * and local field count to ViewDataBinding, and stores each view in a final field. getViewModel
 * only reads mViewModel, so what it returns depends on a subclass storing the model there when
 * setViewModel is called. The tests reach these same views by id on the main screen.
 */
package com.meldefen.eznoise.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldefen.eznoise.features.main.MainViewModel;

/**
 * The binding of layout main_fragment: one field per view with an id, in the order in which
 * MainFragmentBindingImpl hands them over, and the layout variable viewModel.
 */
public abstract class MainFragmentBinding extends ViewDataBinding {
    @NonNull public final FloatingActionButton alarm;
    @NonNull public final ImageView arrow;
    @NonNull public final LinearLayout avgCont;
    @NonNull public final TextView avgdbval;
    @NonNull public final LinearLayout calibcontrols;
    @NonNull public final FloatingActionButton calibokbtn;
    /**
     * Holds the calibration offset as text. The plus and minus buttons change it, and calibokbtn
     * stores it.
     */
    @NonNull public final EditText calibvalet;
    /**
     * The main screen plots readings on this chart. The tests count the points of its first data
     * set.
     */
    @NonNull public final LineChart chart1;
    @NonNull public final Guideline guideline;
    @NonNull public final ImageView imageView2;
    @NonNull public final ImageView imageView4;
    @NonNull public final LinearLayout maxCont;
    @NonNull public final TextView maxdbval;
    @NonNull public final LinearLayout minCont;
    @NonNull public final TextView mindbval2;
    @NonNull public final FloatingActionButton minuscalib;
    @NonNull public final FloatingActionButton pluscalib;
    @NonNull public final FloatingActionButton record;
    @NonNull public final FloatingActionButton recordlist;
    @NonNull public final FloatingActionButton reset;
    @NonNull public final TextView soundValText;
    @NonNull public final ConstraintLayout speedometr;
    @NonNull public final FloatingActionButton start;
    @NonNull public final TextView textView2;
    @NonNull public final TextView textView3;
    @NonNull public final TextView textView5;
    @NonNull public final TextView textView6;
    @NonNull public final TextView textView7;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView wherettext;
    @NonNull public final ImageView zifer;

    /**
     * Starts null and is returned as it is by getViewModel, so a caller has to handle null until a
     * model is stored here.
     */
    @Nullable protected MainViewModel mViewModel;

    /**
     * The views are matched by position, not by name, so a caller must pass them in exactly this
     * order. localFieldCount goes unchanged to ViewDataBinding.
     */
    protected MainFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FloatingActionButton alarm, ImageView arrow, LinearLayout avgCont, TextView avgdbval,
            LinearLayout calibcontrols, FloatingActionButton calibokbtn, EditText calibvalet,
            LineChart chart1, Guideline guideline, ImageView imageView2, ImageView imageView4,
            LinearLayout maxCont, TextView maxdbval, LinearLayout minCont, TextView mindbval2,
            FloatingActionButton minuscalib, FloatingActionButton pluscalib, FloatingActionButton record,
            FloatingActionButton recordlist, FloatingActionButton reset, TextView soundValText,
            ConstraintLayout speedometr, FloatingActionButton start, TextView textView2,
            TextView textView3, TextView textView5, TextView textView6, TextView textView7,
            Toolbar toolbar, TextView wherettext, ImageView zifer) {
        // Java requires the base constructor to run before any field of this class is assigned.
        super(bindingComponent, root, localFieldCount);
        this.alarm = alarm;
        this.arrow = arrow;
        this.avgCont = avgCont;
        this.avgdbval = avgdbval;
        this.calibcontrols = calibcontrols;
        this.calibokbtn = calibokbtn;
        this.calibvalet = calibvalet;
        this.chart1 = chart1;
        this.guideline = guideline;
        this.imageView2 = imageView2;
        this.imageView4 = imageView4;
        this.maxCont = maxCont;
        this.maxdbval = maxdbval;
        this.minCont = minCont;
        this.mindbval2 = mindbval2;
        this.minuscalib = minuscalib;
        this.pluscalib = pluscalib;
        this.record = record;
        this.recordlist = recordlist;
        this.reset = reset;
        this.soundValText = soundValText;
        this.speedometr = speedometr;
        this.start = start;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.toolbar = toolbar;
        this.wherettext = wherettext;
        this.zifer = zifer;
    }

    /**
     * Left to the subclass. Because getViewModel only reads mViewModel, the subclass has to store
     * the model there for the getter to reflect it.
     */
    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
}

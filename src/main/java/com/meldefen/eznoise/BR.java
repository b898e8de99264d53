package com.meldefen.eznoise;

/**
 * Field ids of the data binding: _all reports a change of the whole observed object, viewModel is
 * the layout variable of main_fragment.
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}

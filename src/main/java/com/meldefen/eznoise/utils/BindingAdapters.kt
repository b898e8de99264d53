/*
 * Data-binding adapters. One tints a floating action button from a color resource, and the other
 * loads a drawable resource into an ImageView through Glide.
 */
package com.meldefen.eznoise.utils

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton

@BindingAdapter("fabBckgrnd")
fun setFabBckgrnd (fab :FloatingActionButton, hex: Int){

	// The value is resolved as a color resource id against the button's context.
	fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(fab.context, hex))
}

@BindingAdapter("bindVectorSrc")
fun bindVectorSrc(imageView: ImageView, drawable: Int) {

	Glide.with(imageView.getContext()).load(drawable).into(imageView)

}

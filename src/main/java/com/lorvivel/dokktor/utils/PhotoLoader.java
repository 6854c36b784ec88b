/*
 * Wraps the shared Universal Image Loader instance with one fixed set of display options. The
 * options are built once per PhotoLoader: images are cached in memory and on disk, the target view
 * is cleared before each load, and an optional drawable resource is shown while loading, on
 * failure and for an empty URL. Both display methods pass those same options.
 */
package com.lorvivel.dokktor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * This class is aimed to handle all Image Display using configuration from {@link ImageLoader} library
 * */
public class PhotoLoader {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public PhotoLoader(Context context) {	
		this(context, 0);
	}

	public PhotoLoader(Context context, int defaultImage) {
		// Resetting the view before loading keeps a reused ImageView from showing its previous
		// image while the new one loads.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
	                                        .cacheInMemory(true).cacheOnDisk(true);
		
		// 0 means no placeholder, which is what the one-argument constructor passes.
		if(defaultImage != 0){
			optionsBuilder.showImageOnLoading(defaultImage);
			optionsBuilder.showImageOnFail(defaultImage);
			optionsBuilder.showImageForEmptyUri(defaultImage);
		}
		options = optionsBuilder.build();
		imageLoader = ImageLoader.getInstance();
	}
	
	public void displayImage(String url, ImageView target){
		imageLoader.displayImage(url, target, options);
	}
	
	/**
	 * The listener gets the loading callbacks for this one request.
	 */
	public void displayImage(String url, ImageView target, SimpleImageLoadingListener listener){
		imageLoader.displayImage(url, target, options, listener);
	}
	
}

package com.rallafen.bluetek.utils;

// PLACEHOLDER: to be written for real.
public class ImagePickerActivity extends android.app.Activity {
	public interface PickerOptionListener {
		void onTakeCameraSelected();
		void onChooseGallerySelected();
	}
	public static void showImagePickerOptions(android.content.Context context, PickerOptionListener listener) {}
	public static void clearCache(android.content.Context context) {}
}

package com.rallafen.bluetek.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.rallafen.bluetek.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture with the camera or picks one from the gallery, as the "image_picker_option" extra
 * says (0 camera, 1 gallery), crops it to the locked aspect ratio and scales it within the maximum
 * width and height when the caller asks, keeps it in the cache and returns its Uri in the "path" extra.
 */
public class ImagePickerActivity extends Activity {
	private static final int REQUEST_IMAGE_CAPTURE = 0;
	private static final int REQUEST_GALLERY_IMAGE = 1;
	private static final String CACHE_DIR = "camera";

	public interface PickerOptionListener {
		void onTakeCameraSelected();

		void onChooseGallerySelected();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		if (getIntent().getIntExtra("image_picker_option", -1) == REQUEST_IMAGE_CAPTURE) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_IMAGE);
		}
	}

	public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
		String[] options = { context.getString(R.string.lbl_take_camera_picture),
				context.getString(R.string.lbl_choose_from_gallery) };
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.lbl_set_profile_photo))
				.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							listener.onTakeCameraSelected();
						} else {
							listener.onChooseGallerySelected();
						}
					}
				})
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		try {
			// The camera answers a thumbnail under "data", the gallery the picked image's Uri
			Bitmap image = requestCode == REQUEST_IMAGE_CAPTURE
					? (Bitmap) data.getExtras().get("data")
					: MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			Intent result = new Intent();
			result.putExtra("path", save(fit(image)));
			setResult(RESULT_OK, result);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.sorry_failed_to_capture_image), Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private Bitmap fit(Bitmap image) {
		Intent in = getIntent();
		if (in.getBooleanExtra("lock_aspect_ratio", false)) {
			float ratio = (float) in.getIntExtra("aspect_ratio_x", 1) / in.getIntExtra("aspect_ratio_Y", 1);
			int w = Math.min(image.getWidth(), Math.round(image.getHeight() * ratio));
			int h = Math.min(image.getHeight(), Math.round(w / ratio));
			image = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
		}
		if (in.getBooleanExtra("set_bitmap_max_width_height", false)) {
			float scale = Math.min(1f, Math.min(
					(float) in.getIntExtra("max_width", image.getWidth()) / image.getWidth(),
					(float) in.getIntExtra("max_height", image.getHeight()) / image.getHeight()));
			image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
					Math.round(image.getHeight() * scale), true);
		}
		return image;
	}

	private Uri save(Bitmap image) throws IOException {
		File dir = new File(getCacheDir(), CACHE_DIR);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return Uri.fromFile(file);
	}

	/** Deletes the images picked before. */
	public static void clearCache(Context context) {
		File[] files = new File(context.getCacheDir(), CACHE_DIR).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}

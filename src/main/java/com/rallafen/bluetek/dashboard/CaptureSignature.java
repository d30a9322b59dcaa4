package com.rallafen.bluetek.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rallafen.bluetek.R;

import java.io.ByteArrayOutputStream;

/**
 * Lets the user draw a signature and answers it to CrmActivity with result code 1, as PNG bytes under
 * the "byteArray" extra.
 */
public class CaptureSignature extends Activity implements View.OnClickListener {
	private Context mContext;
	private Signature mSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_signature);
		mContext = this;
		mSignature = new Signature(this);
		((LinearLayout) findViewById(R.id.ll_signature)).addView(mSignature,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_clear:
			mSignature.clear();
			break;
		case R.id.btn_save:
			if (!mSignature.signed) {
				Toast.makeText(mContext, getString(R.string.please_input_singature), Toast.LENGTH_LONG).show();
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("byteArray", mSignature.toPng());
			setResult(1, intent);
			finish();
			break;
		}
	}

	class Signature extends View {
		private final Paint paint = new Paint();
		private final Path path = new Path();
		boolean signed;

		Signature(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(5f);
			setBackgroundColor(Color.WHITE);
		}

		void clear() {
			path.reset();
			signed = false;
			invalidate();
		}

		byte[] toPng() {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			draw(new Canvas(bitmap));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return out.toByteArray();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(event.getX(), event.getY());
				signed = true;
				break;
			default:
				return false;
			}
			invalidate();
			return true;
		}
	}
}

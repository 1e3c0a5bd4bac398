/*
 * Shows a photo for editing and saves it together with any stickers placed on it. onCreate reads
 * the intent extras: a captured file goes through ImageProcessTask (rotate, optional square crop,
 * mirror, then the filter at filterPos), while no captured file starts a gallery pick whose choice
 * is passed through the Aviary editor and then decoded. currentBitmap is the shared working image;
 * each step replaces it and caches it under sessionId. The save button snapshots saveLayout to a
 * JPEG in an app-named folder on external storage and moves on to MyClass.
 */
package com.valvitix.sweetselfiecamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import unnamed.BoyStickerAdapter;
import unnamed.BoyStickerAltAdapter;
import unnamed.FileCleaner;
import unnamed.FilePathResolver;
import unnamed.FilterEffect;
import unnamed.FilterLoader;
import unnamed.GirlStickerAdapter;
import unnamed.GirlStickerAltAdapter;
import unnamed.ImageEditor;
import unnamed.ImageHelper;
import unnamed.StickerDrawable;
import unnamed.StickerDrawableLoader;

@SuppressWarnings("deprecation")
@SuppressLint({ "NewApi", "InlinedApi" })
public class Preview extends Activity implements OnClickListener {

	// Tint colors for the bottom buttons; each select*Tab method gives activeColor to exactly one
	// of the four buttons and deactiveColor to the other three.
	int activeColor, deactiveColor;
	RelativeLayout saveLayout;
	ImageButton saveButton, deleteButton, rotateButton, stickerButton;
	ImageHelper bitmapHelper;
	FileCleaner fileCleaner;
	ImageView captureImage;
	DisplayMetrics displayMetrics;
	public View stickerGridLayout;
	public StickerView stickerView;
	GridView stickerGrid;
	public Uri imageUri;
	private Context context;
	LinearLayout shareLayout;
	public File storageDir, appDir;

	// rotation is an angle in degrees taken from the intent; cameraId 1 gets rotation by 270 and
	// horizontal mirroring; cropMode 1 crops to a centered square and 0 keeps the full frame;
	// filterPos picks the filter that FilterLoader loads.
	int rotated = 0, cropMode = 0, rotation = 0, cameraId = 0, filterPos = 0;
	// Random key for this instance, used by every saveToCache call and by the session jpg deleted
	// in cleanupAndFinish.
	String sessionId = UUID.randomUUID().toString();
	// Working image: replaced by processing, picking and rotation, replaced by the drawing-cache
	// snapshot on save, and recycled in onDestroy.
	Bitmap currentBitmap = null;
	// capturedPath comes from the "file_cap" extra and pickedPath is resolved from the editor
	// result; cleanupAndFinish deletes both files.
	String capturedPath = null, pickedPath = null;
	// Set to 1 when a mask category opens the sticker grid, so the next back press closes the grid
	// instead of leaving the screen.
	private int overlayMode;
	private long lastTimestamp = 0;
	public static String imagePath;
	public boolean saving = true;
	// While true, saving writes the file and leaves the screen; when false the save button only
	// takes the snapshot and shows a toast.
	public boolean navigateOnSave = true;
	public boolean maskSelected = false;
	public String fileName;
	public File outputFile;
	InterstitialAd mInterstitialAd;

	// Ads load first, then views are bound; the captured image from the intent is processed, or
	// without one the gallery picker opens. The rotate and delete listeners are bound last.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);

		NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Keeps the banner drawn above the other views in the layout.
		mAdView.bringToFront();
		
		// Any exception while creating or loading the interstitial is ignored, so the screen still
		// opens.
		try {
			// Create the interstitial.
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.full));
			// Create ad request.
			AdRequest adFull = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			mInterstitialAd.loadAd(adFull);
		}
		catch (Exception f) {
			
		}

		context = this;
		displayMetrics = new DisplayMetrics();
		// widthPixels becomes the target width for every scaled decode below.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		bitmapHelper = new ImageHelper(context);
		fileCleaner = new FileCleaner(context);

		activeColor = getResources().getColor(R.color.activeColor);
		deactiveColor = getResources().getColor(R.color.deactiveColor);

		captureImage = (ImageView) findViewById(R.id.cap_image);
		deleteButton = (ImageButton) findViewById(R.id.delete_button);
		rotateButton = (ImageButton) findViewById(R.id.rotate_button);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		stickerGridLayout = findViewById(R.id.Sticker_grid);
		saveButton = (ImageButton) findViewById(R.id.save);
		saveLayout = (RelativeLayout) findViewById(R.id.Save_layout);
		stickerGrid = (GridView) findViewById(R.id.gridView1);
		stickerView = (StickerView) findViewById(R.id.sticker_view);
		stickerButton = (ImageButton) findViewById(R.id.sticker);

		// The file named in Global.imageFileName is shown until a processed or picked bitmap
		// replaces it.
		imagePath = Global.imageFileName;
		imageUri = Uri.parse(imagePath);
		captureImage.setImageURI(imageUri);

		// Opens a dialog with four mask categories; each choice installs its adapter on the grid
		// and a click handler that adds the tapped drawable as a sticker.
		stickerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectStickerTab();

				// A single zoom-in Animation instance is started on all four category images.
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.zoomin);
				final Dialog dialog = new Dialog(Preview.this);
				dialog.getWindow().setBackgroundDrawableResource(
						R.color.transparent);
				dialog.setContentView(R.layout.mask_custom);
				ImageView boy_Mask = (ImageView) dialog
						.findViewById(R.id.boy_mask);
				ImageView girls_Mask = (ImageView) dialog
						.findViewById(R.id.girls_mask);
				ImageView boy_MaskAlt = (ImageView) dialog
						.findViewById(R.id.boy_mask1);
				ImageView girls_MaskAlt = (ImageView) dialog
						.findViewById(R.id.girls_mask1);

				girls_Mask.startAnimation(animation);
				boy_Mask.startAnimation(animation);
				girls_MaskAlt.startAnimation(animation);
				boy_MaskAlt.startAnimation(animation);

				// The four category handlers differ only in the adapter class and its stickerIds
				// array; the grid position indexes that array, so the adapter's item order must
				// match stickerIds.
				boy_Mask.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						maskSelected = true;
						overlayMode = 1;
						stickerGridLayout.setVisibility(View.VISIBLE);
						stickerGrid.setAdapter(new BoyStickerAdapter(
								Preview.this));
						stickerGrid
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View v,
											int pos, long id) {
										Drawable drawable = StickerDrawableLoader
												.getDrawable(Preview.this,
														BoyStickerAdapter.stickerIds[pos]);

										stickerView
												.addSticker(new StickerDrawable(
														drawable));
										// The grid hides after each pick, so adding another
										// sticker means reopening the dialog.
										stickerGridLayout
												.setVisibility(View.INVISIBLE);
									}
								});
						// Dismissed only after the grid has been wired, so the grid is ready when
						// the dialog closes.
						dialog.dismiss();
					}
				});

				// Same flow as the first category, using GirlStickerAdapter and its ids.
				girls_Mask.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						maskSelected = true;
						overlayMode = 1;
						stickerGridLayout.setVisibility(View.VISIBLE);
						stickerGrid.setAdapter(new GirlStickerAdapter(
								Preview.this));
						stickerGrid
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View v,
											int pos, long id) {

										Drawable drawable = StickerDrawableLoader
												.getDrawable(Preview.this,
														GirlStickerAdapter.stickerIds[pos]);

										stickerView
												.addSticker(new StickerDrawable(
														drawable));
										stickerGridLayout
												.setVisibility(View.INVISIBLE);
									}
								});
						dialog.dismiss();
					}
				});

				// Same flow, using BoyStickerAltAdapter and its ids.
				boy_MaskAlt.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						maskSelected = true;
						overlayMode = 1;
						stickerGridLayout.setVisibility(View.VISIBLE);
						stickerGrid.setAdapter(new BoyStickerAltAdapter(
								Preview.this));
						stickerGrid
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View v,
											int pos, long id) {
										Drawable drawable = StickerDrawableLoader
												.getDrawable(Preview.this,
														BoyStickerAltAdapter.stickerIds[pos]);

										stickerView
												.addSticker(new StickerDrawable(
														drawable));
										stickerGridLayout
												.setVisibility(View.INVISIBLE);
									}
								});
						dialog.dismiss();
					}
				});

				// Same flow, using GirlStickerAltAdapter and its ids.
				girls_MaskAlt.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						maskSelected = true;
						overlayMode = 1;
						stickerGridLayout.setVisibility(View.VISIBLE);
						stickerGrid.setAdapter(new GirlStickerAltAdapter(
								Preview.this));
						stickerGrid
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View v,
											int pos, long id) {

										Drawable drawable = StickerDrawableLoader
												.getDrawable(Preview.this,
														GirlStickerAltAdapter.stickerIds[pos]);

										stickerView
												.addSticker(new StickerDrawable(
														drawable));
										stickerGridLayout
												.setVisibility(View.INVISIBLE);
									}
								});
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	
				selectSaveTab();
			
				// The drawing cache must be enabled before it is built; the stickers are locked
				// between the two, so the saved bitmap shows them without their selection frame.
				saveLayout.setDrawingCacheEnabled(true);
				stickerView.setLocked(true);
				saveLayout.buildDrawingCache();
				// From here on currentBitmap is the snapshot of the whole layout, not the edited
				// photo alone.
				currentBitmap = saveLayout.getDrawingCache();

				if (!navigateOnSave) {
					saving = false;
					Toast toast = Toast.makeText(Preview.this.context,
							"Save Image...", Toast.LENGTH_SHORT);
					toast.show();

				} else {
					saving = false;
					// If createOutputFile fails, saveBitmap only logs it and the screen still
					// moves on to MyClass.
					saveBitmap(currentBitmap);
					Intent saveintent = new Intent(Preview.this,
							MyClass.class);
					startActivity(saveintent);
					finish();
					// Showing the ad if it's loaded.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				
					Toast toast1 = Toast.makeText(Preview.this.context,
							"Save Image...", Toast.LENGTH_SHORT);
					toast1.show();

				}
			}
		});

		// Each extra overrides its default only when it is present and nonzero; for example flag=1
		// sets cropMode to 1, while a missing flag keeps 0.
		Intent intent = getIntent();
		if (intent.getIntExtra("flag", 0) != 0) {
			cropMode = intent.getIntExtra("flag", 0);
		}
		if (intent.getIntExtra("rotation", 0) != 0) {
			rotation = intent.getIntExtra("rotation", 0);
		}
		if (intent.getIntExtra("cameraId", 0) != 0) {
			cameraId = intent.getIntExtra("cameraId", 0);
		}
		if (intent.getStringExtra("file_cap") != null) {
			capturedPath = intent.getStringExtra("file_cap");
		}

		filterPos = intent.getIntExtra("filterPos", 0);

		// A captured file is decoded at screen width; a null or zero-width result only shows a
		// toast, leaving currentBitmap null, so a later rotate tap closes the screen.
		if (capturedPath != null) {
			shareLayout.setVisibility(View.VISIBLE);
			Bitmap processed = bitmapHelper.decodeScaledBitmap(capturedPath,
					displayMetrics.widthPixels);
			if (processed == null || processed.getWidth() <= 0) {
				Toast.makeText(context, "couldn't load captured image.",
						Toast.LENGTH_SHORT).show();
			} else {
				new ImageProcessTask(context, processed).execute();
			}
		} else {
			pickImage();
		}
		bindButtonListeners();
	}

	// Routes the rotate and delete buttons to this activity's onClick.
	private void bindButtonListeners() {
		rotateButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rotate_button:
			// With no usable bitmap, for example after a failed decode, rotating closes the screen
			// instead.
			if (currentBitmap == null || currentBitmap.isRecycled()) {
				finish();
			} else {
				rotateImage();
			}
			break;

		case R.id.delete_button:
			// The interstitial is shown if it has loaded, then temporary files are deleted and the
			// screen closes.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			cleanupAndFinish();
			break;
		}
	}

	// Each tap rotates the working image by 90 degrees, shows it and caches it again; once the
	// rotated image is cached, the picked source file is deleted.
	private void rotateImage() {
		selectRotateTab();

		rotated = 1;
		currentBitmap = bitmapHelper.rotateBitmap(currentBitmap, 90);
		captureImage.setImageBitmap(currentBitmap);
		bitmapHelper.saveToCache(currentBitmap, sessionId);
		if (pickedPath != null) {
			fileCleaner.delete(new File(pickedPath));
		}
	}

	// Highlights only the rotate button.
	private void selectRotateTab() {
		rotateButton.setColorFilter(activeColor);
		deleteButton.setColorFilter(deactiveColor);
		saveButton.setColorFilter(deactiveColor);
		stickerButton.setColorFilter(deactiveColor);
	}

	private void selectStickerTab() {
		rotateButton.setColorFilter(deactiveColor);
		deleteButton.setColorFilter(deactiveColor);
		saveButton.setColorFilter(deactiveColor);
		stickerButton.setColorFilter(activeColor);

		
	}

	private void selectSaveTab() {
		rotateButton.setColorFilter(deactiveColor);
		deleteButton.setColorFilter(deactiveColor);
		saveButton.setColorFilter(activeColor);
		stickerButton.setColorFilter(deactiveColor);
	}

	// While an interstitial is loaded, back only shows it. Otherwise the first press closes an
	// open sticker grid and the next one deletes temporary files and finishes. Any exception is
	// ignored.
	@Override
	public void onBackPressed() {
		try {
			if (!mInterstitialAd.isLoaded()) {
				if (overlayMode == 1) {
					overlayMode = 0;
					stickerGridLayout.setVisibility(View.INVISIBLE);
				} else {
					cleanupAndFinish();
				}
			} else {
				mInterstitialAd.show();
			}
		} catch (Exception f) {
			
		}
	}

	public enum FlipMode {
		no_flip, HORIZONTAL
	};

	// no_flip returns the same instance. HORIZONTAL scales x by -1 and creates a new bitmap of the
	// same size that is mirrored left to right, leaving the source unchanged.
	public Bitmap flipBitmap(Bitmap source, FlipMode m) {
		Matrix matrix = new Matrix();
		switch (m) {
		case no_flip:
			break;
		case HORIZONTAL:
			matrix.preScale(-1f, 1f);
			source = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), matrix, true);
			break;
		}
		return source;
	}

	// Request code 99 links the chosen image to the first step of onActivityResult; on Honeycomb
	// and later, EXTRA_LOCAL_ONLY asks for images already on the device.
	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		}
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				99);
	}

	// Chain of two steps: result 99 passes the picked URI to the Aviary editor under request 1,
	// and result 1 resolves the edited URI to a file path and decodes it.
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 99) {
				Intent newIntent = new AviaryIntent.Builder(this)
						.setData(imageReturnedIntent.getData()).build();
				startActivityForResult(newIntent, 1);

			} else if (requestCode == 1) {
				Uri imageUri = imageReturnedIntent.getData();

				// Below KitKat the URI is resolved with the legacy lookup.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					pickedPath = FilePathResolver.getPathLegacy(this, imageUri);
				} else {
					pickedPath = FilePathResolver.getPath(this, imageUri);
				}

				if (pickedPath != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A bounds-only decode reads outWidth and outHeight without loading pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(pickedPath, options);

					// Images wider than the screen get a scaled decode; for example a 4000 px wide
					// image on a 1080 px screen goes through decodeScaledBitmap, while an 800 px
					// one is decoded at full size.
					if (options.outWidth > displayMetrics.widthPixels) {
						currentBitmap = bitmapHelper.decodeScaledBitmap(pickedPath,
								displayMetrics.widthPixels);
						shareLayout.setVisibility(View.VISIBLE);
						captureImage.setImageBitmap(currentBitmap);
						bitmapHelper.saveToCache(currentBitmap, sessionId);
					} else {
						shareLayout.setVisibility(View.VISIBLE);

						// The same options object is reused, so bounds-only mode must be switched
						// off or no pixels would be decoded.
						options.inJustDecodeBounds = false;
						currentBitmap = BitmapFactory.decodeFile(pickedPath,
								options);
						captureImage.setImageBitmap(currentBitmap);
						bitmapHelper.saveToCache(currentBitmap, sessionId);
					}
				}
			}
		}
		// Cancelling the picker or the editor closes the screen; a cancel under request code 3
		// does not. An OK result with any other request code does nothing.
		if (resultCode == Activity.RESULT_CANCELED && requestCode != 3) {
			finish();
		}
	}

	// FilterCallback sets the loaded effect on the editor and refreshes it when the loader reports
	// back.
	private void applyFilterLoader(ImageEditor editor, int filter_pos) {
		FilterLoader filterLoader = new FilterLoader();
		filterLoader.loadFilter(filter_pos, getApplicationContext(),
				new FilterCallback(editor));

	}

	private void applyEffect(ImageEditor editor, FilterEffect effect) {
		// A null effect leaves the editor's image as it is.
		if (effect != null) {
			editor.setEffect(effect);
		}
	}

	// Keeps the editor so the loader's callback reaches the editor that asked for the filter.
	class FilterCallback implements FilterLoader.FilterLoaderListener {
		final ImageEditor editor;

		FilterCallback(ImageEditor editor) {
			this.editor = editor;
		}

		@Override
		public void onFilterLoaded(FilterEffect effect) {
			applyEffect(editor, effect);
			editor.refresh();
		}
	}

	// Rotation, crop and mirroring run off the UI thread; the result goes to saveResult on the UI
	// thread.
	class ImageProcessTask extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog progressDialog;
		Context context;
		Bitmap croppedBitmap, mirroredBitmap, sourceBitmap, rotatedBitmap;

		public ImageProcessTask(Context context, Bitmap sourceBitmap) {
			this.context = context;
			this.sourceBitmap = sourceBitmap;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until saveResult
			// dismisses it.
			progressDialog = new ProgressDialog(Preview.this);
			progressDialog.setMessage("Please wait..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// rotating the bitmap
			if (rotation <= 315 && rotation > 45) {
				if (rotation > 45 && rotation <= 135) {
					rotatedBitmap = bitmapHelper.rotateBitmap(
							sourceBitmap, 180);

				} else if (rotation > 135 && rotation <= 225) {
					rotatedBitmap = bitmapHelper.rotateBitmap(
							sourceBitmap, 270);

				} else if (rotation > 225 && rotation <= 315) {
					rotatedBitmap = bitmapHelper.rotateBitmap(
							sourceBitmap, 0);

				}
			} else if (cameraId == 1) {
				rotatedBitmap = bitmapHelper
						.rotateBitmap(sourceBitmap, 270);
			} else {
				rotatedBitmap = bitmapHelper
						.rotateBitmap(sourceBitmap, 90);
			}

			// With DENSITY_NONE the bitmap is drawn without density scaling.
			rotatedBitmap.setDensity(Bitmap.DENSITY_NONE);

			// cropping the bitmap as per chosen crop mode
			if (cropMode == 1) {
				if (rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {
					croppedBitmap = Bitmap.createBitmap(rotatedBitmap,
							(rotatedBitmap.getWidth() - rotatedBitmap
									.getHeight()) / 2, 0,
							rotatedBitmap.getWidth()
									- (rotatedBitmap.getWidth() - rotatedBitmap
											.getHeight()),
							rotatedBitmap.getHeight());
				} else {
					croppedBitmap = Bitmap.createBitmap(rotatedBitmap, 0,
							(rotatedBitmap.getHeight() - rotatedBitmap
									.getWidth()) / 2,
							rotatedBitmap.getWidth(), rotatedBitmap.getHeight()
									- (rotatedBitmap.getHeight() - rotatedBitmap
											.getWidth()));
				}
			} else if (cropMode == 0) {
				// Full-frame copy, keeping the rotated size.
				croppedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0,
						rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
			}

			// mirroring the cropped bitmap for camera 1
			if (cameraId == 1) {
				mirroredBitmap = flipBitmap(croppedBitmap, FlipMode.HORIZONTAL);
			} else {
				mirroredBitmap = flipBitmap(croppedBitmap, FlipMode.no_flip);
			}

			return ImageHelper.prepareBitmap(mirroredBitmap);
		}

		@Override
		protected void onPostExecute(Bitmap resultBitmap) {
			saveResult(resultBitmap);
		}

		/**
		 * The image goes through the editor with the selected filter, is shown and cached, and the
		 * dialog closes. Any exception or OutOfMemoryError closes the dialog and the screen.
		 */
		protected void saveResult(Bitmap bitmap) {
			try {
				ImageEditor imageEditor = new ImageEditor(Preview.this);
				imageEditor.setImage(bitmap);

				// applying a filter on the editor
				applyFilterLoader(imageEditor, filterPos);

				currentBitmap = imageEditor.getResultBitmap();

				// setting up the bitmap to the imageview
				captureImage.setImageBitmap(currentBitmap);
				bitmapHelper.saveToCache(currentBitmap, sessionId);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception | OutOfMemoryError e) {
				progressDialog.dismiss();
				finish();
			}
		}
	}

	// Deletes the captured file, the picked file, the session jpg in the external "selfie camera"
	// folder and the app files directory, then finishes; an exception is printed and the screen
	// still closes.
	private void cleanupAndFinish() {

		try {

			if (capturedPath != null) {
				fileCleaner.delete(new File(capturedPath));
			}
			if (pickedPath != null) {
				fileCleaner.delete(new File(pickedPath));
			}

			fileCleaner.delete(new File(Environment.getExternalStorageDirectory()
					+ File.separator + "selfie camera" + File.separator
					+ sessionId + ".jpg"));
			fileCleaner.delete(new File(context.getFilesDir().getPath()));

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The working bitmap is recycled and cleared only once, guarded against null and an
		// earlier recycle.
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
			currentBitmap = null;
			System.gc();
		}
	}

	// Writes the bitmap as JPEG at quality 90; a missing target or write error is only logged.
	private void saveBitmap(final Bitmap result) {

		File pictureFile = createOutputFile();
		if (pictureFile == null) {
			Log.d("ContentValues",
					"Error creating media file, check storage permissions: ");
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			Log.d("ContentValues", "File not found: " + e.getMessage());
		} catch (IOException e) {
			Log.d("ContentValues", "Error accessing file: " + e.getMessage());
		}
	}

	// Creates the app-named folder on external storage if needed and returns null only when that
	// fails; fileName and outputFile are left pointing at the chosen name.
	private File createOutputFile() {
		storageDir = Environment.getExternalStorageDirectory();
		appDir = new File(storageDir.getAbsolutePath() + "/"
				+ getString(R.string.app_name) + "/");
		if (!appDir.exists()) {
			if (!appDir.mkdirs()) {
				return null;
			}
		}
		// Names carry the minute; a later save in the same minute gets a number, so none is
		// overwritten.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("ddMMyyyy_HHmm");
		String stamp = dateFormatter.format(new Date());
		fileName = "CC_" + stamp + ".jpg";
		outputFile = new File(appDir.getPath() + File.separator + fileName);
		// The counter starts at 2; if the plain name and "_2" both exist, the loop goes on to
		// "_3".
		for (int i = 2; outputFile.exists(); i++) {
			fileName = "CC_" + stamp + "_" + i + ".jpg";
			outputFile = new File(appDir.getPath() + File.separator + fileName);
		}
		return outputFile;
	}
}

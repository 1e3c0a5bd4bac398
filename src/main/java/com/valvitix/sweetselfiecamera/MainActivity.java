/*
 * Runs a filtered camera screen. CameraController opens the camera in onStart and releases it in
 * onStop, and hands it to an ImageEditor that draws on the GLSurfaceView with the effect
 * FilterLoader delivers asynchronously. Button clicks go through onClick, which tints icons,
 * toggles panels, switches the camera or starts a countdown. The countdown is a chain of
 * one-second fade animations; alongside it, a Handler task focuses and shoots when the delay ends.
 * The photo is decoded into capturedBitmap, saved through imageSaver, and its path goes to Preview
 * with the framing, rotation, camera id and filter index; runtime permission requests use codes
 * 111 (camera), 110 (storage after a capture) and 100 (storage for the gallery).
 */
package com.valvitix.sweetselfiecamera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Random;

import unnamed.CameraHelper;
import unnamed.FileCleaner;
import unnamed.FilterEffect;
import unnamed.FilterLoader;
import unnamed.ImageEditor;
import unnamed.PermissionHelper;
import unnamed.StickerDrawableLoader;

public class MainActivity extends Activity implements View.OnClickListener {
    private Context context;
    private CameraHelper cameraHelper;
    private GLSurfaceView surfaceView;
    /**
     * Index 0 (camera) is checked at start-up and index 1 (storage) before saving a photo or
     * opening the gallery; callers use these indices directly, so the order matters.
     */
    String[] requiredPermissions = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private int sdkVersion;

    // color of color filter
    int activeColor;
    int deactiveColor;
    /**
     * Last reading from DeviceOrientationListener in degrees; static, so it outlives this
     * instance, and it is only read when openPreview passes it to Preview as the rotation extra.
     */
    private static int orientation;
    int aspectMode = 0; // 0 = full frame, 1 = square
    /**
     * Only the random-filter path writes this; the filter actually shown is tracked by filterIndex
     * once its load completes.
     */
    int selectedFilter = 0 ;  // first filter
    /**
     * Number currently on screen during a countdown; onPause copies it into savedCountdown so
     * onResume can restart from that second.
     */
    int countdownValue=0;
    int savedCountdown=0;
    /**
     * Delay chosen on the seek bar, in seconds; with 0 the capture task is posted with no delay.
     */
    int timerSeconds = 0;
    /**
     * True from the start of a countdown until openPreview runs or the capture task finds no open
     * camera; onPause and onResume use it to stop and restart the countdown.
     */
    boolean timerRunning = false;
    /**
     * Holds the decoded photo between PictureTakenCallback and a storage permission result (code
     * 110) that may arrive later; recycled when the preview opens or the gallery is entered.
     */
    Bitmap capturedBitmap = null;

    /**
     * Static camera choice: on a two-camera device 0 makes reopenCamera pick id 1 and 1 makes it
     * pick id 0; CameraController.switchCamera keeps it in step with cameraId.
     */
    private static int cameraFacing = 0;
    private FileCleaner imageSaver;
    private View topStrip, bottomStrip,backgroundView;
    private RelativeLayout rootLayout;
    private LinearLayout timerBar,bar2,bar3,hideLayoutView,effectsGallery,filterLayout;   //Buttons-panel
    private SeekBar timerSeekBar;
    private TextView filterNameView, timeView;
    private FilterEffect currentFilter;
    private ImageEditor filterRenderer;
    private CameraController cameraController;
    private DeviceOrientationListener orientationListener;

    public ImageView galleryButton;
    ImageView captureButton,switchCameraButton,
            squareButton,rectangleButton,timerButton,randomButton,effectsButton;
    /**
     * Created anew each time a countdown starts and null before the first one, which is why
     * cancelCapture wraps its calls in try/catch.
     */
    private Handler timerHandler;
    private ImageView lineView;
    /**
     * Uptime in milliseconds of the last accepted camera switch, for the 2.5 s guard in
     * switchCamera.
     */
    private long lastSwitchTime = 0;
    /**
     * Position i pairs with filterNames[i], with view id i of the thumbnail and with the index
     * passed to FilterLoader, so both arrays must keep the same length (16) and order.
     */
    private Integer[] filterIcons = {
            R.drawable.first, R.drawable.amaro, R.drawable.brannan, R.drawable.earlybird, R.drawable.hefe,
            R.drawable.hudson, R.drawable.inkwell, R.drawable.lomo, R.drawable.lordkelvin,
            R.drawable.nashville, R.drawable.rise, R.drawable.sierra, R.drawable.sutro, R.drawable.toaster,
            R.drawable.valencial, R.drawable.xproll};
    /**
     * TextView showing the countdown; set by showCountdown and null until the first countdown or
     * cancelCapture call.
     */
    private TextView countdownView = null;
    /**
     * Set while the 2-second gallery guard in openGallery is active; further gallery taps in that
     * window only tint and disable controls.
     */
    private boolean galleryLocked = false;
    InterstitialAd interstitialAd;

    /* Returns a random index into the given array, used to pick a random filter
     */


    public static int randomIndex(Integer[] integers) {
        // A new Random per call; nextInt gives 0 to length - 1, so 0 to 15 for the 16 icons, and
        // an empty array would throw IllegalArgumentException.
        Random random = new Random();
        return random.nextInt(integers.length);
    }


    /**
     * popupLayout, popupPanel and popupContainer are read only in the popup-button case of
     * onClick.
     */
    private LinearLayout popupLayout;
    ImageView overlayImage;
    ImageView thumbView;
    /**
     * Dismissed by openPreview if still showing, and cancelled by ExitDialogListener.
     */
    Dialog exitDialog = null;
    LinearLayout popupPanel;
    FrameLayout popupContainer;
    String[] filterNames = {
            "1977", "AMARO", "BRANNAN", "EARLYBIRD", "HEFE",
            "HUDSON", "INKWELL", "LOMO", "LORD KELVIN",
            "NASHVILLE", "RISE", "SIERRA", "SUTRO",
            "TOASTER", "VALENCIAL", "XPROLL"};
    View overlayView;

    /**
     * One shared instance, so removeCallbacks in onPause and cancelCapture removes exactly the
     * post made by startCountdownCapture or onResume.
     */
    private Runnable countdownTask = new AutoFocusCaptureTask();

    // ************************** Override Methods *********************************//

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Builds the screen: requests an interstitial ad with failures ignored, asks for camera
        // permission when this is the task root, finds the views, attaches the renderer, starts
        // orientation tracking, loads filter 0 and fills the filter gallery; the camera itself is
        // opened later in onStart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try{
            interstitialAd  = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));

            //admob add
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        }
        catch (Exception e){}

        context = this;
        // Matched in onRequestPermissionsResult, which reopens the camera on grant and finishes
        // the activity on refusal.
        final int requestCode = 111;
        if (isTaskRoot()) {
            // If the activity is the root activity of an application task request the needed
            // runtime permissions.
            if (!hasPermission(requiredPermissions[0])) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
            }
        } else {
            // Not the root activity of its task: close this instance.
            finish();
            return;
        }

        sdkVersion = Build.VERSION.SDK_INT;
        imageSaver = new FileCleaner(context);
        activeColor = getResources().getColor(R.color.activeColor);
        deactiveColor = getResources().getColor(R.color.deactiveColor);

        timerButton = (ImageView) findViewById(R.id.timer);
        effectsButton = (ImageView) findViewById(R.id.effects);
        switchCameraButton = (ImageView) findViewById(R.id.img_switch_camera);
        captureButton = (ImageView) findViewById(R.id.button_capture);
        randomButton =  (ImageView) findViewById(R.id.random);
        squareButton =(ImageView) findViewById(R.id.square);
        rectangleButton = (ImageView) findViewById(R.id.rectangle);
        galleryButton = (ImageView) findViewById(R.id.gallery);

        effectsGallery = (LinearLayout) findViewById(R.id.effects_gallery);
        filterLayout = (LinearLayout) findViewById(R.id.fil_layout);
        hideLayoutView = (LinearLayout) findViewById(R.id.hideLayout);

        cameraHelper = new CameraHelper(context);
        cameraController = new CameraController();
        surfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        filterNameView = (TextView) findViewById(R.id.filter_name);
        timeView = (TextView) findViewById(R.id.time_set);
        topStrip = findViewById(R.id.strip1);
        bottomStrip = findViewById(R.id.strip2);
        backgroundView = findViewById(R.id.background);
        timerSeekBar = (SeekBar) findViewById(R.id.seekBar);
        timerBar = (LinearLayout) findViewById(R.id.bar1);
        bar2 = (LinearLayout)findViewById(R.id.bar2);
        bar3 = (LinearLayout)findViewById(R.id.bar3);

        lineView = (ImageView) findViewById(R.id.line);

        StickerDrawableLoader.preload(this, R.drawable.amaro);
        filterRenderer = new ImageEditor(context);
        // Attached here, before onStart opens a camera and passes it to filterRenderer.configure
        // in startPreview.
        filterRenderer.attach(surfaceView);

        // Device orientation listener
        orientationListener = new DeviceOrientationListener(context, SensorManager.SENSOR_DELAY_NORMAL);
        orientationListener.enable();

        // Without both a front and a back camera the switch button is hidden, so
        // CameraController.switchCamera cannot be reached from the UI on such devices.
        if(!cameraHelper.hasFrontCamera()|| ! cameraHelper.hasBackCamera()){
            switchCameraButton.setVisibility(View.GONE);// HIDE SWTCH CAMERA BUTTON IF THERE IS NO BACK + Front CAMERA
        }

        // Filter 0 is loaded at start-up and its name shown for 5 s; its thumbnail gets the black
        // highlight once the gallery exists.
        applyFilter(0);
        // Show filter name for few seconds
        filterNameView.setVisibility(View.VISIBLE);
        filterNameView.setText(filterNames[0]);
        filterNameView.setTextSize(30);
        filterNameView.postDelayed(new HideFilterNameOnceTask(), 5000);

        // Show background for few seconds
        backgroundView.postDelayed(new HideBackgroundTask(), 1000);

        bindClickListeners();
        populateFilterGallery();
        // selectThumb finds the thumbnail by view id, so it has to run after populateFilterGallery
        // has assigned ids 0 to 15.
        selectThumb(selectedFilter);


    }

    /**
     * Routes every control button to this activity's onClick, which dispatches on the view id;
     * thumbnail clicks are bound separately in bindThumbClicks when the effects panel opens.
     */
    private void bindClickListeners() {
        // Click events
        timerButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        rectangleButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        hideLayoutView.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
    }


    // ************************** Helper Methods *********************************//

    private void showCountdown(TextView textView, int seconds) {
        // Draws one countdown step: above zero it shows the number, fades it over 1 s and, through
        // CountdownFadeListener, calls itself with seconds - 1 when the fade ends; at zero it
        // resets the seek bar and shows "1.0". Example: 3 shows 3, 2, 1 over three seconds, then
        // "1.0". countdownValue follows the number on screen so onPause can save it.
        countdownView = textView;
        if (seconds == 0) {
            timerSeekBar.setProgress(seconds);
            countdownView.setText("1.0");
        } else {
            countdownView.setText(String.valueOf(seconds));
            Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
            fadeout.setDuration(1000);
            countdownValue = seconds;
            fadeout.setAnimationListener(new CountdownFadeListener(seconds));
            countdownView.startAnimation(fadeout);
        }
    }


    /**
     * Opens the camera each time the activity becomes visible; onStop releases it, so the two
     * calls stay paired.
     */
    @Override
    protected void onStart() {
        super.onStart();
        cameraController.reopenCamera();
    }


    /**
     * With a timer set and a countdown that onPause interrupted, restarts both the on-screen
     * countdown and the capture task from savedCountdown; in every other case the controls are
     * simply re-enabled. Example: paused at 2 of a 5 s timer, the display resumes at 2 and the
     * picture is taken 2000 ms later.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (timerSeconds<=0) {
            enableControls();
        } else {
            if (timerRunning) {
                // Timer is running. Resume timer.
                // Resume counter. Start countdown.
                disableControls();
                timeView.setText(String.valueOf(savedCountdown));
                showCountdown(timeView, savedCountdown);
                timerHandler.postDelayed(countdownTask, savedCountdown * 1000);
            } else {
                enableControls();
            }
        }
    }

    /**
     * Stops a running countdown so no picture is taken while the activity is in the background,
     * and saves the second it stopped at for onResume.
     */
    @Override
    protected void onPause() {
        if (timerRunning) {
            // Countdown is running. Cancel countdown.
            timerHandler.removeCallbacks(countdownTask);
            timerHandler.removeMessages(0);
            countdownView.clearAnimation();
            savedCountdown = countdownValue;
        }
        super.onPause();
    }

    /**
     * Releases the camera while the screen is hidden; onStart reopens it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cameraController.releaseCamera();
        Log.d("calling  "," : OnStop()");

    }

    // Filters Related
    // fill the horizontal scroll-view with layouts and fill them with FILTERS'name-icons

    private void populateFilterGallery() {
        // using inflater to inflate the view with overlay in it using for loop with filters

        for(int i=0; i<filterIcons.length; i++) {
            // Inflates one thumbnail per icon and gives its ImageView the id i (0 to 15);
            // selectThumb, updateThumbHighlights, bindThumbClicks and FilterThumbClickListener all
            // find thumbnails with findViewById(i), so these ids carry the filter index.
            // overlayView and overlayImage end up pointing at the last thumbnail.
            overlayView = getLayoutInflater().inflate(R.layout.overlay_layout, null);
            overlayImage = (ImageView) overlayView.findViewById(R.id.overlay_img);

            TextView textView = (TextView)overlayView.findViewById(R.id.fil_name);
            textView.setText(filterNames[i]);
            textView.setTextSize(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            overlayImage.setId(i);      // id = i
            overlayImage.setImageResource(filterIcons[i]);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            overlayImage.setLayoutParams(params1);
            overlayImage.setPadding(5,5,5,5);
            effectsGallery.addView(overlayView);	//put in H scroll view

        }
    }


    /**
     * Marks thumbnail pos black without clearing the others; used only at start-up, before any
     * other thumbnail is marked.
     */
    private void selectThumb(int pos){
        thumbView = (ImageView) findViewById(pos);
        thumbView.setBackgroundColor(Color.BLACK);
    }
    /**
     * Paints thumbnail pos black and the other 15 white, leaving a single highlight after a random
     * pick.
     */
    private void updateThumbHighlights(int pos){
        for(int i=0; i<filterIcons.length; i++) {
            thumbView = (ImageView) findViewById(i);
            if (pos==i) {                              // highlight the selected filter
                thumbView.setBackgroundColor(Color.BLACK);
            } else {
                thumbView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Gives each thumbnail a fresh FilterThumbClickListener; runs every time the effects panel
     * opens, replacing the previous listeners.
     */
    private void bindThumbClicks() {
        for(int i=0; i<filterIcons.length; i++) {
            final ImageView imageView = (ImageView) findViewById(i);
            imageView.setOnClickListener(new FilterThumbClickListener(imageView));

        }
    }

    /**
     * Starts loading the filter and returns at once; FilterSelectionCallback applies the effect
     * and records filterIndex when loading finishes, so filterIndex can lag behind a selection
     * just made.
     */
    protected void applyFilter(int position) {
        FilterLoader filterLoader = new FilterLoader();
        filterLoader.loadFilter(position, getApplicationContext(), new FilterSelectionCallback(position));

    }

    /**
     * Replaces the effect only when none is set yet or the new one is of a different class; a null
     * effect or one of the same class keeps the current instance, and the renderer is updated only
     * on a replacement.
     */
    private void setCurrentFilter(FilterEffect effect) {
        if (currentFilter == null
                || (effect != null && !currentFilter.getClass().equals(effect.getClass()))) {
            currentFilter = effect;
            filterRenderer.setEffect(currentFilter);
        }
    }

    /**
     * Shoots with the open camera and delivers the JPEG to PictureTakenCallback; the only callers,
     * in AutoFocusCaptureTask, have checked the camera is not null and catch RuntimeException from
     * this call.
     */
    private void takePicture() {

        cameraController.camera.takePicture(null, null, new PictureTakenCallback());

    }

    /**
     * Among sizes whose width/height ratio is within 0.1 of the target, picks the one whose height
     * is closest to height; if none qualifies, closest height alone decides. Example for 640x480
     * (ratio 1.333): 1280x720 (1.778) is skipped, 800x600 differs by 120 and 640x480 by 0, so
     * 640x480 wins. A null or empty list yields null, which makes startPreview fall into its error
     * message.
     */
    private Camera.Size findClosestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        double targetRatio = (double) width / height;
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        // Try to find an size that matches aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= 0.1) {
                // The strict comparison keeps the earlier size when two heights are equally close.
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        // No size matches the aspect ratio: ignore the requirement.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Passes the camera's supported picture sizes to findPictureSizeWithin with 1280 as the limit.
     */
    private Camera.Size findPictureSize(Camera.Parameters parameters) {
        final int preferredMaxPixels = 1280;
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        return findPictureSizeWithin(sizes, preferredMaxPixels);


    }

    /**
     * Keeps the widest size that passes a 4:3 test and is at most 1280 wide. The test compares
     * width/4 with height/3 in integer division: 1280x960 passes (320 = 320), 1280x720 fails (320
     * vs 240), and a near size such as 1283x960 also passes. With no match the first listed size
     * is used; an empty list throws, which startPreview catches.
     */
    protected Camera.Size findPictureSizeWithin(List<Camera.Size> sizes, final int preferredMaxPixels) {
        Camera.Size maxSize = null;
        for (Camera.Size size : sizes) {
            // 4:3 size
            boolean is4by3 = (size.width / 4) == (size.height / 3);
            boolean biggerThanPrevious = maxSize == null || size.width > maxSize.width;
            boolean withinLimit = size.width <= 1280;
            if (is4by3 && withinLimit && biggerThanPrevious) {
                maxSize = size;
            }
        }

        if (maxSize == null) {
            // Falls back to the first supported size
            maxSize = sizes.get(0);
        }
        return maxSize;
    }


    // *****************  Permissions *************************
    private boolean hasPermission(String permission) {
        // Below API 23 permissions are granted at install time, so true is returned without a
        // check.
        if (needsRuntimePermissions()) {
            return StickerDrawableLoader.checkPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * True from API 23 on, the first level above LOLLIPOP_MR1 (22).
     */
    private boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Handles the three request codes used in this class: 110 after a capture, when the kept
     * bitmap is saved and the preview opened; 100 from the gallery button; 111 for the camera at
     * start-up. An empty grantResults counts as refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 110:
                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {
                    // Permission is granted.
                    openPreview(imageSaver.saveBitmap(capturedBitmap));
                    cameraController.reopenCamera();
                } else {
                    // User refused to grant permission.
                    cancelCapture();
                    finish();
                }
                break;
            case 100:
                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {
                    // Permission is granted.
                    recycleBitmap(capturedBitmap);
                    resetTimer();
                    startActivity(new Intent(this, Preview.class));
                } else {
                    // User refused to grant permission.
                }
                break;
            case 111:
                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {
                    // Permission is granted.
                    // Reopen camera.
                    cameraController.reopenCamera();
                } else {
                    // User refused to grant permission.
                    cancelCapture();
                    finish();
                }
                break;
        }
    }

    /**
     * Recycles only a live bitmap, so a null value or a repeated call does nothing; the field
     * itself is not cleared.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }


    /**
     * When an interstitial is loaded it is shown and the activity stays; otherwise MyClass is
     * started and this activity finishes. Any exception, such as interstitialAd being null after
     * its setup failed in onCreate, is swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Intent i = new Intent(getApplicationContext(), MyClass.class);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
        }


    }
    // Action Related



    final void openUrl(String url) {
        // Starts a view intent for url only when some network reports CONNECTED; a failure to
        // start it, such as no app handling the URI, is ignored, and without a network a short
        // toast is shown.
        if (isNetworkAvailable()) {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(rateIntent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true as soon as any entry of getAllNetworkInfo is CONNECTED; a missing service, a
     * null array or any exception gives false.
     */
    private boolean isNetworkAvailable() {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
                if (netInfoArray != null)
                    for (NetworkInfo netInfo : netInfoArray)
                        if (netInfo.getState() == NetworkInfo.State.CONNECTED)
                            return true;
            }
        } catch (Exception e) {
        }

        return false;
    }


    ///////////////////////////////////////////////////////////




    public void openPreview(String picturePath) {
        // Opens Preview for the photo at picturePath, passing the framing (flag: 0 full, 1
        // square), the last device orientation, the camera id and the index of the last loaded
        // filter. The bitmap is recycled first, since only the path goes to Preview, and
        // timerRunning is cleared so onResume re-enables the controls.
        if(exitDialog!=null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
        // Recycle bitmap.
        recycleBitmap(capturedBitmap);
        Intent intent = new Intent(this, Preview.class);
        intent.putExtra("file_cap", picturePath);
        intent.putExtra("flag", aspectMode);
        intent.putExtra("rotation",orientation);
        intent.putExtra("cameraId", cameraController.cameraId);
        intent.putExtra("filterPos", filterIndex);              // position of the selected filter
        startActivity(intent);
        timerRunning = false;
    }



    /**
     * Disables all eight control buttons during a countdown or while the gallery opens;
     * enableControls undoes exactly this set.
     */
    public void disableControls() {
        switchCameraButton.setEnabled(false);
        captureButton.setEnabled(false);
        timerButton.setEnabled(false);
        rectangleButton.setEnabled(false);
        squareButton.setEnabled(false);
        randomButton.setEnabled(false);
        effectsButton.setEnabled(false);
        galleryButton.setEnabled(false);
    }

    public void enableControls() {
        switchCameraButton.setEnabled(true);
        captureButton.setEnabled(true);
        timerButton.setEnabled(true);
        rectangleButton.setEnabled(true);
        squareButton.setEnabled(true);
        randomButton.setEnabled(true);
        effectsButton.setEnabled(true);
        galleryButton.setEnabled(true);
    }
    // ************************** Private Methods **********************************//


    @Override
    public void onClick(View v) {

        // Once inputLocked is set every button click is ignored; only the popup-button case sets
        // it.
        if (!inputLocked) {
            switch (v.getId()) {




                case R.id.popupButton:      // --------------------------------case popupButton

                    popupLayout.setVisibility(View.GONE);
                    popupLayout.setEnabled(false);
                    popupPanel.setVisibility(View.VISIBLE);
                    inputLocked = true;

                    if(popupPanel.getVisibility()== View.VISIBLE){
                        popupContainer.removeAllViews();
                        applyRandomFilter();
                    }
                    break;


                //                    .  .   Gallery Button .  .  //
                case R.id.gallery:      // --------------------------------case gallery
                    openGallery(v);
                    break;

                //                    .  .   Switch Camera  Button .  .  //
                case R.id.img_switch_camera:      // --------------------------------switch-camera
                    switchCamera();
                    break;

                //___________---------------__________


                //                    .  .  .  Capture-Button   .  .  .  //
                case R.id.button_capture:      // --------------------------------button_capture

                    // With an interstitial loaded, this tap shows the ad instead of starting the
                    // countdown.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        startCountdownCapture();
                    }
                    break;




                //                    .  .  .  Square Button .  .  .  //
                case R.id.square:               // --------------------------------square
                    // The square button switches to full framing (aspectMode 0) and the rectangle
                    // button to square framing (aspectMode 1); each one hides itself and shows the
                    // other.
                    selectFullFraming();
                    break;



                //                    .  .  .  Rectangle Button .  .  .  //
                case R.id.rectangle:            // --------------------------------rectangle
                    selectSquareFraming();
                    break;


                //                    .  .  .  Random Filter Button .  .  .  //
                case R.id.random:                   // --------------------------------Random case

                    applyRandomFilter();
                    break;



                //                     .   Effects Panel Button .  .  .  //
                case R.id.effects:                   // --------------------------------Effects case
                    showFilterPanel();
                    break;



                //                     .   Timer-Button   .  .  .  //
                case R.id.timer:                   // --------------------------------Timer case
                    showTimerPanel();
                    break;





                //__________________________----------------------_________________________

                case R.id.hideLayout:        // --------------------------------hideLayout case
                    hideFilterPanel();
                    break;

            }
        }
    }

    // Gallery Button Action
    public void  openGallery(View v) {
        // Tints the gallery icon and disables controls, then, at most once per 2 s, opens Preview
        // without a photo, first asking for storage permission (code 100) if it is missing. The
        // controls are re-enabled by onResume when the activity is shown again.
        highlightGallery();
        disableControls();
        // Lock for 2 seconds
        if (!galleryLocked) {
            galleryLocked = true;
            v.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  galleryLocked = false;
                              }
                          }
                    , 2000);
            // Permission
            if (hasPermission(requiredPermissions[1])) {
                recycleBitmap(capturedBitmap);
                resetTimer();
                startActivity(new Intent(this, Preview.class));
            } else {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }
    // Gallery Methods

    private void resetTimer() {
        // Clears the timer to 0 and hides its bar; timeView ends as "1.0" because the text is
        // written after setProgress, whose listener may already have written the number.
        timerSeconds = 0;
        timerSeekBar.setProgress(timerSeconds);
        timeView.setText("1.0");
        timerBar.setVisibility(View.GONE);
    }

    /**
     * Marks the gallery icon active and the other tinted icons inactive; the other tint methods
     * follow the same pattern for their own buttons, and the effects icon is never tinted.
     */
    private void highlightGallery(){
        randomButton.setColorFilter(deactiveColor);
        galleryButton.setColorFilter(activeColor);
        rectangleButton.setColorFilter(deactiveColor);
        squareButton.setColorFilter(deactiveColor);
        timerButton.setColorFilter(deactiveColor);
    }

    /**
     * Swaps the button bars for the filter strip and disables capture until hideFilterPanel;
     * thumbnail listeners are bound here, so thumbnails respond only after the panel has been
     * opened once.
     */
    private void showFilterPanel(){
        resetIconTints();
        bar2.setVisibility(View.GONE);
        bar3.setVisibility(View.INVISIBLE);
        lineView.setVisibility(View.GONE);
        timerBar.setVisibility(View.GONE);
        filterLayout.setVisibility(View.VISIBLE);
        captureButton.setEnabled(false);
        bindThumbClicks();
    }

    private void resetIconTints(){
        randomButton.setColorFilter(deactiveColor);
        galleryButton.setColorFilter(deactiveColor);
        rectangleButton.setColorFilter(deactiveColor);
        squareButton.setColorFilter(deactiveColor);
        timerButton.setColorFilter(deactiveColor);
    }

    /**
     * Restores the bars hidden by showFilterPanel and re-enables capture; the timer bar stays
     * hidden.
     */
    private void hideFilterPanel(){
        filterLayout.setVisibility(View.INVISIBLE);
        bar2.setVisibility(View.VISIBLE);
        bar3.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        captureButton.setEnabled(true);
    }

    /**
     * Example: a switch accepted at 10 000 ms makes every tap up to 12 499 ms do nothing.
     */
    private void switchCamera() {
        // Ignore switches less than 2.5 seconds apart
        if(SystemClock.elapsedRealtime() - lastSwitchTime >= 2500) {
            lastSwitchTime = SystemClock.elapsedRealtime();
            cameraController.switchCamera();
        }

    }

    /**
     * Starts the timed capture: controls are disabled, the on-screen countdown begins, and
     * countdownTask is posted after timerSeconds * 1000 ms on a new Handler bound to the main
     * thread. With timerSeconds 0 the task is posted with no delay and the display shows "1.0".
     */
    private void startCountdownCapture(){
        timerRunning = true;
        dimAllIcons();
        disableControls();
        timerBar.setVisibility(View.GONE);
        galleryButton.setEnabled(false);
        showCountdown(timeView, timerSeconds);
        // Start handler.
        timerHandler = new Handler();
        // Start take picture.
        timerHandler.postDelayed(countdownTask, timerSeconds * 1000);
    }

    private void dimAllIcons(){
        randomButton.setColorFilter(deactiveColor);
        galleryButton.setColorFilter(deactiveColor);
        rectangleButton.setColorFilter(deactiveColor);
        squareButton.setColorFilter(deactiveColor);
        timerButton.setColorFilter(deactiveColor);
    }

    // Rectangle Action
    private void selectSquareFraming(){
        // Sets aspectMode 1 and makes the top and bottom strips (h - w) / 2 tall each, so together
        // they cover h - w pixels and leave a w x w area. Example: a 1080 x 1920 layout gets two
        // 420-pixel strips. Width and height are 0 before the first layout pass, which makes the
        // strips 0 tall.
        tintRectangleSelected();
        aspectMode = 1;
        int w = rootLayout.getWidth();
        int h = rootLayout.getHeight();
        // Size the top and bottom strips around a square area
        ViewGroup.LayoutParams layoutParams = topStrip.getLayoutParams();
        layoutParams.height = (h - w) / 2;
        layoutParams.width = w;
        topStrip.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = bottomStrip.getLayoutParams();
        layoutParams1.height = (h - w) / 2;
        layoutParams1.width = w;
        bottomStrip.setLayoutParams(layoutParams1);
        //
        squareButton.setVisibility(View.VISIBLE);
        rectangleButton.setVisibility(View.INVISIBLE);
        topStrip.setVisibility(View.VISIBLE);
        bottomStrip.setVisibility(View.VISIBLE);
    }

    private void tintRectangleSelected(){
        randomButton.setColorFilter(deactiveColor);
        galleryButton.setColorFilter(deactiveColor);
        rectangleButton.setColorFilter(activeColor);
        squareButton.setColorFilter(activeColor);
        timerButton.setColorFilter(deactiveColor);
    }

    // Square Action
    private void selectFullFraming(){
        // Sets aspectMode 0 and hides both strips so the full preview shows; the strip sizes are
        // left as they were.
        tintSquareSelected();
        aspectMode = 0;
        squareButton.setVisibility(View.INVISIBLE);
        rectangleButton.setVisibility(View.VISIBLE);
        topStrip.setVisibility(View.INVISIBLE);
        bottomStrip.setVisibility(View.INVISIBLE);
    }

    private void tintSquareSelected(){
        randomButton.setColorFilter(deactiveColor);
        galleryButton.setColorFilter(deactiveColor);
        rectangleButton.setColorFilter(activeColor);
        squareButton.setColorFilter(activeColor);
        timerButton.setColorFilter(deactiveColor);
    }

    // Random Action
    private void applyRandomFilter(){
        // Picks one of the 16 filters at random (the same one can repeat), starts loading it,
        // shows its name for 5 s and moves the thumbnail highlight to it.
        tintRandomSelected();

        selectedFilter = randomIndex(filterIcons);
        applyFilter(selectedFilter);
        filterNameView.setVisibility(View.VISIBLE);
        filterNameView.setText(filterNames[selectedFilter]);
        filterNameView.setTextSize(30);
        filterNameView.postDelayed(new Runnable() {
            public void run() {
                filterNameView.setVisibility(View.INVISIBLE);
            }}, 5000);
        updateThumbHighlights(selectedFilter);                    // call for updating the highlights
    }

    private void tintRandomSelected(){
        randomButton.setColorFilter(activeColor);
        galleryButton.setColorFilter(deactiveColor);
        rectangleButton.setColorFilter(deactiveColor);
        squareButton.setColorFilter(deactiveColor);
        timerButton.setColorFilter(deactiveColor);
    }


    /**
     * Shows the timer bar and sets the seek bar listener again; each change writes the number to
     * timeView and parses it back into timerSeconds, so timerSeconds equals the seek bar progress.
     */
    private void showTimerPanel(){

        tintTimerSelected();
        timerBar.setVisibility(View.VISIBLE);
        timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
            {
                timeView.setText(String.valueOf(progress));
                timerSeconds = Integer.parseInt(timeView.getText().toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
    }
    private void tintTimerSelected(){
        randomButton.setColorFilter(deactiveColor);
        galleryButton.setColorFilter(deactiveColor);
        rectangleButton.setColorFilter(deactiveColor);
        squareButton.setColorFilter(deactiveColor);
        timerButton.setColorFilter(activeColor);
    }
    // ************************** Private Classes **********************************//

    class AutoFocusCaptureTask implements Runnable {

        /**
         * Shoots once autofocus finishes, whether or not focus succeeded; a RuntimeException from
         * takePicture stops the capture, finishes this activity and starts a new instance with the
         * same intent.
         */
        class FocusCompleteCallback implements Camera.AutoFocusCallback {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                try {
                    takePicture();
                } catch (RuntimeException e) {
                    Toast.makeText(getApplicationContext(), "There is some problem in capturing the image, try again", Toast.LENGTH_SHORT).show();
                    // Terminate current activity and restart a new one
                    cancelCapture();
                    finish();
                    startActivity(getIntent());
                }
            }

        }

        /**
         * Runs when the countdown delay ends. In continuous-picture focus mode it shoots at once;
         * otherwise it first triggers autofocus and shoots from FocusCompleteCallback.
         */
        @Override
        public void run() {

            // When the camera is not open the countdown ends without a photo and the controls are
            // enabled again.
            if (cameraController.camera != null) {
                Camera.Parameters cameraParameters = cameraController.camera.getParameters();

                if (cameraParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    try {
                        takePicture();
                    } catch (RuntimeException e) {
                        Toast.makeText(getApplicationContext(), "There is some problem in capturing the image, try again", Toast.LENGTH_SHORT).show();
                        // Terminate current activity and restart a new one
                        cancelCapture();
                        finish();
                        startActivity(getIntent());
                    }

                } else {
                    // Focus first, then take the picture
                    cameraController.camera.autoFocus(new FocusCompleteCallback());
                }

            } else {
                timerRunning = false;
                enableControls();
            }

        }

    }

    /**
     * Stores each reading in the static orientation field, which openPreview reads;
     * OrientationEventListener reports 0 to 359 degrees, or ORIENTATION_UNKNOWN (-1) when the
     * device lies flat.
     */
    class DeviceOrientationListener extends OrientationEventListener {

        DeviceOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientationDegrees) {
            orientation = orientationDegrees;

        }
    }


    /**
     * Receives the JPEG bytes and decodes them at full resolution in ARGB_8888, then stops
     * continuous redraw of the preview. It then saves the photo and opens the preview, or requests
     * storage permission with code 110 and leaves capturedBitmap for onRequestPermissionsResult to
     * save.
     */
    class PictureTakenCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            // Request permission on runtime.
            if (hasPermission(requiredPermissions[1])) {
                openPreview(imageSaver.saveBitmap(capturedBitmap));
            } else {
                PermissionHelper.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
            }
        }
    }


    /**
     * Owns the single Camera instance and its id; camera is null whenever nothing is open, and
     * startPreview opens a camera only in that state.
     */
    private class CameraController {
        private int cameraId = 0;
        private Camera camera = null;

        /**
         * Picks the id from cameraFacing so the camera chosen before onStop, or by an earlier
         * instance, is reopened; a device without exactly two cameras always uses id 0.
         */
        public void reopenCamera() {
            // Open appropriate front or back camera
            if (cameraHelper.getCameraCount() != 2) {
                // Open the first camera
                cameraId = 0;
            } else {
                // This device has two cameras
                // Reopen selected camera

                if (cameraFacing == 0) {
                    cameraId = 1;
                } else {
                    cameraId = 0;
                }
            }
            // Start preview
            startPreview(cameraId);
        }

        public void releaseCamera() {
            // Release camera
            closeCamera();
        }

        /**
         * Closes the current camera first, because startPreview opens one only when none is open,
         * then moves to the next id modulo the camera count and records the choice in
         * cameraFacing. Example with two cameras: id 0 becomes 1 with cameraFacing 0, and the next
         * switch gives id 0 with cameraFacing 1.
         */
        public void switchCamera() {
            // Release camera
            // Switch camera in view
            closeCamera();
            cameraId = (cameraId + 1) % cameraHelper.getCameraCount();

            if(cameraId==1){

                cameraFacing = 0;
            }
            else{
                cameraFacing = 1;
            }
            // Start preview
            startPreview(cameraId);
        }

        /**
         * Opens newCamera if nothing is open, then sets the preview size, picture size and focus
         * mode and hands the camera to the renderer. Any failure leaves the preview blank and is
         * shown in a short message.
         */
        private void startPreview(int newCamera) {
            // Select picture size which matches 4:3 ratio and whose width is not larger than 1280
            try {
                // Open camera
                if (camera == null) {
                    // A camera that is still open is kept and only reconfigured, even when
                    // newCamera names another id.
                    camera = openCamera(newCamera);
                }


                Camera.Parameters parameters = camera.getParameters();
                // A null result here, or from findPictureSize, fails at the width read below and
                // ends in the catch with its toast.
                Camera.Size previewSize = findClosestPreviewSize(parameters.getSupportedPreviewSizes(), 640, 480);
                Camera.Size pictureSize = findPictureSize(parameters);

                // apply parameters
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                // Continuous-picture focus is set only where supported; AutoFocusCaptureTask reads
                // the mode back to decide whether to autofocus before shooting.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                camera.setParameters(parameters);


                int displayOrientation = cameraHelper.getDisplayRotation(MainActivity.this, cameraId);
                CameraHelper.CameraInfo cameraInfo = new CameraHelper.CameraInfo();
                cameraHelper.getCameraInfo(cameraId, cameraInfo);
                // Front-facing cameras are drawn mirrored by the renderer.
                boolean mirror = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

                if (camera != null) {
                    filterRenderer.configure(camera, displayOrientation, mirror, false);
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "There is some problem in opening the camera, try again", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Returns null when opening fails. startPreview then fails on getParameters and shows the
         * error in a short message.
         */
        private Camera openCamera(int id) {
            Camera opened = null;
            try {
                opened = cameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return opened;
        }

        /**
         * Clears the preview callback, stops the preview and releases the camera, then nulls it so
         * the next startPreview opens a new one; with no open camera it does nothing.
         */
        private void closeCamera() {
            try {
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            } catch (NullPointerException e) {
                // Camera was not open.
            }
        }

    }


    /**
     * Index of the filter whose load completed last, written by FilterSelectionCallback and sent
     * to Preview as filterPos.
     */
    int filterIndex = 0;

    /**
     * Starts false; once true, onClick ignores every button.
     */
    private boolean inputLocked;


    // ************************** Private Classes **********************************//

    class FilterThumbClickListener implements View.OnClickListener{
        final ImageView imageView;
        /**
         * Filter index taken from the thumbnail's view id at construction, which
         * populateFilterGallery set to the thumbnail's position.
         */
        int selectedPosition;

        FilterThumbClickListener(ImageView img){
            imageView = img;
            selectedPosition = imageView.getId();
        }

        /**
         * Highlights the clicked thumbnail, shows its name for 5 s and starts loading its filter;
         * the highlight uses v's id and the name and filter use selectedPosition, which agree
         * because the listener is set on that same view.
         */
        @Override
        public void onClick(View v) {


            for(int i=0; i<filterIcons.length; i++) {

                ImageView filter = (ImageView) findViewById(i);   // used for changing the color of selected
                if (i==v.getId()) {                              // highlight the selected filter
                    filter.setBackgroundColor(Color.BLACK);
                } else {
                    filter.setBackgroundColor(Color.WHITE);
                }
            }

            // Show the filter name
            filterNameView.setVisibility(View.VISIBLE);
            filterNameView.setText(filterNames[selectedPosition]);
            filterNameView.setTextSize(30);
            filterNameView.postDelayed(new HideFilterNameTask(), 5000);


            applyFilter(selectedPosition);
            // Only a request; the runtime may skip the collection.
            System.gc();
        }

        class HideFilterNameTask implements Runnable {
            @Override
            public void run() {
                filterNameView.setVisibility(View.INVISIBLE);
            }

        }

    }


    /**
     * Carries the requested index into the load result; on completion it records filterIndex,
     * passes the effect to setCurrentFilter and asks the renderer to redraw.
     */
    class FilterSelectionCallback implements FilterLoader.FilterLoaderListener {
        final int loadedIndex;

        FilterSelectionCallback(int selectedIndex){
            loadedIndex = selectedIndex;
        }

        @Override
        public void onFilterLoaded(FilterEffect effect) {
            // Show filter
            MainActivity.this.filterIndex = loadedIndex;
            setCurrentFilter(effect);
            filterRenderer.refresh();
        }

    }

    /**
     * Chains the countdown: each finished one-second fade shows the next lower number, until
     * showCountdown reaches 0 and starts no further fade.
     */
    class CountdownFadeListener implements Animation.AnimationListener {
        final int countdown ;

        CountdownFadeListener(int seconds) {
            countdown = seconds;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            showCountdown(countdownView, countdown - 1);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Hides the start-up background 1 s after onCreate.
     */
    class HideBackgroundTask implements Runnable {
        @Override
        public void run() {
            backgroundView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Hides the filter name shown at start-up, 5 s after onCreate.
     */
    class HideFilterNameOnceTask implements Runnable {
        @Override
        public void run() {
            filterNameView.setVisibility(View.INVISIBLE);

        }

    }

     /**
      * Stops a pending capture, resets the timer display and seek bar to 0 and closes the camera.
      * If no countdown has started, timerHandler is null, so the first call throws; the catch then
      * absorbs it and the later steps do not run.
      */
     final void cancelCapture() {
        // Cancel on going capture
        try {
            timerHandler.removeCallbacks(countdownTask);
            timerHandler.removeMessages(0);
            countdownView.setAnimation(null);
            countdownView.setText("1.0");
            timeView.setText("1.0");
            timerSeekBar.setProgress(0);
            timeView.setText(String.valueOf(0));
            showCountdown(timeView, 0);
            cameraController.closeCamera();
        } catch(Exception e){}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the orientation listener, and closes the camera in case onStop did not run.
        // Errors are ignored.
        try{orientationListener.disable(); cameraController.closeCamera();}
        catch(Exception e){}
    }
}

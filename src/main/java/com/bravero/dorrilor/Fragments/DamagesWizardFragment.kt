/*
 * Walks the user through photographing a car from six fixed angles with the
 * android.hardware.Camera API, showing an outline overlay and a step title for each angle. The
 * SurfaceView holder callbacks drive the camera's life: surfaceCreated opens it and starts the
 * preview, surfaceChanged restarts the preview, and surfaceDestroyed stops and releases it. A
 * capture tap calls takePicture. The picture callback then uses the shared position counter to
 * pick a frame name, stamps the image with the date, saves it as a JPEG and records its path in
 * the host activity's map. The position counter is the only progress state and sets both the
 * overlay and the map key; after the sixth saved frame the fragment leaves through the activity's
 * back press.
 */
package com.bravero.dorrilor.Fragments

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.Camera
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import at.markushi.ui.CircleButton

import com.ZenraDor.dorrilor.Activities.DamagesActivity
import com.ZenraDor.dorrilor.R
import com.ZenraDor.dorrilor.Utilities.Extensions

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The fragment is its own listener for the capture click, the surface events and the flash switch,
 * so each registration below passes this.
 */
class DamagesWizardFragment : Fragment(), View.OnClickListener, SurfaceHolder.Callback,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned only in startCamera, which runs from surfaceCreated, so the click, switch and
     * surface handlers depend on the surface having been created and the camera opened first.
     */
    private lateinit var camera: Camera
    private lateinit var cameraPictureCallBack: Camera.PictureCallback
    private lateinit var svCamera: SurfaceView
    private lateinit var ivCarFrameIcon: ImageView
    private lateinit var flashSwitch: Switch
    private lateinit var tvCarFrameTitle: TextView
    private lateinit var ivCarFrame: ImageView
    private lateinit var btnCapture: CircleButton
    /**
     * Holds the current frame, 1 to 6, and becomes 7 once the sixth frame is saved.
     */
    private var position: Int = 1

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.fragment_damages_wizard,
            container, false
        )
        svCamera = view.findViewById(R.id.DamagesWizard_SV_Camera)
        val svCameraHolder: SurfaceHolder = svCamera.getHolder()
        // Opening the camera waits for surfaceCreated, because the preview needs a live surface to
        // draw into.
        svCameraHolder.addCallback(this)
        ivCarFrameIcon = view.findViewById(R.id.DamagesWizard_IV_CarFrameIcon)
        flashSwitch = view.findViewById(R.id.simpleSwitch)
        flashSwitch.setOnCheckedChangeListener(this)
        tvCarFrameTitle = view.findViewById(R.id.DamagesWizard_TV_CarFrameTitle)
        ivCarFrame = view.findViewById(R.id.DamagesWizard_IV_CarFrame)
        btnCapture = view.findViewById(R.id.DamagesWizard_BTN_Capture)
        btnCapture.setOnClickListener(this)
        (activity as DamagesActivity).btnSubmit.setVisibility(View.GONE)
        // Shows the overlay and title for frame 1 before any picture is taken.
        switchCarFrames()
        // The JPEG bytes that takePicture delivers are forwarded to switchFiles, which reads
        // position to decide which frame they belong to.
        cameraPictureCallBack = object : Camera.PictureCallback {
            override fun onPictureTaken(bytes: ByteArray, camera: Camera?) {
                switchFiles(bytes)
            }
        }
        return view
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.DamagesWizard_BTN_Capture) {
            // Stays disabled until onPictureCallback finishes, so a second takePicture cannot
            // start while one is in progress. onPictureCallback re-enables it whether or not the
            // frame was saved.
            btnCapture.setEnabled(false)
            camera.takePicture(null, null, cameraPictureCallBack)
        }
    }

    private fun startCamera() {
        try {
            // Camera.open() with no argument opens the first back-facing camera.
            camera = Camera.open()
            val cameraSettings: Camera.Parameters = camera.getParameters()
            cameraSettings.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            // pick the preview size whose pixel count is closest to 1920x1080
            var optimalSize: Camera.Size? = null
            // For example, 1920x1080 gives 2,073,600; a 1280x720 size differs by 1,152,000, and a
            // 1920x1080 size by 0.
            val targetPixels = 1920 * 1080
            var bestDiff = Integer.MAX_VALUE
            // Because the comparison is a strict less-than, the first of two equally close sizes
            // is kept.
            for (size in cameraSettings.getSupportedPreviewSizes()) {
                var diff = size.width * size.height - targetPixels
                if (Math.abs(diff) < bestDiff) {
                    optimalSize = size
                    bestDiff = Math.abs(diff)
                }
            }
            // If the device reports no preview sizes, optimalSize stays null, the !! throws, and
            // the catch shows the error toast.
            cameraSettings.setPreviewSize(optimalSize!!.width, optimalSize.height)
            camera.setParameters(cameraSettings)
            // Rotates the preview 90 degrees so it appears upright in portrait.
            camera.setDisplayOrientation(90)
            camera.setPreviewDisplay(svCamera.getHolder())
            camera.startPreview()
        } catch (exception: Exception) {
            exception.printStackTrace()
            Toast.makeText(
                getActivity(),
                getString(R.string.cant_open_the_camera),
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * The preview stops after takePicture, so this unbinds, rebinds and restarts it after each
     * shot and after every surface change. Errors are only printed.
     */
    private fun cameraRefresh() {
        try {
            camera.stopPreview()
            camera.setPreviewDisplay(svCamera.getHolder())
            camera.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the title, for example "Front" plus "(1/6)" on a second line, along with the icon and
     * the outline overlay for the current position. Any value outside 1 to 6 leaves the views
     * unchanged.
     */
    private fun switchCarFrames() {
        try {
            when (position) {
                1 -> {
                    tvCarFrameTitle.setText(getString(R.string.front) + "\n(1/6)")
                    ivCarFrameIcon.setImageResource(R.drawable.front_icon)
                    ivCarFrame.setImageResource(R.drawable.front_frame)
                }
                2 -> {
                    tvCarFrameTitle.setText(getString(R.string.driver_front_label) + "\n(2/6)")
                    ivCarFrameIcon.setImageResource(R.drawable.driver_front_icon)
                    ivCarFrame.setImageResource(R.drawable.driver_front)
                }
                3 -> {
                    tvCarFrameTitle.setText(getString(R.string.driver_rear_label) + "\n(3/6)")
                    ivCarFrameIcon.setImageResource(R.drawable.driver_rear_icon)
                    ivCarFrame.setImageResource(R.drawable.driver_rear)
                }
                4 -> {
                    tvCarFrameTitle.setText(getString(R.string.rear_label) + "\n(4/6)")
                    ivCarFrameIcon.setImageResource(R.drawable.rear_icon)
                    ivCarFrame.setImageResource(R.drawable.rear)
                }
                5 -> {
                    tvCarFrameTitle.setText(getString(R.string.passenger_rear_label) + "\n(5/6)")
                    ivCarFrameIcon.setImageResource(R.drawable.pass_rear_icon)
                    ivCarFrame.setImageResource(R.drawable.pass_rear)
                }
                6 -> {
                    tvCarFrameTitle.setText(getString(R.string.passenger_front_label) + "\n(6/6)")
                    ivCarFrameIcon.setImageResource(R.drawable.pass_front_icon)
                    ivCarFrame.setImageResource(R.drawable.pass_front)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the map key that matches the current position and hands the bytes to
     * onPictureCallback. Exceptions thrown here are shown as a toast of their text.
     */
    private fun switchFiles(ImageBytes: ByteArray) {
        try {
            // Each position maps to a fixed key in the activity's image map. position moves on only
            // when a frame is saved, so each key is written once per run.
            when (position) {
                1 -> onPictureCallback("Front", ImageBytes)
                2 -> onPictureCallback("DriverFront", ImageBytes)
                3 -> onPictureCallback("DriverRear", ImageBytes)
                4 -> onPictureCallback("Rear", ImageBytes)
                5 -> onPictureCallback("PassengerRear", ImageBytes)
                6 -> {
                    onPictureCallback("PassengerFront", ImageBytes)
                    // onPictureCallback has already advanced position. If the sixth frame saved,
                    // position is 7 and the wizard closes; if saving failed, position is back at 6
                    // and the user stays on that frame.
                    if (position > 6) activity!!.onBackPressed()
                }
            }
        } catch (exception: Exception) {
            Toast.makeText(
                getContext(),
                exception.toString(),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onPictureCallback(frameName: String, imageBytes: ByteArray) {
        // position moves to the next frame before anything else, so the key was already chosen by
        // switchFiles from the old value. After the sixth shot it becomes 7, which no branch in
        // switchCarFrames or switchFiles matches. A frame that is not saved moves it back, so the
        // same frame is taken again.
        position += 1
        try {
            cameraRefresh()
            switchCarFrames()
            // A null file from Extensions.CreateImageFile fails at the !! below and goes to the
            // catch.
            val frameImageFile: File? =
                Extensions.CreateImageFile(
                    getContext()!!
                )
            // Bitmaps decoded by BitmapFactory are immutable by default, so a mutable ARGB_8888
            // copy is made for the Canvas to draw on. Bytes that cannot be decoded throw here and
            // land in the catch.
            val bitmapWithTimeStamp: Bitmap =
                timeStampBitmap(
                    BitmapFactory.decodeByteArray(
                        imageBytes, 0, imageBytes.size
                    ).copy(Bitmap.Config.ARGB_8888, true)
                )
            val fileOutputStream = FileOutputStream(frameImageFile!!.getAbsolutePath())
            // Quality 20 out of 100 trades image detail for a small file.
            bitmapWithTimeStamp.compress(Bitmap.CompressFormat.JPEG, 20, fileOutputStream)
            fileOutputStream.close()
            // The path is stored only once the frame is written.
            (getActivity() as DamagesActivity).hmDamageImages
                .put(frameName, frameImageFile.getAbsolutePath())
            // Re-enables capture only after the file is written and its path stored.
            btnCapture.setEnabled(true)
        } catch (ex: Exception) {
            // Steps position back and redraws the overlay so the same frame is shot again, then
            // shows the error message in a dialog.
            position -= 1
            switchCarFrames()
            btnCapture.setEnabled(true)
            Extensions.Dialog(
                getContext()!!,
                ex.getLocalizedMessage().toString()
            )
        }
    }

    /**
     * Draws the current date and time onto the given bitmap in place and returns that same object.
     * If drawing fails, the error is logged and the bitmap is returned without a stamp.
     */
    private fun timeStampBitmap(bitmapToEdit: Bitmap): Bitmap {
        try {
            // Uses a 12-hour clock with an AM/PM marker, formatted in the default locale.
            val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm aaa")
            val calendar = Calendar.getInstance()
            val stringDate = simpleDateFormat.format(calendar.getTime())

            val canvas = Canvas(bitmapToEdit)
            val textPaint = Paint()
            textPaint.textSize = 40f
            textPaint.color = Color.WHITE
            textPaint.style = Paint.Style.FILL
            // Places the text baseline 5 px above the bottom edge and ends the text 5 px from the
            // right edge. For example, a 4000 px wide image with text measuring 300 px gives x =
            // 3695.
            val locationY = bitmapToEdit.height - 5
            val locationX =
                bitmapToEdit.width - textPaint.measureText(stringDate) - 5
            canvas.drawText(stringDate, locationX, locationY.toFloat(), textPaint)
        } catch (error: Exception) {
            Log.v("image", error.toString())
        }
        return bitmapToEdit
    }

    /**
     * Turns the torch on or off for the live preview. Only switching it on checks that the device
     * has a flash; switching it off sets FLASH_MODE_OFF unconditionally.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            val hasCameraFlash =
                context!!.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            if (hasCameraFlash) {
                val cameraSettings = camera.getParameters()
                cameraSettings.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                camera.setParameters(cameraSettings)
                // The preview is restarted after setParameters so the new flash mode takes effect
                // on screen.
                camera.startPreview()
            }
        } else {
            val cameraSettings = camera.getParameters()
            cameraSettings.flashMode = Camera.Parameters.FLASH_MODE_OFF
            camera.setParameters(cameraSettings)
            camera.startPreview()
        }
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
        cameraRefresh()
    }

    /**
     * After release the camera object can no longer be used; a new one is opened only when
     * surfaceCreated runs again.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera.stopPreview()
        camera.release()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        startCamera()
    }
}
